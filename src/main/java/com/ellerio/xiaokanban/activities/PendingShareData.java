/*
 * Plain holder for a pending share's state: selected images and paths, label and member lists, the
 * chosen member and a cache file. It has no behavior of its own.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.SelectFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PendingShareData {
  List<SelectFile> imageFiles = new ArrayList<>();
  List<String> imagePaths = new ArrayList<>();

  List<Label> fileItems = new ArrayList<>();
  List<Member> groupItems = new ArrayList<>();

  Member group;
  File cacheFile;

}
