/*
 * A tap on an image merges the task's own images, then each reply's images in reply order, into
 * one list and opens NetworkImageActivity at the given index.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

class ImageClickListener implements OnImageClickListener {
    final TaskActivity activity;

    ImageClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(int index, Image image) {
        List<Image> imageList = new ArrayList<>();
        imageList.addAll(activity.mTask.getImages());

        for (Post post : activity.mTask.getReplies()) {
            // Replies without images are skipped. index is passed on unchanged into this merged
            // list, so with 3 task images, the first image of a reply sits at index 3.
            if (!IdentifiableUtils.isEmpty(post.getImages())) {
                imageList.addAll(post.getImages());
            }
        }

        NetworkImageActivity.start(activity, imageList, index);
    }
}
