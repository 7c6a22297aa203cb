/*
 * Opens the image viewer over every picture in the task, not just the tapped post's: first the
 * task's own images, then each reply's in order.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

class ImagePreviewListener implements OnImageClickListener {
    final TaskActivity activity;
    final Post topic;

    ImagePreviewListener(TaskActivity activity, Post topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onImageClick(int position, Image image) {
        // 此处需要将整个话题内所有的图片集中起来，才能提供完整的预览体验
        List<Image> pictures = new ArrayList<Image>();
        pictures.addAll(activity.mTask.getImages());
        for (Post topic : activity.mTask.getReplies()) {
            if (!IdentifiableUtils.isEmpty(topic.getImages())) {
                // 若发现当前正在预览的话题，则需要添加话题图片的起始偏移值
                if (topic.equals(this.topic)) {
                    // Shifts the tapped index by the count gathered so far. For example, with 3
                    // task images and an earlier reply holding 2, tapping this post's image 1
                    // opens index 1 + 5 = 6.
                    position += pictures.size();
                }
                pictures.addAll(topic.getImages());
            }
        }
        NetworkImageActivity.start(activity, pictures, position);
    }
}
