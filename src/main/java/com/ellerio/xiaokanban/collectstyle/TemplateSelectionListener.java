/*
 * Passes each template selection list from the layout unchanged to the fragment's activity
 * listener. It reads fragment.listener at every call instead of keeping its own copy, so it always
 * uses the listener set at that moment.
 */
package com.ellerio.xiaokanban.collectstyle;

import java.util.List;

class TemplateSelectionListener implements com.ellerio.xiaokanban.views.OnSelectionListener {
    final CollectGroupStyleFragment2 fragment;

    TemplateSelectionListener(CollectGroupStyleFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelection(List<String> list) {
        fragment.listener.onDataChange(list);
    }
}
