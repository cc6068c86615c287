/*
 * Checks the settings screen: it shows the version, and its switch writes on or off under
 * DienstHinzu in the iniDatei preferences each time it is clicked.
 */
package dp.dienstplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;

public class EinstellungenTest extends AppTest {

    @Test
    public void settingsShowTheVersionAndKeepTheSwitch() throws Exception {
        StartActivity start = launch();
        Einstellungen settings = open(start, R.id.menu11, Einstellungen.class);
        Switch several = settings.findViewById(R.id.switch1);
        assertEquals("Version: 15.0", ((TextView) settings.findViewById(R.id.vers1)).getText().toString());
        assertFalse(several.isChecked());

        several.performClick();
        // The value is written on the click, before the screen is left.
        assertEquals("on", settings.getSharedPreferences("iniDatei", Context.MODE_PRIVATE).getString("DienstHinzu", ""));
        // A newly opened settings screen reads the stored value back, so its switch comes up
        // ticked.
        assertTrue(((Switch) open(start, R.id.menu11, Einstellungen.class).findViewById(R.id.switch1)).isChecked());

        several.performClick();
        assertEquals("off", settings.getSharedPreferences("iniDatei", Context.MODE_PRIVATE).getString("DienstHinzu", ""));
    }
}
