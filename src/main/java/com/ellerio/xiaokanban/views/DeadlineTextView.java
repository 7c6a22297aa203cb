/*
 * Shows a deadline timestamp. It is hidden for values of zero or less. A future deadline shows the
 * label followed by a colored date, and a past one shows a fixed message in another color.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文字提示截止期限的 TextView
 */
public class DeadlineTextView extends TextView {

    /**
     * Defaults to the due_at string. Set it before setDeadline, because the label is read only
     * when the text is built.
     */
    private String label = getResources().getString(R.string.due_at);

    public DeadlineTextView(Context context) {
        super(context);

        // Only this constructor starts hidden. Views inflated from XML stay visible until
        // setDeadline is called.
        setVisibility(GONE);
    }

    public DeadlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeadlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDeadline(long deadline) {
        if (deadline <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            SpannableString spannableString;

            // A deadline equal to TimeUtils.now() counts as expired.
            if (deadline > TimeUtils.now()) { // 未过期
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dark_yellow));
                String dateFormat = label + formatDate(deadline);
                spannableString = new SpannableString(dateFormat);
                // Only the date part is colored, because the span starts at label.length(). For
                // example, a 4-character label with a 5-character date colors indices 4 to 9.
                spannableString.setSpan(colorSpan, label.length(), dateFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.deadline_text_color));
                spannableString = new SpannableString("已过期");
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            setText(spannableString);
        }
    }

    private String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        Calendar nowCalendar = Calendar.getInstance();

        // Dates in the current calendar year show only month and day. Any other year, past or
        // future, also shows the year.
        if (dateCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd");
            return dateFormatter.format(date);
        } else {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            return dateFormatter.format(date);
        }
    }
}
