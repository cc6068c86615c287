package dp.dienstplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts screens the way the app joins them: the launcher from the manifest, the rest by intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public abstract class AppTest {

    static StartActivity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return (StartActivity) Robolectric.buildActivity(type, main).setup().get();
    }

    /** Clicks a menu item of the start screen and starts the screen it asks for. */
    static <T extends Activity> T open(Activity from, int menuItem, Class<T> type) {
        shadowOf(from).clickMenuItem(menuItem);
        return start(from, type);
    }

    static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller.get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Clicks the view that shows this text, as a tap on that button would. */
    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String html(StartActivity start) {
        WebView webView = start.findViewById(R.id.webView1);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** The stored shifts of a month, one "day dienst" entry each. */
    static List<String> shifts(int month, int year) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllData(month, year)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(c.getColumnIndexOrThrow("Ta")) + " " + c.getString(c.getColumnIndexOrThrow("dienst")));
            }
        }
        return rows;
    }
}
