/*
 * Shows a horizontal, scrollable row of file tiles, each a colored box with the file name at the
 * top and a type icon at the bottom left. The constructors read tile size, edge margins and
 * divider from layout attributes through applyAttributes, which also creates the single inner
 * LinearLayout that holds the tiles. setFiles rebuilds that row from a list. Each tile carries its
 * FileInfo as a tag and gets a FileClickHandler built around this view, next to the listener
 * stored by setOnFileClickListener.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.StyleableAttrs;
import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.utils.DimenUtils;

import java.util.List;

import lombok.NonNull;

/**
 * 展示文件附件的一个ScrollView，支持自定义item的大小和间距等。
 */
public class FileHorizontalScrollView extends HorizontalScrollView {

    // 外部的点击事件监听回调.
    FileListener fileClickListener;

    // 默认都是75dp.
    private int itemWidth;
    private int itemHeight;
    private int firstItemMarginLeft;
    private int lastItemMarginRight;
    // 用来添加文件列表的容器.
    LinearLayout container;

    public FileHorizontalScrollView(Context context) {
        super(context);
        // With no AttributeSet every read below falls back to its default: 75dp tiles, a 24-pixel
        // first margin, no last margin and the 3dp divider drawable.
        applyAttributes(context, null);
    }

    public FileHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public FileHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Run this once per view: setupContainer adds a new child on every call, and a
     * HorizontalScrollView accepts only one direct child.
     */
    public void applyAttributes(Context context, AttributeSet attrs) {
        itemWidth = readItemWidth(context, attrs);
        itemHeight = readItemHeight(context, attrs);
        firstItemMarginLeft = readFirstMargin(context, attrs);
        lastItemMarginRight = readLastMargin(context, attrs);

        Drawable divider = readDivider(context, attrs);
        setupContainer(divider);
    }

    public void setFiles(@NonNull List<FileInfo> files){
        if(null == files){
            throw new NullPointerException("files");
        }
        // An empty list hides the view and returns without touching the existing tiles; a
        // non-empty list removes them all and builds new ones.
        setVisibility(files.isEmpty() ? GONE : VISIBLE);
        if(!files.isEmpty()){
            if(container.getChildCount() > 0){
                container.removeAllViews();
            }
            for(int i = 0; i< files.size(); i++){
                int startMargin = 0;
                int endMargin = 0;
                // The first tile gets the left margin and the last tile gets the right margin.
                // With a single file only the first branch runs, so that tile gets no right
                // margin. Example: three files give margins (first, 0), (0, 0) and (0, last).
                if(i == 0){
                    startMargin = firstItemMarginLeft;
                }else if(files.size() - 1 == i){
                    endMargin = lastItemMarginRight;
                }
                addFileView(files.get(i), startMargin, endMargin);
            }
        }
    }

    public void setOnFileClickListener(@NonNull FileListener listener){
        if(null == listener){
            throw new NullPointerException("listener");
        }
        this.fileClickListener = listener;
    }

    private int readItemWidth(Context context, AttributeSet attrs) {
        // Indices into StyleableAttrs.FileHorizontalScrollView as used in this class: 3 is item
        // width, 4 height, 2 first margin, 1 last margin and 0 the divider. A present value is
        // read as a pixel size; otherwise 75dp converted to pixels is kept.
        int value = DimenUtils.dpToPx(getContext(), 75f);
        if(null != attrs){
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.FileHorizontalScrollView, 0, 0);
            if(attributes.hasValue(3)){
                value = attributes.getDimensionPixelSize(3, value);
            }
            attributes.recycle();
        }
        return value;
    }

    private int readItemHeight(Context context, AttributeSet attrs) {
        int value = DimenUtils.dpToPx(getContext(), 75f);
        if (null != attrs) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.FileHorizontalScrollView, 0, 0);
            if (attributes.hasValue(4)) {
                value = attributes.getDimensionPixelSize(4, value);
            }
            attributes.recycle();
        }
        return value;
    }

    private int readFirstMargin(Context context, AttributeSet attrs) {
        // This default is 24 raw pixels, not converted from dp like the item size.
        int value = 24;
        if (null != attrs) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.FileHorizontalScrollView, 0, 0);
            if (attributes.hasValue(2)) {
                value = attributes.getDimensionPixelSize(2, value);
            }
            attributes.recycle();
        }
        return value;
    }

    private int readLastMargin(Context context, AttributeSet attrs) {
        int value = 0;
        if (null != attrs) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.FileHorizontalScrollView, 0, 0);
            if (attributes.hasValue(1)) {
                value = attributes.getDimensionPixelSize(1, value);
            }
            attributes.recycle();
        }
        return value;
    }

    private Drawable readDivider(Context context, AttributeSet attrs) {
        Drawable divider = null;
        if(null == attrs){
            // The 3dp divider drawable is used both when there are no attributes and when index 0
            // is absent.
            divider = getResources().getDrawable(R.drawable.divider_3dp_width);
        }else{
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.FileHorizontalScrollView, 0, 0);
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
        // SHOW_DIVIDER_MIDDLE draws the divider only between tiles, adding to the per-tile
        // margins. The container wraps its content width so the scroll view has something wider
        // than itself to scroll.
        container = new LinearLayout(getContext());
        container.setDividerDrawable(divider);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(container, scrollParams);
    }

    private void addFileView(@NonNull FileInfo file, int startMargin, int endMargin) {
        if (null == file){
            throw new NullPointerException("file");
        }
        // 宽高由属性值决定.
        int width = itemWidth;
        int height = itemHeight;
        // 构建View，并添加到视图中.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, height);
        // Only horizontal margins are set; each tile's size is fixed by the attribute values,
        // whatever the length of the file name.
        itemParams.setMargins(startMargin, 0, endMargin, 0);
        container.addView(createFileView(file), itemParams);
    }

    /**
     * 创建单个文件快速预览的View.
     */
    private View createFileView(FileInfo file) {
        // 文件名的View，有边距.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The name spans the tile width with 10dp inset on the left, top and right. The 24dp icon
        // is pinned to the bottom with 10dp inset on the left and bottom.
        labelParams.setMargins(DimenUtils.dpToPx(getContext(), 10),
                DimenUtils.dpToPx(getContext(), 10),
                DimenUtils.dpToPx(getContext(), 10),
                0);
        // 文件图标的View.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                DimenUtils.dpToPx(getContext(), 24),
                DimenUtils.dpToPx(getContext(), 24));
        iconParams.setMargins(DimenUtils.dpToPx(getContext(), 10),
                0,
                0,
                DimenUtils.dpToPx(getContext(), 10));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 父View，填充满即可
        RelativeLayout layout = new RelativeLayout(getContext());
        // Each tile keeps its FileInfo as the view tag and gets its own FileClickHandler
        // constructed with this scroll view.
        layout.setTag(file);
        layout.addView(createTitleView(file), labelParams);
        layout.addView(createIconView(file), iconParams);
        layout.setBackgroundColor(getResources().getColor(R.color.topic_file_bg_color));
        layout.setOnClickListener(new FileClickHandler(this));
        return layout;
    }

    private View createTitleView(FileInfo file) {
        TextView textView = new TextView(getContext());
        textView.setText(file.getName());
        // The size is passed as pixels because getDimensionPixelSize has already converted the
        // dimension; passing it as sp would scale it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.secondary_text));
        textView.setMaxLines(2);
        // Names longer than two lines are shortened in the middle, so both the start and the end
        // stay visible.
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        return textView;
    }

    private View createIconView(FileInfo file) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(FileIconResolver.getIconResId(getContext(), file.getName(), 1L));
        return imageView;
    }
}
