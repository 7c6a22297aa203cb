/*
 * Holds a task's ids, timestamps, status, people and category, its content, and its attachment,
 * reminder, subscription, label and reply collections, all handed in by TaskBuilder through the
 * package-private constructor. Lombok generates getters for the fields except assignor and the two
 * that have explicit methods here, getId and getReplies. The replies map, keyed by post id, is
 * exposed only as a time-sorted list through getReplies and by id through findReply. toString and
 * getSummary turn the content or the attachment counts into display text.
 */
package com.ellerio.xiaokanban.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * 任务模型
 */
@Getter
public class Task extends Entity {

    private long id;                           // ID
    private long groupId;                      // 所属组ID
    private long createTime;                   // 创建时间
    private long updateTime;                   // 更新时间
    private long categorizeTime;               // 归类时间
    private long archiveTime;                  // 归档时间
    private long deadline;                     // 截止时间(最后期限)
    private boolean archived;                  // 归档状态
    private String shareLink;                  // 分享链接
    private long status;                       // 状态
    private Member creator;                    // 创建人信息
    private Category category;                 // 所属分组信息
    /**
     * No getter is generated because the assignor may be null.
     */
    @Getter(AccessLevel.NONE)
    private Member assignor;                   // 指派人信息, 可能为空
    private Member assignee;                   // 执行人信息
    private String content;                    // 内容
    private List<Image> images;                // 图片列表
    private List<FileInfo> files;              // 附件列表
    private List<Reminder> reminders;          // 提醒列表
    private List<Subscription> subscriptions;  // 订阅列表
    private List<Label> labels;                // 标签列表
    /**
     * Keyed by post id; TaskBuilder fills it so that a later post with the same id replaces an
     * earlier one.
     */
    private Map<Long, Post> replies;           // 回复列表

    /**
     * 使用构造器
     */
    Task(long id, long groupId, long createTime, long updateTime, long categorizeTime, long archiveTime, long deadline,
         boolean archived, String shareLink, long status, Member creator, Category category, Member assignor,
         Member assignee, String content, List<Image> images, List<FileInfo> files, List<Reminder> reminders,
         List<Subscription> subscriptions, List<Label> labels, Map<Long, Post> replies) {

        this.id = id;
        this.groupId = groupId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.categorizeTime = categorizeTime;
        this.archiveTime = archiveTime;
        this.deadline = deadline;
        this.archived = archived;
        this.shareLink = shareLink;
        this.status = status;
        this.creator = creator;
        this.category = category;
        this.assignor = assignor;
        this.assignee = assignee;
        this.content = content;
        this.images = images;
        this.files = files;
        this.reminders = reminders;
        this.subscriptions = subscriptions;
        this.labels = labels;
        this.replies = replies;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * An empty map returns the shared immutable empty list. Otherwise the replies are copied into
     * a new list and sorted oldest first by create time, so callers may change that copy without
     * touching the map.
     */
    public List<Post> getReplies() {
        if (replies.isEmpty()) {
            return Collections.emptyList();
        }

        List<Post> list = new ArrayList<>(replies.values());
        Collections.sort(list, new TaskReplyComparator(this));
        return list;
    }

    /**
     * Collects receivers in reminder order, skipping any that are null; with no reminders the list
     * is empty.
     */
    public List<Member> getReminderReceivers() {
        List<Member> members = new ArrayList<>();
        for (int i = 0; i < reminders.size(); i++) {
            Member receiver = reminders.get(i).getReceiver();
            if (receiver != null) members.add(receiver);
        }

        return members;
    }

    /**
     * Returns null when no reply has that id.
     */
    public Post findReply(long replyId) {
        return replies.get(replyId);
    }

    /**
     * A non-empty content wins. Otherwise, 3 files with the first named "a.pdf" plus 2 images
     * give "[a.pdf 3个文件]\r\n[2个图片]", and no attachments give "".
     */
    public String toString() {
        // Null or empty content falls through to the attachment text.
        if (content != null && !content.isEmpty()) return content;

        int filesSize = files.size();
        int imagesSize = images.size();
        String str = "";
        if (filesSize > 0) {
            // Only the first file's name is shown, next to the total file count.
            str = "[" + files.get(0).getName() + " " + filesSize + "个文件]";
        }
        if (imagesSize > 0) {
            if (!str.isEmpty()) {
                str += "\r\n";
            }
            str += "[" + imagesSize + "个图片]";
        }

        return str;
    }

    /**
     * 获取摘要描述
     */
    public String getSummary() {
        // With an empty content, 2 images and 1 file give "<creator display name> 上传了 2 张图片，1
        // 个文件"; with neither, the result is "".
        String summary;

        // TextUtils.isEmpty treats null and "" alike, so either falls through to the attachment
        // counts.
        if (TextUtils.isEmpty(content)) {
            int totalImages = images.size();
            int totalFiles = files.size();
            if (totalImages == 0 && totalFiles == 0) {
                summary = "";
            } else {
                // Needs a non-null creator; TaskBuilder replaces a missing creator with
                // Defaults.DEFAULT_OWNER.
                summary = creator.getDisplayName() + " 上传了 ";
                if (totalImages > 0) summary += totalImages + " 张图片";
                // The separator is added only when both counts are non-zero.
                if (totalImages > 0 && totalFiles > 0) summary += "，";
                if (totalFiles > 0) summary += totalFiles + " 个文件";
            }
        } else {
            summary = content;
        }

        return summary;
    }
}
