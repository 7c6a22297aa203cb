/*
 * Opens TaskActivity for the task in a clicked search result row.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.activities.TaskActivity;
import com.ellerio.xiaokanban.model.Task;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultFragment fragment;
    SearchResultItemClickListener(SearchResultFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the list's own adapter, whose positions count any header and footer rows; a click
        // that yields no Task opens nothing.
        final Task task = (Task) parent.getAdapter().getItem(position);
        if (task == null) return;

        TaskActivity.startWithTask(fragment.getActivity(), task, null);
    }
}
