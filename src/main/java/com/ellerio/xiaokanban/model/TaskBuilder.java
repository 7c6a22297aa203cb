/*
 * Collects task fields, checks them and builds a Task, returning null when a required value is
 * missing or out of range. Scalar fields start null so isValid can tell which ones were never set,
 * while the collections start empty so a Task never receives a null list or map. Each collection
 * setter clears and refills the builder's own instance, and build passes those same instances to
 * the Task.
 */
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
    private Long groupId;
    private Long createTime;
    private Long updateTime;
    private Long categorizeTime;
    private Long archiveTime;
    private Long deadline;
    private Boolean archived;
    private String shareLink;
    private Long status;
    private Member creator;
    private Category category;
    private Member assignor;
    private Member assignee;
    private String content;
    /**
     * The collections are created here rather than in build, so the setters can clear and refill
     * them and a Task built without attachments gets empty lists.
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

    public TaskBuilder setGroupId(Long groupId) {
        this.groupId = groupId;
        return this;
    }

    public TaskBuilder setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public TaskBuilder setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public TaskBuilder setCategorizeTime(Long categorizeTime) {
        this.categorizeTime= categorizeTime;
        return this;
    }

    public TaskBuilder setArchiveTime(Long archiveTime) {
        this.archiveTime = archiveTime;
        return this;
    }

    public TaskBuilder setDeadline(Long deadline) {
        this.deadline = deadline;
        return this;
    }

    /**
     * Takes a primitive, so archived is null only if this setter was never called.
     */
    public TaskBuilder setArchived(boolean archived) {
        this.archived = archived;
        return this;
    }

    public TaskBuilder setShareLink(String shareLink) {
        this.shareLink = shareLink;
        return this;
    }

    public TaskBuilder setStatus(Long status) {
        this.status= status;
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

    public TaskBuilder setAssignor(Member assignor) {
        this.assignor = assignor;
        return this;
    }

    public TaskBuilder setAssignee(Member assignee) {
        this.assignee = assignee;
        return this;
    }

    public TaskBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * A null argument leaves the list empty rather than null. For example, calling setImages(null)
     * after setting two images clears both.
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
     * Stores each post under its id, so when two posts share an id only the later one is kept.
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
        // The Task receives these exact list and map instances, so a collection setter called
        // after build also changes the contents of the Task already built.
        return !isValid() ? null : new Task(this.id, this.groupId, this.createTime, this.updateTime, this.categorizeTime, this.archiveTime,
            this.deadline, this.archived, this.shareLink, this.status, this.creator, this.category, this.assignor, this.assignee, 
            this.content, this.images, this.files, this.reminders, this.subscriptions, this.labels, this.replies);
    }

    /**
     * Runs before the constructor, which unboxes every Long and Boolean; the null checks and
     * defaults here make sure every unboxed value is set first.
     */
    private boolean isValid() {
        // Required: id, group id, create and update times, the archived flag, shareLink, category, and
        // a status of 1 or 2. An archived task must also have an archiveTime.
        if (id == null || groupId == null || createTime == null || updateTime == null || archived == null || (archived && archiveTime == null)
            || shareLink == null || status == null || (status != 1 && status != 2) || category == null) {
            // The archived == null test comes before archived &&, so the Boolean is never unboxed
            // while it is null. For example, archived true with no archiveTime, or status 3,
            // returns false here.
            return false;
        }
        // Defaults: archiveTime and deadline become 0, creator becomes Defaults.DEFAULT_OWNER,
        // content becomes "", and categorizeTime falls back to createTime. Assignor and assignee may
        // stay null.
        if (archiveTime == null) {
            // Reached only for unarchived tasks, because an archived task without an archiveTime
            // has already failed above.
            this.archiveTime = 0L;
        }
        if (deadline == null) {
            this.deadline = 0L;
        }
        if (creator == null) {
            this.creator = Defaults.DEFAULT_OWNER;
        }
        if (content == null) {
            this.content = "";
        }
        if (categorizeTime == null) {
            // For example, createTime 1000 with no categorizeTime gives a categorizeTime of 1000.
            this.categorizeTime = this.createTime;
        }

        // The defaults stay in this builder, so a second build reuses them.
        return true;
    }

}
