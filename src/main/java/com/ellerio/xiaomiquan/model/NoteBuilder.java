/*
 * Collects note fields and builds a Note, or null when it lacks an id, a create time, or any
 * content at all. Text, images and attachments each count as content, so a note with only one
 * image is valid. validate fills a missing author with Defaults.defaultMember and a missing update
 * time with 0.
 */
package com.ellerio.xiaomiquan.model;

import android.text.TextUtils;

import com.ellerio.xiaomiquan.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteBuilder {

    private Long noteId;

    private String content;

    private Long createTime;

    private Long updateTime;

    private GroupMember author;

    private GroupMember parent;

    /**
     * Starts empty and is never null. setImages clears and refills this same list, and build
     * passes it to the Note unchanged, so a later setter call on this builder also changes that
     * Note's images, and the same holds for attachments.
     */
    private List<ImageInfo> images = new ArrayList<>();

    private List<Attachment> attachments = new ArrayList<>();

    public NoteBuilder setNoteId(Long mNoteId) {
        this.noteId = mNoteId;
        return this;
    }

    public NoteBuilder setContent(String mContent) {
        this.content = mContent;
        return this;
    }

    public NoteBuilder setCreateTime(Long mCreateTime) {
        this.createTime = mCreateTime;
        return this;
    }

    public NoteBuilder setUpdateTime(Long mUpdateTime) {
        this.updateTime = mUpdateTime;
        return this;
    }

    public NoteBuilder setAuthor(GroupMember mAuthor) {
        this.author = mAuthor;
        return this;
    }

    public NoteBuilder setParent(GroupMember mParent) {
        this.parent = mParent;
        return this;
    }

    public NoteBuilder setAttachments(List<Attachment> mAttachments) {
        attachments.clear();
        // A null or empty argument leaves the list cleared.
        if (!CollectionUtils.isNullOrEmpty(mAttachments)) {
            attachments.addAll(mAttachments);
        }
        return this;
    }

    public NoteBuilder setImages(List<ImageInfo> mImages) {
        images.clear();
        if (!CollectionUtils.isNullOrEmpty(mImages)) {
            images.addAll(mImages);
        }
        return this;
    }

    public Note build() {
        if (validate()) {
            return new Note(noteId, content, createTime, updateTime, author, parent, images, attachments);
        } else {
            return null;
        }
    }

    /**
     * The content test fails only when the text is null or empty and there are no images and no
     * attachments; any one of the three is enough to pass.
     */
    private boolean validate() {
        if (noteId == null
                || createTime == null
                || (TextUtils.isEmpty(content)
                && CollectionUtils.isNullOrEmpty(images)
                && CollectionUtils.isNullOrEmpty(attachments))) {
            return false;
        } else {
            if (author == null) {
                author = Defaults.defaultMember;
            }
            if (updateTime == null) {
                updateTime = 0L;
            }
            return true;
        }
    }
}
