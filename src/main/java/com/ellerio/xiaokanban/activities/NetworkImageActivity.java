/*
 * Shows a topic's images full screen in a swipeable pager, opened at a chosen index. start passes
 * the list as a parcelable ArrayList extra with the index; onCreate reads them back, sets up
 * HackyViewPager with NetworkImagePagerAdapter, and draws a row of dot indicators.
 * ImagePageChangeListener and NetworkImageClickListener receive this activity and can reach the
 * package-private viewPager, images, currentIndex and updateDots.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.views.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class NetworkImageActivity extends BaseActivity {
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_INDEX = "index";

    HackyViewPager viewPager;
    List<Image> images;
    int currentIndex;
    private ViewGroup dotsGroup;

    /**
     * @param activity     来源Activity
     * @param images       主题内的所有图片信息
     * @param currentIndex 当前要查看图片的索引序号
     */
    public static void start(Activity activity, List<Image> images, int currentIndex) {
        Intent intent = new Intent(activity, NetworkImageActivity.class);
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        intent.putExtra(EXTRA_IMAGES, (ArrayList<Image>) images);
        intent.putExtra(EXTRA_INDEX, currentIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal and fullscreen flags must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_all_images);

        if (!parseIntent()) {
            Toast.makeText(this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setupViewPager();
            setupDots();
        }
    }

    /**
     * Returns true whenever an intent exists, even when the extras are absent; the index then
     * defaults to 0.
     */
    private boolean parseIntent() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            images = intent.getParcelableArrayListExtra(EXTRA_IMAGES);
            currentIndex = intent.getIntExtra(EXTRA_INDEX, 0);
            result = true;
        }

        return result;
    }

    private void setupViewPager() {
        viewPager = (HackyViewPager) findViewById(R.id.images_view_pager);
        viewPager.setAdapter(new NetworkImagePagerAdapter(this, this, images, viewPager));
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
        viewPager.setEnabled(false);
    }

    private void setupDots() {
        dotsGroup = (ViewGroup) findViewById(R.id.dotsGroup);
        updateDots(currentIndex, images.size());
    }

    /**
     * Rebuilds the whole dot row on each call, and draws no dots when size is 0 or 1. For index 1
     * and size 3 it adds three dots, the second using the unselected_dot drawable and the others
     * selected_dot; each dot's tag holds its index for the click listener.
     */
    void updateDots(int index, int size) {
        dotsGroup.removeAllViews();
        // 大于1就一创建小点
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                ImageView view = new ImageView(getBaseContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setPadding(5, 0, 5, 0);

                if (i == index) { // 如果是当前页，小点为关闭状态
                    view.setImageResource(R.drawable.unselected_dot);
                } else {
                    view.setImageResource(R.drawable.selected_dot);
                }
                view.setTag(i);
                view.setOnClickListener(new NetworkImageClickListener(this));
                dotsGroup.addView(view);
            }
        }
    }
}
