/*
 * Gathers image record fields through chained setters and builds an ImageInfo only when the id,
 * url, position and at least one of title or subtitle are present; otherwise build returns null.
 * validate fills a missing text field from the other one and a missing timestamp with the current
 * time, and it stores those values in the builder.
 */
package com.ellerio.xiaomiquan.model;

import android.text.TextUtils;

@SuppressWarnings({"unused", "WeakerAccess"})
public class RecordBuilder {

    private Long id;
    private String title;
    private String subtitle;
    private String url;
    private Long timestamp;
    private Long position;

    public RecordBuilder setId(Long id){
        this.id=id;
        return this;
    }

    public RecordBuilder setTitle(String title){
        this.title=title;
        return this;
    }

    public RecordBuilder setPosition(Long position) {
        this.position=position;
        return this;
    }

    public RecordBuilder setSubtitle(String subtitle){
        this.subtitle=subtitle;
        return this;
    }

    public RecordBuilder setTimestamp(Long timestamp){
        this.timestamp=timestamp;
        return this;
    }

    public RecordBuilder setUrl(String url){
        this.url=url;
        return this;
    }

    public ImageInfo build(){
        if(!validate()) return null;

        return new ImageInfo(id, title, subtitle, url, position, timestamp);
    }

    private boolean validate(){
        if(id==null) return false;
        // TextUtils.isEmpty treats null and "" alike, so a title of "" with a null subtitle is
        // rejected.
        if(TextUtils.isEmpty(title)&&TextUtils.isEmpty(subtitle)) return false;
        if(url==null) return false;
        if(position==null) return false;
        
        // Only null is replaced. A title "A" with a null subtitle gives both "A", and a null title
        // with subtitle "B" gives both "B".
        if(subtitle==null) {
            subtitle = title;
        }
        if(title==null){
            title=subtitle;
        }
        // Defaults to the wall-clock time in milliseconds at the moment of validation.
        if(timestamp==null) {
            timestamp = System.currentTimeMillis();
        }

        return true;
    }

}
