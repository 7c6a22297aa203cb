/*
 * Rebuilds ImageInfo objects from a Parcel through RecordBuilder. It reads id, title, subtitle,
 * url, position and timestamp in that sequence, which must match the order the parcel was written
 * in.
 */
package com.ellerio.xiaomiquan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator<ImageInfo> {

    @Override
    public ImageInfo createFromParcel(Parcel in) {
        return parseRecord(in);
    }

    /**
     * Can return null when RecordBuilder rejects the values, for example when both title and
     * subtitle are empty or the url is null.
     */
    public ImageInfo parseRecord(Parcel in){
        return new RecordBuilder()
                .setId(in.readLong())
                .setTitle(in.readString())
                .setSubtitle(in.readString())
                .setUrl(in.readString())
                .setPosition(in.readLong())
                .setTimestamp(in.readLong())
                .build();
    }

    @Override
    public ImageInfo[] newArray(int size) {
        return createRecordArray(size);
    }

    /**
     * Returns an array of the requested length with every slot null, as
     * Parcelable.Creator.newArray expects.
     */
    public ImageInfo[] createRecordArray(int size){
        return new ImageInfo[size];
    }

}
