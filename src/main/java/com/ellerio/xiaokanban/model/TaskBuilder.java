package com.ellerio.xiaokanban.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务构造器
 */
public class TaskBuilder {

    private Long id;
    private Long createTime;
    private Long dueTime;
    private Long completeTime;
    private Long remindTime;
    private Long finishTime;
    private Long lastModified;
    private Boolean completed;
    private String content;
    private Long sortOrder;
    private Member creator;
    private Category category;
    private Member assignee;
    private Member reviewer;
    private String description;
    /**
     * Collections start empty, so a built Task never holds null lists. The Task receives these
     * same instances, so calling a setter after build also changes that Task.
     */
    private List<Image> images = new ArrayList<>();
    private List<FileInfo> files = new ArrayList<>();
    private List<Reminder> reminders = new ArrayList<>();
    private List<Subscription> subscriptions = new ArrayList<>();
    private List<Label> labels = new ArrayList<>();
    private Map<Long, Post> replies = new HashMap<>();

    public TaskBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public TaskBuilder setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public TaskBuilder setDueTime(Long dueTime) {
        this.dueTime = dueTime;
        return this;
    }

    public TaskBuilder setCompleteTime(Long completeTime) {
        this.completeTime = completeTime;
        return this;
    }

    public TaskBuilder setRemindTime(Long remindTime) {
        this.remindTime= remindTime;
        return this;
    }

    public TaskBuilder setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
        return this;
    }

    public TaskBuilder setLastModified(Long lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    /**
     * Takes a primitive, so completed is null only if this setter was never called.
     */
    public TaskBuilder setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    public TaskBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public TaskBuilder setSortOrder(Long sortOrder) {
        this.sortOrder= sortOrder;
        return this;
    }

    public TaskBuilder setCreator(Member creator) {
        this.creator = creator;
        return this;
    }

    public TaskBuilder setCategory(Category category) {
        this.category= category;
        return this;
    }

    public TaskBuilder setAssignee(Member assignee) {
        this.assignee = assignee;
        return this;
    }

    public TaskBuilder setReviewer(Member reviewer) {
        this.reviewer = reviewer;
        return this;
    }

    public TaskBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Passing null leaves the list empty instead of storing null.
     */
    public TaskBuilder setImages(List<Image> images) {
        this.images.clear();
        if (images != null) this.images.addAll(images);
        return this;
    }

    public TaskBuilder setFiles(List<FileInfo> files) {
        this.files.clear();
        if (files != null) this.files.addAll(files);
        return this;
    }

    public TaskBuilder setReminders(List<Reminder> reminders)  {
        this.reminders.clear();
        if (reminders != null) this.reminders.addAll(reminders);
        return this;
    }

    public TaskBuilder setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions.clear();
        if (subscriptions != null) this.subscriptions.addAll(subscriptions);
        return this;
    }

    public TaskBuilder setLabels(List<Label> labels) {
        this.labels.clear();
        if (labels != null) this.labels.addAll(labels);
        return this;
    }

    /**
     * Posts are keyed by id, so a later post with the same id replaces the earlier one.
     */
    public TaskBuilder setReplies(List<Post> replies) {
        this.replies.clear();
        if (replies != null) {
            for (Post post: replies) {
                this.replies.put(post.getId(), post);
            }
        }
        return this;
    }

    public Task build() {
        return !isValid() ? null : new Task(this.id, this.createTime, this.dueTime, this.completeTime, this.remindTime, this.finishTime,
            this.lastModified, this.completed, this.content, this.sortOrder, this.creator, this.category, this.assignee, this.reviewer, 
            this.description, this.images, this.files, this.reminders, this.subscriptions, this.labels, this.replies);
    }

    private boolean isValid() {
        // Required: id, create, due and complete times, the completed flag, content, category, and
        // a sortOrder of 1 or 2. A completed task must also have a finishTime.
        if (id == null || createTime == null || dueTime == null || completeTime == null || completed == null || (completed && finishTime == null)
            || content == null || sortOrder == null || (sortOrder != 1 && sortOrder != 2) || category == null) {
            return false;
        }
        // Defaults: finishTime and lastModified become 0, creator becomes Defaults.DEFAULT_OWNER,
        // description becomes "", and remindTime falls back to dueTime. Assignee and reviewer may
        // stay null.
        if (finishTime == null) {
            this.finishTime = 0L;
        }
        if (lastModified == null) {
            this.lastModified = 0L;
        }
        if (creator == null) {
            this.creator = Defaults.DEFAULT_OWNER;
        }
        if (description == null) {
            this.description = "";
        }
        if (remindTime == null) {
            this.remindTime = this.dueTime;
        }

        return true;
    }

}
