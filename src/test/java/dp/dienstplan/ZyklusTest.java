/*
 * Tests the cycle screen, which repeats a chosen sequence of shift types across a date range and
 * stores one entry per day, replacing what those days held. Types are added through a list dialog
 * and the range through two date pickers. Saving does not finish within the click, so the tests
 * poll with short sleeps before reading the database, and they check that a failed save leaves
 * stored shifts as they were.
 */
package dp.dienstplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

public class ZyklusTest extends AppTest {

    /**
     * Opens the add dialog by its button text and picks the item at this position, in the order of
     * the type list.
     */
    private static void addToCycle(Zyklus_hinzufugen cycle, int type) {
        click(cycle, cycle.getString(R.string.Dienst_zum_Zyklus_hinzufügen));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(type);
        idle();
    }

    /**
     * Clicks the parent of each date text, and picks the end before the start, so the start is
     * compared with an end already set.
     */
    private static void setRange(Zyklus_hinzufugen cycle, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
        ((View) cycle.findViewById(R.id.bisDatum1).getParent()).performClick();
        pickDate(toYear, toMonth, toDay);
        ((View) cycle.findViewById(R.id.vonDatum1).getParent()).performClick();
        pickDate(fromYear, fromMonth, fromDay);
    }

    @Test
    public void aSavedCycleFillsTheRangeInTurnAndTheCalendarReturnsOnItsMonth() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The 31st lies inside the range and must be overwritten; the entry on 3 January lies
        // outside and must survive.
        db.insertDienstPlan("2016-12-31", "Krank", "#FF80FF", false, "", "", 8f, "", 31, 12, 2016);
        db.insertDienstPlan("2017-01-03", "Frei", "#FAFAED", false, "", "", 0f, "", 3, 1, 2017);
        StartActivity start = launch();
        Zyklus_hinzufugen cycle = open(start, R.id.zyklus3, Zyklus_hinzufugen.class);

        addToCycle(cycle, 0);
        addToCycle(cycle, 1);
        // 30 December 2016 to 2 January 2017, four days across a year end, with zero-based months.
        setRange(cycle, 2016, 11, 30, 2017, 0, 2);
        assertTrue(cycle.findViewById(R.id.Button2).isEnabled());
        cycle.findViewById(R.id.Button2).performClick();
        // Waits at most 200 × 50 ms = 10 s for the screen to finish after saving.
        for (int wait = 0; wait < 200 && !cycle.isFinishing(); wait++) {
            Thread.sleep(50);
        }
        idle();

        // Tag, Nacht, Tag, Nacht: the two types alternate day by day across the year change, and
        // Krank on the 31st is replaced.
        assertEquals(Arrays.asList("30 Tag", "31 Nacht"), shifts(12, 2016));
        assertEquals(Arrays.asList("1 Tag", "2 Nacht", "3 Frei"), shifts(1, 2017));
        returnResult(start, cycle);
        assertEquals("Dezember 2016", ((TextView) start.findViewById(R.id.Monat1)).getText().toString());
    }

    @Test
    public void aFailedSaveKeepsTheRangeAsItWasAndSaysSo() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Adds an eighth type, Kurs, with null hours; it is the one picked below at position 7.
        db.insertDienstArten("Kurs", "#DCE6F1", "", "", null);
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1, year = now.get(Calendar.YEAR);
        // A shift on the 5th of this month that must be the only one left after the failed save.
        db.insertDienstPlan("", "Krank", "#FF80FF", false, "", "", 8f, "", 5, month, year);
        Zyklus_hinzufugen cycle = open(launch(), R.id.zyklus3, Zyklus_hinzufugen.class);

        addToCycle(cycle, 0);
        addToCycle(cycle, 7);
        cycle.findViewById(R.id.Button2).performClick();
        // Polls for a toast instead of the screen finishing, idling each round so work posted to
        // the main looper runs.
        for (int wait = 0; wait < 200 && ShadowToast.getLatestToast() == null; wait++) {
            Thread.sleep(50);
            idle();
        }

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(cycle.isFinishing());
        // Nothing from the cycle was kept: the month looks as it did before saving.
        assertEquals(Arrays.asList("5 Krank"), shifts(month, year));
    }

    @Test
    public void aStartAfterTheEndWarnsAndKeepsSavingDisabled() throws Exception {
        Zyklus_hinzufugen cycle = open(launch(), R.id.menu8, Zyklus_hinzufugen.class);
        addToCycle(cycle, 0);
        assertTrue(cycle.findViewById(R.id.Button2).isEnabled());

        // A start of 10 January 2030 after an end of 5 January 2030.
        setRange(cycle, 2030, 0, 10, 2030, 0, 5);

        assertEquals(cycle.getString(R.string.achtung1), ShadowToast.getTextOfLatestToast());
        // Saving was enabled after the type was added, so the reversed range is what disables it.
        assertFalse(cycle.findViewById(R.id.Button2).isEnabled());
    }
}
