/*
 * Shows one remote file's details and lets the user download it to local storage, then open it.
 * start packs name, URI, MIME, hash, size and reference time into extras; onCreate rebuilds a
 * FileInfo from them, binds the views and resolves the local file from hash and name.
 * updateButtons moves the screen among READY_TO_OPEN, READY_TO_DOWNLOAD and DOWNLOADING; it starts
 * ready to open when a local file of the expected size already exists. Downloads run on a lazily
 * created AsyncHttpClient keyed to this activity, so cancelDownload and the home button can cancel
 * them, and FileDownloadCallback receives the target file.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellerio.xiaokanban.AppConstants;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.StringUtil;
import com.ellerio.xiaokanban.dialog.ConfirmDialogFragment;
import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.model.FileInfoBuilder;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.FileOpener;
import com.ellerio.xiaokanban.utils.TimeUtils;

import java.io.File;

import lombok.NonNull;

public class NetworkFileActivity extends BaseActivity
        implements View.OnClickListener {

    private static final String TAG = "NetworkFileActivity";

    /**
     * Prefix keeps these extra keys apart from keys used by other activities.
     */
    private static final String PREFIX = "NetworkFileActivity_";

    private static final String EXTRA_NAME = PREFIX + "NAME";
    private static final String EXTRA_MIME = PREFIX + "MIME";
    private static final String EXTRA_URI = PREFIX + "URI";
    private static final String EXTRA_HASH = PREFIX + "HASH";
    private static final String EXTRA_SIZE = PREFIX + "SIZE";
    private static final String EXTRA_REFER_TIME = PREFIX + "REFER_TIME";

    /**
     * 下载管理器
     */
    private com.loopj.android.http.AsyncHttpClient downloader;

    FileInfo fileInfo;
    File localFile;

    private Button downloadButton;
    private Button openButton;
    private ProgressBar progressBar;
    private ImageButton cancelButton;
    private TextView progressText;

    /**
     * Read from the extras; must be above zero for parseIntent to succeed, and is shown as the
     * publish time.
     */
    private long referTime;

    public static void start(@NonNull Context context, @NonNull String name,
                             @NonNull String uri, @NonNull String mime,
                             @NonNull String hash, long size, long referTime) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (uri == null) {
            throw new NullPointerException("url");
        }
        if (mime == null) {
            throw new NullPointerException("mime");
        }
        if (hash == null) {
            throw new NullPointerException("hash");
        }

        Intent intent = new Intent(context, NetworkFileActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_URI, uri);
        intent.putExtra(EXTRA_MIME, mime);
        intent.putExtra(EXTRA_HASH, hash);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_REFER_TIME, referTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_file);
        setHomeAsUpEnabled(true);

        // Finishes before any view is bound, because every bind and show step below reads
        // fileInfo.
        if (!parseIntent()) {
            AppLogger.reportEvent(TAG, "parseParameters FAILED.");
            finish();
            return;
        }

        showFileIcon();
        showFileSize();
        showPublishTime();
        bindDownloadButton();
        bindOpenButton();
        bindProgressBar();
        bindCancelButton();
        bindProgressText();
        bindFileName();

        // Must run before isDownloaded, which reads localFile.
        resolveLocalFile();
        DownloadState state = isDownloaded() ? DownloadState.READY_TO_OPEN : DownloadState.READY_TO_DOWNLOAD;
        updateButtons(state);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.network_file, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home cancels a running download before leaving, so the request does not outlive
                // the screen.
                cancelDownload();
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_file_activity_download_button:
                startDownload();
                break;
            case R.id.network_file_activity_open_button:
                // The MIME type is resolved from the local file path, not taken from the MIME
                // extra.
                String mime = FileIconResolver.resolveMimeType(localFile.getAbsolutePath());
                boolean canOpen = FileIconResolver.canOpen(mime);
                if (!canOpen) {
                    showNoAppDialog();
                } else {
                    FileOpener.openFile(this, localFile);
                }
                break;
            case R.id.network_file_activity_cancel_button:
                cancelDownload();
                break;
        }
    }

    private void showNoAppDialog() {
        // 未能找到能打开指定类型文件的应用程序
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(this,
                R.string.no_app_support_the_file, R.string.confirm, new NetworkFileBackCallback(this));
        // Not cancelable, so the dialog closes only through its confirm button, handled by
        // NetworkFileBackCallback.
        dialog.setCancelable(false);
        dialog.show2();
    }

    /**
     * Each case sets every one of the five views, so no view keeps the state of the previous mode;
     * DOWNLOADING also resets the progress to zero of the full size.
     */
    void updateButtons(DownloadState state) {
        switch (state) {
            case READY_TO_OPEN:
                openButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                break;
            case READY_TO_DOWNLOAD:
                openButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                openButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                updateProgress(0, fileInfo.getSize());
                cancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private boolean parseIntent() {
        Intent intent = getIntent();

        // sanitizeName throws NullPointerException when the name extra is absent, so that case
        // ends in an exception rather than in a false return.
        String name = sanitizeName(intent.getStringExtra(EXTRA_NAME));
        String mime = intent.getStringExtra(EXTRA_MIME);
        String uri = intent.getStringExtra(EXTRA_URI);
        String hash = intent.getStringExtra(EXTRA_HASH);
        // Size defaults to 0 when absent and is not part of the check below.
        long size = intent.getLongExtra(EXTRA_SIZE, 0);
        referTime = intent.getLongExtra(EXTRA_REFER_TIME, 0);

        // All four strings must be present and referTime positive; otherwise onCreate logs the
        // failure and finishes.
        if (name != null && mime != null && uri != null
                && hash != null && referTime > 0) {
            // Id is fixed at -1L and timestamp at 0L; only name, MIME, URL, hash and size come
            // from the extras.
            fileInfo = new FileInfoBuilder()
                    .setId(-1L)
                    .setName(name)
                    .setMime(mime)
                    .setUrl(uri)
                    .setHash(hash)
                    .setSize(size)
                    .setTimestamp(0L)
                    .build();

            return true;
        }

        return false;
    }

    private String sanitizeName(@NonNull String fileName) {
        if (fileName == null) {
            throw new NullPointerException("name");
        }

        // Slashes become dashes, e.g. "a/b.pdf" becomes "a-b.pdf"; this sanitized name is the one
        // resolveLocalFile uses for the local file.
        return fileName.replace('/', '-');
    }

    private void showFileIcon() {
        ImageView imgIcon = (ImageView) findViewById(R.id.img_file_icon);
        int res = FileIconResolver.getIconResId(this, fileInfo.getName(), 3L);
        imgIcon.setImageResource(res);
    }

    private void bindFileName() {
        TextView fileNameTextView = (TextView) findViewById(
                R.id.network_file_activity_file_name_text_view);
        fileNameTextView.setText(fileInfo.getName());
        fileNameTextView.setOnLongClickListener(new NetworkFileLongClickListener(this));
    }

    private void showFileSize() {
        TextView fileSizeTextView = (TextView) findViewById(
                R.id.network_file_activity_file_size_text_view);
        fileSizeTextView.setText(StringUtil.formatSize(fileInfo.getSize()));
    }

    private void showPublishTime() {
        TextView publishTimeTextView = (TextView) findViewById(
                R.id.network_file_activity_file_publish_time);
        publishTimeTextView.setText(TimeUtils.formatTime(referTime));
    }

    private void bindDownloadButton() {
        downloadButton = (Button) findViewById(R.id.network_file_activity_download_button);
        downloadButton.setOnClickListener(this);
    }

    private void bindOpenButton() {
        openButton = (Button) findViewById(R.id.network_file_activity_open_button);
        openButton.setOnClickListener(this);
    }

    private void bindProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.network_file_activity_progress_bar);
    }

    private void bindProgressText() {
        progressText = (TextView) findViewById(R.id.network_file_activity_progress_text_view);
    }

    private void bindCancelButton() {
        cancelButton = (ImageButton) findViewById(R.id.network_file_activity_cancel_button);
        cancelButton.setOnClickListener(this);
    }

    private boolean isDownloaded() {
        // Counts as downloaded only when the file exists and its length equals the declared size,
        // e.g. a 1000-byte partial file for a declared 2048 bytes shows the download button again.
        return localFile.exists() && fileInfo.getSize() == localFile.length();
    }

    private void resolveLocalFile() {
        ExternalStorageManager esm = ExternalStorageManager.getInstance();
        localFile = esm.getDocumentFile(fileInfo.getHash(), fileInfo.getName());
    }

    private void startDownload() {
        // One client serves every download from this screen, with the app's user agent set once.
        if (null == downloader) {
            downloader = new com.loopj.android.http.AsyncHttpClient();
            downloader.setUserAgent(AppConstants.userAgent);
        }
        // Each call issues a new GET with this activity as the request context, which is what
        // cancelRequests later matches on.
        downloader.get(this, fileInfo.getUrl(), new FileDownloadCallback(this, localFile));
    }

    private void cancelDownload() {
        // With no client yet there is nothing to cancel and the buttons stay as they are;
        // otherwise requests are cancelled, interrupting a running one, and the screen returns to
        // READY_TO_DOWNLOAD.
        if (downloader != null) {
            downloader.cancelRequests(this, true);
            updateButtons(DownloadState.READY_TO_DOWNLOAD);
        }
    }

    void updateProgress(long progress, long total) {
        String progressTxt = getString(R.string.download_progress,
                StringUtil.formatSize(progress), StringUtil.formatSize(total));
        progressText.setText(progressTxt);
        // Percentage is computed in float and truncated to int, e.g. 512 of 2048 bytes gives 25.
        progressBar.setProgress((int) ((float) progress / total * 100));
    }
}
