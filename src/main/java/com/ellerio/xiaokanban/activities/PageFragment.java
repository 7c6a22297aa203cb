/*
 * Fragment that shows a view built elsewhere: newInstance stores the view, and onCreateView
 * returns that same view instead of inflating a layout.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PageFragment extends Fragment {
    View view;

    static Fragment newInstance(int position, View view) {
        PageFragment fragment = new PageFragment();
        fragment.view = view;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }
}
