package com.ellerio.xiaokanban.activities;

import android.widget.ListView;

/**
 * Pull listener that sets loadType 2 and loads. Its b callback does nothing.
 */
class PersonalInfoLoadListener implements com.handmark.pulltorefresh.library.p<ListView> {
    final PersonalInfoActivity activity;

    PersonalInfoLoadListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
        this.activity.loadType = 2;
        this.activity.loadTasks(false);
    }

    public void b(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
    }
}
