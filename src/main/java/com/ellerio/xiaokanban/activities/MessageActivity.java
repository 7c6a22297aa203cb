/*
 * Shows a two-page pager of messages, with a new-message list and a history list, each a
 * pull-to-refresh list with its own adapter and empty view. onCreate reads the unread count from
 * the launching intent and builds both pages. It requests unread messages only when that count is
 * positive, and always requests a first history batch of 10. Requests go through RequestManager,
 * tagged with the activity, and carry a MessageRefreshCallback. Each row is drawn by bindMessage,
 * which picks a helper by record and action type; every helper ends in bindItemViews. The activity
 * observes CountNotifier from onCreate until onDestroy, which also cancels its requests and resets
 * the count to 0.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.CountEvent;
import com.ellerio.xiaokanban.cache.CountNotifier;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.c.activity.group.GroupAction;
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
import com.ellerio.xiaokanban.records.BaseRecord;
import com.ellerio.xiaokanban.records.GroupRecord;
import com.ellerio.xiaokanban.records.TaskRecord;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetMessageListRequestBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.TimeUtils;
import com.ellerio.xiaokanban.views.PagerTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MessageActivity extends BaseActivity implements Observer {

    PullToRefreshListView historyMessageList;
    /**
     * Backing lists for the two pages, handed to their adapters in the constructor; mergeMessages
     * extends them and refreshNewMessageTitle counts newMessages.
     */
    List<BaseRecord> newMessages = new ArrayList<BaseRecord>();
    List<BaseRecord> historyMessages = new ArrayList<BaseRecord>();
    MessageAdapter newMessageAdapter;
    MessageAdapter historyMessageAdapter;
    /**
     * Set to true by loadMessages when a history request starts; loadMessages never sets it back
     * to false.
     */
    boolean loadingHistory = false;
    boolean refreshing = false;
    private PullToRefreshListView newMessageList;
    private PagerTitleBar titleBar;
    /**
     * Index 0 is the new-message page and index 1 is history. refreshNewMessageTitle rewrites only tab 0's
     * title.
     */
    TabInfo[] tabPages = new TabInfo[]{new TabInfo(), new TabInfo()};
    /**
     * Read from resources in onCreate. bindItemViews uses the primary and secondary colors for the
     * reference line, and bindCategorizeAction uses highlightColor for the category name.
     */
    private int primaryTextColor, secondaryTextColor, highlightColor;

    public MessageActivity() {
        newMessageAdapter = new MessageAdapter(this, newMessages);
        historyMessageAdapter = new MessageAdapter(this, historyMessages);
    }

    /**
     * Stores the unread count under the extra key that onCreate reads back; a count of 0 makes the
     * screen open on the history page.
     */
    public static void start(Activity activity, long count) {
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra("MessageActivitycount", count);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_message);
        setHomeAsUpEnabled(true);

        primaryTextColor = getColorById(R.color.primary_text);
        secondaryTextColor = getColorById(R.color.secondary_text);
        highlightColor = getColorById(R.color.dark_yellow);

        // A missing extra reads as 0, the same as no unread messages.
        long unread = getIntent().getLongExtra("MessageActivitycount", 0);
        setupViews(unread);
        // Both loads start from Long.MAX_VALUE as end time. The new-message load asks for exactly
        // `unread` items with direction 1 and isNew true; the history load asks for 10 with
        // direction 2.
        if (unread > 0) {
            loadMessages(Long.MAX_VALUE, unread, 1, true);
        }
        loadMessages(Long.MAX_VALUE, 10, 2, false);

        CountNotifier.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        CountNotifier.getInstance().deleteObserver(this);
        RequestManager.getInstance().cancelAll(this);
        // Resets the shared unread count to 0 when the screen closes.
        CountNotifier.getInstance().setCount(0, true);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, final Object data) {
        // Observable notifies on whatever thread called it, so the reload is posted with
        // runOnUiThread. Other observables and non-CountEvent data are ignored.
        if (observable != null && data != null && observable instanceof CountNotifier && data instanceof CountEvent) {
            runOnUiThread(new MessageLoadRunnable(this, data));
        }
    }

    private void setupViews(long unread) {
        // The same layout is inflated twice so each page gets its own list, empty view and
        // progress bar. Because the ids repeat, each lookup is made on that page's root view.
        View newMessageView = View.inflate(this, R.layout.fragment_message_list, null);
        View historyMessageView = View.inflate(this, R.layout.fragment_message_list, null);

        this.newMessageList = (PullToRefreshListView) newMessageView.findViewById(R.id.lv_messages);
        this.historyMessageList = (PullToRefreshListView) historyMessageView.findViewById(R.id.lv_messages);

        this.historyMessageList.setEmptyView(historyMessageView.findViewById(R.id.empty_view));
        this.newMessageList.setEmptyView(newMessageView.findViewById(R.id.empty_view));
        // Pull gestures are off on both lists; history grows only through the last-item-visible
        // listener.
        newMessageList.setMode(PullToRefreshBase.Mode.DISABLED);
        historyMessageList.setMode(PullToRefreshBase.Mode.DISABLED);
        newMessageList.setAdapter(newMessageAdapter);
        historyMessageList.setAdapter(historyMessageAdapter);
        historyMessageList.setOnLastItemVisibleListener(new MessageLoadMoreListener(this));
        tabPages[0].title = "新消息";
        tabPages[0].view = newMessageView;
        tabPages[1].title = "历史消息";
        tabPages[1].view = historyMessageView;
        // One listener serves both lists, since openItem reads the record from whichever list's
        // adapter was clicked.
        AdapterView.OnItemClickListener lsn = new MessageItemClickListener(this);
        newMessageList.setOnItemClickListener(lsn);
        historyMessageList.setOnItemClickListener(lsn);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MessagePagerAdapter(this));
        titleBar = (PagerTitleBar) findViewById(R.id.tabs);
        titleBar.setViewPager(pager);

        // With no unread messages, no new-message request is made, so that page's progress bar is
        // hidden and the pager opens on history (index 1).
        if (unread == 0) {
            newMessageView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            pager.setCurrentItem(1);
        }
    }

    /**
     * Appends each source record whose id is not already in dest, then sorts all of dest by
     * message time. Example: dest ids {1, 2} and source ids {2, 3} add only 3. A null list or an
     * empty source leaves dest unchanged and unsorted.
     */
    void mergeMessages(List<BaseRecord> source, List<BaseRecord> dest) {
        if (source != null && dest != null && !source.isEmpty()) {
            for (BaseRecord i : source) {
                if (IdentifiableUtils.findById(dest, i.getId()) == null) {
                    dest.add(i);
                }
            }
            Collections.sort(dest, new MessageTimeComparator(this));
        }
    }

    /**
     * Example: 3 new messages give "新消息(3)" and none gives "新消息". It uses titleBar, so it must run
     * after setupViews.
     */
    final void refreshNewMessageTitle() {
        int n = newMessages.size();
        String text = n > 0 ? "新消息(" + n + ")" : "新消息";
        tabPages[0].title = text;
        titleBar.notifyDataSetChanged();
    }

    /**
     * Queues one message-list request tagged with this activity; onDestroy cancels it through that
     * tag. isNew goes into the callback to mark which page the result is for, and the caller's
     * count goes in as the builder's last argument.
     */
    void loadMessages(long endTime, long unread, long direction, boolean isNew) {
        if (!isNew) {
            loadingHistory = true;
        }
        MessageRefreshCallback extraInfo = new MessageRefreshCallback(this, isNew);
        GetMessageListRequestBuilder builder = new GetMessageListRequestBuilder(extraInfo, 0, endTime, direction, unread);
        RequestManager.getInstance().add(this, builder.execute());
    }

    /**
     * Time used for sorting: the task or group action's time, or 0 for any other record type.
     */
    static long getMessageTime(BaseRecord record) {
        long time = 0;
        if (record instanceof TaskRecord) {
            time = ((TaskRecord) record).getTaskData().getTime();
        } else if (record instanceof GroupRecord) {
            time = ((GroupRecord) record).getGroupData().getTime();
        }
        return time;
    }

    /**
     * Reads the record from the clicked list's own adapter, so one listener works for both pages.
     * A task record opens TaskActivity, passing the comment id for comment actions and 0
     * otherwise. A group record opens GroupActivity by group id, and any other type does nothing.
     */
    void openItem(AdapterView<?> view, View v, int position, long id) {
        BaseRecord record = (BaseRecord) view.getAdapter().getItem(position);

        if (record instanceof TaskRecord) {
            TaskRecord taskRecord = (TaskRecord) record;
            Task task = taskRecord.getTask();
            TaskAction action = taskRecord.getTaskData();
            TaskActivity.startWithTask(
                this,
                task,
                Long.valueOf(action instanceof TaskCommentAction ? ((TaskCommentAction) action).getComment().getId() : 0)
            );
        } else if (record instanceof GroupRecord) {
            GroupRecord groupRecord = (GroupRecord) record;
            GroupActivity.start(this, groupRecord.getGroup().getId());
        }
    }

    /**
     * text1 and text2 choose the layout. An empty text1 hides both the reference and comment
     * lines. text1 alone goes on the reference line in the primary color. With both set, text1
     * goes on the comment line and text2 on the reference line in the secondary color.
     */
    private void bindItemViews(MessageViewHolder holder, String groupName, CharSequence content, String text1, String text2, long time) {
        holder.groupNameView.setText(groupName);
        holder.contentView.setText(content);
        if (!TextUtils.isEmpty(text1)) {
            holder.referenceView.setVisibility(View.VISIBLE);
            if (text2.isEmpty()) {
                holder.referenceView.setText(text1);
                holder.commentView.setVisibility(View.GONE);
                holder.referenceView.setTextColor(primaryTextColor);
            } else {
                holder.commentView.setVisibility(View.VISIBLE);
                holder.commentView.setText(text1);
                holder.referenceView.setText(text2);
                holder.referenceView.setTextColor(secondaryTextColor);
            }
        } else {
            holder.referenceView.setVisibility(View.GONE);
            holder.commentView.setVisibility(View.GONE);
        }

        // 相对时间：十分钟内显示“刚刚”，单位以较小字号显示在第二行
        long delta = TimeUtils.now() - time;
        String amount;
        String unit;
        if (delta >= 86400000) {
            amount = String.valueOf((int) (delta / 86400000));
            unit = "天前";
        } else if (delta >= 3600000) {
            amount = String.valueOf((int) (delta / 3600000));
            unit = "小时前";
        } else if (delta >= 600000) {
            amount = String.valueOf((int) (delta / 60000));
            unit = "分前";
        } else {
            amount = "刚刚";
            unit = "";
        }
        if (!TextUtils.isEmpty(unit)) {
            int index = amount.length();
            String timeText = amount + "\n" + unit;
            SpannableString timeSpan = new SpannableString(timeText);
            // The span starts at the newline after the amount, so only the unit line shrinks to
            // 78%. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            timeSpan.setSpan(new RelativeSizeSpan(0.78F), index, timeText.length(), 33);
            holder.timeView.setText(timeSpan);
        } else {
            holder.timeView.setText(amount);
        }
    }

    private void bindGroupRecord(MessageViewHolder holder, GroupRecord record) {
        GroupAction action = record.getGroupData();
        // Group records pass empty reference texts, so bindItemViews hides both extra lines.
        bindItemViews(holder, record.getGroup().getName(), action.describe(), "", "", action.getTime());
    }

    private void bindAssignAction(MessageViewHolder holder, Task task, TaskAssignAction action, String groupName) {
        bindItemViews(holder, groupName, action.describe(), task.getSummary(), "", action.getTime());
    }

    /**
     * Colors the last categoryName.length() characters of the description. Example: a 12-character
     * text with category "Bug" gives a span of 9 to 12. An empty category name adds no span.
     */
    private void bindCategorizeAction(MessageViewHolder holder, Task task, TaskCategorizeAction action, String groupName) {
        String text = action.describe();
        String categoryName = action.getCategory().getName();
        SpannableString desc = new SpannableString(text);
        if (!categoryName.isEmpty()) {
            ForegroundColorSpan span = new ForegroundColorSpan(highlightColor);
            desc.setSpan(span, text.length() - categoryName.length(), text.length(), 33);
        }
        bindItemViews(holder, groupName, desc, task.getSummary(), "", action.getTime());
    }

    private void bindCommentAction(MessageViewHolder holder, Task task, TaskCommentAction action, String groupName) {
        // Deleted-comment actions show the task summary on the reference line, as the other task
        // actions do, instead of comment text.
        if (action.getType().equals("delete_comment")) {
            bindItemViews(holder, groupName, action.describe(), task.getSummary(), "", action.getTime());
        } else {
            Post comment = action.getComment();
            // The comment text goes on the comment line and the reply target on the reference
            // line. If the comment's display text is empty, bindItemViews hides both lines.
            String commentContent = comment.getDisplayText();
            // The replied-to post is looked up by the comment's parent id. Without a match, the
            // task summary stands in.
            Post replyTo = task.findReply(comment.getParentId());
            String replyToContent = replyTo != null ? replyTo.getDisplayText() : task.getSummary();
            bindItemViews(holder, groupName, action.describe(), commentContent, replyToContent, action.getTime());
        }
    }

    private void bindDeadlineAction(MessageViewHolder holder, Task task, TaskDeadlineAction action, String groupName) {
        bindItemViews(holder, groupName, action.describe(), task.getSummary(), "", action.getTime());
    }

    private void bindRemindAction(MessageViewHolder holder, Task task, TaskRemindAction action, String groupName) {
        bindItemViews(holder, groupName, action.describe(), task.getSummary(), "", action.getTime());
    }

    private void bindSubscribeAction(MessageViewHolder holder, Task task, TaskSubscribeAction action, String groupName) {
        bindItemViews(holder, groupName, action.describe(), task.getSummary(), "", action.getTime());
    }

    private void bindCreateAction(MessageViewHolder holder, Task task, TaskCreateAction action, String groupName) {
        bindItemViews(holder, groupName, action.describe(), task.getSummary(), "", action.getTime());
    }

    /**
     * Takes the group name from the action's source group, not from the name resolved through
     * GroupManager.
     */
    private void bindMoveCopyAction(MessageViewHolder holder, Task task, TaskMoveCopyAction action) {
        String text = action.describe();
        bindItemViews(holder, action.getSource().getName(), text, task.getSummary(), "", action.getTime());
    }

    private void bindArchiveAction(MessageViewHolder holder, Task task, TaskArchiveAction action, String groupName) {
        bindItemViews(holder, groupName, action.describe(), task.getSummary(), "", action.getTime());
    }

    /**
     * Picks a binder by record type, then by action type. An action matching no branch, or a
     * record that is neither a task nor a group, binds nothing.
     */
    void bindMessage(MessageViewHolder holder, BaseRecord record) {
        if (record instanceof TaskRecord) {
            TaskRecord taskRecord = (TaskRecord) record;
            TaskAction action = taskRecord.getTaskData();
            Task task = taskRecord.getTask();
            // "?" stays when GroupManager returns no group for the task's group id.
            String groupName = "?";
            Group group = GroupManager.getInstance().getGroup(task.getGroupId());
            if (group != null) {
                groupName = group.getName();
            }
            if (action instanceof TaskAssignAction) {
                bindAssignAction(holder, task, (TaskAssignAction) action, groupName);
            } else if (action instanceof TaskCategorizeAction) {
                bindCategorizeAction(holder, task, (TaskCategorizeAction) action, groupName);
            } else if (action instanceof TaskCommentAction) {
                bindCommentAction(holder, task, (TaskCommentAction) action, groupName);
            } else if (action instanceof TaskDeadlineAction) {
                bindDeadlineAction(holder, task, (TaskDeadlineAction) action, groupName);
            } else if (action instanceof TaskRemindAction) {
                bindRemindAction(holder, task, (TaskRemindAction) action, groupName);
            } else if (action instanceof TaskSubscribeAction) {
                bindSubscribeAction(holder, task, (TaskSubscribeAction) action, groupName);
            } else if (action instanceof TaskCreateAction) {
                bindCreateAction(holder, task, (TaskCreateAction) action, groupName);
            } else if (action instanceof TaskMoveCopyAction) {
                bindMoveCopyAction(holder, task, (TaskMoveCopyAction) action);
            } else if (action instanceof TaskArchiveAction) {
                bindArchiveAction(holder, task, (TaskArchiveAction) action, groupName);
            }
        } else if (record instanceof GroupRecord) {
            bindGroupRecord(holder, (GroupRecord) record);
        }
    }
}
