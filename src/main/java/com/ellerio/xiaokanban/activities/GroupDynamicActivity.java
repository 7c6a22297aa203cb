/*
 * Shows a paged feed of board activity, either across all boards or inside one board, chosen by
 * the PagingParams that arrive as pending data; onCreate finishes the activity when they are
 * missing. loadDynamics sends one page request registered under TAG, and its callbacks hand each
 * page to addDynamics, which appends it to dynamics and uses the cursor to decide whether more
 * pages can load. bindDynamic fills one row: it writes the board name and time, then dispatches on
 * the item and action subtype to a single binder. That binder builds a sentence starting with the
 * actor's name, colours the name with linkColor through highlight, and loads the actor's avatar.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.c.activity.group.GroupAction;
import com.ellerio.xiaokanban.c.activity.group.GroupCreateAction;
import com.ellerio.xiaokanban.c.activity.group.GroupMemberChangeAction;
import com.ellerio.xiaokanban.c.activity.group.GroupOwnerAction;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;
import com.ellerio.xiaokanban.c.activity.task.TaskArchiveAction;
import com.ellerio.xiaokanban.c.activity.task.TaskAssignAction;
import com.ellerio.xiaokanban.c.activity.task.TaskCategorizeAction;
import com.ellerio.xiaokanban.c.activity.task.TaskCommentAction;
import com.ellerio.xiaokanban.c.activity.task.TaskCreateAction;
import com.ellerio.xiaokanban.c.activity.task.TaskDeadlineAction;
import com.ellerio.xiaokanban.c.activity.task.TaskMoveCopyAction;
import com.ellerio.xiaokanban.c.activity.task.TaskRemindAction;
import com.ellerio.xiaokanban.c.activity.task.TaskSubscribeAction;
import com.ellerio.xiaokanban.items.BoardItem;
import com.ellerio.xiaokanban.items.GroupItem;
import com.ellerio.xiaokanban.items.TaskItem;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Reminder;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetDynamicListTask;
import com.ellerio.xiaokanban.net.request.GetGroupDynamicListTask;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.utils.TimeUtils;
import com.ellerio.xiaokanban.views.XListView;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * 查看看板动态 activity.<br/>
 */
public class GroupDynamicActivity extends BaseActivity {

    // TAG for logger
    final static String TAG = GroupDynamicActivity.class.getSimpleName();

    XListView listView;

    /**
     * Each page received is appended here in arrival order; nothing in this class removes entries.
     */
    List<BoardItem> dynamics = new ArrayList<BoardItem>();
    private DynamicListAdapter adapter = new DynamicListAdapter(this);
    /**
     * Set once in parseParams from pending data; refresh picks between the all-boards feed and one
     * board's feed, and cursor is only passed to the board request.
     */
    private PagingParams params;
    private RelativeLayout loadingLayout;
    /**
     * Colour for the actor's name span, read in onCreate before the first request is sent.
     */
    private int linkColor;

    /**
     * The params object travels as pending data, not as Intent extras, so the activity must be
     * opened through these start methods.
     */
    public static void startWithGroupId(Activity sender, long groupId) {
        startWithData(sender, GroupDynamicActivity.class, new PagingParams(groupId));
    }

    public static void start(Activity sender) {
        startWithData(sender, GroupDynamicActivity.class, new PagingParams());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Params are checked before any layout is set; without them the activity closes at once
        // and nothing else in onCreate runs.
        if (!parseParams()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_group_dynamic);

        setHomeAsUpEnabled(true);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The title follows params.refresh: true gives the all-dynamics title, false the
            // in-board one.
            actionBar.setTitle(params.refresh ? "全部动态" : "板内动态");
        }

        initViews();
        linkColor = getColorById(R.color.text_link);

        // First page: Long.MAX_VALUE as the time value, 20 items, and toBottom true.
        loadDynamics(Long.MAX_VALUE, 20, true);
    }

    private boolean parseParams() {
        Object dataObj = getPendingData();
        // Any pending data that is not a PagingParams, null included, makes onCreate finish.
        if (dataObj != null && dataObj instanceof PagingParams) {
            params = (PagingParams) dataObj;
            return true;
        }
        return false;
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        // The list stays hidden behind the loading layout until showList is called.
        showLoading();

        // Pull-to-refresh is off; further pages are requested through
        // GroupDynamicLoadMoreListener.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new GroupDynamicLoadMoreListener(this));
        listView.setOnItemClickListener(new GroupDynamicItemClickListener(this));
    }

    /**
     * Sends one page request, passing time and size through unchanged; the all-boards branch uses
     * GetDynamicListTask, and the board branch uses GetGroupDynamicListTask with params.cursor and
     * a fixed 0. Registering the request under TAG puts it in RequestManager's tracking, and
     * toBottom reaches the callback as given.
     */
    void loadDynamics(long time, long size, boolean toBottom) {
        BaseRequest request;
        if (params.refresh) {
            DynamicListPageCallback callback = new DynamicListPageCallback(this, toBottom);
            request = new GetDynamicListTask(callback, time, size).execute();
        } else {
            DynamicListRefreshCallback callback = new DynamicListRefreshCallback(this, toBottom);
            request = new GetGroupDynamicListTask(callback, params.cursor, 0, time, size).execute();
        }
        RequestManager.getInstance().add(TAG, request);
    }

    /**
     * Appends a page and updates paging: a cursor of 0 means no further pages, so load-more is
     * turned off and the footer updated, while any other cursor turns load-more back on. The
     * cursor check runs even for an empty page, so an empty last page still ends paging.
     */
    void addDynamics(List<BoardItem> items, long cursor) {
        if (!IdentifiableUtils.isEmpty(items)) {
            dynamics.addAll(items);
            adapter.notifyDataSetChanged();
        }

        if (cursor == 0) {
            listView.updateFooter();
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    private void showLoading() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The empty view is attached here rather than in initViews, so it cannot appear while the
     * first page is still loading.
     */
    final void showList() {
        listView.setVisibility(View.VISIBLE);
        listView.setEmptyView(findViewById(R.id.empty_view));

        loadingLayout.setVisibility(View.GONE);
    }

    // region 绑定动态项
    private void bindMemberAction(DynamicViewHolder holder, GroupMemberChangeAction data) {
        // For add_member and remove_member this list needs at least one entry, because its first
        // member is read below. Example: actor Ann adding Bo and Cy gives "Ann添加了Bo、Cy" with the
        // first 3 characters coloured.
        List<Member> members = data.getMembers();
        Member actor = data.getActor();

        String memberNames = joinMemberNames(members);
        String content;
        String apple = actor.getDisplayName();
        // Only the actor's name, the first len characters, gets the link colour; the rest of the
        // sentence stays plain.
        int len = apple.length();

        switch (data.getType()) {
            case "add_member":
                // When the actor is the first listed member, the event reads as the actor entering
                // the board rather than adding others.
                if (actor.getId() == members.get(0).getId()) {
                    content = apple + "进入看板";
                } else {
                    content = apple + "添加了" + memberNames;
                }
                break;
            case "remove_member":
                // Same self-check as above: the actor being the first member reads as leaving the
                // board.
                if (actor.getId() == members.get(0).getId()) {
                    content = apple + "退出了看板";
                } else {
                    content = apple + "移除了" + memberNames;
                }
                break;
            case "set_to_admin":
                content = apple + "将" + memberNames + "设置成管理员";
                break;
            case "set_to_normal_member":
                content = apple + "取消" + memberNames + "的管理员权限";
                break;
            // An unknown type shows the actor's name alone.
            default:
                content = apple;
                break;
        }

        // Both optional text slots are off, since board events carry no task.
        holder.bind(highlight(content, 0, len, linkColor), false, "", false, "");
        bindAvatar(holder, actor);
    }

    private void bindOwnerChange(DynamicViewHolder holder, GroupOwnerAction data) {
        Member member = data.getActor();
        String apple = member.getDisplayName();
        int len = apple.length();

        String content = apple + "被提升为板主";
        holder.bind(highlight(content, 0, len, linkColor), false, "", false, "");
        bindAvatar(holder, member);
    }

    private void bindBoardCreated(DynamicViewHolder holder, GroupCreateAction data) {
        Member member = data.getActor();
        holder.bind(highlight(member.getDisplayName() + "创建了看板", 0, member.getDisplayName().length(),
                linkColor), false, "", false, "");
        bindAvatar(holder, member);
    }

    public void bindTaskCreateOrDelete(DynamicViewHolder holder, TaskCreateAction data, Task task) {
        Member actor = data.getActor();
        String apple = actor.getDisplayName();
        int len = apple.length();

        String content;
        // Any type other than create_task or delete_task leaves just the actor's name ahead of the
        // task summary.
        if ("create_task".equals(data.getType())) {
            content = apple + "发布了";
        } else if ("delete_task".equals(data.getType())) {
            content = apple + "删除了";
        } else {
            content = apple;
        }

        // Unlike the board events, the last flag is true here, so the task summary goes with the
        // title.
        holder.bind(highlight(content, 0, len, linkColor), false, "", true, task.getSummary());
        bindAvatar(holder, actor);
    }

    public void bindTaskMoveOrCopy(DynamicViewHolder holder, TaskMoveCopyAction data, Task task) {
        Member actor = data.getActor();
        String apple = actor.getDisplayName();
        int len = apple.length();

        String content;
        if ("move_task".equals(data.getType())) {
            content = apple + "移动了";
        } else if ("copy_task".equals(data.getType())) {
            content = apple + "复制了";
        } else {
            content = apple;
        }

        holder.bind(highlight(content, 0, len, linkColor), false, "", true, task.getSummary());
        bindAvatar(holder, actor);
    }

    public void bindTaskAssign(DynamicViewHolder holder, TaskAssignAction data, Task task) {
        Member actor = data.getActor();
        Member assignee = data.getAssignee();
        String content;

        // A null assignee means the task was unassigned; otherwise the assignee's name follows in
        // plain text, with no span.
        if (assignee == null) {
            content = actor.getDisplayName() + "取消了指派";
        } else {
            content = actor.getDisplayName() + " 指派给 " + assignee.getDisplayName();
        }
        holder.bind(highlight(content, 0, actor.getDisplayName().length(), linkColor), false, "", true, task.getSummary());
        bindAvatar(holder, actor);
    }

    private void bindDueDateChange(DynamicViewHolder holder, TaskDeadlineAction data, Task task) {
        Member member = data.getActor();
        // The date shown is the task's deadline as held in the item, not a value taken from the
        // action.
        String content = member.getDisplayName() + "修改截止时间为" + TimeUtils.formatDateTime(task.getDeadline());
        holder.bind(highlight(content, 0, member.getDisplayName().length(), linkColor), false, "", true, task.getSummary());
        bindAvatar(holder, member);
    }

    private void bindTagChange(DynamicViewHolder holder, TaskCategorizeAction data, Task task) {
        Member member = data.getActor();
        Category category = data.getCategory();
        // The category is read without a null check, so a categorize action must carry one.
        String content = member.getDisplayName() + "标记为" + category.getName();
        holder.bind(highlight(content, 0, member.getDisplayName().length(), linkColor), false, "", true, task.getSummary());
        bindAvatar(holder, member);
    }

    private void bindReminder(DynamicViewHolder holder, TaskRemindAction data, Task task) {
        Member actor = data.getActor();
        List<Reminder> reminders = data.getReminders();

        String content;
        String apple = actor.getDisplayName();
        int len = apple.length();

        // An empty reminder list means reminders were cleared. Otherwise each reminder's receiver
        // is collected in order and joined by joinMemberNames, so four receivers read as the first
        // three names plus "等4人".
        if (IdentifiableUtils.isEmpty(data.getReminders())) {
            content = apple + "取消了提醒";
        } else {
            List<Member> members = new ArrayList<Member>();
            for (Reminder rm : reminders) {
                members.add(rm.getReceiver());
            }
            String memberNames = joinMemberNames(members);
            content = apple + "提醒" + memberNames;
        }

        holder.bind(highlight(content, 0, len, linkColor), false, "", true, task.getSummary());
        bindAvatar(holder, actor);
    }

    private void bindComment(DynamicViewHolder holder, TaskCommentAction data, Task task) {
        Member actor = data.getActor();
        Post comment = data.getComment();
        String apple = actor.getDisplayName();
        int len = apple.length();

        // For a new comment, a reply in the task whose key matches the comment's parent id is
        // the one being answered. The title then names that reply's author and the box shows its
        // text. With no match, the comment counts as a reply to the task creator, and the box
        // shows the task summary.
        if ("create_comment".equals(data.getType())) {
            String content;
            String eventContent;
            Post replyToComment = task.findReply(comment.getParentId());

            if (replyToComment != null) {
                content = apple + "回复" + replyToComment.getAuthor().getDisplayName();
                eventContent = replyToComment.getDisplayText();
            } else {
                content = apple + "回复" + task.getCreator().getDisplayName();
                eventContent = task.getSummary();
            }

            // Both slots are on here: the new comment's own text, and the eventContent picked
            // above.
            holder.bind(highlight(content, 0, len, linkColor), true, comment.getDisplayText(), true, eventContent);
        } else if ("delete_comment".equals(data.getType())) {
            String content = apple + "删除了评论";
            holder.bind(highlight(content, 0, len, linkColor), false, "", false, "");
        }

        bindAvatar(holder, actor);
    }

    private void bindSubscribe(DynamicViewHolder holder, TaskSubscribeAction data, Task task) {
        Member actor = data.getActor();
        String apple = actor.getDisplayName();
        int len = apple.length();

        String content;
        if ("subscribe".equals(data.getType())) {
            content = apple + "收藏了";
        } else if ("unsubscribe".equals(data.getType())) {
            content = apple + "取消了收藏";
        } else {
            content = apple;
        }

        holder.bind(highlight(content, 0, len, linkColor), false, "", true, task.getSummary());
        bindAvatar(holder, actor);
    }

    /**
     * Archive events show the action's own describe() text with no span and set the views directly
     * instead of calling bind, hiding both text areas.
     */
    private void bindText(DynamicViewHolder holder, TaskArchiveAction data, Task task) {
        Member actor = data.getActor();
        String content = data.describe();
        holder.title.setText(content);
        holder.content.setVisibility(View.GONE);
        holder.contentWithBackground.setVisibility(View.GONE);
        bindAvatar(holder, actor);
    }

    /**
     * The checks throw NullPointerException naming the argument before any view work. After the
     * image is requested, the member object is kept as the avatar view's tag.
     */
    public void bindAvatar(@NonNull DynamicViewHolder holder, @NonNull Member member) {
        if (holder == null) {
            throw new NullPointerException("holder");
        }
        if (member == null) {
            throw new NullPointerException("member");
        }
        ImageLoader.getInstance().displayMember(member.getAvatarUrl(), holder.avatar);
        holder.avatar.setTag(member);
    }
    // endregion

    // 绑定看板类动态
    private void bindActivityDynamic(DynamicViewHolder holder, GroupItem data) {
        // Dispatch by action subtype; a GroupAction of any other type is not bound here.
        GroupAction action = data.getGroupData();
        if (action instanceof GroupCreateAction) {
            bindBoardCreated(holder, (GroupCreateAction) action);
        } else if (action instanceof GroupMemberChangeAction) {
            bindMemberAction(holder, (GroupMemberChangeAction) action);
        } else if (action instanceof GroupOwnerAction) {
            bindOwnerChange(holder, (GroupOwnerAction) action);
        }
    }

    private void bindEventDynamic(DynamicViewHolder holder, TaskItem data) {
        TaskAction action = data.getTaskData();
        Task task = data.getTask();

        // Each task action subtype maps to one binder, all given the item's task; an action that
        // matches none is not bound.
        if (action instanceof TaskCreateAction) {
            bindTaskCreateOrDelete(holder, (TaskCreateAction) action, task);
        } else if (action instanceof TaskMoveCopyAction) {
            bindTaskMoveOrCopy(holder, (TaskMoveCopyAction) action, task);
        } else if (action instanceof TaskAssignAction) {
            bindTaskAssign(holder, (TaskAssignAction) action, task);
        } else if (action instanceof TaskDeadlineAction) {
            bindDueDateChange(holder, (TaskDeadlineAction) action, task);
        } else if (action instanceof TaskCategorizeAction) {
            bindTagChange(holder, (TaskCategorizeAction) action, task);
        } else if (action instanceof TaskRemindAction) {
            bindReminder(holder, (TaskRemindAction) action, task);
        } else if (action instanceof TaskCommentAction) {
            bindComment(holder, (TaskCommentAction) action, task);
        } else if (action instanceof TaskSubscribeAction) {
            bindSubscribe(holder, (TaskSubscribeAction) action, task);
        } else if (action instanceof TaskArchiveAction) {
            bindText(holder, (TaskArchiveAction) action, task);
        }
    }

    // bind a dynamic to its list view item
    void bindDynamic(@NonNull DynamicViewHolder holder, @NonNull BoardItem dynamic) {
        if (holder == null) {
            throw new NullPointerException("holder");
        }
        if (dynamic == null) {
            throw new NullPointerException("dynamic");
        }

        // Target and time are set before the subtype check, so every item gets them, even one
        // whose subtype matches no binder.
        bindDynamicTarget(holder, dynamic);
        // The item's id is the value formatted as the time.
        holder.time.setText(TimeUtils.formatTime(dynamic.getId()));

        if (dynamic instanceof GroupItem) {
            bindActivityDynamic(holder, (GroupItem) dynamic);
        } else if (dynamic instanceof TaskItem) {
            bindEventDynamic(holder, (TaskItem) dynamic);
        }
    }

    private void bindDynamicTarget(@NonNull DynamicViewHolder holder, @NonNull BoardItem dynamic) {
        if (holder == null) {
            throw new NullPointerException("holder");
        }
        if (dynamic == null) {
            throw new NullPointerException("dynamic");
        }

        // Starts empty and is always written back, so the field never keeps a previous item's
        // name; only the all-boards feed fills it.
        String target = "";
        if (params.refresh) {
            if (dynamic instanceof GroupItem) {
                target = ((GroupItem) dynamic).getGroup().getName();
            } else {
                Task task = ((TaskItem) dynamic).getTask();
                // The board name comes from the GroupManager cache by the task's group id; a board
                // missing from the cache leaves the name empty.
                Group group = GroupManager.getInstance().findGroupById(task.getGroupId());
                if (group != null) {
                    target = group.getName();
                }
            }
        }
        holder.groupName.setText(target);
    }

    // 显示前三个成员，用"、"分隔；超过三人时追加"等N人"
    private String joinMemberNames(List<Member> members) {
        StringBuilder builder = new StringBuilder();

        int len = members.size();
        for (int i = 0; i < len && i < 3; ++i) {
            if (i != 0) {
                builder.append("、");
            }
            builder.append(members.get(i).getDisplayName());
        }

        // With five members A to E the result is "A、B、C等5人"; with exactly three it is "A、B、C" with
        // no count, and an empty list gives an empty string.
        if (len > 3) {
            builder.append("等").append(members.size()).append("人");
        }

        return builder.toString();
    }

    /**
     * Returns source with a foreground colour over the range from begin up to but not including
     * end. Example: "Ann退出了看板" with 0 and 3 colours "Ann". An empty source, an end beyond the
     * length or an end before begin logs an event and returns an empty string, so the row's title
     * is blank.
     */
    private CharSequence highlight(String source, int begin, int end, int color) {
        CharSequence result;
        if (!TextUtils.isEmpty(source) && end >= begin && end <= source.length()) {
            SpannableString spannableString = new SpannableString(source);
            spannableString.setSpan(new ForegroundColorSpan(color), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            result = spannableString;
        } else {
            AppLogger.reportEvent(TAG, "makeSpannableString error");
            result = "";
        }
        return result;
    }
}
