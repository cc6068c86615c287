/*
 * Tests the screen that enters one shift for a picked day: a date picker opens on arrival, and
 * tapping a shift type stores that type for the chosen day. The tests cover replacing an existing
 * entry, tapping before any date is chosen, and the setting that keeps the screen open for further
 * days. pickDate takes zero-based months, so 10 there is November, stored and queried as month 11.
 */
package dp.dienstplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class DienstNeuAndernTest extends AppTest {

    /**
     * Idles after the tap so the click handler's database write and toast have run before the test
     * checks them.
     */
    private static void tapType(DienstNeuAndern screen, int position) {
        ListView types = screen.findViewById(R.id.LV2);
        shadowOf(types).performItemClick(position);
        idle();
    }

    @Test
    public void shiftEnteredForADayReplacesItsEntryAndTheCalendarReturnsOnItsMonth() throws Exception {
        // Seeds a Tag shift on 28 November 2016; day, month and year go in as separate fields
        // after the date string.
        new DatabaseHelper(RuntimeEnvironment.getApplication())
                .insertDienstPlan("2016-11-28", "Tag", "#C7F7C7", false, "", "", 8f, "", 28, 11, 2016);
        StartActivity start = launch();
        DienstNeuAndern screen = open(start, R.id.menu1, DienstNeuAndern.class);

        // The picker is already open on arrival, so no click is needed to reach it.
        pickDate(2016, 10, 28);
        // Position 4 is expected to be Spät; a single row afterwards proves the old Tag was
        // replaced rather than joined by a second entry.
        tapType(screen, 4);

        assertEquals(Collections.singletonList("28 Spät"), shifts(11, 2016));
        assertTrue(screen.isFinishing());
        returnResult(start, screen);
        // The start screen moves to the month of the entry instead of staying on the current one.
        assertEquals("November 2016", ((TextView) start.findViewById(R.id.Monat1)).getText().toString());
        assertTrue(html(start).contains("background-color:#31c6ff'>28<br/><div class='f10'>Spät</div>"));
    }

    @Test
    public void tappingATypeBeforeADateIsPickedAsksForADate() throws Exception {
        DienstNeuAndern screen = open(launch(), R.id.menu1, DienstNeuAndern.class);
        // Cancelling the picker that opened on arrival leaves no date chosen.
        ShadowDialog.getLatestDialog().cancel();

        tapType(screen, 0);

        assertEquals(screen.getString(R.string.bitteDatum), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Reads DP1 directly to prove nothing at all was written.
        assertEquals(0, new DatabaseHelper(screen).getWritableDatabase().rawQuery("select * from DP1", null).getCount());
    }

    @Test
    public void withSeveralEntriesSwitchedOnTheScreenStaysOpenForTheNextDay() throws Exception {
        StartActivity start = launch();
        // The switch stores its value on the click itself, as EinstellungenTest shows, so the
        // setting is active without leaving the settings screen.
        open(start, R.id.menu11, Einstellungen.class).findViewById(R.id.switch1).performClick();
        DienstNeuAndern screen = open(start, R.id.menu1, DienstNeuAndern.class);

        pickDate(2016, 10, 1);
        Dialog firstPicker = ShadowDialog.getLatestDialog();
        tapType(screen, 0);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.DienstEingetragen), ShadowToast.getTextOfLatestToast());
        // A new picker opens for the next day instead of the first one staying on screen.
        assertTrue(ShadowDialog.getLatestDialog() != firstPicker);
        pickDate(2016, 10, 2);
        tapType(screen, 1);

        // Both days are stored, each with the type tapped after its own date.
        assertEquals(Arrays.asList("1 Tag", "2 Nacht"), shifts(11, 2016));
    }
}
