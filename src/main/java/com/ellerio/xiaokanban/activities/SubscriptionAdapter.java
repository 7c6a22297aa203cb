/*
 * Lists the user's task subscriptions, one SubscriptionWrapper per row, and binds each row through
 * a SubscriptionViewHolder kept in the view tag. Tasks are matched by id, so removeTask and
 * refreshTask act on the first row whose task has the given id.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Subscription;
import com.ellerio.xiaokanban.model.SubscriptionWrapper;
import com.ellerio.xiaokanban.model.Task;

import java.util.List;

import lombok.NonNull;

class SubscriptionAdapter extends ArrayAdapter<SubscriptionWrapper> {

    final MySubscriptionActivity activity;

    SubscriptionAdapter(MySubscriptionActivity activity, Context context, int itemResId) {
        super(context, itemResId);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscriptionViewHolder holder = null;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(getContext()).inflate(R.layout.item_subscription, parent, false);
            holder = new SubscriptionViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubscriptionViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * 从适配器中删除指定任务的数据项
     *
     * @return 删除的数据项的位置，未找到时返回-1
     */
    public int removeTask(@NonNull Task task) {
        if (task == null) {
            throw new NullPointerException("task");
        }
        int position = -1;
        for (int i = 0; i < getCount(); i++) {
            SubscriptionWrapper item = getItem(i);
            // Only the first match is removed; later rows with the same task id stay.
            if (item.getTask().getId() == task.getId()) {
                position = i;
                remove(item);
                break;
            }
        }
        return position;
    }

    /**
     * 更新完一个任务数据后，刷新适配器中的显示。
     *
     * @return 发生改变的数据项的位置，如果数据项没有发生改变，返回-1
     */
    public int refreshTask(@NonNull Task task) {
        if (task == null) {
            throw new NullPointerException("task");
        }
        List<Subscription> newSubscriptions = task.getSubscriptions();

        for (int i = 0; i < getCount(); i++) {
            SubscriptionWrapper item = getItem(i);
            if (item.getTask().getId() == task.getId()) {
                // 任务已不再包含该订阅时，移除该任务
                if (!newSubscriptions.contains(item.getSubscription())) {
                    // Removal goes through the activity's adapter field, and the method returns
                    // the row index where the task was.
                    activity.mAdapter.removeTask(task);
                    return i;
                }
                // Because the loop stops at the first match, removeTask finds the same row, so
                // index equals i. For example, a match at row 2 is removed, given the new task and
                // inserted back at row 2, which keeps the list order.
                int index = removeTask(task);
                if (index >= 0) {
                    item.setTask(task);
                    insert(item, index);
                    return i;
                }
            }
        }
        // The result is -1 when no row holds a task with this id.
        return -1;
    }
}
