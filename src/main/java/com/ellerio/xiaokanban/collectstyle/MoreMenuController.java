/*
 * Shows and handles the popup menu for one task row. MoreButtonClickListener2 runs it when the
 * button's rotation ends. run() picks an anchor third, builds the menu from the task's group
 * categories, and places the menu left of the button. onMenuSelected either archives the task or
 * moves it to another category through an UpdateTaskBuilder request, with TaskUpdateCallback as
 * the callback. onDismiss rotates the button back, and MoreMenuDismissAction then restores its
 * icon.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.Gravity;
import android.widget.PopupWindow;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Defaults;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.UpdateTaskBuilder;
import com.ellerio.xiaokanban.popup.MenuPopupWindow;
import com.ellerio.xiaokanban.popup.OnMenuSelectListener;
import com.ellerio.xiaokanban.popup.OptionMenuBuilder;
import com.ellerio.xiaokanban.utils.VisibleFrameUtil;

import java.util.List;

class MoreMenuController implements PopupWindow.OnDismissListener, OnMenuSelectListener, Runnable {

    /**
     * Stays 0 until computeAnchorPosition runs. run() calls that method before buildMenu reads
     * this value.
     */
    private int anchorDrawableRes;
    private AnchorPosition anchorPosition;
    final TaskViewHolder holder;

    MoreMenuController(TaskViewHolder holder) {
        this.holder = holder;
        anchorPosition = AnchorPosition.TOP;
    }

    /**
     * Splits the visible height into integer thirds and picks the anchor from where the button's
     * measured point falls. Example with a visible height of 1000: the limits are 333 and 666. A
     * point at 200 gives TOP, 500 gives MID, 900 gives BOTTOM.
     */
    private void computeAnchorPosition() {
        int[] xy = new int[2];
        holder.moreButton.getLocationOnScreen(xy);
        int appVisibleFrameCenterY = xy[1] + holder.moreButton.getWidth() / 2 - VisibleFrameUtil.getVisibleTop(holder.adapter.fragment.getActivity());
        int appVisibleHeight = VisibleFrameUtil.getVisibleHeight(holder.adapter.fragment.getActivity());
        if (appVisibleFrameCenterY < appVisibleHeight / 3) {
            anchorPosition = AnchorPosition.TOP;
            anchorDrawableRes = R.drawable.bg_pupop_menu_top_anchor;
        } else if (appVisibleFrameCenterY < appVisibleHeight / 3 * 2) {
            anchorDrawableRes = R.drawable.bg_pupop_menu_mid_anchor;
            anchorPosition = AnchorPosition.MID;
        } else {
            anchorPosition = AnchorPosition.BOTTOM;
            anchorDrawableRes = R.drawable.bg_pupop_menu_bottom_anchor;
        }
    }

    /**
     * The menu closed, whether by a selection or by touching outside it.
     */
    @Override public void onDismiss() {
        // 动画收起.
        holder.moreButton.animate()
                .rotation(0.0f)
                .setDuration(150)
                .withEndAction(new MoreMenuDismissAction(this));
    }

    @Override public void onMenuSelected(Object userData) {
        Category category = (Category) userData;
        // Category equality decides the branch, so the default category archives the task and no
        // category change is sent.
        if (category.equals(Defaults.DEFAULT_CATEGORY)) {
            // 如果点击默认分类, 则归档该任务.
            if (!holder.task.isArchived()) {
                UpdateTaskBuilder requestBuilder = createUpdateRequest();
                requestBuilder.setArchived(true);
                RequestManager.getInstance().add(holder.adapter.fragment, requestBuilder.execute());
            }
        } else {
            // 更新分类信息.
            holder.categoryView.setCategory(category);

            // The row view changes before the request. A request is sent unless the task is
            // unarchived and already in this category.
            if (holder.task.isArchived() || !holder.task.getCategory().equals(category)) {
                UpdateTaskBuilder requestBuilder = createUpdateRequest();
                requestBuilder.setCategoryId(category.getId());
                RequestManager.getInstance().add(holder.adapter.fragment, requestBuilder.execute());
            }
        }
    }

    /**
     * The order matters. computeAnchorPosition must set the drawable before buildMenu, and
     * limitHeight must come before getHeight so the y offset uses the capped height.
     */
    @Override public void run() {
        computeAnchorPosition();
        final MenuPopupWindow popup = buildMenu();
        popup.setOnDismissListener(this);

        // 菜单显示位置.
        int[] xy = new int[2];
        holder.moreButton.getLocationOnScreen(xy);
        int visibleHeight = VisibleFrameUtil.getVisibleHeight(holder.adapter.fragment.getActivity());
        // Caps the menu at two thirds of the visible height so a long category list cannot
        // overflow the screen.
        popup.limitHeight(visibleHeight / 3 * 2);
        int menuHeight = popup.getHeight();
        int menuWidth = popup.getWidth();
        int buttonWidth = holder.moreButton.getWidth();
        // The menu's right edge stops a quarter button width past the button's left edge. Example:
        // button at x 900, 80 wide, and a menu 400 wide give x = 900 - 400 - 60 = 440.
        int x = xy[0] - menuWidth - 3 * buttonWidth / 4;
        int y;
        // TOP lines up the menu's top with the button's top. MID centres the menu on the button.
        // BOTTOM lines up their bottom edges.
        if (anchorPosition == AnchorPosition.TOP) {
            y = xy[1];
        } else if (anchorPosition == AnchorPosition.MID) {
            y = xy[1] - menuHeight / 2 + holder.moreButton.getHeight() / 2;
        } else {
            y = xy[1] - menuHeight + holder.moreButton.getHeight();
        }
        popup.showAtLocation(holder.moreButton, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Lists every category of the task's group, highlighting the task's current category in the
     * primary colour. The default category is added last, with its own colour and icon. The fixed
     * width is 200.
     */
    private MenuPopupWindow buildMenu() {
        Group group = GroupManager.getInstance().findGroup(holder.task.getGroupId());
        OptionMenuBuilder menuBuilder = new OptionMenuBuilder(holder.adapter.fragment.getActivity(), anchorDrawableRes);
        List<Category> categories = group.getCategories();

        long categoryId = holder.task.getCategory().getId();
        for (Category category : categories) {
            menuBuilder.addItem("移入\"" + category.getName() + "\"",
                    category, category.getId() == categoryId ? R.color.primary_color : -1);
        }
        menuBuilder.addItem(
                Defaults.DEFAULT_CATEGORY.getName(), Defaults.DEFAULT_CATEGORY,
                R.color.task_complete, -1, R.drawable.ic_task_invisible);
        menuBuilder.setListener(this);
        menuBuilder.setWidth(200);

        return menuBuilder.build();
    }

    /**
     * Each request gets its own callback, bound to this controller and therefore to this row's
     * holder.
     */
    private UpdateTaskBuilder createUpdateRequest() {
        TaskUpdateCallback callback = new TaskUpdateCallback(this);
        return new UpdateTaskBuilder(holder.task.getId(), callback);
    }
}
