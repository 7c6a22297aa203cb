/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ellerio.xiaokanban.model;

class ConstantHolder {
}
