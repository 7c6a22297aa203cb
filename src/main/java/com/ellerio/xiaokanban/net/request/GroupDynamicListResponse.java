/*
 * Holds a group's page of board items and its remaining count. The list starts empty, so an
 * unparsed response never has a null list.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.items.BoardItem;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

import lombok.Getter;

@Getter
public class GroupDynamicListResponse extends ResponseData {
    long remainCount;
    List<BoardItem> dynamicList = Collections.emptyList();
}
