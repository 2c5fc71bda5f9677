/*
 * Checks how CompoundListView reports row checks through its listener in multiple-choice and
 * single-choice mode. Each test builds a list over an ArrayAdapter of "a", "b" and "c" whose rows
 * are compound buttons. Every report is recorded in order in the shared list as "item=checked".
 */
package com.telbevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompoundListViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> reports = new ArrayList<String>();

    /**
     * The row layout and the button id are looked up by name at run time, and getIdentifier gives
     * 0 when a name is missing.
     */
    private CompoundListView list(boolean single) {
        CompoundListView list = new CompoundListView(context, null);
        list.setSingleChoice(single);
        list.setOnItemCheckedListener((adapter, index, checked) -> reports.add(adapter.getItem(index) + "=" + checked));
        list.setAdapter(new ArrayAdapter<String>(context,
                context.getResources().getIdentifier("offer_filter_item", "layout", context.getPackageName()),
                context.getResources().getIdentifier("zee_compound_button", "id", context.getPackageName()),
                Arrays.asList("a", "b", "c")));
        return list;
    }

    /**
     * The direct cast means the root view of each row is the CompoundButton itself.
     */
    private static CompoundButton row(CompoundListView list, int index) {
        return (CompoundButton) list.getChildAt(index);
    }

    @Test
    public void multipleChoiceReportsEachCheckAndUncheck() {
        CompoundListView list = list(false);
        // Checking a row through setItemChecked produces no report. Trace: "a" is checked
        // silently, then the click on "b" reports "b=true", and the click on "a" unchecks it and
        // reports "a=false".
        list.setItemChecked(0, true);
        row(list, 1).performClick();
        row(list, 0).performClick();
        assertEquals(Arrays.asList("b=true", "a=false"), reports);
        assertTrue(row(list, 1).isChecked());
    }

    @Test
    public void singleChoiceKeepsOneRowCheckedAndReportsOnlyTheNewOne() {
        CompoundListView list = list(true);
        // Trace: the click on "a" reports "a=true". The click on "c" reports "c=true" and unchecks
        // "a" with no report. Clicking "c" again leaves it checked and reports nothing.
        row(list, 0).performClick();
        row(list, 2).performClick();
        row(list, 2).performClick();
        assertEquals(Arrays.asList("a=true", "c=true"), reports);
        assertFalse(row(list, 0).isChecked());
        assertTrue(row(list, 2).isChecked());
    }
}
