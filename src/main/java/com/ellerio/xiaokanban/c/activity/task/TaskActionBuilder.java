/*
 * Gathers task action fields through setters, and build() turns them into one TaskAction subclass
 * chosen by the type string. Paired types, such as create and delete or archive and dearchive,
 * share a subclass that keeps the type and branches on it when describing. Fields a type does not
 * use are ignored. A null result means type or actor was missing, a required field for that type
 * was null, or the type was unknown, and each of these cases is logged at debug level.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Reminder;
import com.ellerio.xiaokanban.utils.AppLogger;

import java.util.List;

/**
 * 创建任务行为
 */
public class TaskActionBuilder {
    private String type ;
    /**
     * time and deadline stay 0 when their setters are never called.
     */
    private long time ;
    private Member actor;
    private Member assignee ;
    private long deadline;
    private Category category;
    private List<Reminder> reminders;

    private Post comment;

    /**
     * These two fields are package-private, unlike the others, so code in this package can set
     * them directly as well as through the setters.
     */
    Group source;
    Group target;
    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time){
        this.time = time;
    }

    public void setActor(Member actor) {
        this.actor = actor;
    }

    public void setAssignee(Member assignee) {
        this.assignee = assignee;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
    }

    public void setComment(Post comment) {
        this.comment = comment;
    }

    public void setSource(Group source) {
        this.source = source;
    }

    public void setTarget(Group target) {
        this.target = target;
    }

    public TaskAction build(){
        // Every task action needs a type and an actor, so both are checked once before the switch.
        if (type==null||actor ==null){
            AppLogger.logDebug("TaskAction","create ChangeRemind, error: mAction empty or mChanger empty.");
            return null;
        }
        TaskAction action=null;
        switch (type){
            case "create_task":
            case "delete_task":
                action = new TaskCreateAction(
                        type,
                        time,
                        actor
                        );
                break;
            case "create_comment":
            case "delete_comment":
                // A missing required field breaks out of the switch with action still null, so
                // every failure reaches the single return at the end.
                if (comment==null){AppLogger.logDebug("TaskAction","create ChangeComment, error: mComment empty.");break;}
                action = new TaskCommentAction(
                        type,
                                time,
                        actor,
                        comment
                );
                break;
            case "remind":
                // Only null is rejected. An empty reminder list is accepted and later described as
                // cancelling reminders.
                if (reminders ==null){AppLogger.logDebug("TaskAction","create ChangeRemind, error: mReminders empty.");break;}
                action = new TaskRemindAction(
                        time,
                        actor,
                        reminders
                );
                break;

            // assignee may be null; TaskAssignAction then describes the action as cancelling the
            // assignment.
            case "assign":
                action = new TaskAssignAction(
                        time,
                        actor,
                        assignee

                );
                break;
            // deadline is a primitive with no check, so an unset deadline reaches
            // TaskDeadlineAction as 0.
            case "update_deadline":
                action = new TaskDeadlineAction(
                        time,
                        actor,
                        deadline

                );
                break;
            case "categorize":
                if (category ==null){AppLogger.logDebug("TaskAction","create ChangeCategorize, error: ChangeCategorize empty.");break;}
                action = new TaskCategorizeAction(
                        time,
                        actor,
                        category

                );
                break;
            case "copy_task":
            case "move_task":
                // Both groups are required, even though TaskMoveCopyAction's description names
                // only the target.
                if (source ==null || target ==null) {AppLogger.logDebug("TaskAction","create ActionMoveAndCopy, error: GroupSource or GroupTarget  empty.");break;}
                action = new TaskMoveCopyAction(
                        type,
                        time,
                        actor,
                        source,
                        target

                );
                break;
            case "archive":
            case "dearchive":
                action = new TaskArchiveAction(
                        type,
                        time,
                        actor


                );
                break;

            case "subscribe":
            case "unsubscribe":
                action = new TaskSubscribeAction(
                        type,
                        time,
                        actor
                );
                break;
            default:AppLogger.logDebug("TaskAction","unbeknown action:"+type);

        }

        return action;
    }
}
