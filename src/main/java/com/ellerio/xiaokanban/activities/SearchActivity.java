/*
 * Opens a plain search screen. onCreate places a SearchResultFragment in the container and sets up
 * the action bar with an empty title. onViewClick lets a caller put its own view into the action
 * bar as a full-size custom view.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.collectstyle.SearchResultFragment;
import com.ellerio.xiaokanban.listener.ViewClickListener;

import lombok.NonNull;

public class SearchActivity extends BaseActivity implements ViewClickListener {

    public static void start(@NonNull Context context) {
        if (context == null) throw new NullPointerException("context");
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        addSearchFragment();
        setupActionBar();
    }

    @Override
    public void onViewClick(Object fragment, View view) {
        // Match-parent params make the supplied view fill the whole custom area of the action bar.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        setActionBarCustomView(true, view, params);
    }

    private SearchResultFragment addSearchFragment() {
        SearchResultFragment fragment = SearchResultFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_container, fragment, null);
        ft.commit();
        return fragment;
    }

    private void setupActionBar() {
        setActionBarOptions(true, false);
        setActionBarTitle(false, "");
    }
}
