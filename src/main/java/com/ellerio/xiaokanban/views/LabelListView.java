/*
 * Lists labels and keeps its own list of selected ones, matched by id. The select mode is read
 * once from XML when inflated, and the LabelAdapter and LabelItemClickListener built in init are
 * handed this view, whose package-visible fields hold the mode, the selection and the listener.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择的ListView。The select mode comes from the selectMode attribute.
 */
public class LabelListView extends ListView {
    LabelSelectMode selectMode = LabelSelectMode.NONE;
    List<Label> selectedLabels = new ArrayList<>();
    OnLabelsSelectedListener labelsSelectedListener;

    private LabelAdapter adapter;

    public LabelListView(Context context) {
        super(context);
        init(context, null);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * A label is selected when one with its id is in the selection.
     */
    static boolean isSelected(LabelListView listView, Label label) {
        for (Label selected : listView.selectedLabels) {
            if (selected.getId() == label.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows all labels; selected (may be null) is the selection they start with.
     */
    public void setLabels(List<Label> labels, List<Label> selected) {
        // The given list is copied into selectedLabels, so later changes to the selection leave
        // the caller's list untouched; null starts with nothing selected.
        selectedLabels.clear();
        if (selected != null) {
            selectedLabels.addAll(selected);
        }
        adapter.clear();
        adapter.addAll(labels);
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnLabelsSelectedListener listener) {
        this.labelsSelectedListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LabelListView, 0, 0);
            // Index 0 is the first attribute of the LabelListView styleable; when it is absent the
            // NONE code is used. Without attrs the mode stays NONE, and no setter changes it
            // later.
            selectMode = LabelSelectMode.fromCode(ta.getInt(0, LabelSelectMode.NONE.code));
            // The TypedArray is recycled once read, as the framework requires.
            ta.recycle();
        }
        adapter = new LabelAdapter(this, context, 0);
        setAdapter(adapter);
        setOnItemClickListener(new LabelItemClickListener(this));
    }
}
