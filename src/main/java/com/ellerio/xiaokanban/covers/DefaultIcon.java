/*
 * Fallback icon built with an empty id and an empty image.
 */
package com.ellerio.xiaokanban.covers;

public class DefaultIcon extends BackgroundImage {
    public DefaultIcon() {
        super("", "");
    }
}
