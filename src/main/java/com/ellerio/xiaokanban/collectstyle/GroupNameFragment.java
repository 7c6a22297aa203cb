/*
 * Fragment holding one text field for a group name, reporting typed text through the host
 * activity. onAttach binds the host as KeywordListener. onCreateView inflates the layout and
 * attaches a KeywordTextWatcher. onResume posts a FadeInRunnable on the field.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellerio.xiaokanban.R;

public class GroupNameFragment extends Fragment {

    KeywordListener listener;

    EditText nameEditText;

    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, GroupNameFragment.class.getName());
    }

    /**
     * The host activity must implement KeywordListener. Otherwise attaching throws
     * ClassCastException and the fragment never shows.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (KeywordListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement 'OnDataChangedListener'");
        }
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_group_name, container, false);

        initViews(view);

        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Posting with a 100 ms delay lets the runnable run after the view is laid out. The field
        // is set in onCreateView, which always runs before onResume.
        nameEditText.postDelayed(new FadeInRunnable(this), 100);
    }

    private void initViews(View view) {
        nameEditText = (EditText) view.findViewById(R.id.et_group_name);
        nameEditText.addTextChangedListener(new KeywordTextWatcher(this));
    }

}
