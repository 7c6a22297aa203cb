/*
 * Opens the task page for a tapped result row through TaskActivity.startWithTask.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.activities.TaskActivity;
import com.ellerio.xiaokanban.model.Task;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchInGroupResultFragment fragment;

    ResultItemClickListener(SearchInGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the list's own adapter, which may wrap the result adapter with extra
        // rows. The footer added by setFooterVisible carries no data, so tapping it gives null and
        // is ignored.
        Task task = (Task) parent.getAdapter().getItem(position);
        if (task != null) {
            // 打开任务主页
            TaskActivity.startWithTask(fragment.getActivity(), task, null);
        }
    }
}
