/*
 * Shows the images of one album in a grid and lets the user tick up to maxCount of them. start
 * packs the album path, image names and limit into intent extras. onCreate reads them back and
 * closes at once if the names or path are missing or the limit is not positive. Each tap turns the
 * grid name into a full path and checks that the file exists and is within the disk limit; only
 * then does it toggle the tick and the path in selectedPaths. The OK button in the action bar
 * shows the count and starts a SelectImagesTask, while showLoading and hideLoading let package
 * classes drive the loading dialog.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
public class SelectImagesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds full paths built by toFullPath, not bare image names.
     */
    List<String> selectedPaths = new ArrayList<>();
    private Button okButton;
    private int maxCount = 0;
    private LoadingDialog loadingDialog;

    private ArrayList<String> imageNames;
    private String albumPath;

    /**
     * 供其他类获取图片的完整路径
     */
    static String fullPathOf(SelectImagesActivity activity, String imageName) {
        // Package-level helper so other classes turn a grid name into the same full path that
        // selectedPaths holds.
        return activity.toFullPath(imageName);
    }

    public static void start(Activity activity, String albumPath, ArrayList<String> imageNames, int max_count, int request) {
        Intent i = new Intent(activity, SelectImagesActivity.class);
        i.putExtra("SelectImagesActivity_MAX_COUNT", max_count);
        i.putExtra("SelectImagesActivity_ALBUM_PATH", albumPath);
        i.putStringArrayListExtra("SelectImagesActivity_IMAGE_NAMES", imageNames);
        activity.startActivityForResult(i, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_images);
        // When readExtras fails, the page closes right away and none of the grid, title or dialog
        // setup runs.
        if (!readExtras(getIntent())) {
            finish();
        } else {
            setHomeAsUpEnabled(true);
            setupTitle();
            setupGridView();
            initLoadingDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_selected, menu);

        View customView = menu.findItem(R.id.complete).getActionView();
        if (customView != null) {
            okButton = (Button) customView.findViewById(R.id.btn_ok);
            okButton.setText(getString(R.string.confirm_with_count, 0, maxCount));
            okButton.setOnClickListener(this);
            // Disabled until the first image is ticked; updateOkButton enables it whenever the
            // selection is non-empty.
            okButton.setEnabled(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                new SelectImagesTask(SelectImagesActivity.this).execute();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ImageViewHolder viewHolder = (ImageViewHolder) view.getTag();
        if (viewHolder != null) {
            // A ticked image can always be unticked, but a new one is accepted only while fewer
            // than maxCount are chosen. With maxCount 9 and nine ticked, tapping a tenth shows the
            // limit toast.
            if (viewHolder.tickImage.getVisibility() == View.VISIBLE || selectedPaths.size() < maxCount) {
                String imageName = ((ImageGridAdapter) adapterView.getAdapter()).getImagePath(i);
                imageName = toFullPath(imageName);
                // A missing or oversized image is not toggled, so the tick and selectedPaths stay
                // in step.
                if (isValidImage(imageName)) {
                    // A true result from toggleTick adds the path, and false removes it.
                    if (viewHolder.toggleTick()) {
                        selectedPaths.add(imageName);
                    } else {
                        selectedPaths.remove(imageName);
                    }
                    updateOkButton();
                }
            } else {
                Toast.makeText(this, getString(R.string.max_upload_image, maxCount), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean readExtras(Intent intent) {
        boolean success = false;
        imageNames = intent.getStringArrayListExtra("SelectImagesActivity_IMAGE_NAMES");
        if (imageNames != null) {
            albumPath = intent.getStringExtra("SelectImagesActivity_ALBUM_PATH");
            if (albumPath != null) {
                // The Settings thread count is the default when no limit extra is given, and a
                // limit of zero or less fails the read.
                maxCount = intent.getIntExtra("SelectImagesActivity_MAX_COUNT", Settings.getInstance().getThreadCount());
                if (maxCount > 0) success = true;
            }
        }
        return success;
    }

    private void setupGridView() {
        // Gridview
        GridView gridView = (GridView) findViewById(R.id.gv_images);
        gridView.setAdapter(new ImageGridAdapter(this, this, imageNames, gridView));
        gridView.setOnItemClickListener(this);
    }

    private void setupTitle() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(FileIconResolver.getFileName(albumPath));
        }
    }

    private boolean isValidImage(String imageName) {
        boolean success = false;
        File imageFile = new File(imageName);
        if (!imageFile.exists()) {
            AppLogger.reportEvent("SelectImagesActivity", "file not found: " + imageName);
        } else {
            // Uses > against the Settings disk limit, so a file exactly at the limit is still
            // accepted.
            if (imageFile.length() > Settings.getInstance().getMaxDiskBytes()) {
                Toast.makeText(SelectImagesActivity.this, getString(R.string.image_too_large), Toast.LENGTH_SHORT).show();
            } else {
                success = true;
            }
        }
        return success;
    }

    private void updateOkButton() {
        okButton.setEnabled(selectedPaths.size() > 0);
        // For example, two ticked images with maxCount 9 pass 2 and 9 to confirm_with_count.
        okButton.setText(getString(R.string.confirm_with_count, selectedPaths.size(), maxCount));
    }

    private String toFullPath(String imageName) {
        // For example, album /sdcard/DCIM and name a.jpg give /sdcard/DCIM/a.jpg where the
        // separator is a slash.
        return albumPath + File.separator + imageName;
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.loading);
        loadingDialog.setCancelable(false);
    }

    final void hideLoading() {
        loadingDialog.dismiss();
    }

    final void showLoading() {
        loadingDialog.show();
    }
}
