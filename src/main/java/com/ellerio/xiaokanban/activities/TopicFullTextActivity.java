/*
 * Read-only screen that shows a topic's full text, group name and creation time. start() packs the
 * three strings into the intent extras under fixed keys, and showIntentExtras() reads the same
 * keys back into three text views. If any of them is missing, the screen shows a toast and closes.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;

public class TopicFullTextActivity extends BaseActivity{

    static public void start(Activity from, String content, String groupName, String createTime)
    {
        Bundle bundle = new Bundle();
        // Each key is the class name joined to a field name with no separator, and must match the
        // key read in showIntentExtras() exactly.
        bundle.putString("TopicFullTextActivitycontent", content);
        bundle.putString("TopicFullTextActivitygroup_name", groupName);
        bundle.putString("TopicFullTextActivitycreate_time", createTime);
        Intent intent = new Intent(from, TopicFullTextActivity.class);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_text_details);
        setHomeAsUpEnabled(true);

        // showIntentExtras() fills the text views, so it must run after setContentView().
        if(!showIntentExtras()) {
            Toast.makeText(this, "初始化参数失败。", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private boolean showIntentExtras(){
        boolean valid = false;
        if(getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                String content = bundle.getString("TopicFullTextActivitycontent");
                String createTime = bundle.getString("TopicFullTextActivitycreate_time");
                String groupName = bundle.getString("TopicFullTextActivitygroup_name");

                // All three strings are required: a null for any one, even with the other two
                // present, leaves valid false and the activity finishes.
                if (content != null && createTime != null && groupName != null) {
                    TextView tv_content = (TextView) findViewById(R.id.tv_content);
                    TextView tv_group_name = (TextView) findViewById(R.id.tv_group_name);
                    TextView tv_time = (TextView) findViewById(R.id.tv_time);

                    tv_content.setText(content);
                    tv_group_name.setText(groupName);
                    tv_time.setText(createTime);
                    valid = true;
                }
            }
        }
        return  valid;
    }

}
