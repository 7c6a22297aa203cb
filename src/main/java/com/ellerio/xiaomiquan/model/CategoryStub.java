/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.ellerio.xiaomiquan.model;

class CategoryStub {
}
