/*
 * Categorize action fixed to the categorize type that stores the chosen category.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Member;

/**
 * 归类
 */
public class TaskCategorizeAction extends TaskAction {
    private Category category;
    protected TaskCategorizeAction(long time, Member changer, Category category) {
        super("categorize",
                time,
                changer);
        this.category=category;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public String describe() {
        // getCategory() must be non-null here; the builder refuses a null category before
        // constructing.
        return actor.getDisplayName() + " 把任务归类为 "+getCategory().getName();
    }
}
