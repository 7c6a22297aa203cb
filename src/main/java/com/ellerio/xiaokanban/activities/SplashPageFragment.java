/*
 * Builds one page of the intro pager. It shows the welcome image at its index from StartActivity
 * and a skip button whose clicks go to the host.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ellerio.xiaokanban.R;

/**
 * 用作引导页使用的Fragment
 */
public class SplashPageFragment extends Fragment {

    /**
     * Index into StartActivity.welcomeImages; set by newInstance, kept in the arguments, and must
     * be within that array.
     */
    private int page = 0;

    /**
     * Keeps the index in the arguments bundle as well as the field, so a fragment recreated by the
     * system still finds its page.
     */
    public static Fragment newInstance(int page) {
        SplashPageFragment splashPageFragment = new SplashPageFragment();
        splashPageFragment.page = page;
        Bundle args = new Bundle();
        args.putInt("page", page);
        splashPageFragment.setArguments(args);
        return splashPageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A stored argument overrides the field, which is only the fallback when the key is
        // missing.
        if (getArguments() != null) {
            page = getArguments().getInt("page", page);
        }
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_splash);
        imageView.setImageResource(StartActivity.welcomeImages[page]);
        Button btnSkip = (Button) view.findViewById(R.id.btn_skip);
        // The host activity must be a StartActivity, since it is cast here to act as the button's
        // click listener.
        btnSkip.setOnClickListener((StartActivity) getActivity());
        // Page index 2 replaces the button's label with a different fixed string.
        if (page == 2) {
            btnSkip.setText("\u4f53\u9a8c");
        }
        return view;
    }
}
