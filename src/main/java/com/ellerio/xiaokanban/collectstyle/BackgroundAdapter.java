/*
 * Supplies the background choices for a grid as image cells, one per Cover, in the order addItem
 * received them. getView reuses or builds an ImageView, tags it with its Cover and starts an
 * asynchronous load, and BackgroundImageListener later sets the bitmap trimmed by cropBitmap. A
 * tap goes through BackgroundClickListener to playClickAnimation, and BackgroundAnimatorListener
 * reads the view's tag when the animation ends, so the tag set in getView decides which cover a
 * tap selects.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * 背景封面适配器。
 */
class BackgroundAdapter extends BaseAdapter {
    /**
     * Owning fragment: it supplies the Activity context and resources, and the listeners reach its
     * selection fields through it.
     */
    final CollectGroupStyleFragment fragment;

    /**
     * Positions index straight into this list, so getItemAt throws for any position outside 0 to
     * size-1.
     */
    private List<Cover> items = new ArrayList<>();

    BackgroundAdapter(CollectGroupStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Cover getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = createImageView();
        } else {
            // Every recycled view was made by createImageView, so the cast holds and its click
            // listener is already attached.
            imageView = (ImageView) convertView;
        }

        Cover cover = getItemAt(position);
        // The tag is set before loading so the image listener can drop a result that arrives after
        // this view was rebound to another cover.
        imageView.setTag(cover);
        ImageLoader.getInstance().loadImage(cover.getImage(), new BackgroundImageListener(this, imageView));
        return imageView;
    }

    /**
     * 添加背景。
     */
    void addItem(Cover background) {
        items.add(background);
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(fragment.getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener is attached once per created view and kept across recycling; it finds the
        // cover through the tag, not a captured position.
        imageView.setOnClickListener(new BackgroundClickListener(this));
        return imageView;
    }

    /**
     * 缩放动画。
     */
    void playClickAnimation(View target) {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(fragment.getActivity(), R.animator.scale_down_up);
        animatorSet.setTarget(target);
        animatorSet.addListener(new BackgroundAnimatorListener(this, target));
        animatorSet.start();
    }

    Bitmap cropBitmap(@NonNull Bitmap bm) {
        if (bm == null) {
            throw new NullPointerException("bitmap");
        }

        // The strip height is 55 dp converted to pixels for this device; taller bitmaps are cut
        // down to it.
        int defaultHeight = DimenUtils.dpToPx(fragment.getActivity(), 55.0F);
        if (bm.getHeight() > defaultHeight) {
            // Example: a 200 px bitmap with a 165 px target gives start (200-165)/2 = 17, so rows
            // 17 to 181 are kept around the centre; integer division rounds down.
            int start = (bm.getHeight() - defaultHeight) / 2;
            return Bitmap.createBitmap(bm, 0, start, bm.getWidth(), defaultHeight);
        } else {
            // Bitmaps no taller than the target are returned as they are, without scaling.
            return bm;
        }
    }
}
