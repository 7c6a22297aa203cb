/*
 * Comment action that keeps the related comment and its type. describe() reports posting only for
 * create_comment and deletion for any other type, and never quotes the comment itself.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Post;

public class TaskCommentAction extends TaskAction {
    private Post comment;
    protected TaskCommentAction(String type, long time, Member changer, Post comment) {
        super(type,
                time,
                changer);
        this.comment=comment;

    }

    public Post getComment() {
        return comment;
    }

    @Override
    public String describe() {
        String description ;
        description = type.equals("create_comment") ?
                actor.getDisplayName() + " 发表了评论":
                actor.getDisplayName() + " 删除了评论";


        return description;
    }
}
