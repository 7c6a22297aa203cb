/*
 * Replaces the height constraint so the ListView measures tall enough to show every row instead of
 * scrolling.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoMeasureHeightListView extends ListView {
    public AutoMeasureHeightListView(android.content.Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public AutoMeasureHeightListView(Context context){
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // 以极大的AT_MOST高度测量，使内容全部展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold
        // the mode. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
