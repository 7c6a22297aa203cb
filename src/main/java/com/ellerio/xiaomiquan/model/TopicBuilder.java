/*
 * Assembles a Group from chained setters and three list fields; build returns null when required
 * values are missing. Each list setter clears the builder's own list and copies the argument's
 * elements in, so later structural changes to the caller's list are not seen, and a null or empty
 * argument leaves the list empty. Images are sorted by ascending position with
 * CoverOrderComparator when they are set. validate checks the required fields, then fills the
 * optional ones with defaults that stay in the builder.
 */
package com.ellerio.xiaomiquan.model;

import android.text.TextUtils;

import com.ellerio.xiaomiquan.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TopicBuilder {
    private Long topicId;
    private String title;
    private Long createTime;
    private Long updateTime;
    private Long ownerId;
    private String content;
    private String summary;
    private String extra;
    private Long replyCount;
    private Long type;
    private GroupMember author;
    private Long commentCount;
    // These lists are created empty and never reassigned; the setters only clear and refill them.
    private List<Label> labels = new ArrayList<>();
    private List<Category> images = new ArrayList<>();
    private List<GroupMember> members = new ArrayList<>();

    public TopicBuilder setTopicId(Long topicId) {
        this.topicId = topicId;
        return this;
    }

    public TopicBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TopicBuilder setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public TopicBuilder setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public TopicBuilder setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public TopicBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public TopicBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public TopicBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public TopicBuilder setReplyCount(Long replyCount) {
        this.replyCount = replyCount;
        return this;
    }

    public TopicBuilder setType(Long type) {
        this.type = type;
        return this;
    }

    public TopicBuilder setAuthor(GroupMember author) {
        this.author = author;
        return this;
    }

    public TopicBuilder setCommentCount(Long commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public TopicBuilder setLabels(List<Label> labels) {
        // Clearing first makes each call replace the contents rather than append, so
        // setLabels(null) empties the list.
        this.labels.clear();
        if (!CollectionUtils.isNullOrEmpty(labels)) {
            this.labels.addAll(labels);
        }
        return this;
    }

    public TopicBuilder setMembers(List<GroupMember> members) {
        this.members.clear();
        if (!CollectionUtils.isNullOrEmpty(members)) {
            this.members.addAll(members);
        }
        return this;
    }

    public TopicBuilder setImages(List<Category> images) {
        this.images.clear();
        if (!CollectionUtils.isNullOrEmpty(images)) {
            this.images.addAll(images);
            // The list is sorted in place once per call, and images with equal positions keep
            // their given order.
            Collections.sort(this.images, new CoverOrderComparator(this));
        }
        return this;
    }

    // Repeated builds pass the same list objects to each Group they create.
    public Group build() {
        if (!validate()) return null;
        return new Group(topicId, title, createTime, updateTime, ownerId,
                content, summary, extra, replyCount, author, commentCount,
                type, labels, images, members);
    }

    private boolean validate() {
        // Requires the topic id, both times, owner id, content, a type of 1 or 2 and at least one
        // image; labels and members may be empty. A type of 3, or no images, yields null.
        if (topicId == null
                || createTime == null
                || updateTime == null
                || ownerId == null
                || content == null
                || type == null
                || !(2L == type || 1L == type)
                || CollectionUtils.isNullOrEmpty(images)) return false;

        //fill null
        if (TextUtils.isEmpty(title)) title = "?";
        // With the title already defaulted to "?", the remaining text fields become "" and the
        // counts 0, so these reach Group non-null.
        if (summary == null) summary = "";
        if (extra == null) extra = "";
        if (replyCount == null) replyCount = 0L;
        // Uses the static Defaults.defaultMember when no author was set.
        if (author == null) author = Defaults.defaultMember;
        if (commentCount == null) commentCount = 0L;

        return true;
    }


}
