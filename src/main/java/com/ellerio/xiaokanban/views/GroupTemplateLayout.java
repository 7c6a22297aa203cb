/*
 * Stacks one TemplateView per named string list vertically and reports the values of the checked
 * one to a listener. setTemplates builds the views and checks the first one added to an empty
 * layout. setOnSelectionListener stores the listener and reports the current selection at once.
 * notifySelection is the shared path that forwards value lists.
 */
package com.ellerio.xiaokanban.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ellerio.xiaokanban.model.NamedStringList;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

import lombok.NonNull;

/**
 * 用于展示一组Template的LinearLayout。
 */
public class GroupTemplateLayout extends LinearLayout {

    // 数据更新后的选择状态回调.
    private OnSelectionListener selectionListener;

    public GroupTemplateLayout(Context context) {
        super(context);
        setupOrientation(context);
    }

    public GroupTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOrientation(context);
    }

    public GroupTemplateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupOrientation(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GroupTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupOrientation(context);
    }

    public void setTemplates(List<NamedStringList> templates) {
        // 用于进行约束的布局参数
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 构建子元素.
        for(NamedStringList template : templates){
            // Rows are appended without clearing, so calling this again adds to the existing rows.
            // All rows share one MATCH_PARENT/WRAP_CONTENT params object.
            TemplateView templateView = new TemplateView(getContext());
            templateView.setTitle(template.getName());
            templateView.setValues(template.getValues());
            templateView.setClickListener(new TemplateClickHandler(GroupTemplateLayout.this));
            // 默认选中第一个.
            if(0 == getChildCount()){
                // Only a template added while the layout is still empty is checked, so a later
                // call on a non-empty layout checks none of its new rows.
                templateView.setChecked(true);
            }
            addView(templateView, layoutParams);
        }
    }

    /**
     * 设置选择监听器，并且立马回调一次当前选中的data.
     */
    public void setOnSelectionListener(@NonNull OnSelectionListener listener){
        if(null == listener){
            throw new NullPointerException("listener");
        }
        this.selectionListener = listener;
        // Reporting right away lets a listener set after setTemplates still receive the default
        // selection. Nothing is reported when no row is checked.
        TemplateView selectedView = getCheckedView();
        if(null != selectedView){
            notifySelection(selectedView.getValues());
        }
    }

    private void setupOrientation(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * 返回当前选中的Template.
     */
    private TemplateView getCheckedView() {
        TemplateView checkedView = null;
        for(int i=0; i < getChildCount(); i++){
            // Every child is cast to TemplateView, so only TemplateViews may be added to this
            // layout. The first checked row in child order is returned.
            TemplateView child = (TemplateView) getChildAt(i);
            if(child.isChecked()){
                checkedView = child;
                break;
            }
        }
        return checkedView;
    }

    /**
     * 通知监听器当前选中的数据的变化.
     */
    void notifySelection(List<String> newData){
        // Lists that IdentifiableUtils.isEmpty reports as empty are dropped without a call, and so
        // is any list that arrives before a listener is set.
        if(!IdentifiableUtils.isEmpty(newData) && null != selectionListener){
            selectionListener.onSelection(newData);
        }
    }
}
