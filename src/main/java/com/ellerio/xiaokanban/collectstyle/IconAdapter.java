/*
 * Supplies the icon choices for a grid as fixed-size circular cells, one per BackgroundImage, in
 * the order addItem received them. getView reuses or creates a CircleImageView, tags it with its
 * icon and passes the image path to the app's ImageLoader. A tap goes through IconClickListener to
 * playClickAnimation, and IconAnimatorListener reads the tag when the animation ends to set the
 * fragment's icon.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

class IconAdapter extends BaseAdapter {
    /**
     * Positions index directly into this list, so out-of-range positions throw.
     */
    private List<BackgroundImage> items = new ArrayList<>();
    /**
     * Supplies the context and resources, and the animation listener reaches its icon fields and
     * callback through it.
     */
    final CollectGroupStyleFragment fragment;

    IconAdapter(CollectGroupStyleFragment fragment) {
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

    public BackgroundImage getItemAt(int position) {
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
            // Recycled views here all come from createImageView, so the cast holds and the click
            // listener is already set.
            imageView = (ImageView) convertView;
        }

        BackgroundImage icon = items.get(position);
        // The animation listener reads this tag when a tap ends, so it must be replaced each time
        // the view is rebound.
        imageView.setTag(icon);
        ImageLoader.getInstance().displayImage(icon.getImage(), imageView);
        return imageView;
    }

    public void addItem(BackgroundImage icon) {
        items.add(icon);
    }

    /**
     * 生成圆形 ImageView。
     */
    private ImageView createImageView() {
        CircleImageView imageView = new CircleImageView(fragment.getActivity());
        imageView.setCornerRadius(R.dimen.corner_radius);
        imageView.setBorderWidth(R.dimen.border_width);
        imageView.setOval(true);
        imageView.setBorderColor(fragment.getResources().getColor(R.color.border));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A fixed 59 dp square keeps every grid cell the same size whatever the image size.
        int sz = DimenUtils.dpToPx(fragment.getActivity(), 59.0F);
        imageView.setLayoutParams(new AbsListView.LayoutParams(sz, sz));
        imageView.setOnClickListener(new IconClickListener(this));
        return imageView;
    }

    /**
     * 缩放动画。
     */
    void playClickAnimation(View target) {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(fragment.getActivity(), R.animator.scale_down_up);
        animatorSet.setTarget(target);
        // Each tap inflates a fresh animator set, so two quick taps run two animations and each
        // ends in its own selection.
        animatorSet.addListener(new IconAnimatorListener(this, target));
        animatorSet.start();
    }
}
