/*
 * Starts the launcher activity under Robolectric and checks its first state without any input. It
 * confirms the two tab titles, that the first tab is selected and that the list view exists. It
 * also checks that the Calculation tab's From fields already hold today's date.
 */
package com.caldeno.nesimapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.caldeno.nesimapps.helpers.CurrentDateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithBothTabsAndTodayInFrom() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Calculation", tabs.getTabAt(0).getText().toString());
        assertEquals("Saved", tabs.getTabAt(1).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        // The list's RecyclerView is found even though the second tab was never selected, which
        // shows that page's view was built too.
        assertNotNull(activity.findViewById(R.id.rcvList));

        CurrentDateModel today = new CurrentDateModel();
        // Day and month are parsed as integers because the fields can hold zero-padded text such
        // as 04; the year is compared as plain text.
        assertEquals(today.getCdd(), Integer.parseInt(((EditText) activity.findViewById(R.id.et_todays_dd)).getText().toString()));
        assertEquals(today.getCmm(), Integer.parseInt(((EditText) activity.findViewById(R.id.et_todays_mm)).getText().toString()));
        assertEquals(String.valueOf(today.getCyyyy()), ((EditText) activity.findViewById(R.id.et_todays_yyyy)).getText().toString());
    }
}
