// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import static com.ellerio.stubserver.BoardActions.list;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mi_get_group_file_list: the files attached to a board's live tasks and their comments, newest
 * (refer_time) first, begin_time <= refer_time <= end_time, count at most. Their bytes come from the
 * download endpoint of StubServer (the url of each file).
 */
final class GroupFileActions {
    static void register(StubServer s) {
        s.register("mi_get_group_file_list", GroupFileActions::getGroupFileList);
    }

    private static Object getGroupFileList(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long groupId = req.lng("group_id");
        BoardActions.memberGroup(store, groupId, user.id, 2401, "group id not supplied");
        Long beginTime = req.lng("begin_time");
        Long endTime = req.lng("end_time");
        Long count = req.lng("count");
        if (endTime == null || count == null || count < 1)
            throw new ApiError(2, "end_time and count required");

        Map<Long, Map<String, Object>> files = new LinkedHashMap<>();
        for (Map<String, Object> task : store.tasks.values()) {
            if (BoardActions.num(task.get("group_id")) != groupId.longValue())
                continue;
            addFiles(files, task);
            for (Map<String, Object> comment : list(task, "comment_list"))
                addFiles(files, comment);
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> file : files.values()) {
            long time = BoardActions.num(file.get("refer_time"));
            if (time <= endTime && (beginTime == null || time >= beginTime))
                found.add(file);
        }
        found.sort((a, b) -> Long.compare(BoardActions.num(b.get("refer_time")), BoardActions.num(a.get("refer_time"))));
        int to = (int) Math.min(count, found.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain_count", (long) (found.size() - to));
        data.put("file_list", new ArrayList<>(found.subList(0, to)));
        return data;
    }

    private static void addFiles(Map<Long, Map<String, Object>> files, Map<String, Object> record) {
        for (Map<String, Object> file : list(record, "file_list"))
            files.putIfAbsent(BoardActions.num(file.get("file_id")), file);
    }

    private GroupFileActions() {
    }
}
