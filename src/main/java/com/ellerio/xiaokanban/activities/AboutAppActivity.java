/*
 * Shows the app's about screen. onCreate inflates the layout, wires four text rows to onClick and
 * fills in the version name. The check-update row first requires a network, then refuses to start
 * another check while CheckForUpdateUtil reports a download in progress. The comment row opens
 * SuggestionActivity, and the other two rows only show a not-completed toast.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.CheckForUpdateUtil;
import com.ellerio.xiaokanban.utils.NetworkUtil;
import com.ellerio.xiaokanban.views.LoadingDialog;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        setHomeAsUpEnabled(true);
        setupViews();
        showVersion();

        initProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the about_app menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.about_app, menu);
        return true;
    }

    private void setupViews() {
        View estimateView, functionView, txf;
        estimateView = findViewById(R.id.check_update_textView);
        functionView = findViewById(R.id.function_textView);
        txf = findViewById(R.id.subscription_textView);
        View textView;
        textView = findViewById(R.id.comment_textView);
        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        estimateView.setOnClickListener(this);
        functionView.setOnClickListener(this);
        txf.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    private boolean showVersion() {
        TextView version = (TextView) findViewById(R.id.xmq_version_textview);
        // Concatenating with an empty string turns the returned version name into text, so a null
        // result would show as "null".
        version.setText("" + FileIconResolver.getVersionName(AboutAppActivity.this));
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_update_textView:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    Toast.makeText(this, getString(R.string.current_network_not_available_info), Toast.LENGTH_SHORT).show();
                } else {
                    // Checking the static downloading flag keeps a new update check from starting
                    // while a download is already running.
                    if (CheckForUpdateUtil.downloading) {
                        Toast.makeText(this, getString(R.string.downloading_for_update), Toast.LENGTH_SHORT).show();
                    } else {
                        CheckForUpdateUtil.checkForUpdate(this, true);
                    }
                }
                break;
            case R.id.function_textView:
                Toast.makeText(this, R.string.function_not_completed, Toast.LENGTH_SHORT).show();
                break;

            case R.id.subscription_textView:
                Toast.makeText(this, R.string.function_not_completed, Toast.LENGTH_SHORT).show();
                break;

            case R.id.comment_textView:
                startActivity(new Intent(this, SuggestionActivity.class));
                break;

            default:
                break;
        }
    }

    private void initProgressDialog() {
        progressDialog = new LoadingDialog(this);
    }

    /**
     * Opens this screen with an explicit intent built from the given context.
     */
    public static void start(Context context) {
        Intent activity = new Intent();
        activity.setClass(context, AboutAppActivity.class);
        context.startActivity(activity);
    }
}
