package com.ellerio.xiaokanban.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCreator implements Parcelable.Creator<Image> {

    @Override
    public Image createFromParcel(Parcel parcel) {
        return readItem(parcel);
    }

    @Override
    public Image[] newArray(int i) {
        return newItemArray(i);
    }

    /**
     * Reads must follow the order the Image was written in. readLong never yields null, so build
     * returns null only when hash and thumbnailUrl are both empty or url is null.
     */
    public Image readItem(Parcel parcel) {
        return new ItemBuilder()
                .setId(parcel.readLong())
                .setHash(parcel.readString())
                .setThumbnailUrl(parcel.readString())
                .setUrl(parcel.readString())
                .setSize(parcel.readLong())
                .setCreateTime(parcel.readLong())
                .build();
    }

    public Image[] newItemArray(int size) {
        return new Image[size];
    }
}
