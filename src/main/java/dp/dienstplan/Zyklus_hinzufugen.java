/*
 * Lets the user build a repeating shift cycle from the stored shift types and write it to the
 * database for every day of a date range. onCreate sets the range to the month passed in as M
 * (0-based) and J and loads the shift types. btnButton1 appends chosen types to parallel cycle
 * lists, the two date pickers change DatVon and DatBis, and updateSaveButton enables saving only
 * for a non-empty cycle whose start lies before its end. btnButton2 then runs
 * Daten_Eintragen_in_die_DB on a worker thread and returns the range's first month to the caller.
 */
package dp.dienstplan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Zyklus_hinzufugen extends Activity
{

	SimpleAdapter mSchedule;
	/**
	 * Rows for the ListView, one per cycle entry, each with the keys Dienst and Besch.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
	HashMap<String, String> map;
	/**
	 * Number of entries added to the cycle so far, used for the "n. Dienst" label.
	 */
	int i = 0;
	String Msg = "";
	private String[] DienstNamen;
	DatabaseHelper myDb;
	ArrayList<String> Farben = new ArrayList<>();
	/**
	 * Cycle lists: entry k of each list belongs to the k-th shift chosen, and all of them grow
	 * together in btnButton1.
	 */
	ArrayList<String> ListeDienste = new ArrayList<>();
	ArrayList<String> ListeFarben = new ArrayList<>();
	ArrayList<String> ListeVon = new ArrayList<>();
	ArrayList<String> Von = new ArrayList<>();
	ArrayList<String> ListeBis = new ArrayList<>();
	ArrayList<String> Bis = new ArrayList<>();
	ArrayList<String> ListeStd = new ArrayList<>();
	ArrayList<String> Std = new ArrayList<>();
	TextView vonDatum, bisDatum;
	SimpleDateFormat JJJJ_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Kept 1-based here, so the Calendar calls use Monat - 1.
	 */
	private int Monat = 0;
	private int Jahr = 0;
	/**
	 * Range start and end. Only their date is ever set; the time of day stays at the moment of
	 * creation.
	 */
	Calendar DatVon = Calendar.getInstance();
	Calendar DatBis = Calendar.getInstance();
	private AdView mAdView;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyklus_hinzufugen);
		try
		{
			Button btnButton2 = findViewById(R.id.Button2);
			// Saving stays off until updateSaveButton finds a cycle entry and a valid range.
			btnButton2.setEnabled(false);
			myDb = new DatabaseHelper(this);
			Bundle extras = getIntent().getExtras();
			Monat = extras.getInt("M") + 1;
			Jahr = extras.getInt("J");
			Calendar Kalender = Calendar.getInstance();
			Kalender.set(Jahr, Monat - 1, 1);
			DatVon.set(Jahr, Monat - 1, 1);
			String s = DateFormat.getDateInstance().format(Kalender.getTime());
			vonDatum = findViewById(R.id.vonDatum1);
			bisDatum = findViewById(R.id.bisDatum1);
			vonDatum.setText(s);
			// One month forward and then one day back gives the month's last day; for example, M =
			// 3 (April) sets the range from April 1 to April 30.
			Kalender.add(Calendar.MONTH, 1);
			Kalender.add(Calendar.DATE, -1);
			s = DateFormat.getDateInstance().format(Kalender.getTime());
			bisDatum.setText(s);
			DatBis.set(Kalender.get(Calendar.YEAR), Kalender.get(Calendar.MONTH), Kalender.get(Calendar.DAY_OF_MONTH));
			Dienstarten_Einlesen();
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {

				}
			});
			mAdView = findViewById(R.id.adView3);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Farben, Von, Bis and Std are filled in the same order as DienstNamen, so a dialog index selects
	 * matching entries in all of them.
	 */
	private void Dienstarten_Einlesen()
	{
		ArrayList<String> Liste = new ArrayList<>();
		Cursor cursor = myDb.getAlleDienstarten();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Liste.add(cursor.getString(cursor.getColumnIndex("dienst")));
					Farben.add(cursor.getString(cursor.getColumnIndex("farbe")));
					Von.add(cursor.getString(cursor.getColumnIndex("von")));
					Bis.add(cursor.getString(cursor.getColumnIndex("bis")));
					Std.add(cursor.getString(cursor.getColumnIndex("std")));
				} while (cursor.moveToNext());
			} else
			{
				// With no shift types DienstNamen ends up empty, so the dialog in btnButton1 has
				// nothing to offer.
				Toast.makeText(getApplicationContext(), "keine Dienste vorhanden\nbitte zuerst Dienstart hinzufügen\n Menü / Dienstart hinzufügen", Toast.LENGTH_LONG).show();
			}
		}
		cursor.close();
		DienstNamen = Liste.toArray(new String[Liste.size()]);
	}

	public void btnButton1(View v)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.Dienst_zum_Zyklus_hinzufügen);
		builder.setItems(DienstNamen, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				// Copies the chosen type's name, colour, times and hours into the cycle lists at
				// the same position.
				ListeDienste.add(DienstNamen[item]);
				ListeFarben.add(Farben.get(item));
				ListeVon.add(Von.get(item));
				ListeBis.add(Bis.get(item));
				ListeStd.add(Std.get(item));
				i = i + 1;
				map = new HashMap<>();
				map.put("Dienst", DienstNamen[item]);
				map.put("Besch", String.valueOf(i) + ". Dienst");
				mylist.add(map);
				ListView lv = findViewById(R.id.ListView31);
				// The adapter is recreated over the whole list after each pick so that the new row
				// shows.
				mSchedule =
						new SimpleAdapter(Zyklus_hinzufugen.this, mylist, android.R.layout.simple_list_item_2, new String[] { "Dienst", "Besch" }, new int[] {
								android.R.id.text1, android.R.id.text2 });
				lv.setAdapter(mSchedule);
				dialog.dismiss();
				// Feld 0 clears Msg, so adding a shift never shows a warning toast.
				updateSaveButton(0);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void btnButton2(View v)
	{
		// The dialog is cancelable, so the user can hide it while the thread keeps running.
		final ProgressDialog myPd_ring = ProgressDialog.show(this, "Dienstplan", "Dienstplan wird erstellt...", true);
		myPd_ring.setCancelable(true);

		// Database writes run off the UI thread in one transaction. Any exception rolls the range
		// back, skips setResult and finish and is shown, and the progress dialog is still dismissed.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					myDb.getWritableDatabase().beginTransaction();
					try
					{
						Daten_Eintragen_in_die_DB();
						myDb.getWritableDatabase().setTransactionSuccessful();
					} finally
					{
						myDb.getWritableDatabase().endTransaction();
					}
					Intent intent = new Intent();
					// Returns the range's first month, 0-based as StartActivity.onActivityResult expects.
					intent.putExtra("M", DatVon.get(Calendar.MONTH));
					intent.putExtra("J", DatVon.get(Calendar.YEAR));
					Zyklus_hinzufugen.this.setResult(RESULT_OK, intent);
					finish();
				} catch (final Exception e)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
						}
					});
				}
				myPd_ring.dismiss();
			}
		}).start();
	}

	// Trägt die Dienste des Zyklus reihum für jeden Tag im Zeitraum ein (höchstens 731 Tage)
	private void Daten_Eintragen_in_die_DB()
	{
		// Works on copies of DatVon and DatBis, so stepping Start and Ende leaves the fields
		// unchanged.
		Calendar Start = Calendar.getInstance();
		Start.set(DatVon.get(Calendar.YEAR), DatVon.get(Calendar.MONTH), DatVon.get(Calendar.DAY_OF_MONTH));

		Calendar Ende = Calendar.getInstance();
		Ende.set(DatBis.get(Calendar.YEAR), DatBis.get(Calendar.MONTH), DatBis.get(Calendar.DAY_OF_MONTH));
		int a = 0;
		int b = 0;
		// Needs a non-empty cycle; updateSaveButton enables saving only when the list has a row.
		int Length = ListeDienste.size();
		// Existing entries in the range are deleted first, so the cycle replaces them instead of
		// adding to them. Because this runs inside the caller's transaction, a later failure
		// restores them.
		myDb.Alle_Dienste_loeschen_von_bis(Start.getTime(), Ende.getTime());
		String Datum;
		// Ende moves one day past the end so that the end day itself is still written.
		Ende.add(Calendar.DATE, 1);
		while (true)
		{
			String Dienst = ListeDienste.get(a);
			String Farbe = ListeFarben.get(a);
			Datum = JJJJ_MM_DD.format(Start.getTime());
			String von = ListeVon.get(a);
			String bis = ListeBis.get(a);
			String std = ListeStd.get(a);
			int Tag = Start.get(Calendar.DAY_OF_MONTH);
			// The month is stored 1-based, which matches the getAllData(Monat + 1, ...) query in
			// StartActivity.
			int Monat = Start.get(Calendar.MONTH) + 1;
			int Jahr = Start.get(Calendar.YEAR);
			// std must parse as a float; a parse failure throws, and the catch in btnButton2 rolls
			// the run back.
			myDb.insertDienstPlan(Datum, Dienst, Farbe, false, von, bis, Float.parseFloat(std), "", Tag, Monat, Jahr);
			a = a + 1;
			// The cycle index wraps; for example, a cycle F, S, N over seven days gives F S N F S
			// N F.
			if (a == Length)
			{
				a = 0;
			}
			Start.add(Calendar.DATE, 1);
			b = b + 1;
			if (b > 730)
				break;
			// Stops once Start reaches the day after the end. The insert comes before this check,
			// so at least the first day is always written.
			if (!Start.before(Ende))
				break;
		}
	}

	/**
	 * Leaves without saving and without a result, so StartActivity keeps its month.
	 */
	public void btnButton3(View v)
	{
		this.finish();
	}

	public void ClickLinearLayout1(View v)
	{
		try {
			// The picker opens on the current start date; the + 1 here and the - 1 below cancel
			// out to the 0-based month the dialog expects.
			int Tag = DatVon.get(Calendar.DATE);
			int Monat = DatVon.get(Calendar.MONTH) + 1;
			int Jahr = DatVon.get(Calendar.YEAR);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					DatVon.set(year, month, day);
					Zyklus_hinzufugen.this.vonDatum.setText(DateFormat.getDateInstance().format(DatVon.getTime()));
					// Feld 1 makes updateSaveButton show the achtung1 warning if the start no
					// longer lies before the end.
					updateSaveButton(1);
				}
			}, Jahr, Monat - 1, Tag);
			datePickerDialog.show();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void ClickLinearLayout2(View v)
	{
		try {
			int Tag = DatBis.get(Calendar.DATE);
			int Monat = DatBis.get(Calendar.MONTH) + 1;
			int Jahr = DatBis.get(Calendar.YEAR);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					DatBis.set(year, month, day);
					Zyklus_hinzufugen.this.bisDatum.setText(DateFormat.getDateInstance().format(DatBis.getTime()));
					// Feld 2 shows the achtung2 warning for the same case.
					updateSaveButton(2);
				}
			}, Jahr, Monat - 1, Tag);
			datePickerDialog.show();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// Feld: 0 = Liste geändert, 1 = Von-Datum geändert, 2 = Bis-Datum geändert
	private void updateSaveButton(int Feld)
	{
		ListView lv = findViewById(R.id.ListView31);
		Button btnButton2 = findViewById(R.id.Button2);
		switch (Feld) {
			case (0):
				Msg = null;
				break;
			case (1):
				Msg = getString(R.string.achtung1);
				break;
			case (2):
				Msg = getString(R.string.achtung2);
				break;
		}
		// Both conditions are needed: the start strictly before the end and at least one row in
		// the list.
		if (DatVon.before(DatBis))
		{
			if (lv.getCount() != 0)
			{
				btnButton2.setEnabled(true);
			} else
			{
				btnButton2.setEnabled(false);
			}
		} else
		{
			if (Msg != null)
				Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_LONG).show();
			btnButton2.setEnabled(false);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Closes the database helper each time the activity stops.
		myDb.close();
	}
}
