/*
 * Collects post fields through chained setters and builds a Post, or null when validate rejects
 * them. Required fields are the id, the create, publish and sort times, the sticky flag, the
 * title, a kind of 1 or 2, and a category; a stick time is also required whenever sticky is true.
 * Other missing values get defaults: 0 for the stick and remind times, Defaults.defaultMember for
 * the author, "" for the content, and the publish time for the update time. The collection setters
 * replace the contents of the builder's list or map, and build passes those same objects to the
 * Post.
 */
package com.ellerio.xiaomiquan.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostBuilder {

    private Long postId;

    private Long createTime;

    private Long publishTime;

    private Long sortTime;

    private Long updateTime;

    private Long stickTime;

    private Long remindTime;

    /**
     * Boxed so that validate can tell setSticky was never called; setSticky takes a primitive, so
     * once it has been called this is never null.
     */
    private Boolean sticky;

    private String title;

    private Long kind;

    private GroupMember author;

    private Category category;

    private GroupMember lastEditor;

    private GroupMember assignee;

    private String content;

    /**
     * The collections start empty and are never null, so a Post built without calling their
     * setters gets empty lists and an empty map.
     */
    private List<ImageInfo> images = new ArrayList<>();

    private List<Attachment> attachments = new ArrayList<>();

    private List<Reminder> reminders = new ArrayList<>();

    private List<Subscription> subscriptions = new ArrayList<>();

    private List<Label> labels = new ArrayList<>();

    private Map<Long, Note> notesById = new HashMap<>();

    public PostBuilder setPostId(Long mPostId) {
        this.postId = mPostId;
        return this;
    }

    public PostBuilder setCreateTime(Long mCreateTime) {
        this.createTime = mCreateTime;
        return this;
    }

    public PostBuilder setPublishTime(Long mPublishTime) {
        this.publishTime = mPublishTime;
        return this;
    }

    public PostBuilder setSortTime(Long mSortTime) {
        this.sortTime = mSortTime;
        return this;
    }

    public PostBuilder setUpdateTime(Long mUpdateTime) {
        this.updateTime = mUpdateTime;
        return this;
    }

    public PostBuilder setStickTime(Long mStickTime) {
        this.stickTime = mStickTime;
        return this;
    }

    public PostBuilder setRemindTime(Long mRemindTime) {
        this.remindTime = mRemindTime;
        return this;
    }

    public PostBuilder setSticky(boolean mSticky) {
        this.sticky = mSticky;
        return this;
    }

    public PostBuilder setTitle(String mTitle) {
        this.title = mTitle;
        return this;
    }

    public PostBuilder setKind(Long mKind) {
        this.kind = mKind;
        return this;
    }

    public PostBuilder setAuthor(GroupMember mAuthor) {
        this.author = mAuthor;
        return this;
    }

    public PostBuilder setCategory(Category mCategory) {
        this.category = mCategory;
        return this;
    }

    public PostBuilder setLastEditor(GroupMember mLastEditor) {
        this.lastEditor = mLastEditor;
        return this;
    }

    public PostBuilder setAssignee(GroupMember mAssignee) {
        this.assignee = mAssignee;
        return this;
    }

    public PostBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public PostBuilder setImages(List<ImageInfo> mImages) {
        images.clear();
        // A null argument clears the list without adding anything; an empty list has the same
        // effect.
        if (mImages != null) {
            images.addAll(mImages);
        }
        return this;
    }

    public PostBuilder setAttachments(List<Attachment> mAttachments) {
        attachments.clear();
        if (mAttachments != null) {
            attachments.addAll(mAttachments);
        }
        return this;
    }

    public PostBuilder setReminders(List<Reminder> mReminders) {
        reminders.clear();
        if (mReminders != null) {
            reminders.addAll(mReminders);
        }
        return this;
    }

    public PostBuilder setSubscriptions(List<Subscription> mSubscriptions) {
        subscriptions.clear();
        if (mSubscriptions != null) {
            subscriptions.addAll(mSubscriptions);
        }
        return this;
    }

    public PostBuilder setLabels(List<Label> mLabels) {
        labels.clear();
        if (mLabels != null) {
            labels.addAll(mLabels);
        }
        return this;
    }

    public PostBuilder setNotes(List<Note> mNotes) {
        notesById.clear();
        if (mNotes != null) {
            for (Note note : mNotes) {
                // A later note with the same id replaces an earlier one, and a null element throws
                // when getId is called on it.
                notesById.put(note.getId(), note);
            }
        }
        return this;
    }

    public Post build() {
        if (validate()) {
            // The fields passed here already hold the defaults that validate filled in, so no Long
            // or Boolean that gets unboxed is null.
            Post post = new Post(postId,
                    createTime,
                    publishTime,
                    sortTime,
                    updateTime,
                    stickTime,
                    remindTime,
                    sticky,
                    title,
                    kind,
                    author,
                    category,
                    lastEditor,
                    assignee,
                    content,
                    images,
                    attachments,
                    reminders,
                    subscriptions,
                    labels,
                    notesById);
            return post;
        } else {
            return null;
        }
    }

    /**
     * sticky is null-checked before the sticky-without-stick-time test unboxes it, and kind is
     * null-checked before its 1-or-2 test. Example: sticky true with no stick time fails, while
     * sticky false with no stick time passes and gets 0.
     */
    private boolean validate() {
        // kind只能为1或2
        if (postId == null
                || createTime == null
                || publishTime == null
                || sortTime == null
                || sticky == null
                || ((sticky) && (stickTime == null))
                || title == null
                || kind == null
                || (!(1L == kind) && !(2L == kind))
                || category == null) {
            return false;
        } else {
            // Defaults are written into the builder's own fields, so they remain for any later
            // build from this builder.
            if (stickTime == null) {
                stickTime = 0L;
            }
            if (remindTime == null) {
                remindTime = 0L;
            }
            if (author == null) {
                author = Defaults.defaultMember;
            }
            if (content == null) {
                content = "";
            }
            if (updateTime == null) {
                // With a publish time of 1000 and no update time, the Post gets an update time of
                // 1000.
                updateTime = publishTime;
            }

            return true;
        }
    }
}
