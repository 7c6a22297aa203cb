/*
 * Holds a page of file entries and a remaining count. The list starts empty, so an unparsed
 * response has no null list.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

import lombok.Getter;

@Getter
public class GroupFilesResponse extends ResponseData {
    long remainCount;
    List<FileInfo> fileList = Collections.emptyList();
}
