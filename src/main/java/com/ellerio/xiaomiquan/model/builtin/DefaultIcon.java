/*
 * IconEntry subclass built with empty strings for both of its values; IconRepository keeps one as
 * a field.
 */
package com.ellerio.xiaomiquan.model.builtin;

public class DefaultIcon extends IconEntry {
    public DefaultIcon() {
        super("", "");
    }
}
