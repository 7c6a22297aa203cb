/*
 * Click handler for a row's more button. It turns the button to its active icon, rotates it 90
 * degrees over 150 ms, then opens the menu. A new MoreMenuController is built for each click.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

import com.ellerio.xiaokanban.R;

class MoreButtonClickListener2 implements View.OnClickListener {

    final TaskViewHolder holder;

    MoreButtonClickListener2(TaskViewHolder holder) {
        this.holder = holder;
    }

    @Override public void onClick(View v) {
        holder.moreButton.setImageResource(R.drawable.sel_my_task_action_active);
        holder.moreButton.animate()
                .rotation(90.0f)
                .setDuration(150)
                .withEndAction(new MoreMenuController(holder));
    }
}
