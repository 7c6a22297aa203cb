/*
 * Builds the layout with two templates in a bare Activity, clicks the second template view twice,
 * and records each value list the listener receives.
 */
package com.ellerio.xiaokanban.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ellerio.xiaokanban.model.NamedStringList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creating a board: the categories come from the one template that is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTemplateLayoutTest {

    @Test
    public void clickedTemplateBecomesTheOnlyCheckedOneAndItsValuesTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupTemplateLayout layout = new GroupTemplateLayout(activity);
        // Children are made in list order, so child 0 is 看板 and child 1 is 周计划.
        layout.setTemplates(Arrays.asList(
                new NamedStringList("看板", new String[]{"待办", "进行中", "已完成"}),
                new NamedStringList("周计划", new String[]{"周一", "周二"})));
        final List<List<String>> selections = new ArrayList<>();
        layout.setOnSelectionListener(new OnSelectionListener() {
            @Override
            public void onSelection(List<String> values) {
                selections.add(values);
            }
        });

        TemplateView first = (TemplateView) layout.getChildAt(0);
        TemplateView second = (TemplateView) layout.getChildAt(1);
        second.performClick();
        // A second of looper time after each click lets work the view posts run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        second.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The whole sequence of reported lists is compared, so an extra report from the repeated
        // click or from setting the listener would fail it.
        assertEquals(Arrays.asList(Arrays.asList("待办", "进行中", "已完成"), Arrays.asList("周一", "周二")), selections);
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
    }
}
