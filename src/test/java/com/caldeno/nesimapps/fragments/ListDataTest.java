/*
 * Tests the saved-records tab. Each test writes rows straight into the database, starts
 * MainActivity, selects the second tab and inspects the RecyclerView and the SwipeLayout rows
 * inside it. The cases cover row order and text, the empty state with its retry button, deleting
 * from a swiped-open row, and opening the detail screen by tapping.
 */
package com.caldeno.nesimapps.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldeno.nesimapps.MainActivity;
import com.caldeno.nesimapps.R;
import com.caldeno.nesimapps.SelectedMDetailsActivity;
import com.caldeno.nesimapps.sqlite.DBAdapter;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ListDataTest {

    /**
     * Read once per test, so inserted dates and expected texts are based on the same day.
     */
    private final LocalDate today = LocalDate.now();
    private MainActivity activity;

    private static long insert(String name, String category, LocalDate date) {
        // Each insert opens and closes its own handle on the application context and returns the
        // new row id.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).openDB();
        long id = db.insertData(name, category, date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        db.close();
        return id;
    }

    private static void idle() {
        // Advancing the main looper by one second lets tab switches, scrolling and snackbar
        // animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the app and opens the list tab. */
    private RecyclerView openList() {
        // Rows must be inserted before this call; rows added later appear only after a reload such
        // as the retry button.
        activity = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        return activity.findViewById(R.id.rcvList);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes sure the position has a bound view holder;
        // findViewHolderForAdapterPosition returns null otherwise, and this line would throw.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String date(LocalDate d) {
        // Unpadded day/month/year, e.g. 5/3/1990, matching the date text shown in a row.
        return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
    }

    @Test
    public void listsRecordsByDaysToTheirNextAnniversary() {
        // Days to the next anniversary decide the order: Ada's is today (0), Bea's tomorrow (1),
        // and Dan's falls 100 days before a full year from today, about 265 days. Carl's was
        // yesterday, so his next one is about a year away.
        LocalDate yesterday40 = today.minusDays(1).minusYears(40);
        LocalDate tomorrow20 = today.plusDays(1).minusYears(20);
        LocalDate future = today.plusYears(8).minusDays(100);
        LocalDate today28 = today.minusYears(28);
        // Categories are stored in different languages; the rows show Cumpleaños as Birthday and
        // Kutlama as Anniversary.
        insert("Carl", "Cumpleaños", yesterday40);
        insert("Bea", "Kutlama", tomorrow20);
        insert("Dan", "Birthday", future);
        insert("Ada", "Birthday", today28);

        RecyclerView list = openList();
        assertEquals(4, list.getAdapter().getItemCount());
        View ada = row(list, 0);
        assertEquals("Ada", text(ada, R.id.tvNamelv));
        assertEquals("Birthday : " + date(today28), text(ada, R.id.tvDatelv));
        // A row whose anniversary is today shows a greeting instead of a countdown.
        assertEquals("Happy birthday!", text(ada, R.id.tvNextDatelv));
        assertEquals("28 years old", text(ada, R.id.tvYearOldlv));

        View bea = row(list, 1);
        assertEquals("Bea", text(bea, R.id.tvNamelv));
        assertEquals("Anniversary : " + date(tomorrow20), text(bea, R.id.tvDatelv));
        assertEquals("Next Anniversary: 0 months 1 days", text(bea, R.id.tvNextDatelv));
        // Bea's twentieth anniversary is tomorrow, so she is still shown as 19.
        assertEquals("19 years old", text(bea, R.id.tvYearOldlv));

        assertEquals("Dan", text(row(list, 2), R.id.tvNamelv));
        // Dan's date lies in the future, so the row counts whole years remaining: 8 years less 100
        // days leaves 7.
        assertEquals("7 years remaining", text(row(list, 2), R.id.tvYearOldlv));

        View carl = row(list, 3);
        assertEquals("Carl", text(carl, R.id.tvNamelv));
        assertEquals("Birthday : " + date(yesterday40), text(carl, R.id.tvDatelv));
        assertEquals("40 years old", text(carl, R.id.tvYearOldlv));
    }

    @Test
    public void emptyListShowsRetryWhichLoadsAgain() {
        RecyclerView list = openList();
        // With no rows the retry panel is shown and the list hidden; after an insert and a retry
        // click the two swap.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llRecordReFind).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        insert("Ada", "Birthday", today.minusYears(28));
        activity.findViewById(R.id.btnReFindD).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.llRecordReFind).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // Each load closes its cursor.
        assertFalse(ShadowCloseGuard.getErrors().toString().contains("Cursor.close"));
    }

    private static void touch(View v, int action, float x) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; y is fixed
        // at 10 to stay inside the row.
        MotionEvent ev = MotionEvent.obtain(0, 0, action, x, 10, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void swipeShowsDeleteWhichRemovesTheRecord() {
        insert("Ada", "Birthday", today.minusYears(28));
        insert("Bea", "Birthday", today.plusDays(1).minusYears(20));
        RecyclerView list = openList();
        SwipeLayout row = (SwipeLayout) row(list, 0);
        View delete = row.findViewById(R.id.iv_icon_delete);

        // The drag starts 10 px inside the right edge and moves left in two steps, a short one
        // then the full width of the delete icon. A surface translated by minus that width means
        // the icon is fully revealed.
        float start = row.getWidth() - 10;
        touch(row, MotionEvent.ACTION_DOWN, start);
        touch(row, MotionEvent.ACTION_MOVE, start - 50);
        touch(row, MotionEvent.ACTION_MOVE, start - delete.getWidth());
        touch(row, MotionEvent.ACTION_UP, start - delete.getWidth());
        assertEquals(-delete.getWidth(), row.getSurfaceView().getTranslationX(), 0.01);

        // Deleting removes the row from both the database and the adapter, so Bea moves up to
        // position 0.
        delete.performClick();
        idle();
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals("Deleted", snackbar.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bea", text(row(list, 0), R.id.tvNamelv));
        DBAdapter db = new DBAdapter(activity).openDB();
        Cursor rows = db.getAllData();
        assertEquals(1, rows.getCount());
        rows.close();
        db.close();
    }

    @Test
    public void tapOnRowOrSurfaceOpensThatRecord() {
        insert("Ada", "Birthday", today.minusYears(28));
        long bea = insert("Bea", "Birthday", today.plusDays(1).minusYears(20));
        RecyclerView list = openList();
        SwipeLayout row = (SwipeLayout) row(list, 1);

        row.getSurfaceView().performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // activity started by the row click.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectedMDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is missing, so a match with the inserted id shows
        // the row passed its own id.
        assertEquals(bea, opened.getIntExtra("itemId", 0));

        row.performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectedMDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bea, opened.getIntExtra("itemId", 0));
    }
}
