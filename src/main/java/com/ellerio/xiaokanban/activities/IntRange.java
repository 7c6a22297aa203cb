/*
 * A mutable pair that holds a start integer and an end integer.
 */
package com.ellerio.xiaokanban.activities;

class IntRange {
    int end;
    int start;

    IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
