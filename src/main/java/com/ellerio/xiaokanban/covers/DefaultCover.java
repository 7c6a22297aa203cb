/*
 * Fallback cover whose id and image are both empty strings.
 */
package com.ellerio.xiaokanban.covers;

public class DefaultCover implements Cover {

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getImage() {
        return "";
    }
}
