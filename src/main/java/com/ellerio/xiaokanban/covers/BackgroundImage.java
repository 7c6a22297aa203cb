/*
 * A Cover built from a uri and an asset path: getId and getUrl both return the uri, while getImage
 * and getBitmap both return the asset path.
 */
package com.ellerio.xiaokanban.covers;

public class BackgroundImage implements Cover {
    private String uri;
    private String assetPath;

    public BackgroundImage(String uri, String assetPath) {
        this.uri = uri;
        this.assetPath = assetPath;
    }

    @Override
    public String getId() {
        return uri;
    }

    @Override
    public String getImage() {
        return assetPath;
    }

    public String getUrl() {
        return uri;
    }

    public String getBitmap() {
        return assetPath;
    }
}
