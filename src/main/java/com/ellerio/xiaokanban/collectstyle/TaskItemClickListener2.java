/*
 * Opens the task screen for a tapped row. The item comes from the list's own adapter, so positions
 * line up even when that adapter wraps the task adapter.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.activities.TaskActivity;
import com.ellerio.xiaokanban.model.Task;

class TaskItemClickListener2 implements AdapterView.OnItemClickListener {

    final MyTaskFragment fragment;

    TaskItemClickListener2(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        final Task task = (Task) adapterView.getAdapter().getItem(position);
        // A null item, such as a header or footer row, is ignored.
        if (task == null) {
            return;
        }

        TaskActivity.startWithTask(fragment.getActivity(), task, null);
    }
}
