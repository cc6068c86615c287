/*
 * Drives the shift-type list screen, opened from the start screen's menu, through deleting a type,
 * adding one on the form screen and refusing incomplete forms. Each test opens the list from a
 * fresh launch and expects seven stored types at first. Results are checked both on screen and
 * through DatabaseHelper, so a change that only updates the list or only the store fails.
 */
package dp.dienstplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DienstArtenTest extends AppTest {

    private static ListView types(DienstArten_Neu_Andern_Loschen list) {
        return list.findViewById(R.id.LV2);
    }

    private static String typeName(ListView types, int position) {
        // Adapter items are Dienstart objects; the cast throws if the adapter holds anything else.
        return ((Dienstart) types.getAdapter().getItem(position)).getDienst();
    }

    /**
     * Works on the latest dialog, so it must follow the click that opened a time picker;
     * confirming and idling lets the screen's time listener run before the next step.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deletingATypeAfterTheQuestionRemovesIt() throws Exception {
        DienstArten_Neu_Andern_Loschen list = open(launch(), R.id.menu2, DienstArten_Neu_Andern_Loschen.class);
        assertEquals(7, types(list).getCount());

        // Tapping the second row opens a question dialog, and its neutral button is the one that
        // deletes here.
        shadowOf(types(list)).performItemClick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        assertEquals(6, types(list).getCount());
        // Once row 1 is gone the next row moves up, which the test expects to be Frei.
        assertEquals("Frei", typeName(types(list), 1));
        // Checks the database too, so the deletion is stored and not only hidden from the list.
        assertEquals(6, new DatabaseHelper(list).getAlleDienstarten().getCount());
    }

    @Test
    public void aNewTypeWithColourAndTimesOverMidnightIsListedWithItsHours() throws Exception {
        DienstArten_Neu_Andern_Loschen list = open(launch(), R.id.menu2, DienstArten_Neu_Andern_Loschen.class);
        // The click only records the intent to start the form; start() builds the form from it.
        click(list, list.getString(R.string.hinzufuegen));
        DienstArt_hinzufugen form = start(list, DienstArt_hinzufugen.class);

        ((TextView) form.findViewById(R.id.Dienst1)).setText("Nachtwache");
        // A ticked box marks the type as having times; the third test shows that a ticked box with
        // no times is refused.
        form.findViewById(R.id.checkBox).performClick();
        form.findViewById(R.id.Zeit1).performClick();
        // 22:00 to 06:00 crosses midnight; the row must later show 8.0 h, two hours before
        // midnight plus six after.
        pickTime(22, 0);
        form.findViewById(R.id.Zeit2).performClick();
        pickTime(6, 0);
        form.findViewById(R.id.b17).performClick();
        assertEquals(Color.parseColor("#C0504D"), ((ColorDrawable) form.findViewById(R.id.b0).getBackground()).getColor());
        click(form, form.getString(R.string.speichern));
        // The finished form's result is not delivered by itself; only after handing it back does
        // the list show the new row.
        returnResult(list, form);

        ListView types = types(list);
        assertEquals(8, types.getCount());
        // Builds the eighth row, position 7, from the adapter so its text and colour views can be
        // read.
        View row = types.getAdapter().getView(7, null, types);
        assertEquals("Nachtwache", ((TextView) row.findViewById(R.id.TitelText1)).getText().toString());
        // This is getVonBis with a non-empty start time: Von, Bis, then Std printed as a Float.
        assertEquals("22:00 - 06:00  / 8.0 h", ((TextView) row.findViewById(R.id.ZeitText1)).getText().toString());
        assertEquals(Color.parseColor("#C0504D"), ((ColorDrawable) row.findViewById(R.id.color1).getBackground()).getColor());
    }

    @Test
    public void aTypeWithoutANameOrWithTickedTimesButNoHoursIsNotSaved() throws Exception {
        DienstArten_Neu_Andern_Loschen list = open(launch(), R.id.menu2, DienstArten_Neu_Andern_Loschen.class);
        click(list, list.getString(R.string.hinzufuegen));
        DienstArt_hinzufugen form = start(list, DienstArt_hinzufugen.class);

        // Saving with nothing entered must stop at the name check first.
        click(form, form.getString(R.string.speichern));

        assertEquals(form.getString(R.string.Dienstart_eingeben), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.Dienst1)).setText("Bereitschaft");
        // With a name and the box ticked but no times picked, the second check fires instead.
        form.findViewById(R.id.checkBox).performClick();
        click(form, form.getString(R.string.speichern));
        assertEquals(form.getString(R.string.Dienstart_eingeben_Zeit), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Still seven types, so neither attempt reached the database.
        assertEquals(7, new DatabaseHelper(form).getAlleDienstarten().getCount());
    }
}
