/*
 * Runs a two-step search inside one group. A condition fragment collects the filters and calls
 * onSearch, which swaps in a result fragment on the back stack. onCancel from either fragment
 * either closes the screen or returns to the conditions. The group id arrives as pending data and
 * is passed to both fragments.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.collectstyle.DataListener;
import com.ellerio.xiaokanban.collectstyle.SearchConditionListener;
import com.ellerio.xiaokanban.collectstyle.SearchInGroupConditionFragment;
import com.ellerio.xiaokanban.collectstyle.SearchInGroupResultFragment;
import com.ellerio.xiaokanban.utils.AppLogger;

import java.util.List;

public class SearchInGroupActivity extends BaseActivity implements SearchConditionListener,
        DataListener {

    private long groupId;

    public static void start(Activity activity, long groupId) {
        startWithData(activity, SearchInGroupActivity.class, groupId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_in_group);
        // loadGroupId runs first even on recreation, so groupId is read again. The condition
        // fragment is added only on a fresh start, because the fragment manager brings back
        // existing fragments itself.
        if (!loadGroupId() || savedInstanceState != null) {
            return;
        }
        showConditionFragment();
    }

    private boolean loadGroupId() {
        Long id = (Long) getPendingData();
        if (id == null) {
            AppLogger.reportEvent("SearchInGroupActivity", "parameter not found.");
            return false;
        }
        groupId = id;
        // An id of zero or below is stored but reported as invalid, so onCreate shows no fragment.
        return groupId > 0;
    }

    private void showConditionFragment() {
        SearchInGroupConditionFragment fragment = SearchInGroupConditionFragment
                .newInstance(this, groupId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment);
        ft.commit();
    }

    private void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    private void showResultFragment(String keyword, List<Long> assigneeIds,
                                    List<Long> categoryIds, List<Long> labelIds, Long deadline, boolean isArchived) {
        SearchInGroupResultFragment fragment = SearchInGroupResultFragment.newInstance(this, groupId, keyword,
                assigneeIds, categoryIds, labelIds, deadline, isArchived);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replacing with addToBackStack lets back, or popBackStack from onCancel, bring the
        // condition fragment back.
        ft.replace(R.id.container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack((String) null);
        ft.commit();
    }

    @Override
    public void onSearch(Object fragment, String keyword, List<Long> assigneeIds,
                         List<Long> categoryIds, List<Long> labelIds, Long deadline, boolean isArchived) {
        showResultFragment(keyword, assigneeIds, categoryIds, labelIds, deadline, isArchived);
    }

    @Override
    public void onCancel(Object fragmentObj) {
        if (fragmentObj instanceof SearchInGroupConditionFragment) {
            finish();
        } else if (fragmentObj instanceof SearchInGroupResultFragment) {
            popBackStack();
        }
    }
}
