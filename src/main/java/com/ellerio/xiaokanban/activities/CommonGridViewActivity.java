/*
 * Shows a titled grid of name and icon pairs. The static launchers turn members or reminders into
 * two parallel string lists and put them, a title and a fallback icon id into the intent. onCreate
 * reads them back through readIntentExtras, which pairs the lists by index into maps keyed "name"
 * and "icon" for CommonGridAdapter. A null avatar URL becomes an empty string, so each kept person
 * adds exactly one entry to each list.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Reminder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonGridViewActivity extends BaseActivity {

  private static final String TAG = CommonGridViewActivity.class.getSimpleName();

  private String title;
  private ArrayList<Map<String, Object>> items;
  /**
   * Resource id for the fallback icon, or R.drawable.ic_default_image when the extra is absent.
   */
  int defaultIconId;

  /**
   * 启动通用网格列表页面Activity
   * @param activity  当前activity context
   * @param name      icon对应的昵称数组
   * @param icon      icon数组
   */
  public static void launch(Activity activity, String title, ArrayList<String> name, ArrayList<String> icon, int defaultIconId) {
    // The name and icon lists must have equal length, or readIntentExtras rejects them and no items
    // are built.
    Intent intent = new Intent(activity, CommonGridViewActivity.class);
    intent.putExtra("title",title);
    intent.putExtra("name", name);
    intent.putExtra("icon", icon);
    intent.putExtra("default_icon_id", defaultIconId);
    activity.startActivity(intent);
  }

  /**
   * 以“提醒”为标题展示成员列表
   * @param members 成员列表
   */
  public static void launchReminders(Activity activity, List<Member> members, int defaultIconId){
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> icon = new ArrayList<String>();
    for (Member member : members) {
      // Null members are skipped entirely, so a name is never added without its icon and the two
      // lists keep equal length.
      if (member != null) {
        String avatarUrl = member.getAvatarUrl();
        if (avatarUrl == null){
          avatarUrl = "";
        }
        name.add(member.getDisplayName());
        icon.add(avatarUrl);
      }
    }
    launch(activity,"提醒",name,icon,defaultIconId);
  }

  /**
   * 从提醒的人查看详情
   * @param reminders 提醒信息列表
   */
  public static void launchReminded(Activity activity, List<Reminder> reminders, int defaultIconId){
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> icon = new ArrayList<String>();
    for (Reminder reminder : reminders){
      Member receiver = reminder.getReceiver();
      // Reminders without a receiver add nothing; each kept receiver adds one name and one icon at
      // the same index.
      if (receiver != null){
        String avatarUrl = receiver.getAvatarUrl();
        if (avatarUrl == null) {
          avatarUrl = "";
        }
        name.add(receiver.getDisplayName());
        icon.add(avatarUrl);
      }
    }
    launch(activity,"已提醒",name,icon,defaultIconId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_grid_view);
    setHomeAsUpEnabled(true);

    GridView gridView = (GridView) findViewById(R.id.item_grid_view);

    // readIntentExtras must run before the title and adapter are set, because it fills title and
    // items.
    if (!readIntentExtras()) {
      finish();
    }

    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
    }

    //创建适配器 设置适配器
    CommonGridAdapter gridAdapter = new CommonGridAdapter(this, items);
    gridView.setAdapter(gridAdapter);

  }

  public boolean readIntentExtras() {
    boolean isParametersValid = false;
    Intent intent = getIntent();
    if (intent != null) {

      title = intent.getStringExtra("title");
      // A missing title falls back to an empty string, so the action bar gets a non-null title.
      if (title==null){
        title="";
      }

      defaultIconId = intent.getIntExtra("default_icon_id", R.drawable.ic_default_image);

      ArrayList<String> rawNames = intent.getStringArrayListExtra("name");
      ArrayList<String> rawIcons =intent.getStringArrayListExtra("icon");
      // Both lists must be present and equally long; for example three names with two icons leave
      // items unset and the method returns false.
      if (rawNames!=null && rawIcons!=null && rawIcons.size()==rawNames.size()) {
          items = new ArrayList<Map<String, Object>>();
          // Entries pair by index: names [A, B] with icons [u1, u2] give {name=A, icon=u1} and
          // {name=B, icon=u2}. Two empty lists give an empty items list and still count as valid.
          for (int i = 0, len=rawIcons.size(); i < len; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("name",rawNames.get(i));
            item.put("icon",rawIcons.get(i));
            items.add(item);
          }
          isParametersValid = true;
        }
    }
    return isParametersValid;
  }
}
