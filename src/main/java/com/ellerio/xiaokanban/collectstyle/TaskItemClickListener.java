/*
 * Opens TaskActivity for a tapped task row. The item is read from the adapter attached to the
 * clicked list, so the position matches the one the list reports.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.activities.TaskActivity;
import com.ellerio.xiaokanban.model.Task;

class TaskItemClickListener implements AdapterView.OnItemClickListener{
    final GroupTaskFragment fragment;

    TaskItemClickListener(GroupTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Task task = (Task) parent.getAdapter().getItem(position);

        // Rows where getItem() returns null, such as the footer, open nothing.
        if (task != null) {
            TaskActivity.startWithTask(fragment.getActivity(),task,null);
        }
    }
}
