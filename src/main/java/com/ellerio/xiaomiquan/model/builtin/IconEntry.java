package com.ellerio.xiaomiquan.model.builtin;

@SuppressWarnings("FieldCanBeLocal")
public class IconEntry {
    private String uri;
    private String assetPath;

    public IconEntry(String uri, String assetPath) {
        this.uri = uri;
        this.assetPath = assetPath;
    }
}
