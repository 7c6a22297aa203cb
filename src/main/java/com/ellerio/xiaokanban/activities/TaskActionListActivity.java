/*
 * Lists the actions of one task. start() passes the task id through startWithData(), and
 * onCreate() reads it back as a Long, finishing when it is missing. Otherwise onCreate() builds
 * the list view, caches three colors and calls loadActions(). The request callback receives the
 * loading dialog along with the activity, whose adapter, action list and colors sit in
 * package-visible fields.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetTaskActionListRequestBuilder;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class TaskActionListActivity extends BaseActivity {
  public static void start(@NonNull Activity from, long taskId) {
    // A null caller fails fast with NullPointerException("activity") before any intent is built.
    if (from == null) {
      throw new NullPointerException("activity");
    }
    startWithData(from, TaskActionListActivity.class, taskId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The pending data is read before setContentView(), so a missing id finishes the activity
    // without inflating the layout.
    if (!readPendingData()) {
      finish();
    } else {
      setContentView(R.layout.activity_task_action_list);
      setHomeAsUpEnabled(true);

      actionList = (ListView) findViewById(R.id.lv_task_action);
      actionList.setAdapter(adapter);

      primaryColor = getColorById(R.color.primary_color);
      lightGray3Color = getColorById(R.color.LightGray3);
      lightGray2Color = getColorById(R.color.LightGray2);

      loadActions();
    }
  }

  private boolean readPendingData() {
    Long idObj = (Long) getPendingData();
    if (idObj == null) {
      AppLogger.reportEvent(
          "TaskActionListActivity", "parameter not found.");
      return false;
    } else {
      taskId = idObj;
      return true;
    }
  }

  private void loadActions() {
    LoadingDialog loadingDialog = new LoadingDialog(this);
    loadingDialog.setMessage("正在加载...");
    // Cancelling the loading dialog goes to TaskActionListFinishListener, so backing out during
    // the load is handled there.
    loadingDialog.setCancelListener(new TaskActionListFinishListener(
                          this),
                      true
    );
    loadingDialog.show();
    TaskLoadCallback callback = new TaskLoadCallback(this,
                                                     loadingDialog);
    GetTaskActionListRequestBuilder requestBuilder = new GetTaskActionListRequestBuilder(
        callback, taskId);
    // The request is registered with RequestManager together with this activity.
    RequestManager.getInstance().add(this, requestBuilder.execute());
  }

  int primaryColor;
  int lightGray3Color;
  int lightGray2Color;

  TaskActionAdapter adapter = new TaskActionAdapter(this);
  ListView actionList;
  List<TaskAction> actions = new ArrayList<>();

  private long taskId;
}
