/*
 * Selection modes for member grids, each with an integer code. fromCode maps 2 to MULTIPLE, 1 to
 * SINGLE, and any other value, such as 7, to NONE.
 */
package com.ellerio.xiaokanban.views;

/**
 * GridView是否可选中，可选中则是单选还是多选
 */
public enum MemberSelectMode {
    NONE(0), SINGLE(1), MULTIPLE(2);

    int code;

    MemberSelectMode(int code) {
        this.code = code;
    }

    public static MemberSelectMode fromCode(int mode) {
        if (MULTIPLE.code == mode) {
            return MULTIPLE;
        } else if (SINGLE.code == mode) {
            return SINGLE;
        } else {
            return NONE;
        }
    }
}
