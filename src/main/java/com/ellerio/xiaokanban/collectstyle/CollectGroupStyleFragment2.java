/*
 * Shows a grid of templates and passes selection changes on to the hosting activity. onAttach
 * casts the activity to OnDataChangeListener. onCreateView inflates the layout and fills its
 * GroupTemplateLayout from Settings. TemplateSelectionListener then forwards each selection list
 * through the listener field.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.views.GroupTemplateLayout;

/**
 * 集锦样式设置。
 */
public class CollectGroupStyleFragment2 extends DataCacheFragment {
    /**
     * Set in onAttach(Activity) and cleared in onDetach(), so it is null outside that span.
     */
    OnDataChangeListener listener;

    /**
     * The factory sets no argument Bundle; it only calls the constructor.
     */
    public static CollectGroupStyleFragment2 newInstance() {
        CollectGroupStyleFragment2 fragment = new CollectGroupStyleFragment2();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_group_template, container, false);
        setupLayout(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes attach fail at once if the activity lacks the interface, and the
        // exception is rethrown with a message naming the activity.
        try {
            this.listener = (OnDataChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDataChangeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the fragment holds no link to the activity after onDetach().
        this.listener = null;
    }

    private void setupLayout(View view) {
        // The inflated layout must contain a GroupTemplateLayout with this id for the cast and the
        // calls below to work.
        GroupTemplateLayout gtl = (GroupTemplateLayout) view.findViewById(R.id.gtl_templates);
        gtl.setTemplates(Settings.getInstance().getTemplates());
        // Selections reach the activity through the listener field assigned in onAttach.
        gtl.setOnSelectionListener(new TemplateSelectionListener(this));
    }
}
