/*
 * Lets the user browse the file system and pick up to maxCount supported files, one tap at a time.
 * loadFiles moves currentDirectory up to an existing folder and stores it in shared preferences so
 * the next visit reopens there. It then fills entries with one map per folder or supported file
 * for the adapter. Tapping a folder descends into it, and tapping a file toggles its path in
 * selectedPaths. The back key climbs to the nearest existing parent and leaves the page only above
 * the root.
 */
package com.ellerio.xiaokanban.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.StringUtil;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件选择
 */
public class SelectFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Passed unchanged to FileIconResolver.getIconResId for every file entry.
     */
    private static final long FILE_PATH = 2L;


    private ListView listView;

    private FileListAdapter adapter;

    private File currentDirectory;

    private SharedPreferences prefs;

    /**
     * One map per visible row, keyed by file_name, file_path, file_size, file_icon and file_type.
     * file_type is 1 for a folder and 0 for a file, and onItemClick reads the map back by row
     * index.
     */
    ArrayList<Map<String, Object>> entries;
    int maxCount = 0;
    ArrayList<String> selectedPaths = new ArrayList<>();
    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        setHomeAsUpEnabled(true);

        // Falls back to the Settings retry count when the caller passes no total extra.
        maxCount = getIntent().getIntExtra("total", Settings.getInstance().getRetryCount());

        prefs = getSharedPreferences("file", 0);
        // The last folder shown, stored by loadFiles; on a first visit this is null and
        // findExistingDirectory chooses a starting folder.
        String path = prefs.getString("file_path", null);
        if (path != null) {
            currentDirectory = new File(path);
        }
        listView = (ListView) findViewById(R.id.select_file_activity_list);
        entries = new ArrayList<>();
        adapter = new FileListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadFiles();
    }

    @Override
    public void onBackPressed() {
        // Each step goes to the parent and skips folders that no longer exist. For example, from
        // /storage/x the list reloads at /storage, while from / the parent is null and the default
        // back handling closes the page.
        currentDirectory = currentDirectory.getParentFile();
        while (currentDirectory != null && !currentDirectory.exists()) {
            currentDirectory = currentDirectory.getParentFile();
        }

        if (currentDirectory == null) {
            super.onBackPressed();
        } else {
            loadFiles();
        }
    }

    private void findExistingDirectory() {
        if (currentDirectory != null) {
            // Warns only when a remembered or chosen folder has vanished, before climbing to its
            // nearest existing ancestor.
            if (!currentDirectory.exists()) {
                Toast.makeText(this, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
            }
        }

        while (currentDirectory != null && !currentDirectory.exists()) {
            currentDirectory = currentDirectory.getParentFile();
        }

        // With no existing ancestor, or no saved folder at all, browsing starts at external
        // storage when it is available and at the root otherwise.
        if (currentDirectory == null) {
            if (ExternalStorageManager.getInstance().isAvailable()) {
                currentDirectory = Environment.getExternalStorageDirectory();
            } else {
                currentDirectory = new File("/");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_selected, menu);
        // The OK button lives in the action view of the complete menu item, so it exists only
        // after the menu is built; its label starts at zero of maxCount.
        confirmButton = (Button) menu.findItem(R.id.complete).getActionView().findViewById(R.id.btn_ok);
        confirmButton.setText(getString(R.string.confirm_with_count, 0, maxCount));
        confirmButton.setOnClickListener(new FileSelectConfirmListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.select_file_activity_list:
                Map<String, ?> map = entries.get(i);
                String path = map.get("file_path").toString();
                File file = new File(path);
                // A folder tap only changes currentDirectory and reloads. For files, each toast is
                // followed by a break, so selectedPaths is left unchanged.
                if (map.get("file_type").equals(1)) {
                    currentDirectory = file;
                    loadFiles();
                } else {
                    if (!file.exists()) {
                        Toast.makeText(this, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Length is compared with the Settings memory limit using >=, so a file
                    // exactly at the limit is refused.
                    if (file.length() >= Settings.getInstance().getMaxMemoryBytes()) {
                        Toast.makeText(this, getString(R.string.file_too_large), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // A second tap on the same path removes it. New paths are added only while
                    // fewer than maxCount are selected, so with maxCount 3 the fourth distinct
                    // file gets the limit toast instead.
                    if (selectedPaths.contains(path)) {
                        selectedPaths.remove(path);
                    } else {
                        if (selectedPaths.size() >= maxCount) {
                            Toast.makeText(this, getString(R.string.max_upload_file, maxCount), Toast.LENGTH_SHORT).show();
                        } else {
                            selectedPaths.add(path);
                        }
                    }
                    // Posting defers the label update to the button's message queue;
                    // notifyDataSetChanged makes the list redraw after the selection changes.
                    confirmButton.post(new FileCountUpdater(this));
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * 加载文件列表
     */
    private void loadFiles() {
        findExistingDirectory();

        setTitle(currentDirectory.getAbsolutePath());
        // Saved on every load, so reopening the page returns to the last folder shown.
        prefs.edit().putString("file_path", currentDirectory.getAbsolutePath()).apply();

        entries.clear();
        File[] files = currentDirectory.listFiles();
        // listFiles returns null when the folder cannot be listed; entries has already been
        // cleared, so the list shows empty.
        if (files == null) {
            listView.setAdapter(adapter);
        } else {
            ArrayList<File> fileList = new ArrayList<>();
            Collections.addAll(fileList, files);
            Collections.sort(fileList, new FileOrderComparator(this));
            InputStream fileInfo = null;
            for (File f : fileList) {
                // Folders are always listed, but files only when their extension is a supported
                // type.
                if (f.isFile() && !isSupportedFile(f.getName())) {
                    continue;
                }
                try {
                    Map<String, Object> data = new HashMap<>();
                    data.put("file_name", f.getName());
                    data.put("file_path", f.getAbsolutePath());
                    if (f.isFile()) {
                        fileInfo = new FileInputStream(f);
                        data.put("file_size", StringUtil.formatSize(fileInfo.available()));
                        data.put("file_icon", FileIconResolver.getIconResId(SelectFileActivity.this, f.getAbsolutePath(), FILE_PATH));
                        data.put("file_type", 0);
                        fileInfo.close();
                    } else {
                        data.put("file_icon", R.drawable.ic_file);
                        data.put("file_type", 1);
                    }
                    entries.add(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            listView.setAdapter(adapter);
        }
    }

    /**
     * 文件支持的文件类型
     */
    private boolean isSupportedFile(String fileName) {
        return FileIconResolver.isSupportedType(FileIconResolver.getExtension(fileName));
    }
}
