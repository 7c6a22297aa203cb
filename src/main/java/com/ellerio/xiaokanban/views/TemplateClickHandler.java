package com.ellerio.xiaokanban.views;

class TemplateClickHandler implements OnItemStateListener {
    final GroupTemplateLayout layout;

    TemplateClickHandler(GroupTemplateLayout layout) {
        this.layout = layout;
    }

    /**
     * One template is checked at a time: a newly checked one unchecks the others and its values
     * become the selection.
     */
    @Override
    public void onItemStateChanged(TemplateView item, boolean selected) {
        if (selected) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                TemplateView child = (TemplateView) layout.getChildAt(i);
                if (child != item) {
                    child.setChecked(false);
                }
            }
            layout.notifySelection(item.getValues());
        }
    }
}
