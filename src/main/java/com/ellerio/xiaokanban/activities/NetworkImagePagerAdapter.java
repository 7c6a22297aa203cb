/*
 * Supplies the pages of a full-screen image viewer, one per Image in the list. Each page shows the
 * thumbnail first, then loads the large image into a zoomable PhotoView. NetworkImageLoadListener
 * swaps the two over by finding the page's views through tags set here. Both URI lists are built
 * once in the constructor and are index-aligned with items, so page n uses entry n of each. Any
 * click or photo tap on a page finishes the activity.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

class NetworkImagePagerAdapter extends PagerAdapter {

    final NetworkImageActivity activity;

    private String logTag = "NetOriginalPageViewAdapter";
    private Context context;
    // 大图url
    private List<Uri> imageUris;
    // 小图url
    private List<Uri> thumbnailUris;
    private List<Image> items;
    /**
     * Fixed at construction, so later changes to items do not change getCount.
     */
    private int itemCount;
    private boolean urisReady;
    private LayoutInflater inflater;
    /**
     * Package-visible so NetworkImageLoadListener can search it for tagged views.
     */
    ViewPager viewPager;
    /**
     * These three hold the views of the most recently instantiated page and are overwritten on
     * each call.
     */
    private PhotoView photoView;
    private ProgressBar progressBar;
    private ImageView thumbnailView;

    public NetworkImagePagerAdapter(NetworkImageActivity activity, Context context, List items,
            ViewPager viewPager) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.viewPager = viewPager;
        this.itemCount = items == null ? 0 : items.size();
        inflater = LayoutInflater.from(this.context);
        urisReady = parseUris();
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 在这里加载真正的view
        View view = null;
        // When the URI lists are not ready, null is returned and no view is added to the
        // container.
        if (!urisReady) {
            Log.e(logTag, "getThumbnailAndImage FAILED");
            view = null;
        } else {
            view = inflater.inflate(R.layout.activity_network_image, container, false);
            thumbnailView =
                    (ImageView) view.findViewById(R.id.network_image_activity_thumbnail);

            progressBar = (ProgressBar) view.findViewById(R.id.network_image_activity_progress_bar);

            photoView = (PhotoView) view.findViewById(R.id.network_image_activity_image);

            // 设置tag，用于在progress listener中找到这几个view
            String uri = imageUris.get(position).toString();
            // Example: image URI u at position 3 gives the tags u0, u1 and u23.
            thumbnailView.setTag(uri + "0");
            progressBar.setTag(uri + "1");
            photoView.setTag(uri + "2" + position);

            container.addView(view);

            // The large image goes through the library loader with a NetworkImageLoadListener
            // bound to this position.
            ImageLoader.getInstance().displayUri(thumbnailUris.get(position), thumbnailView);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, photoView, ImageLoader.getDefaultOptions(),
                    new NetworkImageLoadListener(NetworkImagePagerAdapter.this, position));

            // 点击图片或者缩略图，都会结束当前的activity
            View.OnClickListener onClickListener = new ImageClickFinishListener(NetworkImagePagerAdapter.this);
            thumbnailView.setOnClickListener(onClickListener);
            progressBar.setOnClickListener(onClickListener);
            photoView.setOnClickListener(onClickListener);
            // The photo tap listener is set alongside the click listener so that taps inside the
            // photo also finish the activity.
            photoView.setOnPhotoTapListener(new PhotoTapFinishListener(NetworkImagePagerAdapter.this));
            view.setOnClickListener(onClickListener);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's root view, which is the object returned by instantiateItem.
        container.removeView((View) object);
    }

    /**
     * Builds thumbnail and large-image uris index-aligned with items, one of each per image.
     * Returns false only when items is null or empty.
     */
    private boolean parseUris() {
        this.thumbnailUris = new ArrayList<Uri>();
        this.imageUris = new ArrayList<Uri>();
        if (items == null) {
            return false;
        }

        for (Image i : items) {
            this.thumbnailUris.add(Uri.parse(i.getThumbnailUrl()));
            this.imageUris.add(Uri.parse(i.getImageUrl()));
        }

        if (this.thumbnailUris.size() < 1 || this.imageUris.size() < 1) {
            return false;
        }
        return true;
    }
}
