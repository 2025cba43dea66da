/*
 * Tests the Calculation tab through its views inside a real MainActivity. Each test types dates
 * one character at a time, clicks Calculate and reads the result TextViews, dialogs and snackbars.
 * Helpers idle the main looper after clicks so posted work, such as dialogs and snackbar
 * animations, has run before the checks. The cases cover an age from today with its save dialog
 * and a difference between two past dates. They also cover an invalid date, the fields'
 * auto-formatting, the date pickers, and saving or discarding a record.
 */
package com.caldeno.nesimapps.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldeno.nesimapps.MainActivity;
import com.caldeno.nesimapps.R;
import com.caldeno.nesimapps.sqlite.DBAdapter;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    private MainActivity activity;
    private final LocalDate today = LocalDate.now();

    /**
     * A fresh activity per test keeps typed text, dialogs and database rows from one test out of
     * the next.
     */
    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private EditText field(int id) {
        // findViewById on the activity also reaches views inside the pager's fragments, which is
        // how every helper finds the tab's fields.
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types one character at a time into the field, as a keyboard does. */
    private void type(int id, String digits) {
        // Appending to the Editable one character at a time fires the field's text watchers after
        // each character, which padding, clamping and moving focus rely on; a single setText would
        // skip those steps.
        EditText et = field(id);
        // Focus starts on the typed field, so a later check that focus moved to the next field
        // shows the move.
        et.requestFocus();
        for (char c : digits.toCharArray()) {
            et.getText().append(c);
        }
    }

    private void typeDate(int dd, int mm, int yyyy, LocalDate date) {
        for (int id : new int[]{dd, mm, yyyy}) {
            // All three fields are emptied first so newly appended digits do not join text already
            // there.
            field(id).setText(null);
        }
        // Day and month are typed zero-padded, e.g. the 4th of a month as "04", so each field gets
        // its full two digits.
        type(dd, String.format("%02d", date.getDayOfMonth()));
        type(mm, String.format("%02d", date.getMonthValue()));
        type(yyyy, String.valueOf(date.getYear()));
    }

    private void typeFrom(LocalDate date) {
        typeDate(R.id.et_todays_dd, R.id.et_todays_mm, R.id.et_todays_yyyy, date);
    }

    private void typeTo(LocalDate date) {
        typeDate(R.id.et_dob_dd, R.id.et_dob_mm, R.id.et_dob_yyyy, date);
    }

    private void calculate() {
        activity.findViewById(R.id.btnCalculate).performClick();
        // Idling runs anything the click posted, such as showing the save dialog, before results
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String weekday(LocalDate date) {
        // Full English weekday names, matching how the screen shows them in these tests.
        return date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** The text of the snackbar on screen, once its animations have run. */
    private String snackbar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView tv = activity.findViewById(R.id.snackbar_text);
        // Null means no snackbar view is in the activity's views at all.
        return tv == null ? null : tv.getText().toString();
    }

    /**
     * Every total is derived from the day count. Weeks use integer division, e.g. 8766 days gives
     * 1252 weeks. Hours, minutes and seconds multiply by 24, 60 and 60, and because days is a long
     * the seconds product does not overflow int.
     */
    private void assertTotals(long days) {
        assertEquals(String.valueOf(days / 7), text(R.id.tvAIWResult));
        assertEquals(String.valueOf(days), text(R.id.tvAIDResult));
        assertEquals(String.valueOf(days * 24), text(R.id.tvAIHResult));
        assertEquals(String.valueOf(days * 24 * 60), text(R.id.tvAIMinResult));
        assertEquals(String.valueOf(days * 24 * 60 * 60), text(R.id.tvAISResult));
    }

    private AlertDialog ageAndSaveDialog(LocalDate birth) {
        // Only the To fields are typed, so From keeps today's date; this makes the result an age,
        // which is what opens the save dialog.
        typeTo(birth);
        calculate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the most recent dialog is an AlertDialog that is still showing.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void ageFromTodayShowsFiguresUpcomingBirthdaysAndSaveDialog() {
        // Twenty-four years keep a 29 February birth date valid.
        LocalDate birth = today.minusYears(24);
        AlertDialog dialog = ageAndSaveDialog(birth);

        // The heading reads Age because From is today.
        assertEquals("Age", text(R.id.tvAgeHeading));
        assertEquals(weekday(today), text(R.id.tvFDayOrError));
        assertEquals(weekday(birth), text(R.id.tvTDayOrError));
        // Exactly 24 years gives 24, 0, 0; the months total is 24 × 12 = 288, and the countdown is
        // 0 months 0 days because the birthday is today.
        assertEquals("24", text(R.id.tvARyear));
        assertEquals("0", text(R.id.tvARmonth));
        assertEquals("0", text(R.id.tvARday));
        assertEquals("0", text(R.id.tvNBRmonth));
        assertEquals("0", text(R.id.tvNBRday));
        assertEquals("24", text(R.id.tvAIYResult));
        assertEquals("288", text(R.id.tvAIMResult));
        assertTotals(ChronoUnit.DAYS.between(birth, today));

        // Both the next-birthday and upcoming-birthdays blocks are shown only for an age.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNextBDHolder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llUpcomingBHolder).getVisibility());
        // A birthday on today's date has not passed, so the list starts this year.
        String mmm = birth.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault());
        assertEquals(birth.getDayOfMonth() + "  " + mmm + "  " + today.getYear(), text(R.id.tvUB_DateOne));
        assertEquals(weekday(today), text(R.id.tvUB_DayOne));
        LocalDate seventh = birth.withYear(today.getYear() + 6);
        assertEquals(birth.getDayOfMonth() + "  " + mmm + "  " + seventh.getYear(), text(R.id.tvUB_DateSeven));
        assertEquals(weekday(seventh), text(R.id.tvUB_DaySeven));

        // Only the year is looked for in the dialog's date text, so the check does not depend on
        // how the date is formatted.
        assertTrue(((TextView) dialog.findViewById(R.id.tvTodayDateVal)).getText().toString()
                .contains(String.valueOf(birth.getYear())));
    }

    @Test
    public void fromOtherThanTodayShowsTheDifference() {
        // Worked case: one date is 15 March 2010, the other 1 January 2000. The difference is 10
        // years, 2 months, 14 days, and the months total is 10 × 12 + 2 = 122.
        LocalDate from = LocalDate.of(2010, 3, 15);
        LocalDate to = LocalDate.of(2000, 1, 1);
        typeFrom(from);
        typeTo(to);
        calculate();

        // With From not today the heading reads Difference, the birthday blocks are hidden, and no
        // save dialog opens.
        assertEquals("Difference", text(R.id.tvAgeHeading));
        assertEquals(View.GONE, activity.findViewById(R.id.llNextBDHolder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llUpcomingBHolder).getVisibility());
        assertEquals("10", text(R.id.tvARyear));
        assertEquals("2", text(R.id.tvARmonth));
        assertEquals("14", text(R.id.tvARday));
        assertEquals("122", text(R.id.tvAIMResult));
        // The earlier date goes first in ChronoUnit.between so the expected count is positive.
        assertTotals(ChronoUnit.DAYS.between(to, from));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void invalidToDateShowsErrorAndZeroesResults() {
        // A valid age is calculated first so results and a dialog exist; dismissing it lets the
        // checks below show that an invalid date clears the results and opens no new dialog.
        ageAndSaveDialog(today.minusYears(24)).dismiss();
        typeTo(LocalDate.of(1990, 5, 31));
        // Swapping month 05 for 04 leaves day 31 in April, a day that month does not have.
        field(R.id.et_dob_mm).setText("04");
        calculate();

        assertEquals("Invalid date", text(R.id.tvTDayOrError));
        // The cleared year reads "00" while the day total reads "0", so each field has its own
        // zeroed text.
        assertEquals("00", text(R.id.tvARyear));
        assertEquals("0", text(R.id.tvAIDResult));
        assertEquals(View.GONE, activity.findViewById(R.id.llUpcomingBHolder).getVisibility());
        // The latest dialog is still the dismissed one, so no new save dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dateEntryPadsClampsMovesFocusAndResets() {
        // A single typed digit 4 becomes "04" and focus moves on to the month field.
        type(R.id.et_dob_dd, "4");
        assertEquals("04", field(R.id.et_dob_dd).getText().toString());
        assertTrue(field(R.id.et_dob_mm).isFocused());

        field(R.id.et_dob_dd).setText(null);
        // Out-of-range input is clamped: day "39" becomes 31 and month "19" becomes 12, after
        // which focus moves to the year.
        type(R.id.et_dob_dd, "39");
        assertEquals("31", field(R.id.et_dob_dd).getText().toString());
        type(R.id.et_dob_mm, "19");
        assertEquals("12", field(R.id.et_dob_mm).getText().toString());
        assertTrue(field(R.id.et_dob_yyyy).isFocused());
        // No weekday is shown until the year is complete; once 31/12/2000 is whole it reads
        // Sunday.
        assertEquals("", text(R.id.tvTDayOrError));
        type(R.id.et_dob_yyyy, "2000");
        assertEquals("Sunday", text(R.id.tvTDayOrError));

        typeFrom(LocalDate.of(2001, 2, 3));
        assertEquals("Saturday", text(R.id.tvFDayOrError));
        // Reset empties the To fields and refills From with today's date and weekday.
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals("", field(R.id.et_dob_dd).getText().toString());
        assertEquals("", field(R.id.et_dob_yyyy).getText().toString());
        assertEquals(today.getDayOfMonth(), Integer.parseInt(field(R.id.et_todays_dd).getText().toString()));
        assertEquals(today.getMonthValue(), Integer.parseInt(field(R.id.et_todays_mm).getText().toString()));
        assertEquals(String.valueOf(today.getYear()), field(R.id.et_todays_yyyy).getText().toString());
        assertEquals(weekday(today), text(R.id.tvFDayOrError));
    }

    private DatePickerDialog openPicker(int imageId) {
        // Clicks the calendar icon and casts the latest dialog to DatePickerDialog; any other
        // dialog type makes the cast throw.
        activity.findViewById(imageId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void datePickerOpensOnTypedDateOrTodayAndFillsFields() {
        DatePickerDialog picker = openPicker(R.id.iv_dobDate);
        assertEquals(today.getYear(), picker.getDatePicker().getYear());
        // DatePicker months are zero-based, so the current month is expected as its number minus
        // one.
        assertEquals(today.getMonthValue() - 1, picker.getDatePicker().getMonth());
        assertEquals(today.getDayOfMonth(), picker.getDatePicker().getDayOfMonth());
        // updateDate takes a zero-based month, so 4 means May and the fields receive "07", "05",
        // "1990".
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07", field(R.id.et_dob_dd).getText().toString());
        assertEquals("05", field(R.id.et_dob_mm).getText().toString());
        assertEquals("1990", field(R.id.et_dob_yyyy).getText().toString());

        typeFrom(LocalDate.of(2015, 8, 20));
        picker = openPicker(R.id.iv_todaysDate);
        // With From already typed, the picker opens on that date: 2015, month 7 (August), day 20.
        assertEquals(2015, picker.getDatePicker().getYear());
        assertEquals(7, picker.getDatePicker().getMonth());
        assertEquals(20, picker.getDatePicker().getDayOfMonth());
        // Month 0 is January, giving "02", "01", "2016" after confirming.
        picker.updateDate(2016, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02", field(R.id.et_todays_dd).getText().toString());
        assertEquals("01", field(R.id.et_todays_mm).getText().toString());
        assertEquals("2016", field(R.id.et_todays_yyyy).getText().toString());
    }

    private static void chooseCategory(AlertDialog dialog, int position) {
        // Opens the category spinner's dropdown and clicks the item at the given position through
        // the latest list popup's shadow; position 0 is stored as Birthday.
        MaterialBetterSpinner spinner = dialog.findViewById(R.id.spnds_category);
        spinner.showDropDown();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    @Test
    public void saveStoresTheRecordAndAddsItToTheList() {
        LocalDate birth = today.minusYears(24);
        AlertDialog dialog = ageAndSaveDialog(birth);
        ((EditText) dialog.findViewById(R.id.etds_name)).setText("Ada");
        chooseCategory(dialog, 0);
        dialog.findViewById(R.id.btnds_save).performClick();

        // A successful save shows Saved and closes the dialog.
        assertEquals("Saved", snackbar());
        assertFalse(dialog.isShowing());
        DBAdapter db = new DBAdapter(activity).openDB();
        // In the cursor, column 1 holds the name, 2 the day, 3 the month, 4 the year and 5 the
        // category.
        Cursor rows = db.getAllData();
        assertTrue(rows.moveToFirst());
        assertEquals("Ada", rows.getString(1));
        assertEquals(birth.getDayOfMonth(), rows.getInt(2));
        assertEquals(birth.getMonthValue(), rows.getInt(3));
        assertEquals(birth.getYear(), rows.getInt(4));
        assertEquals("Birthday", rows.getString(5));
        rows.close();
        db.close();
        // The list fragment's static RecyclerView already holds the new row without opening its
        // tab, so the save reaches the other pager page directly.
        assertEquals(1, ListData.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void saveDialogAsksForNameThenCategoryAndDiscardCloses() {
        AlertDialog dialog = ageAndSaveDialog(today.minusYears(24));
        // Saving with no name is refused with a message and the dialog stays open; the name is
        // checked before the category.
        dialog.findViewById(R.id.btnds_save).performClick();
        assertEquals("Name is required", snackbar());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etds_name)).setText("Ada");
        dialog.findViewById(R.id.btnds_save).performClick();
        assertEquals("Select category", snackbar());
        assertTrue(dialog.isShowing());

        // Discard closes the dialog, and the zero row count confirms nothing was written by any
        // attempt.
        dialog.findViewById(R.id.tvds_discard).performClick();
        assertFalse(dialog.isShowing());
        DBAdapter db = new DBAdapter(activity).openDB();
        assertEquals(0, db.getAllData().getCount());
        db.close();
    }
}
