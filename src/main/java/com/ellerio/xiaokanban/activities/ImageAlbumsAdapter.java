/*
 * Turns the activity's map of folder path to image file names into a list of AlbumItem rows. Each
 * row is drawn as a cover thumbnail, a folder name and an image count. The list is built once in
 * the constructor from imageAlbumsActivity.albums, so later changes to that map are not shown by
 * this adapter.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ImageAlbumsAdapter extends BaseAdapter {
    final ImageAlbumsActivity activity;
    protected LayoutInflater inflater;
    private List<AlbumItem> albums;

    public Object getItem(int i) {
        return getAlbum(i);
    }

    public ImageAlbumsAdapter(ImageAlbumsActivity imageAlbumsActivity, Context context) {
        this.activity = imageAlbumsActivity;
        this.inflater = LayoutInflater.from(context);
        this.albums = buildAlbums(imageAlbumsActivity.albums);
    }

    public int getCount() {
        return this.albums.size();
    }

    public AlbumItem getAlbum(int i) {
        return this.albums.get(i);
    }

    public long getItemId(int i) {
        // The row position doubles as the item id.
        return (long) i;
    }

    /**
     * Reuses a recycled row's AlbumViewHolder from its tag. The cover path is the folder, a
     * separator and the first file name: /sdcard/DCIM with a.jpg gives /sdcard/DCIM/a.jpg.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        AlbumViewHolder albumViewHolder;
        AlbumItem album = getAlbum(i);
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_image_album, viewGroup, false);
            albumViewHolder = new AlbumViewHolder(this, view);
            view.setTag(albumViewHolder);
        } else {
            albumViewHolder = (AlbumViewHolder) view.getTag();
        }
        albumViewHolder.nameView.setText(album.getFolderName());
        albumViewHolder.countView.setText(Integer.toString(album.getCount()));
        ImageLoader.getInstance().displayThumbnail(album.getPath() + File.separator + album.getName(), albumViewHolder.coverImage);
        return view;
    }

    /**
     * Folders with an empty list are skipped, so get(0) never runs on an empty list. Row order
     * follows HashMap key iteration, not the loader's date order. The method assigns this.albums
     * itself and also returns it.
     */
    private List<AlbumItem> buildAlbums(HashMap<String, ArrayList<String>> hashMap) {
        this.albums = new ArrayList();
        for (String str : hashMap.keySet()) {
            int size = ((ArrayList) hashMap.get(str)).size();
            if (size != 0) {
                AlbumItem albumItem = new AlbumItem(this);
                albumItem.setCount(size);
                albumItem.setName((String) ((ArrayList) hashMap.get(str)).get(0));
                albumItem.setFolderName(FileIconResolver.getFileName(str));
                albumItem.setPath(str);
                this.albums.add(albumItem);
            }
        }
        return this.albums;
    }
}
