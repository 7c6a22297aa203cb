/*
 * When a task row's more button is clicked, its image switches to the active state and it rotates
 * 90 degrees over 150 ms, then MoveTaskPopup runs for the same holder.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

import com.ellerio.xiaokanban.R;

class MoreButtonClickListener implements View.OnClickListener {
    final TaskItemViewHolder holder;

    MoreButtonClickListener(TaskItemViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        holder.moreButton.setImageResource(R.drawable.sel_my_task_action_active);
        holder.moreButton.animate().rotation(90F).setDuration(150L).withEndAction(new MoveTaskPopup(holder));
    }
}
