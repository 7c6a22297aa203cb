/*
 * Holds one note: its id, text, times, author, parent member, and its image and attachment lists.
 * toString prefers the text and otherwise summarises the lists. Equality depends only on the note
 * id.
 */
package com.ellerio.xiaomiquan.model;

import java.util.List;

public class Note extends IdEntity {

    private long noteId;

    private String content;

    private long createTime;

    private long updateTime;

    private GroupMember author;

    private GroupMember parent;

    private List<ImageInfo> images;

    private List<Attachment> attachments;

    /* package */Note(long noteId,
                      String content,
                      long createTime,
                      long updateTime,
                      GroupMember author,
                      GroupMember parent,
                      List<ImageInfo> images,
                      List<Attachment> attachments) {
        this.noteId = noteId;
        this.content = content;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.author = author;
        this.parent = parent;
        this.images = images;
        this.attachments = attachments;
    }

    @Override
    public long getId() {
        return noteId;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // Non-empty content is returned as it is; otherwise the attachment and image summaries are
        // joined by a CRLF when both exist. Example: no text, two attachments with the first named
        // a.pdf, and three images give "[a.pdf 2个文件]", a CRLF, then "[3个图片]". With both lists
        // empty the result is empty.
        if (content != null && !content.isEmpty()) {
            return content;
        }

        String attachmentString = "";
        String imageString = "";

        // Both lists must be non-null here; NoteBuilder always passes its own non-null lists.
        if (attachments.size() > 0) {
            attachmentString = "[" + attachments.get(0).getName() + " "
                    + attachments.size() + "个文件]";
        }

        if (images.size() > 0) {
            if (!(attachmentString.isEmpty())) attachmentString += "\r\n";
            imageString = "[" + images.size() + "个图片]";
        }

        return attachmentString + imageString;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Note) && (((Note) obj).getId() == noteId);
    }
}
