/*
 * Shows one task with its comment threads and lets the user act on it. The launcher passes either
 * a full Task or only an id; with only an id the activity posts a reload through the
 * pull-to-refresh layout, and with a Task it binds every section at once through refreshViews.
 * Comments are grouped into two-level threads (TaskGroup), and a comment chosen by id is scrolled
 * to the middle of the screen and flashed. Changes to the task are sent as requests through
 * RequestManager with this activity as their key, and onDestroy cancels them by that key. The
 * activity is registered as an observer of MemberCache from onCreate until onDestroy.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.cache.GroupChangeEvent;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Defaults;
import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Reminder;
import com.ellerio.xiaokanban.model.Subscription;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.DeleteCommentCall;
import com.ellerio.xiaokanban.net.request.DeleteTaskCall;
import com.ellerio.xiaokanban.net.request.DeleteTaskRequest;
import com.ellerio.xiaokanban.net.request.GetTaskDetailsRequestBuilder;
import com.ellerio.xiaokanban.net.request.SubscribeTaskBuilder;
import com.ellerio.xiaokanban.net.request.UpdateTaskBuilder;
import com.ellerio.xiaokanban.popup.MenuPopupWindow;
import com.ellerio.xiaokanban.popup.OptionMenuBuilder;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.TimeUtils;
import com.ellerio.xiaokanban.utils.UserNameSpans;
import com.ellerio.xiaokanban.views.CategoryTextView;
import com.ellerio.xiaokanban.views.DeadlinePickerDialog;
import com.ellerio.xiaokanban.views.DeadlineTextView;
import com.ellerio.xiaokanban.views.FileHorizontalScrollView;
import com.ellerio.xiaokanban.views.ImageHorizontalScrollView;
import com.ellerio.xiaokanban.views.LabelHorizontalScrollView;
import com.ellerio.xiaokanban.views.LoadingDialog;
import com.ellerio.xiaokanban.views.MemberAvatarHorizontalScrollView;
import com.ellerio.xiaokanban.views.MemberNamesTextLayout;
import com.ellerio.xiaokanban.views.PressStateSensibleLinearLayout;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.NonNull;

/**
 * Detail screen for a single task; as an Observer it reacts only to GroupChangeEvent notifications
 * from MemberCache, and the listener classes it creates are handed this activity to call back into
 * its package-visible methods.
 */
public class TaskActivity extends BaseActivity implements Observer {

    /**
     * A URL needs an explicit http, ftp or https scheme, then either a dotted host ending in a 2
     * to 6 letter suffix or four dot-separated groups of 1 to 3 digits, then any number of ":port"
     * groups of up to four digits, then an optional path. The range "/-~" in the path class covers
     * the printable ASCII from '/' to '~', so a path stops at the first space or non-ASCII
     * character; text without a scheme is never matched.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))" +
                    "(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?");

    /**
     * Found again on every setupRefreshLayout call, which runs once in onCreate when the task is
     * not yet known and again from refreshViews.
     */
    PullToRefreshScrollView mRefreshLayout;
    LinearLayout mBottomActionLayout;
    /**
     * Assigned by findMoreActionLayout during bindBottomActions and not read by any method in this
     * class.
     */
    LinearLayout mMoreActionLayout;

    /**
     * Set on every successful readPendingData, from the id or from the passed task; loadTask and
     * replyComment use it even while mTask is still null.
     */
    long mTaskId;
    /**
     * Null until a task is passed in or loaded; every bind method that reads it checks for null
     * first, except the helpers that run only once it is present.
     */
    Task mTask;
    /**
     * readPendingData sets this only when a full Task was passed; opening by id leaves it null
     * there.
     */
    Group mGroup;
    /**
     * Placeholder text shown while there are no comments; removeEmptyCommentView drops it as soon
     * as the first real comment view is added.
     */
    private View mEmptyCommentView;
    /**
     * Top-level threads in display order; bindComments rebuilds it from the task's replies and
     * handleCommentResult appends new threads to it.
     */
    private List<TaskGroup> mComments = new ArrayList<>();
    private LinearLayout mCommentLayout;
    /**
     * Root view of the comment whose id equals mFocusedCommentId, captured while comment views are
     * built and cleared again once its scroll is scheduled.
     */
    private View mFocusedCommentView;
    /**
     * Boxed so that null means no comment is to be focused; it comes from the launch data or from
     * a newly published comment.
     */
    private Long mFocusedCommentId;

    /**
     * Opens the screen with only an id, so the task is fetched after launch; commentId may be null
     * when no comment should be focused.
     */
    public static void startWithTaskId(@NonNull Activity context, long taskId, Long commentId) {
        if (context == null) {
            throw new NullPointerException("activity");
        }
        // TaskMoveInfo carries the id, the task and the comment id, read back in readPendingData
        // as oldId, task and newId.
        startWithData(context, TaskActivity.class, new TaskMoveInfo(taskId, null, commentId));
    }

    /**
     * Opens the screen with a task already in hand, so the views can be bound without waiting for
     * a request.
     */
    public static void startWithTask(@NonNull Activity activity, @NonNull Task task, Long commentId) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (task == null) {
            throw new NullPointerException("task");
        }
        // A task whose status is 2 is not opened; the user gets the open_failed_for_deleted
        // message instead.
        if(2L == task.getStatus()){
            Toast.makeText(activity, R.string.open_failed_for_deleted, Toast.LENGTH_SHORT).show();
        }else {
            startWithData(activity, TaskActivity.class, new TaskMoveInfo(null, task, commentId));
        }
    }

    /**
     * The order matters: pending data is read before any layout is inflated, so a failed read
     * finishes the activity without binding anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readPendingData fails when no data was pending, when neither a task nor an id was given,
        // or when the passed task's group is not in GroupManager.
        if (!readPendingData()) {
            /**
             * Failed to get necessary information, so just exit this page. */
            showToastRes(R.string.open_failed);
            finish();
            return;
        }
        setContentView(R.layout.activity_task);
        setHomeAsUpEnabled(true);
        // With only an id known, just the refresh layout is wired now and the rest of the views
        // wait for the reload that is posted to its message queue.
        if (mTask == null) {
            setupRefreshLayout();
            mRefreshLayout.post(new ReloadRunnable(this));
        }else {
            refreshViews();
        }
        // Registered only after a successful read; onDestroy still calls deleteObserver after the
        // early finish above, which java.util.Observable allows for an observer that was never
        // added.
        MemberCache.getInstance().addObserver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topic_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * shareTask runs synchronously, so the share item is disabled only while the share is being
     * prepared and is enabled again before this method returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                item.setEnabled(false);
                shareTask();
                item.setEnabled(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 1 goes to handleAssigneeResult and 2 to handleCommentResult, which matches the
     * code that replyComment starts PublishCommentActivity with; any result other than RESULT_OK
     * is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    handleAssigneeResult(data);
                    break;
                case 2:
                    handleCommentResult(data);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every request that the methods below added with this activity as the key, and
        // removes the MemberCache observer before the views go away.
        RequestManager.getInstance().cancelAll(this);
        MemberCache.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Notifications can arrive on whatever thread notifies MemberCache, so the work is handed to
     * the UI thread through runOnUiThread; any other observable or payload is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable != null && data != null
                && observable instanceof MemberCache
                && data instanceof GroupChangeEvent) {
            runOnUiThread(new FilterRunnable(this, data));
        }
    }

    /**
     * Returns false on missing data, on a missing task and id, or on a task whose group is
     * unknown. The focus id is copied before those checks, so it is kept whichever way the task
     * arrives. For example, data holding oldId 42 and no task sets mTaskId to 42 and leaves mTask
     * and mGroup null.
     */
    private boolean readPendingData() {
        TaskMoveInfo info = (TaskMoveInfo)getPendingData();
        if (info == null) {
            AppLogger.reportEvent("TaskActivity", "param is null.");
            return false;
        }

        mFocusedCommentId = info.newId;

        if (info.task == null) {
            if (info.oldId == null) {
                return false;
            }
            mTaskId = info.oldId;
        } else {
            mTaskId = info.task.getId();
            mTask = info.task;
        }

        if (mTask != null) {
            mGroup = GroupManager.getInstance().getGroup(mTask.getGroupId());
            if (mGroup == null) {
                AppLogger.reportEvent("TaskActivity", "group(id="
                        + mTask.getGroupId() + ") not found.");
                return false;
            }
        }

        return true;
    }

    /**
     * Binds every section from mTask and mGroup. Most binders return early on a null task, but the
     * listener setup in the bind methods runs regardless.
     */
    final void refreshViews() {
        updateTitle();
        setupRefreshLayout();
        bindCreatorAvatar();
        bindCreatorName();
        bindCreateTime();
        bindSubscribe();
        bindDeleteButton();
        bindContent();
        bindImages();
        bindFiles();
        bindAssignee();
        bindViewLogButton();
        bindCategory();
        bindReminders();
        bindLabels();
        bindDeadline();
        bindSubscriptions();
        bindComments();
        bindBottomActions();
    }

    private void updateTitle() {
        if (mGroup != null) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(mGroup.getName());
            }
        }
    }

    /**
     * setFillViewport lets short content stretch to the full height of the scroll view.
     */
    private void setupRefreshLayout() {
        mRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        ScrollView refreshView = mRefreshLayout.getRefreshableView();
        refreshView.setFillViewport(true);
        mRefreshLayout.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * The click listener is attached even when the task is not yet known; the avatar is loaded
     * only once it is.
     */
    private void bindCreatorAvatar() {
        ImageView cAvatarView = (ImageView) findViewById(R.id.iv_creator_avatar);
        cAvatarView.setOnClickListener(new OpenPersonalInfoClickListener(this));
        if (mTask != null) {
            ImageLoader.getInstance().displayMember(mTask.getCreator().getAvatarUrl(), cAvatarView);
        }
    }

    private void bindCreatorName() {
        TextView cNameView = (TextView) findViewById(R.id.tv_creator_name);
        if (mTask != null) {
            cNameView.setText(mTask.getCreator().getDisplayName());
        }
    }

    private void bindCreateTime() {
        TextView createTimeView = (TextView) findViewById(R.id.tv_create_time);
        if (mTask != null) {
            createTimeView.setText(TimeUtils.formatTime(mTask.getCreateTime()));
        }
    }

    private void bindSubscribe() {
        CheckBox subscribeCheckBox = (CheckBox) findViewById(R.id.cb_subscribe);
        // isSubscribed returns false while mTask is null, so the box starts unchecked until the
        // task arrives.
        subscribeCheckBox.setChecked(isSubscribed());
        subscribeCheckBox.setOnClickListener(new CheckBoxClickListener(this));
    }

    private void bindDeleteButton() {
        ImageButton cDeleteBtn = (ImageButton) findViewById(R.id.ib_delete);
        // Shown only to the task creator, the group owner or a group admin; its word shares its frame.
        ((View) cDeleteBtn.getParent()).setVisibility(canEditTask() ? View.VISIBLE : View.GONE);
        cDeleteBtn.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * Three cases: empty content hides both text views; 1 to 400 characters go into the short
     * view; anything longer goes into the long view, which also gets a click listener. A
     * 400-character description uses the short view and a 401-character one uses the long view.
     * getContent must not return null, since isEmpty is called on it.
     */
    private void bindContent() {
        if (mTask != null) {
            TextView shortContentView = (TextView) findViewById(R.id.tv_short_content);
            TextView longContentView = (TextView) findViewById(R.id.tv_long_content);
            String description = mTask.getContent();
            if (description.isEmpty()) {
                shortContentView.setVisibility(View.GONE);
                longContentView.setVisibility(View.GONE);
            } else if (description.length() <= 400) {
                shortContentView.setVisibility(View.VISIBLE);
                longContentView.setVisibility(View.GONE);
                SpannableStringBuilder ssb = linkify(description);
                shortContentView.setText(ssb);
                // LinkMovementMethod makes the URLSpans from linkify clickable.
                shortContentView.setMovementMethod(new LinkMovementMethod());
            } else {
                shortContentView.setVisibility(View.GONE);
                longContentView.setVisibility(View.VISIBLE);
                SpannableStringBuilder ssb = linkify(description);
                longContentView.setText(ssb);
                longContentView.setMovementMethod(new LinkMovementMethod());
                longContentView.setOnClickListener(new TopicClickListener(this));
            }
        }
    }

    private void bindImages() {
        if (mTask != null) {
            ImageHorizontalScrollView cImageScrollView =
                    (ImageHorizontalScrollView) findViewById(R.id.hsv_image);
            cImageScrollView.setImages(mTask.getImages());
            cImageScrollView.setOnImageClickListener(new ImageClickListener(this));
        }
    }

    private void bindFiles() {
        if (mTask != null) {
            FileHorizontalScrollView cFilesScrollView =
                    (FileHorizontalScrollView) findViewById(R.id.hsv_file);
            cFilesScrollView.setFiles(mTask.getFiles());
            // Task files get FileClickListener2 while comment files get FileClickListener.
            cFilesScrollView.setOnFileClickListener(new FileClickListener2(this));
        }
    }

    /**
     * A task with no assignee shows the not_assigned string instead of a name.
     */
    final void bindAssignee() {
        if (mTask != null) {
            TextView assigneeView = (TextView) findViewById(R.id.tv_assignee);
            if (mTask.getAssignee() == null) {
                assigneeView.setText(R.string.not_assigned);
            } else {
                assigneeView.setText(mTask.getAssignee().getDisplayName());
            }
        }
    }

    private void bindViewLogButton() {
        TextView viewLogBtn = (TextView) findViewById(R.id.tv_view_task_log);
        viewLogBtn.setOnClickListener(new OpenActionListClickListener(this));
    }

    final void bindCategory() {
        if (mTask != null) {
            CategoryTextView cCategoryView = (CategoryTextView) findViewById(R.id.tv_category);
            cCategoryView.setCategory(mTask.getCategory());
            // The archive marker is appended after setCategory so that it follows the category
            // text.
            if (mTask.isArchived()) {
                cCategoryView.append("(已归档)");
            }
        }
    }

    /**
     * Collects each reminder's receiver in list order, keeping duplicates, and passes the whole
     * list to the names layout.
     */
    final void bindReminders() {
        if (mTask != null) {
            List<Reminder> reminders = mTask.getReminders();
            List<Member> receivers = new ArrayList<Member>(reminders.size());
            for (Reminder r : reminders) {
                receivers.add(r.getReceiver());
            }
            MemberNamesTextLayout cRemindersLayout =
                    (MemberNamesTextLayout) findViewById(R.id.tl_reminders);
            cRemindersLayout.setMembers(receivers);
            cRemindersLayout.setOnClickListener(new OpenMemberGridClickListener(this));
        }
    }

    final void bindLabels() {
        if (mTask != null) {
            List<Label> labels = mTask.getLabels();
            LinearLayout labelWrapperView = (LinearLayout) findViewById(R.id.ll_label);
            // The wrapper is hidden when there are no labels, but the scroll view below is still
            // cleared, so no labels from an earlier bind remain.
            labelWrapperView.setVisibility(labels.isEmpty() ? View.GONE : View.VISIBLE);
            LabelHorizontalScrollView labelHScrollView =
                    (LabelHorizontalScrollView) findViewById(R.id.hsv_labels);
            // Clearing first keeps a repeated bind from showing the same labels twice.
            labelHScrollView.clearLabels();
            for (Label l : labels) {
                labelHScrollView.addLabel(l);
            }
        }
    }

    final void bindDeadline() {
        if (mTask != null) {
            DeadlineTextView deadlineView = (DeadlineTextView) findViewById(R.id.tv_deadline);
            deadlineView.setLabel("截止：");
            deadlineView.setDeadline(mTask.getDeadline());
        }
    }

    final void bindSubscriptions() {
        if (mTask != null) {
            List<Subscription> subscriptions = mTask.getSubscriptions();
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_subscription);
            // With no subscriptions the row is hidden and the avatar strip is left as it was,
            // neither cleared nor given a listener.
            layout.setVisibility(subscriptions.isEmpty() ? View.GONE : View.VISIBLE);
            if (!subscriptions.isEmpty()) {
                MemberAvatarHorizontalScrollView view = (MemberAvatarHorizontalScrollView)
                        findViewById(R.id.hs_subscriptions);
                view.clearMembers();
                view.setOnMemberClickListener(new MemberSelectListener(this));
                for (Subscription s : subscriptions) {
                    view.addMember(s.getSubscriber());
                }
            }
        }
    }

    /**
     * Rebuilds the comment list from scratch: all child views are removed and the threads are
     * regrouped. A focused comment's view is captured while the threads are added, then scrolled
     * to after 300 ms, and both focus fields are cleared so a later rebind does not scroll again.
     */
    private void bindComments() {
        if (mTask != null) {
            updateCommentCount();
            mCommentLayout = (LinearLayout) findViewById(R.id.ll_comment);
            mCommentLayout.removeAllViews();

            if (mTask.getReplies().isEmpty()) {
                addEmptyCommentView(mCommentLayout);
            } else {
                mComments = groupComments(mTask.getReplies());
                for (TaskGroup g : mComments) {
                    addCommentView(mCommentLayout, g);
                }
                if (mFocusedCommentView != null) {
                    scrollToCommentDelayed(mFocusedCommentView, 300);
                    mFocusedCommentView = null;
                    mFocusedCommentId = null;
                }
            }
        }
    }

    /**
     * The count covers every reply in the task, top-level comments and nested replies together.
     */
    private void updateCommentCount() {
        TextView commentTipView = (TextView) findViewById(R.id.tv_comment_count);
        commentTipView.setText("评论 " + mTask.getReplies().size());
    }

    /**
     * The primary actions are wired first, then the two toggles, then the buttons inside the
     * more-action layout that findMoreActionLayout looks up.
     */
    private void bindBottomActions() {
        mBottomActionLayout = (LinearLayout) findViewById(R.id.ll_bottom_action);
        bindAssignButton();
        bindRemindButton();
        bindCommentButton();

        bindCategorizeCheckBox();
        bindMoreActionCheckBox();

        findMoreActionLayout();
        bindMoveButton();
        bindCopyButton();
        bindDeadlineButton();
        bindLabelButton();
    }

    private void bindAssignButton() {
        Button assignButton = (Button) findViewById(R.id.btn_assign);
        assignButton.setOnClickListener(new AssigneeFilterClickListener(this));
    }

    private void bindRemindButton() {
        Button remindButton = (Button) findViewById(R.id.btn_remind);
        remindButton.setOnClickListener(new ReminderFilterClickListener(this));
    }
    private void bindCommentButton() {
        Button commentButton = (Button) findViewById(R.id.btn_comment);
        commentButton.setOnClickListener(new CommentClickListener(this));
    }

    private void bindCategorizeCheckBox() {
        CheckBox categorizeCheckBox = (CheckBox) findViewById(R.id.cb_categorize);
        categorizeCheckBox.setOnCheckedChangeListener(new ToggleOnCheckedListener(this));
    }

    private void bindMoreActionCheckBox() {
        CheckBox moreActionCheckBox = (CheckBox) findViewById(R.id.cb_more_action);
        moreActionCheckBox.setOnCheckedChangeListener(new SlideAnimCheckListener(this));
    }

    private void findMoreActionLayout() {
        mMoreActionLayout = (LinearLayout) findViewById(R.id.ll_more_action);
    }

    private void bindMoveButton() {
        Button moveActionButton = (Button) findViewById(R.id.btn_move_to);
        moveActionButton.setOnClickListener(new FirstActionClickListener(this));
        // Moving is allowed only to the task creator, the group owner or a group admin; the copy,
        // deadline and label buttons are not gated this way.
        moveActionButton.setEnabled(canEditTask());
    }

    private void bindCopyButton() {
        Button copyActionButton = (Button) findViewById(R.id.btn_copy_to);
        copyActionButton.setOnClickListener(new SecondActionClickListener(this));
    }

    private void bindDeadlineButton() {
        Button deadlineButton = (Button) findViewById(R.id.btn_set_deadline);
        deadlineButton.setOnClickListener(new ThirdActionClickListener(this));
    }

    /**
     * The button is disabled when the group has no labels; with mGroup null its enabled state is
     * left as the layout set it.
     */
    private void bindLabelButton() {
        Button labelButton = (Button) findViewById(R.id.btn_set_label);
        labelButton.setOnClickListener(new LabelClickListener(this));
        if (mGroup != null) {
            labelButton.setEnabled(!mGroup.getLabels().isEmpty());
        }
    }

    /**
     * Requires both mGroup and mTask. Lists every group category, tinting the current one with
     * primary_color and passing -1 for the rest, then appends the default category with its own
     * color and icon. The popup's height is capped at the distance from the screen top to the
     * checkbox minus 100 px, and it is shown above the checkbox with the two right edges lined up.
     * For a checkbox at (600, 1700) that is 80 wide and a popup 320 by 400, the popup goes to x =
     * 600 - 320 + 80 = 360 and y = 1700 - 400 = 1300.
     */
    final void showCategoryMenu() {
        CheckBox categorizeCheckBox = (CheckBox) findViewById(R.id.cb_categorize);
        OptionMenuBuilder builder = new OptionMenuBuilder(this,
                R.drawable.bg_topic_merge_menu);
        List<Category> categories = mGroup.getCategories();
        long cCategoryId = mTask.getCategory().getId();

        for (Category c : categories) {
            builder.addItem(c.getName(), c, cCategoryId == c.getId()
                    ? R.color.primary_color : -1);
        }
        builder.addItem(Defaults.DEFAULT_CATEGORY.getName(), Defaults.DEFAULT_CATEGORY,
                R.color.task_complete, -1,
                R.drawable.ic_task_invisible);
        builder.setWidth(160);
        builder.setListener(new UserSelectCallback(this));

        MenuPopupWindow menuPopupWindow = builder.build();
        int[] location = new int[2];
        categorizeCheckBox.getLocationOnScreen(location);
        menuPopupWindow.limitHeight(location[1] - 100);
        int popupHeight = menuPopupWindow.getHeight();
        int popupWidth = menuPopupWindow.getWidth();
        menuPopupWindow.setOnDismissListener(new PopupDismissListener(this, categorizeCheckBox));
        menuPopupWindow.showAtLocation(categorizeCheckBox, Gravity.NO_GRAVITY,
                location[0] - popupWidth + categorizeCheckBox.getWidth(),
                location[1] - popupHeight);
    }

    /**
     * Inflates one top-level comment, adds it at full width and then its replies. The reply
     * container is stored in the group so that handleCommentResult can add later replies to it; it
     * starts hidden when there are no replies.
     */
    private void addCommentView(LinearLayout parent, TaskGroup group) {
        removeEmptyCommentView();
        // Inflated with attachToRoot false so that the explicit layout params below apply when the
        // view is added.
        LinearLayout commentView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.item_comment, parent, false);

        Post comment = group.comment;
        bindCommentRoot(commentView, comment);
        bindCommentAvatar(commentView, comment);
        bindCommentCreatorName(commentView, comment);
        bindCommentTime(commentView, comment);
        bindCommentContent(commentView, comment);
        bindCommentImages(commentView, comment);
        bindCommentFiles(commentView, comment);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(commentView, lp);

        group.container = (LinearLayout) commentView.findViewById(R.id.ll_child_comment);
        if (group.replies.isEmpty()) {
            group.container.setVisibility(View.GONE);
        } else {
            for (Post reply : group.replies) {
                addChildCommentView(group.container, reply);
            }
        }
    }

    /**
     * Inflates one reply row into a thread's container and makes the container visible, so a
     * container hidden by addCommentView reappears with its first reply.
     */
    private void addChildCommentView(LinearLayout parent, Post comment) {
        PressStateSensibleLinearLayout childCommentView = (PressStateSensibleLinearLayout)
                LayoutInflater.from(this).inflate(R.layout.item_child_comment, parent, false);

        bindChildCommentRoot(childCommentView, comment);
        bindChildCommentContent(comment, childCommentView);
        bindCommentImages(childCommentView, comment);
        bindCommentFiles(childCommentView, comment);

        parent.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(childCommentView, lp);
    }

    /**
     * Text size comes from a pixel dimension, so COMPLEX_UNIT_PX keeps it unscaled. The view is
     * kept in mEmptyCommentView so it can be removed later.
     */
    private void addEmptyCommentView(LinearLayout parent) {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂时还没有人评论");
        tv.setTextColor(getColorById(R.color.secondary_text));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionSize(R.dimen.primary_text));
        tv.setMinimumHeight(getDimensionOffset(R.dimen.item_size_medium));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(tv, lp);
        mEmptyCommentView = tv;
    }

    private void removeEmptyCommentView() {
        if (mEmptyCommentView != null) {
            mCommentLayout.removeView(mEmptyCommentView);
            mEmptyCommentView = null;
        }
    }

    /**
     * The root row gets click, long-click and press-state handlers, each given the comment. If
     * this comment's id is the focused one, its root is recorded for scrolling and flashing.
     */
    private void bindCommentRoot(LinearLayout commentContainer, Post comment) {
        PressStateSensibleLinearLayout cCommentRootView =
                (PressStateSensibleLinearLayout) commentContainer.findViewById(
                        R.id.ll_root_comment);
        cCommentRootView.setOnClickListener(new ReplyClickListener(this, comment));
        cCommentRootView.setOnLongClickListener(new ReplyLongClickListener(this, comment));
        cCommentRootView.setOnPressStateChangeListener(new PressStateListener(
                this, cCommentRootView));
        if (isFocusedComment(comment)) {
            mFocusedCommentView = cCommentRootView;
        }
    }

    private void bindCommentAvatar(LinearLayout commentContainer, Post comment) {
        ImageView cAvatarView = (ImageView) commentContainer.findViewById(R.id.iv_creator_avatar);
        // The author is stored as the view's tag, so one listener class can read the member back
        // from whichever avatar was tapped.
        cAvatarView.setTag(comment.getAuthor());
        cAvatarView.setOnClickListener(new TagClickListener(this));
        ImageLoader.getInstance().displayMember(comment.getAuthor().getAvatarUrl(), cAvatarView);
    }

    private void bindCommentCreatorName(LinearLayout commentContainer, Post comment) {
        TextView cNameView = (TextView) commentContainer.findViewById(R.id.tv_creator_name);
        cNameView.setText(comment.getAuthor().getDisplayName());
    }

    private void bindCommentTime(LinearLayout commentContainer, Post comment) {
        TextView createTimeView = (TextView) commentContainer.findViewById(R.id.tv_create_time);
        createTimeView.setText(TimeUtils.formatTime(comment.getCreateTime()));
    }

    private void bindCommentImages(LinearLayout commentContainer, Post comment) {
        ImageHorizontalScrollView cImageScrollView =
                (ImageHorizontalScrollView) commentContainer.findViewById(R.id.hsv_image);
        cImageScrollView.setImages(comment.getImages());
        cImageScrollView.setOnImageClickListener(new ImagePreviewListener(this, comment));
    }

    private void bindCommentFiles(LinearLayout commentContainer, Post comment) {
        FileHorizontalScrollView cFilesScrollView =
                (FileHorizontalScrollView) commentContainer.findViewById(R.id.hsv_file);
        cFilesScrollView.setFiles(comment.getFiles());
        cFilesScrollView.setOnFileClickListener(new FileClickListener(this));
    }

    /**
     * Text that is null or empty hides the content view. Otherwise the linkified text gets the
     * same click and long-click handlers as the root, so the handlers still fire on the text
     * itself.
     */
    private void bindCommentContent(LinearLayout commentContainer, Post comment) {
        TextView contentView = (TextView) commentContainer.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(comment.getText())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = linkify(comment.getText());
            contentView.setText(ssb);
            contentView.setMovementMethod(new LinkMovementMethod());
            contentView.setOnClickListener(new ReplyClickListener(this, comment));
            contentView.setOnLongClickListener(new ReplyLongClickListener(this, comment));
        }
    }

    /**
     * Same handlers as a top-level root, except for the press-state listener class; focus capture
     * works the same way, so a reply can also be the focused comment.
     */
    private void bindChildCommentRoot(PressStateSensibleLinearLayout commentContainer, Post comment) {
        commentContainer.setOnClickListener(new ReplyClickListener(this, comment));
        commentContainer.setOnLongClickListener(new ReplyLongClickListener(this, comment));
        commentContainer.setOnPressStateChangeListener(new ContentPressListener(
                this, commentContainer));
        if (isFocusedComment(comment)) {
            mFocusedCommentView = commentContainer;
        }
    }

    /**
     * The author prefix from buildCommentPrefix comes first and the linkified text is appended
     * after it. The content view is never hidden here, and getText must not be null, since
     * Pattern.matcher rejects null.
     */
    private void bindChildCommentContent(Post comment, LinearLayout commentContainer) {
        TextView contentView = (TextView) commentContainer.findViewById(R.id.tv_content);
        contentView.setText(buildCommentPrefix(comment));
        SpannableStringBuilder ssb = linkify(comment.getText());
        contentView.append(ssb);
        contentView.setMovementMethod(new LinkMovementMethod());
        contentView.setOnClickListener(new ReplyClickListener(this, comment));
        contentView.setOnLongClickListener(new ReplyLongClickListener(this, comment));
    }

    /**
     * Example output: parent id 0 gives "Ann 回复 : "; a reply whose parent author is its author gives "Ann
     * 补充 : "; otherwise "Ann 回复 Bob : ". Only the names carry the user-name span.
     */
    private SpannableStringBuilder buildCommentPrefix(Post comment) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String author = comment.getAuthor().getDisplayName();
        ssb.append(author);
        ssb.setSpan(UserNameSpans.createUserNameSpan(this), 0, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A parent id of 0 marks a top-level comment, so no second name is shown.
        if (0L == comment.getParentId()) {
            ssb.append(" 回复 : ");
        } else if (comment.getParentAuthor().getId() == comment.getAuthor().getId()) {
            ssb.append(" 补充 : ");
        } else {
            ssb.append(" 回复 ");
            // The second name's start is recorded so its span covers only that name and not the
            // words around it.
            int cStart = ssb.length();
            ssb.append(comment.getParentAuthor().getDisplayName());
            ssb.setSpan(UserNameSpans.createUserNameSpan(this), cStart, ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" : ");
        }
        return ssb;
    }

    /**
     * 提取url, 并转换为超链接样式
     *
     * @param text 包含url的字符串文本 */
    private SpannableStringBuilder linkify(String text) {
        // Returns a styled copy of the text; text with no match comes back with no spans.
        Matcher matcher = URL_PATTERN.matcher(text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        while (matcher.find()) {
            // Each match becomes a URLSpan whose target is exactly the matched text; exclusive
            // bounds keep text inserted at a span's edges from joining the link.
            ssb.setSpan(new URLSpan(text.substring(matcher.start(), matcher.end())),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * The null check runs first, so the Long is unboxed only when a focus id exists.
     */
    private boolean isFocusedComment(Post comment) {
        return mFocusedCommentId != null && mFocusedCommentId == comment.getId();
    }

    /**
     * Builds the long-press menu item by item, so the positions change with what applies. An index
     * stays at Integer.MAX_VALUE when its item is absent, so no tapped position can match it. For
     * your own comment that has text and can be deleted, the positions are 0 for "补充", 1 for copy
     * and 2 for delete. For someone else's image-only comment you may not delete, only position 0
     * exists.
     */
    final void showCommentMenu(final Post comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final boolean commentIsSelf = AccountManager.getInstance().getId() == comment.getAuthor().getId();
        int copyIndex = Integer.MAX_VALUE;
        int deleteIndex = Integer.MAX_VALUE;
        int itemCount = 0;

        List<CharSequence> menuItems = new ArrayList<CharSequence>();
        menuItems.add(itemCount++, commentIsSelf ? "补充" : "回复");
        if (!android.text.TextUtils.isEmpty(comment.getText())) {
            menuItems.add(copyIndex = itemCount++, "复制文字");
        }
        if (canDeleteComment(comment)) {
            menuItems.add(deleteIndex = itemCount++, "删除");
        }
        String[] items = menuItems.toArray(new String[menuItems.size()]);

        // For your own comment the reply screen is titled "补充"; for anyone else's comment the
        // author's display name is appended to "回复".
        final String replyTitle = commentIsSelf ? "补充" : ("回复" + comment.getAuthor().getDisplayName());
        final int cCopyIndex = copyIndex;
        final int cDeleteIndex = deleteIndex;
        builder.setItems(items, new DialogActionListener(this,
                comment, replyTitle, cCopyIndex, cDeleteIndex)).create().show();
    }

    /**
     * Makes one pass in list order. A comment whose parent is already placed joins that parent's
     * thread, and any other comment starts a new thread. Replies to replies are flattened into
     * their root's thread. For A (parent 0), B (parent A), C (parent B) and D (parent 99, not
     * present), the result is [A: B, C] and [D]. A reply listed before its parent also becomes a
     * thread of its own.
     */
    private List<TaskGroup> groupComments(List<Post> comments) {
        List<TaskGroup> groups = new ArrayList<TaskGroup>();
        for (Post comment : comments) {
            TaskGroup group = findParentComment(groups, comment);
            if (group == null) {
                groups.add(new TaskGroup(comment));
            } else {
                group.addReply(comment);
            }
        }
        return groups;
    }

    /**
     * A parent id of 0 means top-level. Otherwise each group's root and then its replies are
     * searched, so a reply to any member of a thread is placed in that thread; null means no match
     * was found.
     */
    private TaskGroup findParentComment(List<TaskGroup> groups, Post comment) {
        if (0L == comment.getParentId()) {
            return null;
        }
        for (TaskGroup g : groups) {
            if (comment.getParentId() == g.comment.getId()) {
                return g;
            }
            for (Post reply : g.replies) {
                if (comment.getParentId() == reply.getId()) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * The second argument is passed to postDelayed as a delay in milliseconds: 300 after a full
     * bind and 50 after a newly added comment.
     */
    private void scrollToCommentDelayed(@NonNull View focusedCommentView, int remainingTries) {
        if (focusedCommentView == null) {
            throw new NullPointerException("focusedCommentView");
        }
        mRefreshLayout.postDelayed(new DeferredViewRunnable(this, focusedCommentView),
                remainingTries);
    }

    /**
     * getGlobalVisibleRect returns false when no part of the view is on screen; comparing heights
     * is true only when none of its rows are clipped.
     */
    final boolean isViewFullyVisible(View commentRoot) {
        Rect rect = new Rect();
        return commentRoot.getGlobalVisibleRect(rect)
                && rect.height() >= commentRoot.getHeight();
    }

    /**
     * Centres the view vertically in the scroll view. For a view 2400 px below the scroll
     * content's top and a viewport 1000 px high, the scroll goes to 2400 - 500 = 1900. height / 2
     * is integer division before the float subtraction.
     */
    final void scrollToView(@NonNull final View focusedCommentRoot) {
        if (focusedCommentRoot == null) {
            throw new NullPointerException("view");
        }
        ScrollView refreshView = mRefreshLayout.getRefreshableView();
        int height = refreshView.getHeight();
        float offsetY = computeOffsetY(refreshView, focusedCommentRoot);
        refreshView.scrollTo(0, (int) (offsetY - height / 2));
    }

    /**
     * Adds up getY, which includes any translation, for the view and each parent until it reaches
     * a direct child of ancestor; the view must therefore be a descendant of ancestor.
     */
    private float computeOffsetY(View ancestor, View view) {
        float offsetY;
        if (view.getParent() == ancestor) {
            offsetY = view.getY();
        } else {
            offsetY = view.getY() + computeOffsetY(ancestor, (View) view.getParent());
        }
        return offsetY;
    }

    /**
     * Swaps in a two-layer transition from the flash color to the original background, running for
     * 800 ms, then posts a runnable that receives the original background when the transition
     * ends. The padding is saved and restored because setBackground applies the new drawable's
     * padding to the view.
     */
    final void flashBackground(View focusedCommentView) {
        Drawable background = focusedCommentView.getBackground();
        if (background instanceof TransitionDrawable) {
            // another animation is on-going, skip this one.
            return;
        }
        Rect padding = getPaddingRect(focusedCommentView);
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(getColorById(R.color.comment_flash_begin_color));
        layers[1] = background;
        TransitionDrawable drawable = new TransitionDrawable(layers);
        focusedCommentView.setBackground(drawable);
        setPaddingRect(focusedCommentView, padding);
        final int duration = 800;
        drawable.startTransition(duration);
        focusedCommentView.postDelayed(new BackgroundRunnable(this,
                focusedCommentView, background), duration);
    }

    /**
     * Captures all four paddings so they can be put back after setBackground.
     */
    private Rect getPaddingRect(View focusedCommentView) {
        return new Rect(focusedCommentView.getPaddingLeft(), focusedCommentView.getPaddingTop(),
                focusedCommentView.getPaddingRight(), focusedCommentView.getPaddingBottom());
    }

    private void setPaddingRect(View focusedCommentView, Rect rect) {
        focusedCommentView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Shows a cancellable progress dialog and sends the new subscription state. The callback
     * receives that state, the checkbox and the dialog to act on when the request finishes.
     */
    final void toggleSubscribe(CheckBox checkBox, boolean checked) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        SubscribeCallback callback = new SubscribeCallback(this, checked, checkBox, dialog);
        SubscribeTaskBuilder subscribeTaskBuilder =
                new SubscribeTaskBuilder(mTask.getId(),
                        checked, callback);
        RequestManager.getInstance().add(this, subscribeTaskBuilder.execute());
    }

    /**
     * The result of execute is cast to DeleteTaskRequest before it is added to the request queue
     * under this activity.
     */
    final void deleteTask() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        DeleteCallback callback = new DeleteCallback(this, dialog);
        DeleteTaskRequest request = (DeleteTaskRequest) new DeleteTaskCall(
                mTask.getId(), callback).execute();
        RequestManager.getInstance().add(this, request);
    }

    /**
     * Requires mGroup and mTask. The group's cached member list is passed as both member
     * arguments, with the current assignee and reminder receivers as the preselection.
     */
    final void selectMembers(SelectionTarget mode) {
        List<Member> members = MemberCache.getInstance().getMembers(mGroup.getId());
        MemberUpdateAction callback = new MemberUpdateAction(this);
        SelectAssigneeAndReminderActivity.start(this, mode, members, members,
                mTask.getAssignee(), mTask.getReminderReceivers(), callback);
    }

    /**
     * Sends the complete new label list in an update request for this task, behind a cancellable
     * progress dialog.
     */
    final void updateLabels(List<Label> labels) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        SetLabelCallback callback = new SetLabelCallback(this, dialog);
        UpdateTaskBuilder updateTaskBuilder =
                new UpdateTaskBuilder(mTask.getId(), callback).setLabels(labels);
        RequestManager.getInstance().add(this, updateTaskBuilder.execute());
    }

    /**
     * The current group is excluded from the targets for a move, while copyTask offers every
     * group.
     */
    final void moveTask() {
        SelectGroupActivity.startExcluding(this, "移动到", mGroup, new MoveToProjectListener(this));
    }

    final void copyTask() {
        SelectGroupActivity.start(this, "复制到", new CopyTaskListener(this));
    }

    /**
     * The picker opens at the current time, not at the task's existing deadline.
     */
    final void pickDeadline() {
        new DeadlinePickerDialog(this, TimeUtils.now(), new SetDeadlineListener(this)).showPicker();
    }

    /**
     * Archives the task through the same update request type, with a separate callback class.
     */
    final void completeTask() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        ArchiveCallback callback = new ArchiveCallback(this, dialog);
        UpdateTaskBuilder updateTaskBuilder =
                new UpdateTaskBuilder(mTask.getId(), callback).setArchived(Boolean.valueOf(true));
        RequestManager.getInstance().add(this, updateTaskBuilder.execute());
    }

    /**
     * Moves the task to the chosen category; categoryId is boxed for the builder.
     */
    final void userChange(long categoryId) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        OperationCallback callback = new OperationCallback(this, dialog);
        UpdateTaskBuilder updateTaskBuilder =
                new UpdateTaskBuilder(mTask.getId(), callback).setCategoryId(Long.valueOf(categoryId));
        RequestManager.getInstance().add(this, updateTaskBuilder.execute());
    }

    /**
     * The dialog object is always created and handed to the callback, but it is shown only when
     * showDialog is true; cancelling a shown dialog runs FinishListener.
     */
    final void loadTask(boolean showDialog) {
        LoadingDialog dialog = new LoadingDialog(this);
        if (showDialog) {
            dialog.setMessage("正在加载...");
            dialog.setCancelListener(new FinishListener(this), true);
            dialog.show();
        }

        LoadTaskCallback callback = new LoadTaskCallback(this, showDialog, dialog);
        GetTaskDetailsRequestBuilder getTaskBuilder = new GetTaskDetailsRequestBuilder(mTaskId, callback);
        RequestManager.getInstance().add(this, getTaskBuilder.execute());
    }

    /**
     * The task id goes into the record, with the id being replied to set through setTime and the
     * screen title through setName; request code 2 sends the result to handleCommentResult.
     */
    final void replyComment(long replyId, String title) {
        LongKeyRecord params = PublishCommentActivity.createRecord(mTaskId);
        params.setTime(replyId);
        params.setName(title);
        PublishCommentActivity.start(this, params, 2);
    }

    /**
     * Deletes one comment by id behind a cancellable progress dialog; the callback receives the
     * dialog.
     */
    final void deleteComment(long commentId) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        DeleteCommentCallback callback = new DeleteCommentCallback(this, dialog);
        DeleteCommentCall deleteCommentBuilder = new DeleteCommentCall(commentId, callback);
        RequestManager.getInstance().add(this, deleteCommentBuilder.execute());
    }

    /**
     * Replaces the held task and posts a MODIFY event on the default EventBus; no view is rebound
     * here.
     */
    final void onTaskChanged(Task task) {
        this.mTask = task;
        de.greenrobot.event.EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.MODIFY, task));
    }

    /**
     * False when no task or subscription list is present; entries without a subscriber are
     * skipped, and the loop stops at the first match with the current account id.
     */
    final boolean isSubscribed() {
        if (mTask == null) {
            return false;
        }
        List<Subscription> subscriptions = mTask.getSubscriptions();
        if (subscriptions == null) {
            return false;
        }
        long currentUserId = AccountManager.getInstance().getId();
        for (Subscription s : subscriptions) {
            if (s.getSubscriber() != null && s.getSubscriber().getId() == currentUserId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The author may always delete; the group owner or an admin may too, but only when the group
     * is known.
     */
    private boolean canDeleteComment(Post comment) {
        long currentUserId = AccountManager.getInstance().getId();
        return comment.getAuthor().getId() == currentUserId
                || mGroup != null && (mGroup.getOwner().getId() == currentUserId
                || IdentifiableUtils.containsId(mGroup.getAdmins(), currentUserId));
    }

    /**
     * && binds tighter than ||, so this reads: the known task's creator, or, when the group is
     * known, its owner or an admin.
     */
    private boolean canEditTask() {
        long currentUserId = AccountManager.getInstance().getId();
        return mTask != null && mTask.getCreator().getId() == currentUserId
                || mGroup != null && (mGroup.getOwner().getId() == currentUserId
                || IdentifiableUtils.containsId(mGroup.getAdmins(), currentUserId));
    }

    /**
     * The returned data is read as a list of labels. An update is sent unless both the new and the
     * current lists are empty, so clearing a task that had two labels still sends an empty list.
     */
    private void handleAssigneeResult(Intent data) {
        List<Label> labels = (List<Label>) getDataFromIntent(data);
        List<Label> currentLabels = mTask.getLabels();
        if (!labels.isEmpty() || !currentLabels.isEmpty()) {
            updateLabels(labels);
        }
    }

    /**
     * The result carries the updated task and the new comment. A task with status 2 closes the
     * screen. The focus id is set before the view is added so the bind methods capture it. A
     * top-level comment starts a new thread, and a reply is added to its thread's stored
     * container. Only the count and the comments are refreshed, then the change is broadcast.
     */
    private void handleCommentResult(Intent data) {
        Object object = getDataFromIntent(data);
        if (object != null && object instanceof CommentResult) {
            CommentResult result = (CommentResult) object;
            mTask = result.getTask();
            if (mTask.getStatus() == 2L) {
                showToastRes(R.string.open_failed_for_deleted);
                finish();
                return;
            }
            Post comment = result.getDetail();
            mFocusedCommentId = comment.getId();
            TaskGroup group = findParentComment(mComments, comment);
            if (group == null) {
                group = new TaskGroup(comment);
                mComments.add(group);
                addCommentView(mCommentLayout, group);
            } else {
                group.addReply(comment);
                addChildCommentView(group.container, comment);
            }
            updateCommentCount();
            if (mFocusedCommentView != null) {
                scrollToCommentDelayed(mFocusedCommentView, 50);
                mFocusedCommentView = null;
                mFocusedCommentId = null;
            }
            onTaskChanged(mTask);
        }
    }

    /**
     * Does nothing until the task is loaded; a missing or empty share link shows a toast instead
     * of sharing.
     */
    private void shareTask() {
        if (mTask != null) {
            String url = mTask.getShareLink();
            if (url == null || url.isEmpty()) {
                showToastRes(R.string.link_invalid);
            } else {
                String title = getString(R.string.share_a_topic, AccountManager.getInstance().getUserName());
                String description = buildShareText(mTask);
                String imageUrl = buildShareImage(mTask);
                WeChatManager.getInstance().shareWebpage(this, imageUrl, title, description, url);
            }
        }
    }

    /**
     * Content longer than 50 characters is cut to its first 50 plus "...". A file count, if any,
     * follows after a blank line. 120 characters and 3 files give the 50-character cut, "...",
     * "\n\n" and "[3个文件]". Null is returned when the content is empty and there are no files.
     */
    private String buildShareText(Task task) {
        String description = null;
        String taskDescription = task.getContent();
        if (!taskDescription.isEmpty()) {
            description = taskDescription.length() > 50
                    ? (task.getContent().substring(0, 50) + "...")
                    : task.getContent();
        }
        int fileCount = task.getFiles().size();
        if (fileCount > 0) {
            String fileDes = "[" + String.valueOf(fileCount) + "个文件]";
            description = description == null ? fileDes : (description + "\n\n" + fileDes);
        }
        return description;
    }

    private String buildShareImage(Task task) {
        String imageUrl = null;
        List<Image> images = task.getImages();
        if (!images.isEmpty()) {
            imageUrl = images.get(0).getUrl();
        } else {
            List<FileInfo> files = task.getFiles();
            if(!files.isEmpty()){
                int drawableId = FileIconResolver.getIconResId(this,
                        files.get(0).getName(), 2L);
                imageUrl = "drawable://" + drawableId;
            }
        }
        return imageUrl;
    }

}
