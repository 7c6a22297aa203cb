/*
 * Builds each pager page from a photo view layout and passes its image path to ImageLoader. Pages
 * are added to the container in instantiateItem and removed in destroyItem, and the returned view
 * is itself the page key that isViewFromObject compares by identity.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.ImageLoader;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * Pager over params.items. The page count is read once in the constructor, so later
 * changes to items do not change getCount.
 */
class ImagePagerAdapter extends PagerAdapter {
    final ShowSelectedImagesActivity activity;
    private Context context;
    private LayoutInflater inflater;
    private int count;
    private String basePath;

    public ImagePagerAdapter(ShowSelectedImagesActivity activity, Context context,
                             String path) {
        this.activity = activity;
        this.context = context;
        this.basePath = path;
        count = this.activity.params.items.size();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.photoview_image_layout, null);

        PhotoView photoView = (PhotoView) view.findViewById(R.id.id_image);

        String path = "";

        // Example: basePath dir and item b.jpg give dir/b.jpg with a slash separator; a null or
        // empty basePath uses the item itself as the full path.
        if (basePath != null && !"".equals(basePath)) {
            path = basePath + File.separator + activity.params.items.get(position);
        } else {
            path = activity.params.items.get(position);
        }
        ImageLoader.getInstance().displayThumbnail(path, photoView);

        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast and removal undo that
        // method's addView.
        container.removeView((View) object);
    }

}
