/*
 * Image record with a full-size url and a thumbnail url. As a Parcelable it can travel between
 * Android components, and CREATOR rebuilds it from a parcel.
 */
package com.ellerio.xiaokanban.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片
 */
public class Image implements Parcelable {

    public static final Creator<Image> CREATOR = new ItemCreator();

    private long id;
    private String hash;
    private String thumbnailUrl;
    private String url;
    private long size;
    private long createTime;

    Image(long id, String hash, String thumbnailUrl, String url, long size, long createTime) {
        this.id = id;
        this.hash = hash;
        this.thumbnailUrl = thumbnailUrl;
        this.url = url;
        this.size = size;
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same url field as getUrl.
     */
    public String getImageUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Same order as ItemCreator reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: long id, then hash, thumbnailUrl and url as strings, then size and
        // createTime as longs. Changing the order or the types of these writes breaks reading an
        // Image back.
        dest.writeLong(id);
        dest.writeString(hash);
        dest.writeString(thumbnailUrl);
        dest.writeString(url);
        dest.writeLong(size);
        dest.writeLong(createTime);
    }
}
