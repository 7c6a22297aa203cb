/*
 * Toggles a deadline choice on each row tap. Tapping the chosen option clears it, and tapping
 * another clears every visible mark and marks the new one. The activity's selectedOption is the
 * single source, and the adapter's copy is refreshed after each tap so rows drawn later match it.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

class DeadlineItemClickListener implements AdapterView.OnItemClickListener {
    final SelectDeadlineActivity activity;

    DeadlineItemClickListener(SelectDeadlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeadlineOptionAdapter adapter = (DeadlineOptionAdapter) parent.getAdapter();
        DeadlineOptionViewHolder vh = (DeadlineOptionViewHolder) view.getTag();

        DeadlineOption option = adapter.getItem(position);
        // Equality goes by the option's value, so a null current selection never matches and the
        // tap selects.
        if (isOptionSelected(option)) {
            deselectOption(vh);
        } else {
            selectOption(parent, vh, option);
        }
        adapter.selected = activity.selectedOption;
    }

    private boolean isOptionSelected(DeadlineOption option) {
        return option.equals(activity.selectedOption);
    }

    private void selectOption(AdapterView<?> parent, DeadlineOptionViewHolder vh, DeadlineOption option) {
        DeadlineOptionViewHolder holder;
        View view;
        // Only rows on screen exist as children, so off-screen rows rely on the adapter's
        // refreshed copy when they are redrawn.
        for (int i = 0; i < parent.getChildCount(); ++i) {
            view = parent.getChildAt(i);
            holder = (DeadlineOptionViewHolder) view.getTag();
            holder.setSelectedState(false);
        }

        vh.setSelectedState(true);
        activity.selectedOption = option;
    }

    private void deselectOption(DeadlineOptionViewHolder vh) {
        vh.setSelectedState(false);
        activity.selectedOption = null;
    }
}
