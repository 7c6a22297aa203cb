package com.ellerio.xiaokanban.views;

/**
 * Where the pager stands: on its first page, on its last page, or between.
 */
enum PageEdge {
    LEFT_EDGE, RIGHT_EDGE, MIDDLE
}
