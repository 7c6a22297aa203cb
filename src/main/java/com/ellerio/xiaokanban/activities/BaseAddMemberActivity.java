/*
 * Base screen for picking members from a searchable list that has a letter side bar. Subclasses
 * can set allMembers, maxSelection, excludedMembers and showInviteFriends, must implement
 * isValidAccess, and override onConfirm. A row click toggles the member in selectedMembers and
 * adds or removes an avatar at the same index in selectionsLayout, so the two must keep the same
 * order and length. Search text goes through filterMembers into filteredItems, which the adapter
 * shows in sorted order. Each change to the selection then resizes the avatar strip, swaps the
 * search icon and relabels the confirm button.
 */
package com.ellerio.xiaokanban.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.utils.SoftInputUtil;
import com.ellerio.xiaokanban.utils.PinyinUtils;
import com.ellerio.xiaokanban.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseAddMemberActivity extends BaseActivity implements View.OnClickListener {
    EditText backgroundEditText;
    int measuredWidth;
    protected Button confirmButton;
    /**
     * filterMembers reads this source list. It must be filled before onCreate's first
     * filterMembers call, or filterMembers must run again, for rows to appear.
     */
    protected List<Member> allMembers = new ArrayList();
    /**
     * When true, the next delete key press goes to the default handling instead of removing the
     * last selection, and the flag then resets.
     */
    boolean skipDelete;
    int downX;
    int downY;
    protected String filterText = "";
    protected List<MemberItem2> filteredItems = new ArrayList();
    protected boolean showInviteFriends = true;
    MemberAdapter adapter = new MemberAdapter(this);
    private ItemComparator itemComparator = new ItemComparator(this);
    ListView listView;
    /**
     * -1 means no limit. Otherwise onMemberItemClick refuses additions once selectedMembers.size()
     * reaches this value.
     */
    protected long maxSelection = -1;
    EditText searchEditText;
    private LinearLayout selectionsLayout;
    HorizontalScrollView selectionScroll;
    /**
     * Stays -1 until measured. While it is -1, updateSelections only registers pre-draw listeners
     * instead of sizing the strip.
     */
    int selectionWidth = -1;
    /**
     * Kept in step with the children of selectionsLayout: index k holds the member whose avatar is
     * child k.
     */
    protected List<Member> selectedMembers = new ArrayList();
    /**
     * Members in this list are ignored on click, so they can never be added or removed.
     */
    protected List<Member> excludedMembers = new ArrayList();

    /**
     * Static entry that lets other classes in the package reach the private click handler.
     */
    static void accessOnMemberItemClick(BaseAddMemberActivity activity, AdapterView adapterView, View view, int i, long j) {
        activity.onMemberItemClick(adapterView, view, i, j);
    }

    static void accessFilterMembers(BaseAddMemberActivity activity, String str) {
        activity.filterMembers(str);
    }

    protected abstract boolean isValidAccess(Object obj);

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_member);
        // If the pending data fails isValidAccess, no view is wired up; the screen shows a toast
        // and finishes.
        if (isValidAccess(getPendingData())) {
            setHomeAsUpEnabled(true);
            // Runs before the list is attached, so filteredItems holds every member, unfiltered,
            // when the adapter first draws.
            filterMembers("");
            setupUI(findViewById(R.id.fl_container));
            initInviteFriends();
            initSelections();
            initSideBar();
            initListView();
            initSearch();
            return;
        }
        showToastRes(R.string.open_failed);
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_selected, menu);
        // The button lives in the menu item's action view, so it exists only after the menu is
        // created. updateConfirmButton tolerates it being null before then.
        confirmButton = (Button) menu.findItem(R.id.complete).getActionView().findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
        updateConfirmButton();
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 67 is KeyEvent.KEYCODE_DEL. All other keys take the default path.
        if (i != 67) {
            return super.onKeyDown(i, keyEvent);
        }
        if (skipDelete) {
            skipDelete = false;
            return super.onKeyDown(i, keyEvent);
        }
        // Removes the last selected member and its avatar, which is the last child of
        // selectionsLayout. With nothing selected, it returns false without calling the default
        // handling.
        i = this.selectedMembers.size();
        if (i <= 0) {
            return false;
        }
        i--;
        selectedMembers.remove(i);
        selectionsLayout.removeViewAt(i);
        updateSelections();
        updateSearchIcon();
        adapter.notifyDataSetChanged();
        return false;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                onConfirm();
                return;
            case R.id.et_filter:
                // initSearch makes the search box not focusable in touch mode, so a tap opens the
                // keyboard explicitly.
                SoftInputUtil.showSoftInput2(this, searchEditText);
                return;
            case R.id.tv_invite_friends_from_wx:
                onInviteFriendsFromWx();
                return;
            default:
                return;
        }
    }

    /**
     * Walks the whole view tree depth-first and gives every view that is not an EditText a
     * FocusTouchListener. EditTexts are skipped, but their parents still get a listener.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new FocusTouchListener(this));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void initInviteFriends() {
        View findViewById = findViewById(R.id.tv_invite_friends_from_wx);
        if (!showInviteFriends) {
            // 8 is View.GONE, so the entry and its divider leave the layout. The click listener is
            // still set on the hidden view.
            findViewById.setVisibility(8);
            findViewById(R.id.v_wx_divider).setVisibility(8);
        }
        findViewById.setOnClickListener(this);
    }

    /**
     * Empty hook. Subclasses that show the invite entry override it.
     */
    protected void onInviteFriendsFromWx() {
    }

    private void initSelections() {
        this.selectionScroll = (HorizontalScrollView) findViewById(R.id.hsv_selections);
        this.selectionsLayout = (LinearLayout) findViewById(R.id.ll_selections);
    }

    private void initSideBar() {
        SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.attachHintView(this, (TextView) findViewById(R.id.tv_sideBar_dialog));
        sideBar.setOnTouchingLetterChangedListener(new LetterIndexListener(this));
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_sort);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickForwarder(this));
    }

    private void initSearch() {
        searchEditText = (EditText) findViewById(R.id.et_filter);
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.setOnClickListener(this);
        searchEditText.setOnFocusChangeListener(new FocusHighlightListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        backgroundEditText = (EditText) findViewById(R.id.et_background);
        backgroundEditText.setClickable(true);
        backgroundEditText.setEnabled(true);
    }

    protected void onConfirm() {
    }

    /**
     * The button is disabled when nothing is selected. With a limit set, the label is only the
     * finish text. Without a limit, it is the confirm text plus the count: three selected gives
     * the confirm text followed by (3), and zero selected gives no brackets.
     */
    protected void updateConfirmButton() {
        if (confirmButton != null) {
            confirmButton.setEnabled(selectedMembers.size() != 0);
            StringBuilder stringBuilder = new StringBuilder();
            if (maxSelection != -1) {
                stringBuilder.append(getString(R.string.finish));
            } else {
                stringBuilder.append(getString(R.string.confirm));
                if (selectedMembers.size() > 0) {
                    stringBuilder.append('(').append(selectedMembers.size()).append(')');
                }
            }
            confirmButton.setText(stringBuilder.toString());
        }
    }

    private void onMemberItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Member member = ((MemberItem2) adapterView.getAdapter().getItem(i)).contact;
        // Excluded members are ignored entirely: no toggle and no refresh.
        if (!this.excludedMembers.contains(member)) {
            if (selectedMembers.contains(member)) {
                // The index is read before removal, so the avatar at the same position is the one
                // removed.
                i = this.selectedMembers.indexOf(member);
                selectedMembers.remove(member);
                selectionsLayout.removeViewAt(i);
            } else {
                // With maxSelection 5 and five members already chosen, a sixth click shows a toast
                // and changes nothing.
                if (maxSelection != -1 && ((long) this.selectedMembers.size()) >= maxSelection) {
                    showToastRes(R.string.can_not_select_more);
                    return;
                }
                selectedMembers.add(member);
                ImageView imageView = new ImageView(this);
                // After the add, size - 1 is the new member's index, so the avatar goes last,
                // matching selectedMembers.
                i = selectedMembers.size();
                // Avatars are 35dp squares with a 5dp gap on the right.
                int avatarSize = DimenUtils.dpToPx(this, 35.0f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                layoutParams.setMargins(0, 0, DimenUtils.dpToPx(this, 5.0f), 0);
                selectionsLayout.addView(imageView, i - 1, layoutParams);
                ImageLoader.getInstance().displayMember(member.getAvatarUrl(), imageView);
            }
            adapter.notifyDataSetChanged();
            updateSearchIcon();
            // FullScrollRunnable runs on the scroll view 100 ms later, after this method has
            // returned.
            selectionScroll.postDelayed(new FullScrollRunnable(this), 100);
            updateSelections();
        }
    }

    private void updateSelections() {
        // While selectionWidth is -1, this only hooks pre-draw listeners on the strip and the
        // search box and returns without resizing.
        if (selectionWidth == -1) {
            selectionScroll.getViewTreeObserver().addOnPreDrawListener(new PreDrawWidthListener(this));
            searchEditText.getViewTreeObserver().addOnPreDrawListener(new PreDrawSizeListener(this));
            return;
        }
        int size = selectedMembers.size();
        // Each selection gets 40dp, which is the 35dp avatar plus the 5dp margin. The strip grows
        // with the count until it reaches selectionWidth: four selections need 160dp, and if
        // selectionWidth is smaller the strip stays at selectionWidth. -2 is WRAP_CONTENT for the
        // height.
        int minWidth = size * DimenUtils.dpToPx(this, 40.0f);
        LinearLayout.LayoutParams layoutParams;
        if (minWidth >= selectionWidth) {
            layoutParams = new LinearLayout.LayoutParams(selectionWidth, -2);
            selectionScroll.setLayoutParams(layoutParams);
        } else {
            layoutParams = new LinearLayout.LayoutParams(minWidth, -2);
        }
        // The 10dp left margin applies in both cases before the params are set.
        layoutParams.setMargins(DimenUtils.dpToPx(this, 10.0f), 0, 0, 0);
        selectionScroll.setLayoutParams(layoutParams);
    }

    /**
     * The search icon shows only when nothing is selected. setBounds is required because
     * setCompoundDrawables draws with the drawable's current bounds.
     */
    private void updateSearchIcon() {
        if (selectedMembers.size() > 0) {
            searchEditText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawableById = getDrawableById(R.drawable.ic_add_member_search);
            drawableById.setBounds(0, 0, drawableById.getMinimumWidth(), drawableById.getMinimumHeight());
            searchEditText.setCompoundDrawables(drawableById, null, null, null);
            searchEditText.setCompoundDrawablePadding(DimenUtils.dpToPx(this, 5.0f));
        }
        updateConfirmButton();
    }

    /**
     * Lower-cases the query. An empty query keeps every member with no match range. Otherwise only
     * members whose display name passes findMatch are kept, each carrying its matched range. The
     * result is sorted with itemComparator before the adapter is notified.
     */
    private void filterMembers(String str) {
        filteredItems.clear();
        str = str.toLowerCase();
        for (Member member : allMembers) {
            MemberItem2 memberItem2;
            if (TextUtils.isEmpty(str)) {
                memberItem2 = new MemberItem2(this, member);
                filteredItems.add(memberItem2);
            } else {
                IntRange findMatch = findMatch(member.getDisplayName(), str);
                if (findMatch != null) {
                    memberItem2 = new MemberItem2(this, member, findMatch.start, findMatch.end);
                    filteredItems.add(memberItem2);
                }
            }
        }
        Collections.sort(filteredItems, itemComparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns an inclusive character range in the display name, or null for no match. A plain
     * case-insensitive substring hit wins: name Anna with query nn gives 1 to 2. Otherwise the
     * lower-cased name is converted with PinyinUtils and the query is searched in the result.
     */
    private IntRange findMatch(String str, String str2) {
        int start = 0;
        IntRange range;
        String toLowerCase = str.toLowerCase();
        int indexOf = toLowerCase.indexOf(str2);
        if (indexOf != -1) {
            range = new IntRange(indexOf, (indexOf + str2.length()) - 1);
        } else {
            PinyinUtils pinyinUtils = PinyinUtils.getInstance();
            String pinyin = pinyinUtils.toPinyin(toLowerCase);
            int indexOf2 = pinyin.indexOf(str2);
            if (indexOf2 == -1) {
                range = null;
            } else {
                int length = toLowerCase.length();
                // A pinyin match at position 0 starts at character 0. Otherwise the prefix search
                // below finds the start.
                if (indexOf2 != 0) {
                    // Shortest prefix of the name whose converted form covers the text before the match
                    String substring = pinyin.substring(0, indexOf2);
                    start = -1;
                    for (int end = 0; end < length; end++) {
                        if (pinyinUtils.toPinyin(toLowerCase.substring(0, end + 1)).startsWith(substring)) {
                            start = end + 1;
                            break;
                        }
                    }
                }
                // The range then ends at the shortest slice from start whose pinyin begins with
                // the query. Suppose toPinyin turns a two-character name into hua and yuan. Query
                // yuan is found at 3, the one-character prefix covers hua, start is 1, and slice
                // 1..1 gives the range 1 to 1. A query such as ay that begins mid-syllable finds
                // no slice and returns null.
                if (start != -1) {
                    for (int end = start; end < length; end++) {
                        if (pinyinUtils.toPinyin(toLowerCase.substring(start, end + 1)).startsWith(str2)) {
                            return new IntRange(start, end);
                        }
                    }
                    return null;
                }
                // No prefix covered the text before the match, so an event is reported and null is
                // returned.
                AppLogger.reportEvent("BaseAddMemberActivity", "findCharacter error, string:" + toLowerCase + ",subString:" + str2);
                range = null;
            }
        }
        return range;
    }
}
