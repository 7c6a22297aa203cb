/*
 * Abstract parent for board-level actions that only passes type and time up.
 */
package com.ellerio.xiaokanban.c.activity.group;

import com.ellerio.xiaokanban.c.activity.Activity2;

public abstract class GroupAction extends Activity2 {
    protected GroupAction(String type, long time) {
        super(type, time);

    }
}
