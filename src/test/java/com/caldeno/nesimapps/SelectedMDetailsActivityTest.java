/*
 * Drives the detail screen for one stored record. Each test inserts a row through DBAdapter,
 * starts the activity with the row id in the itemId extra, and reads back the views. The first
 * test checks the figures for a birth date exactly 24 years ago, then edits the row and resumes to
 * see it reread. The second asks for an id with no row. The third checks Up navigation.
 */
package com.caldeno.nesimapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldeno.nesimapps.sqlite.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SelectedMDetailsActivityTest {

    /**
     * Read once per test instance, so the inserted birth date and every expected value are based
     * on the same day.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * Returns the current text of the TextView with the given id; a missing view or one of another
     * type makes the test throw.
     */
    private static String text(SelectedMDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecordAndReloadsOnResume() {
        // Twenty-four years keep a 29 February date valid.
        LocalDate birth = today.minusYears(24);
        // The row is written and the handle closed before the activity is built, so the activity's
        // first load can find it.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).openDB();
        // insertData takes year, month, day and returns the new row id as a long; it is narrowed
        // to int to travel in the itemId extra.
        int id = (int) db.insertData("Ada", "Birthday", birth.getYear(), birth.getMonthValue(), birth.getDayOfMonth());
        db.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedMDetailsActivity.class).putExtra("itemId", id);
        // setup() runs create, start, resume and makes the window visible; the controller is kept
        // so pause and resume can be driven later.
        ActivityController<SelectedMDetailsActivity> controller = Robolectric.buildActivity(SelectedMDetailsActivity.class, intent).setup();
        SelectedMDetailsActivity activity = controller.get();

        assertEquals("Ada", activity.getSupportActionBar().getTitle());
        Date birthDate = Date.from(birth.atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(birthDate), text(activity, R.id.tvDOB));
        // With the anniversary falling today the age is 24 years 0 months 0 days, the countdown is
        // 0 months 0 days, and the months total is 24 × 12 = 288.
        assertEquals("24", text(activity, R.id.tvARyear));
        assertEquals("0", text(activity, R.id.tvARmonth));
        assertEquals("0", text(activity, R.id.tvARday));
        assertEquals("0", text(activity, R.id.tvNBRmonth));
        assertEquals("0", text(activity, R.id.tvNBRday));
        assertEquals("288", text(activity, R.id.tvAIMResult));
        // The expected day total comes from java.time, so any leap days in the span are counted.
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(birth, today)), text(activity, R.id.tvAIDResult));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llUpcomingBHolder).getVisibility());
        String mmm = birth.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault());
        // The anniversary falls today, so the list starts this year.
        assertEquals(birth.getDayOfMonth() + "  " + mmm + "  " + today.getYear(), text(activity, R.id.tvUB_DateOne));
        // Weekday names are compared in English whatever the default locale, while the month's
        // short name uses the default locale.
        assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text(activity, R.id.tvUB_DayOne));
        // withYear keeps day and month, so the seventh entry is six years after this year's one:
        // seven consecutive anniversaries starting today.
        LocalDate seventh = birth.withYear(today.getYear() + 6);
        assertEquals(birth.getDayOfMonth() + "  " + mmm + "  " + seventh.getYear(), text(activity, R.id.tvUB_DateSeven));
        assertEquals(seventh.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text(activity, R.id.tvUB_DaySeven));

        db = new DBAdapter(activity).openDB();
        // updateData takes day, month, year in that order, the reverse of insertData; moving the
        // year back by one should make the age 25.
        db.updateData(id, "Ada L", birth.getDayOfMonth(), birth.getMonthValue(), birth.getYear() - 1, "Birthday");
        db.close();
        // Only a pause and resume follow the edit, so the new title and age show the screen
        // rereads the record on resume, not only on create.
        controller.pause().resume();
        assertEquals("Ada L", activity.getSupportActionBar().getTitle());
        assertEquals("25", text(activity, R.id.tvARyear));
    }

    @Test
    public void missingRecordShowsAMessageAndNoEarlierRecord() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).openDB();
        int id = (int) db.insertData("Ada", "Birthday", 2000, 1, 1);
        db.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedMDetailsActivity.class);
        // A first activity is built for the real id; the second one, for id + 1, must then show
        // nothing from it.
        Robolectric.buildActivity(SelectedMDetailsActivity.class, intent.putExtra("itemId", id)).setup();

        // A deleted record leaves no row to show.
        SelectedMDetailsActivity activity = Robolectric.buildActivity(SelectedMDetailsActivity.class, intent.putExtra("itemId", id + 1)).setup().get();
        // Idles the main looper so the posted snackbar is attached before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(activity, R.id.tvDOB));
        assertEquals(View.GONE, activity.findViewById(R.id.llUpcomingBHolder).getVisibility());
        // The message comes from the unabletoloadrecord string resource, looked up through the
        // activity so the check does not depend on one language.
        assertEquals(activity.getString(R.string.unabletoloadrecord), text(activity, R.id.snackbar_text));
    }

    @Test
    public void upNavigatesToTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedMDetailsActivity.class);
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).openDB();
        intent.putExtra("itemId", (int) db.insertData("Ada", "Birthday", 2000, 1, 1));
        db.close();
        SelectedMDetailsActivity activity = Robolectric.buildActivity(SelectedMDetailsActivity.class, intent).setup().get();

        // The Up arrow is handled by navigating up to the manifest's parent; Robolectric does not
        // model the task that the platform's navigateUpTo then returns to.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // Besides the menu item being handled, the parent intent must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
