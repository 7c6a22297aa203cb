/*
 * Lets the user change a task group's cover and background image by camera or album. Click
 * listeners store a target file in cameraCoverFile or cameraBackgroundFile and start a request
 * whose code onActivityResult routes. Camera results (1, 2) go to the system crop screen. Crop
 * results (5, 6) and album results (3, 4) yield an image hash, show the image in the matching
 * ImageView and report the hash to the host activity through OnStyleSelectListener. The two file
 * fields are kept in the saved state so a result that arrives after the fragment is recreated
 * still finds its file.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.utils.MathUtils;
import com.ellerio.xiaokanban.views.PagerTitleBar;

import java.io.File;
import java.util.List;

/**
 * 任务组样式设置界面，可通过拍照或相册为任务组设置图标和背景图片。
 */
public class CollectGroupStyleFragment extends DataCacheFragment {

    /**
     * Set in initStylePager; its current item (0 cover, 1 background) tells the camera and album
     * listeners which image the user is changing.
     */
    ViewPager stylePager;
    ImageView coverView;
    ImageView backgroundView;
    /**
     * Set just before a camera or album request starts and kept in the saved state. Read again
     * when that result, and later the crop result, comes back.
     */
    File cameraCoverFile;
    /**
     * Background counterpart of cameraCoverFile: set by the listeners for requests 2 and 4, and
     * read back for the camera result 2 and the crop result 6.
     */
    File cameraBackgroundFile;

    private String groupName;
    /**
     * Filled by hasArguments from the StyleParameter; initCover shows its image in coverView.
     */
    BackgroundImage coverSource;
    /**
     * Filled the same way by hasArguments; initBackground shows its image in backgroundView.
     */
    Cover backgroundSource;

    /**
     * The attaching activity, cast in onAttach; it receives the hash of each newly chosen cover or
     * background image.
     */
    OnStyleSelectListener callback;

    public static android.support.v4.app.Fragment newInstance(Context c,
                                       String groupName,
                                       BackgroundImage icon,
                                       Cover background) {
        // hasArguments later expects getData to return this StyleParameter and copies its three
        // values into fields.
        StyleParameter param = new StyleParameter(groupName, icon, background);
        return create(c, CollectGroupStyleFragment.class, param);
    }


    // ///////////////////////////////////////////////////////////////////////////////////////////
    //
    // override
    //
    // ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails at attach time if the activity cannot receive the image callbacks, rather than
            // at the first result.
            callback = (OnStyleSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement '" +
                    "OnDataChangedListener" + "'");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the files chosen before the fragment was recreated, so a pending camera or crop
        // result can still be read.
        if (savedInstanceState != null) {
            cameraCoverFile = (File) savedInstanceState.getSerializable("camera_cover_file");
            cameraBackgroundFile = (File) savedInstanceState.getSerializable("camera_background_file");
        }

        // Called for its side effect: it copies the name, cover and background into the fields
        // that onCreateView reads.
        if (hasArguments()) {

        } else {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it fits the Bundle as is; a field that was never set is stored
        // as null.
        outState.putSerializable("camera_cover_file", cameraCoverFile);
        outState.putSerializable("camera_background_file", cameraBackgroundFile);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // initCover, initName and initBackground read the fields that hasArguments filled in
        // onCreate; without a StyleParameter, coverSource stays null and initCover cannot show an
        // image.
        View view = inflater.inflate(R.layout.fragment_collect_group_style, container, false);
        initCover(view);
        initName(view);
        initOwner(view);
        initBackground(view);
        initStyleTabs(view);
        initCameraButton(view);
        initAlbumButton(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the views keep their old images and the host
        // gets no callback.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Camera results are cropped in place: the cover to 148x148 and the background
                    // to 720x372. The crop's own result comes back as code 5 or 6.
                    cropImage(cameraCoverFile, 148, 148, 5);
                    break;
                case 2:
                    cropImage(cameraBackgroundFile, 720, 372, 6);
                    break;
                case 3:
                    // Album results already carry an image hash, so they skip cropping and are
                    // shown and reported directly.
                    onAlbumCoverResult(data);
                    break;
                case 4:
                    onAlbumBackgroundResult(data);
                    break;
                case 5:
                    onCoverSelected();
                    break;
                case 6:
                    onBackgroundSelected();
                    break;

                default:break;
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    //
    // initialization
    //
    // ///////////////////////////////////////////////////////////////////////////////////////////
    private boolean hasArguments() {
        Object data = getData();

        // Returns false for missing or foreign data and leaves the three fields as they were.
        if (data == null) return false;
        if (!(data instanceof StyleParameter)) return false;

        StyleParameter param = (StyleParameter) data;
        groupName = param.name;
        coverSource = param.icon;
        backgroundSource = param.background;
        return true;
    }

    private void initCover(View view) {
        coverView = (ImageView) view.findViewById(R.id.iv_icon);
        ImageLoader.getInstance().displayImage(coverSource.getImage(), coverView);
    }

    private void initName(View view) {
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        nameView.setText(groupName);
    }

    private void initOwner(View view) {
        TextView ownerView = (TextView) view.findViewById(R.id.tv_owner);
        // Formats the board_owner_with_colon string with the signed-in user's name from
        // AccountManager.
        String owner = getActivity().getResources().getString(R.string.board_owner_with_colon, AccountManager.getInstance().getUserName());
        ownerView.setText(owner);
    }

    private void initBackground(View view) {
        backgroundView = (ImageView) view.findViewById(R.id.iv_background);
        ImageLoader.getInstance().displayImage(backgroundSource.getImage(), backgroundView);
    }

    private void initStyleTabs(View view) {
        PagerTitleBar styleTabs = (PagerTitleBar) view.findViewById(R.id.tb_style);
        // Tabs and pager are linked, so switching tabs changes getCurrentItem, which the click
        // listeners read.
        styleTabs.setViewPager(initStylePager(view));
    }

    private ViewPager initStylePager(View view) {
        stylePager = (ViewPager) view.findViewById(R.id.vp_style);
        stylePager.setAdapter(new GroupStylePagerAdapter(this));
        return stylePager;
    }

    private void initCameraButton(View view) {
        Button cameraBtn = (Button) view.findViewById(R.id.btn_camera);
        cameraBtn.setOnClickListener(new CameraClickListener(this));
    }

    private void initAlbumButton(View view) {
        Button albumBtn = (Button) view.findViewById(R.id.btn_album);
        albumBtn.setOnClickListener(new AlbumClickListener(this));
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    //
    // tools
    //
    // ///////////////////////////////////////////////////////////////////////////////////////////
    private void cropImage(File image, int width, int height, int requestCode) {
        // The same Uri is both the crop source and its output, so the cropped image overwrites the
        // camera file that onCoverSelected or onBackgroundSelected later saves.
        Uri source = Uri.fromFile(image);
        Intent intent = new Intent("com.android.camera.action.CROP");

        // 设置源
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // For example, 720x372 has gcd 12, giving a ratio of 60:31; the cover's 148x148 takes the
        // 1:1 branch.
        if (width != height) {    // 非1:1时按最大公约数约分纵横比
            int gcd = MathUtils.gcd(width, height);
            intent.putExtra("aspectX", width/gcd);
            intent.putExtra("aspectY", height/gcd);

        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputFormat", "JPEG");  // 输出图片的格式
        intent.putExtra("outputX", width);  // 输出大小
        intent.putExtra("outputY", height);
        // The cropped image is later read from the output file, not from the result Intent, which
        // onActivityResult does not pass on for codes 5 and 6.
        intent.putExtra("return-data", false);

        // 设置输出
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                source);  //将剪切的图片保存到目标Uri中

        // The result arrives in onActivityResult under the given code: 5 for the cover or 6 for
        // the background.
        startActivityForResult(intent, requestCode);
    }

    private void onCoverSelected() {
        String imageHash;
        try {
            String path = cameraCoverFile.getAbsolutePath();
            // saveImage returns the hash that is shown to no one but handed to the host through
            // onIconImageSet.
            imageHash = ExternalStorageManager.getInstance().saveImage(path);

        } catch (Exception e) {
            // Any failure while saving stops here: coverView keeps its old image and the callback
            // is not called.
            e.printStackTrace();
            return;
        }

        ImageLoader.getInstance().displayLocalFile(cameraCoverFile, coverView);
        callback.onIconImageSet(imageHash);
    }

    private void onBackgroundSelected() {
        String imageHash;
        try {
            String path = cameraBackgroundFile.getAbsolutePath();
            imageHash = ExternalStorageManager.getInstance().saveImage(path);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Same flow as onCoverSelected, but for backgroundView and onBackgroundImageSet.
        ImageLoader.getInstance().displayFile(cameraBackgroundFile, backgroundView);
        callback.onBackgroundImageSet(imageHash);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    //
    // album
    //
    // ///////////////////////////////////////////////////////////////////////////////////////////
    private void onAlbumBackgroundResult(Intent data) {
        // The album returns only hashes, so the file to display is looked up by hash through
        // ExternalStorageManager.
        String hash = getFirstImageHash(data);

        // No selection, or no image_hash extra, leaves the background and the host untouched.
        if (hash == null) return;
        File file = ExternalStorageManager.getInstance().getImageFile(hash);
        ImageLoader.getInstance().displayFile(file, backgroundView);
        callback.onBackgroundImageSet(hash);
    }

    private void onAlbumCoverResult(Intent data) {
        String imageHash = getFirstImageHash(data);

        if (imageHash == null) return;
        File imageFile = ExternalStorageManager.getInstance().getImageFile(imageHash);
        ImageLoader.getInstance().displayLocalFile(imageFile, coverView);
        callback.onIconImageSet(imageHash);
    }

    private String getFirstImageHash(Intent data) {
        // Only the first hash is used; a missing or empty list yields null, which both album
        // handlers treat as no selection.
        List<String> list = data.getStringArrayListExtra("image_hash");
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }
}
