/*
 * Dropdown menu window built from a list of MenuEntry rows. The constructor inflates a surface
 * layout, sizes the window, and adds one inflated row per entry to its container. Each row's click
 * area carries the entry's tag and a MenuItemClickHandler, which reads the package-visible
 * listener at click time. getWidth and getHeight fall back to measuring the content when the
 * stored size is not positive, and limitHeight caps the window against the measured content
 * height.
 */
package com.ellerio.xiaokanban.popup;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.DimenUtils;

import java.util.List;

public class MenuPopupWindow extends PopupWindow{
    private Activity activity;
    private LinearLayout contentView;

    /**
     * Read by MenuItemClickHandler on each click; when null, a click only dismisses the window.
     */
    OnMenuSelectListener listener;

    MenuPopupWindow(Activity activity, List<MenuEntry> items,
                           OnMenuSelectListener listener,
                           int backgroundRes,
                           int width) {
        super(activity);

        this.activity = activity;
        contentView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.ppw_menu_surface, null);
        setContentView(contentView);
        // This window background wraps no bitmap and draws nothing; the visible background is
        // backgroundRes, applied to the content view on the next line.
        setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));

        contentView.setBackgroundResource(backgroundRes);

        // -1 is the builder's unset marker and becomes 190. Every width is taken as dp and
        // converted to pixels, so 190 dp at density 2 gives 380 px.
        if (width == -1) {
            width = 190;
        }
        // WRAP_CONTENT is a negative constant, so getHeight later measures the content instead of
        // returning it.
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setWidth(DimenUtils.dpToPx(this.activity, width));

        this.listener = listener;
        // The listener is assigned before populateItems, but handlers read it only at click time,
        // so the order is not load-bearing.
        populateItems(items);

        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    @Override
    public int getHeight() {
        int height = super.getHeight();
        // With the WRAP_CONTENT height from the constructor, this branch always measures; after
        // limitHeight sets a pixel cap, that cap is returned instead.
        if (height <= 0) {
            height = measureHeight();
        }
        return height;
    }

    @Override
    public int getWidth() {
        int width = super.getWidth();
        // A zero or negative stored width is replaced by the content's natural measured width.
        if (width <= 0) {
            width = measureWidth();
        }
        return width;
    }

    /** Limit the height of the entire popup window. */
    public void limitHeight(int maxHeight) {
        // The content is measured unconstrained and compared with maxHeight. For example, content
        // of 800 px with a max of 600 sets the height to 600; content of 400 px leaves the
        // existing height setting as it is.
        if (measureHeight() > maxHeight) {
            setHeight(maxHeight);
        }
    }

    /**
     * Adds rows in list order into the ll_container layout; an empty list adds no rows and leaves
     * the content empty.
     */
    private void populateItems(List<MenuEntry> items) {
        int menuSize = items.size();
        LinearLayout listView = (LinearLayout) contentView.findViewById(R.id.ll_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int index = 0; index < menuSize; index++) {
            MenuEntry entry = items.get(index);
            View menuItem = inflater.inflate(R.layout.item_ppw_menu, null);
            TextView nameTxt = (TextView) menuItem.findViewById(R.id.menu_text);
            RelativeLayout layout = (RelativeLayout) menuItem.findViewById(R.id.layout_event);

            // -1 means keep the layout's color; any other value is a color resource id resolved
            // through the activity's resources.
            if (entry.textColor != -1) {
                nameTxt.setTextColor(activity.getResources().getColor(entry.textColor));
            }

            nameTxt.setText(entry.title);
            // Icons load only when at least one side is set. setCompoundDrawables draws only
            // within preset bounds, so each drawable is first sized to its minimum width and
            // height.
            if (entry.leftIconRes != (-1) || entry.rightIconRes != (-1)) {
                Drawable leftDrawable = null;
                Drawable rightDrawable = null;

                Resources res = activity.getResources();
                if (res != null) {
                    leftDrawable = (entry.leftIconRes == -1) ? null : res.getDrawable(entry.leftIconRes);
                    rightDrawable = (entry.rightIconRes == -1) ? null : res.getDrawable(entry.rightIconRes);
                }

                if (leftDrawable != null) {
                    leftDrawable.setBounds(0,0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                }
                if (rightDrawable != null) {
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                }

                nameTxt.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            }

            // The tag goes on the click area, which is the view MenuItemClickHandler receives, so
            // the listener gets entry.tag as is, including null.
            layout.setTag(entry.tag);
            layout.setOnClickListener(new MenuItemClickHandler(this));

            // The last row hides its divider line so nothing is drawn below the final item.
            if (index == menuSize - 1) {
                menuItem.findViewById(R.id.line).setVisibility(View.GONE);
            }

            listView.addView(menuItem);
        }
    }


    public int measureHeight() {
        // Both specs are UNSPECIFIED, so the content reports its natural size regardless of the
        // window width. Each call re-measures the content.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        return contentView.getMeasuredHeight();
    }

    public int measureWidth() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        return contentView.getMeasuredWidth();
    }
}
