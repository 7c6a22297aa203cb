/*
 * Lets the user pick images from the device's albums. onCreate shows a cancellable loading dialog
 * and starts ImageAlbumsLoader on a new thread to fill albums, keyed by album path. showAlbums
 * dismisses the dialog, then either sets the grid adapter or, when no album was found, shows a
 * toast and finishes. Tapping an album opens SelectImagesActivity with that album's image list and
 * maxCount under request code 2, and an OK result from it is passed back unchanged as this
 * activity's result before it finishes.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.views.ActionFinishCallback;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择系统相册图片 activity.
 * result code: {@link Activity#RESULT_OK} or not ok
 * <p/>
 * params:
 * {@link ImageAlbumsActivity#MAX_COUNT}: max count of images can be selected.
 */
public class ImageAlbumsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the selection limit; both start methods put it and onCreate reads it.
     */
    final static String MAX_COUNT = "ImageAlbumsActivity_MAX_COUNT";

    private GridView gridView;
    private LoadingDialog loadingDialog;

    Handler handler = new ImageAlbumsHandler(this);
    /**
     * Album path mapped to that album's image list; a tapped album's path is looked up here.
     */
    HashMap<String, ArrayList<String>> albums = new HashMap<String, ArrayList<String>>();

    private int maxCount;

    public static void startForResult(Activity sender, int maxCount, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(sender, ImageAlbumsActivity.class);
        intent.putExtra(MAX_COUNT, maxCount);
        sender.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment sender, int maxCount, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(sender.getActivity(), ImageAlbumsActivity.class);
        intent.putExtra(MAX_COUNT, maxCount);
        sender.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_albums);
        setHomeAsUpEnabled(true);
        initLoadingDialog();
        loadAlbums();

        // With no extra present, the limit falls back to the value from Settings' getThreadCount.
        maxCount = getIntent().getIntExtra(MAX_COUNT, Settings.getInstance().getThreadCount());

        setupGridView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();
        // Only clicks from the album grid are handled, as this listener is set on that grid.
        if (viewId == R.id.gv_image_albums) {
            String imageAlbum = ((ImageAlbumsAdapter) parent.getAdapter()).getAlbum(position).getPath();
            SelectImagesActivity.start(this, imageAlbum, albums.get(imageAlbum), maxCount, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled selection, leaves this activity open on the album
        // grid.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void setupGridView() {
        gridView = (GridView) findViewById(R.id.gv_image_albums);
        gridView.setOnItemClickListener(this);
    }

    private void loadAlbums() {
        showLoading(getString(R.string.loading), null, true);
        new Thread(new ImageAlbumsLoader(this)).start();
    }

    final void showAlbums() {
        hideLoading();

        if (albums.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_selectable_images),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            ImageAlbumsAdapter adapter = new ImageAlbumsAdapter(this, this);
            gridView.setAdapter(adapter);
        }
    }

    // 初始化加载对话框
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * loadAlbums passes a null callback with cancellable set to true.
     */
    private void showLoading(String message, ActionFinishCallback callback, boolean cancellable) {
        loadingDialog.setMessage(message);
        loadingDialog.setCancelListener(callback, cancellable);
        loadingDialog.show();
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }
}
