/*
 * Declares an empty package-private class with no members.
 */
package com.ellerio.xiaokanban.views;

class EmptyPlaceholderB {
}
