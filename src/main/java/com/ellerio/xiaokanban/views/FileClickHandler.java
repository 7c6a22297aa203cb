package com.ellerio.xiaokanban.views;

import android.view.View;

import com.ellerio.xiaokanban.model.FileInfo;

class FileClickHandler implements View.OnClickListener {
    final FileHorizontalScrollView scrollView;

    FileClickHandler(FileHorizontalScrollView fileScrollView) {
        scrollView = fileScrollView;
    }

    /**
     * Reports the tile's position among the container's children and the FileInfo in its tag.
     */
    @Override
    public void onClick(View view) {
        if (scrollView.fileClickListener != null) {
            int index = scrollView.container.indexOfChild(view);
            scrollView.fileClickListener.onFileClick(index, (FileInfo) view.getTag());
        }
    }
}
