/*
 * Holds one post: its id, several timestamps, sticky flag, title, kind, author, category, last
 * editor, assignee and text. It also holds lists of images, attachments, reminders, subscriptions
 * and labels, plus its notes keyed by note id. Values are stored exactly as PostBuilder passes
 * them, so the lists and the map are the builder's own objects. toString prefers the text and
 * otherwise summarises attachments and images, and equality depends only on the post id.
 */
package com.ellerio.xiaomiquan.model;

import java.util.List;
import java.util.Map;

public class Post extends IdEntity {

    private long postId;

    private long createTime;

    private long publishTime;

    private long sortTime;

    private long updateTime;

    private long stickTime;

    private long remindTime;

    private boolean sticky;

    private String title;

    private long kind;

    private GroupMember author;

    private Category category;

    private GroupMember lastEditor;

    private GroupMember assignee;

    private String content;

    private List<ImageInfo> images;

    private List<Attachment> attachments;

    private List<Reminder> reminders;

    private List<Subscription> subscriptions;

    private List<Label> labels;

    /**
     * Keyed by each note's getId. PostBuilder.setNotes fills it, so when two notes share an id the
     * later one is kept.
     */
    private Map<Long, Note> notesById;

    /* package */Post(long postId,
                      long createTime,
                      long publishTime,
                      long sortTime,
                      long updateTime,
                      long stickTime,
                      long remindTime,
                      boolean sticky,
                      String title,
                      long kind,
                      GroupMember author,
                      Category category,
                      GroupMember lastEditor,
                      GroupMember assignee,
                      String content,
                      List<ImageInfo> images,
                      List<Attachment> attachments,
                      List<Reminder> reminders,
                      List<Subscription> subscriptions,
                      List<Label> labels,
                      Map<Long, Note> notesById) {
        this.postId = postId;
        this.createTime = createTime;
        this.publishTime = publishTime;
        this.sortTime = sortTime;
        this.updateTime = updateTime;
        this.stickTime = stickTime;
        this.remindTime = remindTime;
        this.sticky = sticky;
        this.title = title;
        this.kind = kind;
        this.author = author;
        this.category = category;
        this.lastEditor = lastEditor;
        this.assignee = assignee;
        this.content = content;
        this.images = images;
        this.attachments = attachments;
        this.reminders = reminders;
        this.subscriptions = subscriptions;
        this.labels = labels;
        this.notesById = notesById;
    }

    @Override
    public long getId() {
        return postId;
    }

    @Override
    public String toString() {
        // PostBuilder turns null content into "", so the summary path below runs for any post
        // without text. Example: no text, one attachment named plan.doc and no images give
        // "[plan.doc 1个文件]".
        if (content != null && !content.isEmpty()) {
            return content;
        }

        String attachmentString = "";
        String imageString = "";

        if (attachments.size() > 0) {
            attachmentString = "[" + attachments.get(0).getName() + " "
                    + attachments.size() + "个文件]";
        }

        if (images.size() > 0) {
            // The CRLF is added to the attachment part only when both parts will be present.
            if (!(attachmentString.isEmpty())) attachmentString += "\r\n";
            imageString = "[" + images.size() + "个图片]";
        }

        return attachmentString + imageString;
    }

    @Override
    public boolean equals(Object obj) {
        // Only postId is compared.
        return (obj instanceof Post) && (((Post) obj).getId() == postId);
    }
}
