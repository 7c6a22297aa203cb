/*
 * Shows a category's name as the text, drawn with a strikethrough across the whole name when the
 * category's status is 2.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ellerio.xiaokanban.model.Category;

import lombok.NonNull;

public class CategoryTextView extends TextView {
    public CategoryTextView(Context context) {
        super(context);
    }

    public CategoryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCategory(@NonNull Category category) {
        // A null category throws NullPointerException and leaves the previous text in place.
        if (category == null) {
            throw new NullPointerException("category");
        }
        // 状态为2的品类加删除线显示
        if (2 == category.getStatus()) {
            SpannableString spannableString = new SpannableString(category.getName());
            // The span covers the whole name. EXCLUSIVE_EXCLUSIVE means text inserted later at
            // either end is not struck through.
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        } else {
            setText(category.getName());
        }

    }
}
