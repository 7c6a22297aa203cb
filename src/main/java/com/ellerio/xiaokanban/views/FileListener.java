/*
 * Gets the clicked file with its position among the shown file tiles.
 */
package com.ellerio.xiaokanban.views;

import com.ellerio.xiaokanban.model.FileInfo;

public interface FileListener {
    void onFileClick(int position, FileInfo file);
}
