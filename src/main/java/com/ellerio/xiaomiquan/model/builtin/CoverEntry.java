/*
 * Holds a builtin cover's URI and asset path as CoverLoader supplies them; the class has no
 * getters.
 */
package com.ellerio.xiaomiquan.model.builtin;

@SuppressWarnings("FieldCanBeLocal")
public class CoverEntry implements BuiltinItem {
    private String coverUri;
    private String assetPath;

    public CoverEntry(String coverUri, String assetPath) {
        this.coverUri = coverUri;
        this.assetPath = assetPath;
    }
}
