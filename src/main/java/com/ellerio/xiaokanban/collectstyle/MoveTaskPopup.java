/*
 * Shows the per-task menu beside a row's more button and turns a choice into an update request.
 * run first calls updateAnchor, which picks the third of the visible frame that holds the button.
 * That choice sets both the arrow drawable that buildMenu uses and the vertical alignment used for
 * the offsets. onMenuSelected sends the request through RequestManager with a fresh
 * MoveTaskCallback, and onDismiss rotates the button back.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.app.Activity;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Defaults;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.UpdateTaskBuilder;
import com.ellerio.xiaokanban.popup.MenuPopupWindow;
import com.ellerio.xiaokanban.popup.OnMenuSelectListener;
import com.ellerio.xiaokanban.popup.OptionMenuBuilder;
import com.ellerio.xiaokanban.utils.VisibleFrameUtil;

import java.util.List;

class MoveTaskPopup implements PopupWindow.OnDismissListener, OnMenuSelectListener, Runnable {

    /**
     * Only updateAnchor sets this, so run must call updateAnchor before buildMenu.
     */
    private int anchorRes;
    /**
     * Starts as TOP and is overwritten by every updateAnchor call.
     */
    private ListPosition anchorPosition;

    final TaskItemViewHolder owner;

    MoveTaskPopup(TaskItemViewHolder theBringer) {
        owner = theBringer;
        anchorPosition = ListPosition.TOP;
    }

    private void updateAnchor() {
        Activity context = owner.adapter.fragment.getActivity();
        int[] location = new int[2];
        owner.moreButton.getLocationOnScreen(location);
        int buttonCenterY = location[1] + owner.moreButton.getWidth() / 2;
        int visibleTop = VisibleFrameUtil.getVisibleTop(context);
        int visibleHeight = VisibleFrameUtil.getVisibleHeight(context);
        // With a visible height of 1500, the thresholds are 500 and 1000. A button centre 400 px
        // below the visible top gets TOP, 800 gets MID and 1200 gets BOTTOM.
        int currentY = buttonCenterY - visibleTop;
        if (currentY < visibleHeight / 3) {
            anchorPosition = ListPosition.TOP;
            anchorRes = R.drawable.bg_pupop_menu_top_anchor;
        }
        else if (currentY < visibleHeight / 3 * 2) {
            anchorRes  = R.drawable.bg_pupop_menu_mid_anchor;
            anchorPosition = ListPosition.MID;
        }
        else {
            anchorPosition = ListPosition.BOTTOM;
            anchorRes = R.drawable.bg_pupop_menu_bottom_anchor;
        }
    }

    private MenuPopupWindow buildMenu() {
        Activity context = owner.adapter.fragment.getActivity();
        OptionMenuBuilder builder = new OptionMenuBuilder(context, anchorRes);
        List<Category> categoryList = owner.adapter.fragment.group.getCategories();
        long currentCategoryId = owner.task.getCategory().getId();
        for (Category category : categoryList) {
            // Each category becomes a move entry. The task's current category is tinted with
            // primary_color, and the others pass -1.
            builder.addItem("移入\""+category.getName()+"\"", category, category.getId() == currentCategoryId ? R.color.primary_color : -1);
        }
        // The default category always comes last, with its own colour and icon, and picking it
        // archives the task.
        builder.addItem(Defaults.DEFAULT_CATEGORY.getName(), Defaults.DEFAULT_CATEGORY, R.color.task_complete, -1, R.drawable.ic_task_invisible);
        builder.setListener(this);
        builder.setWidth(200);
        return builder.build();
    }

    /**
     * The default category archives the task, and only while it is not archived. Any other
     * category moves the task unless it is unarchived and already there, so re-picking its current
     * category sends nothing.
     */
    @Override
    public void onMenuSelected(Object object) {
        Category category = (Category)object;
        if (category.equals(Defaults.DEFAULT_CATEGORY)) {
            if (!owner.task.isArchived()) {
                UpdateTaskBuilder builder = createCallback();
                builder.setArchived(true);
                RequestManager.getInstance().add(owner.adapter.fragment.getActivity(), builder.execute());
            }
        }
        else if (owner.task.isArchived() || !owner.task.getCategory().equals(category)) {
            UpdateTaskBuilder builder = createCallback();
            builder.setCategoryId(category.getId());
            RequestManager.getInstance().add(owner.adapter.fragment.getActivity(), builder.execute());
        }
    }

    @Override
    public void onDismiss() {
        owner.moreButton.animate().rotation(0).setDuration(150L).withEndAction(new ArrowResetRunnable(this));
    }

    @Override
    public void run() {
        updateAnchor();
        MenuPopupWindow menuPopupWindow = buildMenu();
        menuPopupWindow.setOnDismissListener(this);
        int[] menuButtonLocation = new int[2];
        owner.moreButton.getLocationOnScreen(menuButtonLocation);
        Activity context = owner.adapter.fragment.getActivity();
        // The cap is applied before getHeight is read below, so the offsets are computed from the
        // limited height.
        menuPopupWindow.limitHeight(VisibleFrameUtil.getVisibleHeight(context)/3*2);
        int popupH = menuPopupWindow.getHeight();
        int popupW = menuPopupWindow.getWidth();
        int width = owner.moreButton.getWidth();
        // The menu opens to the left of the button. For example, a button at x=900 with width 80
        // and a menu 400 wide gives 900-400-60=440, so the menu's right edge sits 60 px left of
        // the button.
        int offsetX = menuButtonLocation[0] - popupW - (width*3/4);
        // TOP aligns the menu's top with the button's top, MID centres the menu on the button, and
        // BOTTOM aligns the bottoms, matching the arrow that updateAnchor chose.
        int offsetY = anchorPosition == ListPosition.TOP ? menuButtonLocation[1] : (anchorPosition == ListPosition.MID ? (menuButtonLocation[1]-(popupH/2)+owner.moreButton.getHeight()/2) : (menuButtonLocation[1]-popupH+owner.moreButton.getHeight()));
        menuPopupWindow.showAtLocation(owner.moreButton, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    private UpdateTaskBuilder createCallback() {
        MoveTaskCallback callback = new MoveTaskCallback(this);
        return new UpdateTaskBuilder(owner.task.getId(), callback);
    }
}
