/*
 * Immutable post built by PostBuilder, carrying text, an author, a parent reference and attached
 * images and files. Both toString and getDisplayText fall back to a summary of attachments when
 * text is empty, and both call size on images and files, so those lists must be non-null, which
 * PostBuilder ensures by always passing its own initialised lists.
 */
package com.ellerio.xiaokanban.model;

import android.text.TextUtils;

import java.util.List;

public class Post extends Entity {

    private long id;
    private String text;
    private long createTime;
    /**
     * 0 when the builder got no parent id.
     */
    private long parentId;
    private Member author;
    private Member parentAuthor;
    private List<Image> images;
    private List<FileInfo> files;

    Post(long id, String text, long createTime, long parentId,
         Member author, Member parentAuthor,
         List<Image> images, List<FileInfo> files) {
        this.id = id;
        this.text = text;
        this.createTime = createTime;
        this.parentId = parentId;
        this.author = author;
        this.parentAuthor = parentAuthor;
        this.images = images;
        this.files = files;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getParentId() {
        return parentId;
    }

    public Member getAuthor() {
        return author;
    }

    public Member getParentAuthor() {
        return parentAuthor;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    @Override
    public String toString() {
        // Summarises attachments only when text is null or empty; e.g. two files whose first is
        // a.pdf plus three images give "[a.pdf 2个文件]", a CRLF, then "[3个图片]". Only the first
        // file's name appears.
        if (null == text || text.isEmpty()) {
            int fileSize = files.size();
            int imageSize = images.size();

            String result = "";

            if (fileSize > 0) {
                FileInfo file = files.get(0);
                result = result + "[" + file.getName() + " " + fileSize + "个文件]";
            }

            if (imageSize > 0) {
                if (!result.isEmpty()) {
                    result = result + "\r\n";
                }
                result = result + "[" + imageSize + "个图片]";
            }

            return result;
        }
        return text;
    }

    /**
     * Unlike toString, names the author and returns "" when nothing is attached; e.g. 2 images and
     * 1 file give the author's display name, then "上传了 2 张图片，1 个文件".
     */
    public String getDisplayText() {
        if (TextUtils.isEmpty(text)) {
            int imageCount = images.size();
            int fileCount = files.size();
            if (imageCount == 0 && fileCount == 0) {
                return "";
            }

            // When built through PostBuilder the author is never null, since a missing one becomes
            // DEFAULT_OWNER.
            String first = author.getDisplayName() + " 上传了 ";
            if (imageCount > 0) {
                first += imageCount + " 张图片";
            }

            if (imageCount > 0 && fileCount > 0) {
                first += "，";
            }

            if (fileCount > 0) {
                first += fileCount + " 个文件";
            }
            return first;
        }

        return text;
    }
}
