/*
 * Base activity that hands objects between screens through TempObjectStore instead of parcelling
 * them. The sender stores the object and puts the returned long id in the intent under
 * DataCache_PARAM_ID, and the receiver takes it back in onCreate into pendingData. When the system
 * saves state, pendingData is stored again and its id goes into the saved bundle, so a recreated
 * instance recovers it; onResume drops that entry if the same instance comes back. It also
 * registers with ActivityStack for its lifetime, reports resume and pause to StatService, and
 * wraps common action bar, toast and resource calls.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.ellerio.xiaokanban.utils.ActivityStack;
import com.ellerio.xiaokanban.utils.TempObjectStore;

public class BaseActivity extends FragmentActivity {

    /**
     * Object handed in by the launcher or recovered after recreation; null when none was sent.
     */
    private Object pendingData;
    /**
     * Id of the store entry written by onSaveInstanceState; non-null only until releaseCache drops
     * it.
     */
    private Long cacheId;

    protected void setPendingData(Object data) {
        pendingData = data;
    }
    protected Object getPendingData() {
        return pendingData;
    }

    /** Static Start Methods */
    public static void startWithData(Context ctx, Class<?> targetActivity, Object data) {
        Intent intent = new Intent(ctx, targetActivity);
        intent.putExtra("DataCache_PARAM_ID", TempObjectStore.getInstance().store(data));
        ctx.startActivity(intent);
    }

    public static void startWithData(Fragment fragment, Class<?> targetActivity, Object data) {
        Intent intent = new Intent(fragment.getActivity(), targetActivity);
        intent.putExtra("DataCache_PARAM_ID", TempObjectStore.getInstance().store(data));
        fragment.startActivity(intent);
    }

    /**
     * Result-returning variant; the target can answer with setResultWithData, which the caller
     * reads with getDataFromIntent.
     */
    public static void startWithData(Activity activityLet, Class<?> targetActivity, Object data, int requestCode) {
        Intent intent = new Intent(activityLet, targetActivity);
        intent.putExtra("DataCache_PARAM_ID", TempObjectStore.getInstance().store(data));
        activityLet.startActivityForResult(intent, requestCode);
    }

    public static void startWithData(Fragment fragment, Class<?> targetActivity, Object data, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), targetActivity);
        intent.putExtra("DataCache_PARAM_ID", TempObjectStore.getInstance().store(data));
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startWithData(Activity activityLet, Class<?> targetActivity, Object data, int requestCode,
                                     Bundle options) {
        Intent intent = new Intent(activityLet, targetActivity);
        intent.putExtra("DataCache_PARAM_ID", TempObjectStore.getInstance().store(data));
        activityLet.startActivityForResult(intent, requestCode, options);
    }

    /** Lifecycle Methods */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before data is restored and removed in onDestroy, so the stack holds this
        // activity exactly for its lifetime.
        ActivityStack.getInstance().addActivity(this);

        restoreDataFromBundle(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);

        // If this instance was saved but not destroyed, the entry stored in onSaveInstanceState is
        // no longer needed and is dropped here.
        releaseCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // With no pending data nothing is stored, so the saved bundle has no id and a recreated
        // instance falls back to its intent extras.
        if (pendingData != null) {
            // Releasing first keeps at most one saved entry per instance when onSaveInstanceState
            // runs several times.
            releaseCache();
            cacheId = TempObjectStore.getInstance().store(pendingData);
            outState.putLong("DataCache_PARAM_ID", cacheId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action bar's home button closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Common Methods
     */

    private void releaseCache() {
        // take is called only for its effect on the store; its result is ignored.
        if (cacheId != null) {
            TempObjectStore.getInstance().take(cacheId);
            cacheId = null;
        }
    }

    protected void setHomeAsUpEnabled(boolean enabled) {
        setActionBarOptions(enabled, false);
    }

    /**
     * Both calls are skipped when the window has no action bar, for example under a theme without
     * one.
     */
    protected void setActionBarOptions(boolean displayHomeAsUp, boolean displayShowHome) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
            actionBar.setDisplayShowHomeEnabled(displayShowHome);
        }
    }

    protected void setActionBarTitle(boolean displayShowTitle, String titleString) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(displayShowTitle);
            actionBar.setTitle(titleString);
        }
    }

    protected void setActionBarCustomView(boolean displayShowCustom, View customView,
                                          ActionBar.LayoutParams layoutParams) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(displayShowCustom);
            actionBar.setCustomView(customView, layoutParams);
        }
    }

    protected void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(@StringRes int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The result object goes through the store just as in startWithData.
     */
    protected void setResultWithData(int resultCode, Object data) {
        Intent intent = new Intent();
        intent.putExtra("DataCache_PARAM_ID", TempObjectStore.getInstance().store(data));
        setResult(resultCode, intent);
    }

    /**
     * Returns null when the intent carries no id; the intent itself must not be null.
     */
    protected Object getDataFromIntent(Intent intent) {
        Object data = null;
        if (intent.hasExtra("DataCache_PARAM_ID")) {
            long cacheId = intent.getExtras().getLong("DataCache_PARAM_ID");
            data = TempObjectStore.getInstance().take(cacheId);
        }
        return data;
    }

    protected Drawable getDrawableById(int resId) {
        return getResources().getDrawable(resId);
    }

    protected int getColorById(int resId) {
        return getResources().getColor(resId);
    }

    protected int getDimensionSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    protected int getDimensionOffset(int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    /**
     * A saved-state bundle wins over the launching intent. After recreation the id from
     * onSaveInstanceState is used; otherwise the one put there by startWithData is used.
     */
    private void restoreDataFromBundle(Bundle bundle) {
        Bundle savedBundle = bundle;
        if (savedBundle == null) {
            savedBundle = getIntent().getExtras();
        }

        // Without the key, pendingData stays null, as when the activity was started by a plain
        // intent.
        if (savedBundle != null && savedBundle.containsKey("DataCache_PARAM_ID")) {
            pendingData = TempObjectStore.getInstance().take(savedBundle.getLong("DataCache_PARAM_ID"));
        }
    }
}
