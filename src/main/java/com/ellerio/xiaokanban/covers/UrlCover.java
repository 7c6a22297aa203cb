/*
 * Cover for a web address; resolveCover passes the same URL as both its id and its image.
 */
package com.ellerio.xiaokanban.covers;

public class UrlCover implements Cover {

    private String id;

    private String image;

    public UrlCover(String id, String image) {
        this.id = id;
        this.image = image;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }
}
