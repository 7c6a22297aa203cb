/*
 * Lays out a row of colored name tags right-aligned inside a RelativeLayout. setLabels clears the
 * layout and walks the list from the end. It pins the last label to the right edge and places each
 * earlier one to the left of the one added before it, which depends on each tag view having an id.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

/**
 * 任务卡片底部展示标签的水平排列的layout.
 */
public class LabelHorizontalLayout extends RelativeLayout {

    public LabelHorizontalLayout(Context context) {
        super(context);
    }

    public LabelHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 绑定数据.
     */
    public void setLabels(List<Label> labels){
        // 清除所有的子元素.
        removeAllViews();

        // 布局是从右向左的，从末尾开始添加标签，添加的位置是当前标签的左面.
        View leftChild = null;
        // 布局是从右边开始的，从最右边开始排列.
        if(!IdentifiableUtils.isEmpty(labels)){
            // Example: labels A, B, C add C at the right edge, then B left of C, then A left of B,
            // so they read A B C on screen in list order.
            for(int i=labels.size()-1; i>=0; i--){
                Label label = labels.get(i);

                // 构建标签View.
                View labelView = createLabelView(label);
                // 左右各间隔1px.
                int space = 1;
                LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (leftChild == null) {
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                } else {
                    labelParams.addRule(RelativeLayout.LEFT_OF, leftChild.getId());
                }
                // One pixel on each side gives a two-pixel gap between neighbours.
                labelParams.setMargins(space, 0, space, 0);
                addView(labelView, labelParams);

                leftChild = labelView;
            }
        }
    }

    private View createLabelView(Label label) {
        // 默认的LableView是TextView.
        TextView tagView = new TextView(getContext());
        // 添加ID，用于进行布局的展示.
        tagView.setId(label.hashCode());
        // LEFT_OF refers to views by id, which is why the label's hashCode is set as the tag's id
        // above; the text is kept to one line.
        tagView.setSingleLine();
        tagView.setText(label.getName());
        tagView.setTextColor(Color.WHITE);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tiny));
        tagView.setPadding(DimenUtils.dpToPx(getContext(), 5), 0, DimenUtils.dpToPx(getContext(), 5), 0);
        // The label's color string is prefixed with # and parsed by Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        tagView.setBackground(new ColorDrawable(Color.parseColor("#" + label.getColor())));
        return tagView;
    }
}
