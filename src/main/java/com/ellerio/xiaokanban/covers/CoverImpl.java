/*
 * Holds a cover id and image location, both set once in the constructor; CoverLoader builds these
 * from asset JSON.
 */
package com.ellerio.xiaokanban.covers;

public class CoverImpl implements Cover {
    private String coverId;

    private String image;

    public CoverImpl(String coverId, String image) {
        this.coverId = coverId;
        this.image = image;
    }

    @Override
    public String getId() {
        return coverId;
    }

    @Override
    public String getImage() {
        return image;
    }
}
