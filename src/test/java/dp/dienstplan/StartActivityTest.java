/*
 * Tests the start screen's calendar, which is HTML loaded into a WebView: each cell carries a
 * shift's colour, name and times, today's cell gets the class heute, one label names the month and
 * another the month's total hours, and horizontal swipes step between months. Most expectations
 * are computed from the current date with Calendar rather than fixed, so the tests hold on any day
 * they run.
 */
package dp.dienstplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StartActivityTest extends AppTest {

    private static String monthShown(StartActivity start) {
        return ((TextView) start.findViewById(R.id.Monat1)).getText().toString();
    }

    private static String label(Calendar day) {
        // Builds the expected month label, such as November 2016, for comparison with the screen's
        // label.
        return new SimpleDateFormat("MMMM yyyy").format(day.getTime());
    }

    @Test
    public void calendarShowsStoredShiftsInTheirColoursAndTheMonthsHours() throws Exception {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1, year = now.get(Calendar.YEAR);
        // Two days that are not today, so both cells are plain ones.
        int first = now.get(Calendar.DAY_OF_MONTH) == 3 ? 4 : 3, second = first + 10;
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The date string is left empty; the calendar still places the shift by its day, month and
        // year fields.
        db.insertDienstPlan("", "Tag", "#C7F7C7", false, "17:30", "02:30", 8.5f, "", first, month, year);
        db.insertDienstPlan("", "Nacht", "#91CBFD", false, "17:30", "02:30", 9f, "", second, month, year);

        StartActivity start = launch();

        String html = html(start);
        // A shift with times shows them below its name in a zeit div.
        assertTrue(html.contains("background-color:#C7F7C7'>" + first + "<br/><div class='f10'>Tag</div><div class='zeit'>17:30-02:30</div>"));
        assertTrue(html.contains("background-color:#91CBFD'>" + second + "<br/><div class='f10'>Nacht</div>"));
        assertEquals(label(now), monthShown(start));
        // 8.5 + 9 = 17.5, shown here with two decimals and a comma, while the month list in
        // MonatTest shows one.
        assertEquals("17,50", ((TextView) start.findViewById(R.id.Std1)).getText().toString());
    }

    @Test
    public void todayIsMarkedOnlyInItsOwnYear() throws Exception {
        StartActivity start = launch();
        Calendar now = Calendar.getInstance();
        // No shift is stored, so today's cell has the heute class and an empty background colour.
        String today = "<td class='heute' style='background-color:'>" + now.get(Calendar.DAY_OF_MONTH) + "<br/>";
        assertTrue(html(start).contains(today));

        shadowOf(start).clickMenuItem(R.id.menu10);
        // Jumps to the same month next year; the day numbers match today's, yet no cell may be
        // marked as today.
        pickDate(now.get(Calendar.YEAR) + 1, now.get(Calendar.MONTH), 20);
        now.add(Calendar.YEAR, 1);
        assertEquals(label(now), monthShown(start));
        assertFalse(html(start).contains("class='heute'"));

        // This menu item returns to the current month, where today is marked again.
        shadowOf(start).clickMenuItem(R.id.menu9);
        assertTrue(html(start).contains(today));
    }

    @Test
    public void swipesBrowseTheMonths() throws Exception {
        StartActivity start = launch();
        WebView webView = start.findViewById(R.id.webView1);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);

        // Moving from x 300 to 100, right to left, goes one month forward; 100 to 300 goes one
        // month back.
        swipe(webView, 300, 100);
        month.add(Calendar.MONTH, 1);
        assertEquals(label(month), monthShown(start));

        swipe(webView, 100, 300);
        swipe(webView, 100, 300);
        month.add(Calendar.MONTH, -2);
        assertEquals(label(month), monthShown(start));
    }

    /**
     * Sends a down and an up event 10 ms apart at the same height, so only the horizontal distance
     * decides the direction.
     */
    private static void swipe(WebView webView, float fromX, float toX) {
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
