/*
 * Grid adapter for picking images in SelectImagesActivity. getView tags each cell's thumbnail view
 * with its full path and shows a tick for paths in the activity's selectedPaths, while loading
 * thumbnails is left to loadVisibleThumbnails. GridScrollListener calls that method with the
 * visible window; the adapter registers this listener on the grid itself and shares loadPending,
 * firstVisible and visibleCount with it.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.ImageLoader;

import java.util.ArrayList;

class ImageGridAdapter extends BaseAdapter {
    final SelectImagesActivity activity;
    /**
     * True until the first scroll callback that reports visible items, which triggers the initial
     * thumbnail load.
     */
    boolean loadPending = true;
    int visibleCount;
    int firstVisible;
    private GridView gridView;
    private ArrayList<String> images;
    private LayoutInflater inflater;

    public ImageGridAdapter(SelectImagesActivity activity,
                            Context context, ArrayList<String> images, GridView gridView) {
        this.activity = activity;
        this.images = images;
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);
        this.gridView.setOnScrollListener(new GridScrollListener(this));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImagePath(position);
    }

    public String getImagePath(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_in_album, parent, false);
            holder = new ImageViewHolder(this, convertView);
            // The holder is stored as the view's tag, so recycled cells skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        String path = SelectImagesActivity.fullPathOf(activity, images.get(position));
        // loadVisibleThumbnails finds this cell's image view again through this path tag with
        // findViewWithTag.
        holder.thumbnail.setTag(path);
        if (activity.selectedPaths.contains(path)) {
            holder.tickImage.setVisibility(View.VISIBLE);
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    final void loadVisibleThumbnails(int firstVisibleItem, int visibleCount) {
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleCount; ++i) {
            // Example: firstVisible 4 and visibleCount 6 load positions 4 to 9; any exception,
            // such as an index past the end of the list, is printed and ends the loop.
            try {
                String path = SelectImagesActivity.fullPathOf(activity, images.get(i));
                ImageView imageView = (ImageView) gridView.findViewWithTag(path);
                ImageLoader.getInstance().displayThumbnail(path, imageView);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
