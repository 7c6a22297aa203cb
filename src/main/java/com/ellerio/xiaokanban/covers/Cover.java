/*
 * A cover as two strings: an id and an image location.
 */
package com.ellerio.xiaokanban.covers;

public interface Cover {
    public String getId();

    public String getImage();
}
