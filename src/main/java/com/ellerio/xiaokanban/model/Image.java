package com.ellerio.xiaokanban.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片。name 存图片的 hash，title 存缩略图地址
 */
public class Image implements Parcelable {

    public static final Creator<Image> CREATOR = new ItemCreator();

    private long id;
    private String name;
    private String title;
    private String url;
    private long size;
    private long createTime;

    Image(long id, String name, String title, String url, long size, long createTime) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.url = url;
        this.size = size;
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as ItemCreator reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeLong(size);
        dest.writeLong(createTime);
    }
}
