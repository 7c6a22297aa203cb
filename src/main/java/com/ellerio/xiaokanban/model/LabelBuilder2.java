/*
 * Builds an IdNamePair from an id and a name, returning null if either was never set; an empty
 * name is accepted.
 */
package com.ellerio.xiaokanban.model;

public class LabelBuilder2 {

    private Long id;
    private String name;

    public LabelBuilder2 setId(Long id) {
        this.id = id;
        return this;
    }

    public LabelBuilder2 setName(String name) {
        this.name = name;
        return this;
    }

    public IdNamePair build() {
        if (null == id || null == name) {
            return null;
        }
        return new IdNamePair(id, name);
    }
}
