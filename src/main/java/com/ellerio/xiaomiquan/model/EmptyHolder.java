/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ellerio.xiaomiquan.model;

class EmptyHolder {}
