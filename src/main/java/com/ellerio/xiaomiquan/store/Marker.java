/*
 * Declares an empty package-private class with no members.
 */
package com.ellerio.xiaomiquan.store;

class Marker {
}
