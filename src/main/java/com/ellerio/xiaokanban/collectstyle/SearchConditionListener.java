package com.ellerio.xiaokanban.collectstyle;

import java.util.List;

/**
 * 设置群组内搜索条件界面交互听取器。
 */
public interface SearchConditionListener {
    // 用于在UI中将Fragment退栈
    void onCancel(Object fragment);

    // 提交群组搜索请求
    // 参数依次为界面、搜索文本、经办人列表、类目列表、标签列表、截止时间、是否包括归档任务。
    void onSearch(Object fragment, String text, List<Long> assigneeIds, List<Long> categoryIds,
                  List<Long> labelIds, Long deadline,  boolean inclueArchived);
}
