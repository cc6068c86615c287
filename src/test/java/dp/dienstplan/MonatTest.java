/*
 * Tests the month list screen opened from the start screen: it lists a month's shifts with their
 * summed hours, deletes ticked entries, and deletes a whole month after a question. Both tests
 * begin from startOnNovember2016, which seeds the database and moves the calendar to that month,
 * so the list opens on it. Results are read back through shifts() and the start screen's HTML.
 */
package dp.dienstplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class MonatTest extends AppTest {

    /** The start screen on November 2016, with three shifts in it and one in November 2017. */
    private static StartActivity startOnNovember2016() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertDienstPlan("2016-11-02", "Früh", "#31ff5b", false, "06:00", "14:00", 8f, "", 2, 11, 2016);
        db.insertDienstPlan("2016-11-03", "Tag", "#C7F7C7", false, "17:30", "02:30", 8.5f, "", 3, 11, 2016);
        db.insertDienstPlan("2016-11-04", "Spät", "#31c6ff", false, "15:00", "23:00", 8f, "", 4, 11, 2016);
        // Same day and month one year later, so deleting a month must also match the year.
        db.insertDienstPlan("2017-11-02", "Frei", "#FAFAED", false, "", "", 0f, "", 2, 11, 2017);
        StartActivity start = launch();
        // This menu item opens a date picker; picking a day in November 2016 moves the start
        // screen to that month.
        shadowOf(start).clickMenuItem(R.id.menu10);
        pickDate(2016, 10, 1);
        return start;
    }

    private static String text(Monat list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void tickedEntriesAreDeletedAndTheCalendarReturnsOnTheMonth() throws Exception {
        StartActivity start = startOnNovember2016();
        Monat list = open(start, R.id.monatsliste1, Monat.class);
        ListView entries = list.findViewById(R.id.lvMain);
        assertEquals("November 2016", text(list, R.id.Monat1));
        // 8 + 8.5 + 8 = 24.5 with a German decimal comma; the 2017 shift is not counted.
        assertEquals("24,5", text(list, R.id.Std1));
        assertEquals(3, entries.getCount());
        // The delete button stays disabled until an entry is ticked.
        assertFalse(list.findViewById(R.id.button).isEnabled());

        // Ticks row 1, the Tag shift on the 3rd, in a row built straight from the adapter.
        entries.getAdapter().getView(1, null, entries).findViewById(R.id.CheckBox88).performClick();
        assertTrue(list.findViewById(R.id.button).isEnabled());
        list.findViewById(R.id.button).performClick();

        // Only the ticked Tag entry is gone; the unticked ones remain.
        assertEquals(Arrays.asList("2 Früh", "4 Spät"), shifts(11, 2016));
        returnResult(start, list);
        // After the result is handed back, the calendar is drawn again without the deleted shift.
        assertFalse(html(start).contains("Tag"));
        assertTrue(html(start).contains("Spät"));
    }

    @Test
    public void deletingTheMonthAfterYesEmptiesThatMonthOfThatYearOnly() throws Exception {
        // A second menu item leads to the same Monat screen.
        Monat list = open(startOnNovember2016(), R.id.menu7, Monat.class);

        click(list, list.getString(R.string.monat_loeschen));
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question names the month and year that will be emptied.
        assertEquals("Alle Dienste im November 2016 löschen?", shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Collections.emptyList(), shifts(11, 2016));
        // November 2017 keeps its shift, so the deletion covers one month of one year.
        assertEquals(Collections.singletonList("2 Frei"), shifts(11, 2017));
        assertTrue(list.isFinishing());
    }
}
