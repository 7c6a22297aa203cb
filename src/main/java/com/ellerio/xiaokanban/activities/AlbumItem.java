/*
 * Holds the data for one album row: the folder path, its display name, the first image file name
 * and the image count. ImageAlbumsAdapter.buildAlbums fills these values, and getView reads them
 * when it draws a row.
 */
package com.ellerio.xiaokanban.activities;

class AlbumItem {
    private int count;
    private String name;
    final ImageAlbumsAdapter adapter;
    private String folderName;
    private String path;

    AlbumItem(ImageAlbumsAdapter imageAlbumsAdapter) {
        this.adapter = imageAlbumsAdapter;
    }

    public int getCount() {
        return this.count;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public String getName() {
        return this.name;
    }

    public void setFolderName(String str) {
        this.folderName = str;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public void setPath(String str) {
        this.path = str;
    }

    /**
     * The folder's absolute path. getView joins it with the name to locate the cover image.
     */
    public String getPath() {
        return this.path;
    }
}
