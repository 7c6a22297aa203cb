/*
 * Full-screen pager over a list of selected image paths that lets the user delete images one by
 * one. start() stores the list, start index and optional listener in a static map under a fresh id
 * and puts only that id in the intent. onCreate() looks the state up again, and onDestroy() drops
 * it once the activity is finishing. Confirmed deletes end in removeCurrentImage(), which reports
 * the removed position and closes the viewer when nothing is left.
 */
package com.ellerio.xiaokanban.activities;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.views.HackyViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowSelectedImagesActivity extends BaseActivity {
  private static final String KEY_START_PARAM = "ShowSelectedImagesActivity_start_param_id";

  // Start parameters handed over to the activity by id
  private static Map<Long, SelectionState> paramsById = new HashMap<>();
  /**
   * Ids are never reused within a process; each start() call takes the next value.
   */
  private static long nextId = 0;

  @SuppressWarnings("WeakerAccess")
  public static void start(
      Activity from,
      List<String> selectImages,
      int index,
      PositionListener listener
      ) {
    Intent intent = new Intent();
    intent.setClass(from, ShowSelectedImagesActivity.class);
    SelectionState params = new SelectionState();
    params.items.addAll(selectImages);
    params.index = index;
    params.listener = listener;
    // An index past the end is clamped to the last item: with 3 images and index 5 the viewer
    // opens on index 2. An empty list gives -1, but loadParamsFromIntent() rejects such a start
    // anyway.
    if (params.index >= params.items.size()) {
      params.index = params.items.size() - 1;
    }
    // takeNextId() returns the current id and advances the counter. The id travels as a long
    // extra and is looked up again in loadParamsFromIntent().
    long id = takeNextId();
    paramsById.put(id, params);
    intent.putExtra(KEY_START_PARAM, id);
    from.startActivity(intent);
  }

  private static long takeNextId() {
    return nextId++;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_photo);

    boolean loadParam = loadParamsFromIntent();
    if (!loadParam) {
      finish();
    } else {
      viewPager = (HackyViewPager) findViewById(R.id.viewpager);
      adapter = new ImagePagerAdapter(this, this, null);
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(currentPosition);
      viewPager.setOnPageChangeListener(new ImagePageChangeListener2(this));
      viewPager.setEnabled(false);
      setupActionBar();
    }
  }

  /**
   * A viewer that is closing drops its start parameters; one recreated after a configuration change
   * still finds them.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (isFinishing()) {
      paramsById.remove(getIntent().getLongExtra(KEY_START_PARAM, -1));
    }
  }

  private boolean loadParamsFromIntent() {
    Intent intent = getIntent();
    if (intent == null) {
      return false;
    }
    // -1 is the fallback when the extra is absent, and since ids start at 0 it matches no entry.
    // The map lives only in memory, so a lookup after the process was restarted also misses, and
    // onCreate() then finishes.
    long id = intent.getLongExtra(KEY_START_PARAM, -1);
    params = paramsById.get(id);
    if (params == null || params.items.isEmpty()) {
      return false;
    }
    currentPosition = params.index;
    return true;
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void setupActionBar() {
    actionBar = getActionBar();
    if (actionBar != null) {

      actionBar.setDisplayHomeAsUpEnabled(true);
      // The title is one-based: position 0 of 3 images shows "1/3".
      actionBar.setTitle((currentPosition + 1) + "/" + params.items.size());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.show_original_images, menu);
    return true;
  }


  final void removeCurrentImage() {

    // Trace for [a, b, c] at position 2: c is removed, the listener gets 2, the position is
    // clamped to 1 and the title becomes "2/2". Removing the only image leaves the list empty and
    // finishes the viewer.
    params.items.remove(currentPosition);

    // A new adapter is set instead of only notifying the old one, so the pager recreates all its
    // pages after the removal.
    adapter = new ImagePagerAdapter(this, this, null);
    viewPager.setAdapter(adapter);
    adapter.notifyDataSetChanged();

    // The listener is told the position before it is clamped, so it receives the index the removed
    // image had.
    if (params.listener != null) {
      params.listener.selectPosition(currentPosition);
    }

    if (currentPosition >= params.items.size()) {
      currentPosition = params.items.size() - 1;
    }

    if (params.items.size() != 0) {

      if (currentPosition < params.items.size()) {
        viewPager.setCurrentItem(currentPosition);
      } else {
        currentPosition = 0;
      }

      actionBar.setTitle((currentPosition + 1) + "/" + params.items.size());
    } else {

      finish();
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {


      case R.id.delete:
        // Delete only opens a confirmation dialog here; the removal itself happens in the listener
        // attached to its confirm button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.prompt_delete_image)
            .setTitle(R.string.prompt)
            .setNegativeButton(R.string.cancel,
                new ShowImagesDismissListener(
                    this))
            .setPositiveButton(R.string.confirm,
                new ShowImagesDeleteListener(
                    this));
        AlertDialog mainDialog = builder.create();
        mainDialog.show();

        break;

      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  SelectionState params;
  private HackyViewPager viewPager;
  private ImagePagerAdapter adapter;
  int currentPosition;
  ActionBar actionBar;
}
