/*
 * Shows a task's images as a horizontal, scrollable row of square tiles loaded through
 * ImageLoader. applyAttributes reads tile size, spacing, last margin and divider, and creates the
 * single inner LinearLayout. setImages rebuilds the row, using addImageView for the first image
 * and appendImageView for the rest. At five or more images the first tile is overlaid with a count
 * label. Each tile is tagged with its Image and gets a click listener built around this view.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.StyleableAttrs;
import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;

import java.util.List;

import lombok.NonNull;

/**
 * 展示任务图片列表的View
 */
public class ImageHorizontalScrollView extends HorizontalScrollView {

    // 默认都是75dp.
    private int itemSize;
    private int itemSpacing;
    private int lastItemMarginRight;
    // 用来添加图片列表的容器.
    LinearLayout container;
    // 外部的点击事件监听回调.
    OnImageClickListener imageClickListener;

    public ImageHorizontalScrollView(Context context) {
        super(context);
        // With no AttributeSet the defaults apply: 75dp tiles, 24-pixel spacing, no last margin
        // and the 3dp divider drawable.
        applyAttributes(context, null);
    }

    public ImageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ImageHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Run this once per view: setupContainer adds a new child on every call, and a
     * HorizontalScrollView accepts only one direct child.
     */
    public void applyAttributes(Context context, AttributeSet attrs) {
        itemSize = readItemSize(context, attrs);
        itemSpacing = readItemSpacing(context, attrs);
        lastItemMarginRight = readLastMargin(context, attrs);

        Drawable divider = readDivider(context, attrs);
        setupContainer(divider);
    }

    public void setImages(@NonNull List<Image> images){
        if(null == images){
            throw new NullPointerException("images");
        }
        // 如果当前显示的图片数量是0，设置为不可视.
        setVisibility(images.isEmpty() ? GONE : VISIBLE);
        if(!images.isEmpty()){
            if(container.getChildCount() > 0){
                container.removeAllViews();
            }
            // The total count is passed in so the first tile can show it. Example: 7 images give a
            // first tile reading 7张 over the image, then six plain tiles, the last with
            // lastItemMarginRight. A single image gets only the left spacing and no right margin.
            addImageView(images.get(0), images.size());
            for(int i=1; i< images.size(); i++){
                int rightMargin = 0;
                if(i == images.size() - 1){
                    rightMargin = lastItemMarginRight;
                }
                appendImageView(images.get(i), rightMargin);
            }
        }
    }

    public void setOnImageClickListener(@NonNull OnImageClickListener listener){
        if(null == listener){
            throw new NullPointerException("listener");
        }
        this.imageClickListener = listener;
    }

    private int readItemSize(Context context, AttributeSet attrs) {
        // Indices into StyleableAttrs.ImageHorizontalScrollView as used in this class: 3 is tile
        // size, 2 spacing, 1 last margin and 0 the divider. A present value is read as a pixel
        // size.
        int itemSize = DimenUtils.dpToPx(getContext(), 75f);
        if(null != attrs){
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.ImageHorizontalScrollView, 0, 0);
            if(attributes.hasValue(3)){
                itemSize = attributes.getDimensionPixelSize(3, itemSize);
            }
            attributes.recycle();
        }
        return itemSize;
    }

    private int readItemSpacing(Context context, AttributeSet attrs) {
        // This default is 24 raw pixels, not converted from dp.
        int itemSpacing = 24;
        if (null != attrs) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.ImageHorizontalScrollView, 0, 0);
            if (attributes.hasValue(2)) {
                itemSpacing = attributes.getDimensionPixelSize(2, itemSpacing);
            }
            attributes.recycle();
        }
        return itemSpacing;
    }

    private int readLastMargin(Context context, AttributeSet attrs) {
        int lastItemMargin = 0;
        if(null != attrs){
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.ImageHorizontalScrollView, 0, 0);
            if(attributes.hasValue(1)){
                lastItemMargin = attributes.getDimensionPixelSize(1, lastItemMargin);
            }
            attributes.recycle();
        }
        return lastItemMargin;
    }

    private Drawable readDivider(Context context, AttributeSet attrs) {
        Drawable divider = null;
        if(null == attrs){
            divider = getResources().getDrawable(R.drawable.divider_3dp_width);
        }else{
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.ImageHorizontalScrollView, 0, 0);
            if(!attributes.hasValue(0)){
                divider = getResources().getDrawable(R.drawable.divider_3dp_width);
            }else{
                divider = attributes.getDrawable(0);
            }
            attributes.recycle();
        }
        return divider;
    }

    private void setupContainer(Drawable divider) {
        container = new LinearLayout(getContext());
        container.setDividerDrawable(divider);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(container, scrollParams);
    }

    /**
     * 添加第一张图片的View，图片数量不少于5张时叠加显示数量.
     */
    private void addImageView(@NonNull Image image, int imageCount) {
        if(null == image){
            throw new NullPointerException("image");
        }
        View itemView;
        // At five or more images the FrameLayout stacks the image and the count label at full tile
        // size, so the label covers the whole image. Below five, the image view is itself the
        // tile.
        if(imageCount >= 5){
            // 用FrameLayout封装ImageView和数量的View.
            FrameLayout imageCountView = new FrameLayout(getContext());
            itemView = imageCountView;
            // 构建View，并添加到视图中.
            FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            imageCountView.addView(createImageView(image), itemParams);
            imageCountView.addView(createCountView(image, imageCount), itemParams);
        }else{
            itemView = createImageView(image);
        }
        // 默认都是正方形的，边长由属性值决定.
        int width = itemSize;
        int height = itemSize;
        // Only the first tile takes itemSpacing as a left margin; gaps between later tiles come
        // from the divider drawn between children.
        int leftMargin = itemSpacing;
        // 构建View，并添加到视图中.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, height);
        itemParams.setMargins(leftMargin, 0, 0, 0);
        container.addView(itemView, itemParams);
    }

    /**
     * 当图片列表的数量大于1的时候，附加更多的图片的View.
     */
    private void appendImageView(@NonNull Image image, int rightMarginValue) {
        if(null == image){
            throw new NullPointerException("image");
        }
        // 默认都是正方形的，边长由属性值决定.
        int width = itemSize;
        int height = itemSize;
        int rightMargin = rightMarginValue;
        // 构建View，并添加到视图中.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, height);
        // Later tiles get no left margin, only the right margin passed in, which is zero except
        // for the last tile.
        itemParams.setMargins(0, 0, rightMargin, 0);
        container.addView(createImageView(image), itemParams);
    }

    private ImageView createImageView(Image image) {
        SquareImageView imageView = new SquareImageView(getContext());
        // CENTER_CROP fills the square tile and crops the overflow. The tile keeps its Image as
        // tag, gets an IndexedImageClickListener constructed with this view, and its bitmap is
        // loaded by ImageLoader from the image URL.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(image);
        imageView.setOnClickListener(new IndexedImageClickListener(this));
        ImageLoader.getInstance().displayImage(image.getUrl(), imageView);
        return imageView;
    }

    private View createCountView(Image firstImage, int imageCount) {
        // 设置图片和文字的位置.
        TextView countView = new TextView(getContext());
        countView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_topic_image_count, 0, 0);
        // The 20dp top padding and the icon placed above the text keep the count in the upper part
        // of the tile.
        countView.setPadding(0, DimenUtils.dpToPx(getContext(), 20), 0, 0);
        countView.setGravity(Gravity.CENTER_HORIZONTAL);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.primary_text));
        countView.setText(String.valueOf(imageCount) + "张");
        countView.setBackgroundColor(Color.parseColor("#99000000"));
        // The label covers the first image's own view and receives its taps, so it carries the
        // first image as tag and uses FirstImageClickListener.
        countView.setTag(firstImage);
        countView.setOnClickListener(new FirstImageClickListener(ImageHorizontalScrollView.this));
        return countView;
    }
}
