/*
 * An empty package-private class; it has no fields or methods.
 */
package com.ellerio.xiaokanban.model;

class Placeholder {

}
