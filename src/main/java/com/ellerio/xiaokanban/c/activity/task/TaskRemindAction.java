/*
 * Remind action that holds its own copy of the given reminders and describes who was reminded.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒
 */
public class TaskRemindAction extends TaskAction {
    private List<Reminder> reminders ;

    protected TaskRemindAction(long time, Member changer,List<Reminder> reminders) {
        super("remind",
                time,
                changer );
        // The list is copied, so later changes to the caller's list do not alter this action. The
        // builder rejects a null list before construction, since addAll would throw on it.
        this.reminders = new ArrayList<>();
        this.reminders.addAll(reminders);
    }

    public List<Reminder> getReminders() {
        return reminders;
    }

    @Override
    public String describe() {
        String description;

            // An empty list reads as cancelled reminders; otherwise the first reminder's receiver
            // is named. Example: with three reminders the suffix 等3人 is appended after that name.
            description=reminders==null||reminders.isEmpty()?
                    actor.getDisplayName() + " 取消了提醒":
                    actor.getDisplayName() + " 提醒了" + reminders.get(0).getReceiver().getDisplayName();
        if (reminders!=null&&!reminders.isEmpty()&& reminders.size() != 1) description=description+ "等" + reminders.size() + "人";

        return description;
    }
}
