/*
 * Plain holder for what a user enters while drafting a group: name, background style, icon, cover,
 * description and tags, stored as given with no checks.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;

import java.util.List;

class GroupDraft {
    String name;
    BackgroundImage style;
    String icon;
    Cover category;
    String description;
    List<String> tags;

    public GroupDraft(String name, BackgroundImage style, String icon, Cover cat, String description, List<String> tags) {
        this.name = name;
        this.style = style;
        this.icon = icon;
        this.category = cat;
        this.description = description;
        this.tags = tags;
    }
}
