package com.ellerio.xiaokanban.collectstyle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellerio.xiaokanban.R;

public class GroupNameFragment extends l {

    KeywordListener listener;

    EditText nameEditText;

    public static l newInstance(Context context) {
        return l.a(context, GroupNameFragment.class.getName());
    }

    @Override public void a(Activity activity) {
        super.a(activity);

        try {
            // The host activity must implement KeywordListener; any other host fails with
            // ClassCastException.
            listener = (KeywordListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement 'OnDataChangedListener'");
        }
    }

    @Nullable
    @Override public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_group_name, container, false);

        initViews(view);

        return view;
    }

    @Override public void j() {
        super.j();
        // nameEditText is set in initViews, so the view must already be created. FadeInRunnable
        // runs 100 ms later.
        nameEditText.postDelayed(new FadeInRunnable(this), 100);
    }

    private void initViews(View view) {
        nameEditText = (EditText) view.findViewById(R.id.et_group_name);
        nameEditText.addTextChangedListener(new KeywordTextWatcher(this));
    }

}
