/*
 * Shows one month as a calendar grid. Kalender_Blatt reads that month's shifts from
 * DatabaseHelper, builds an HTML table of 42 day cells between the Kopf header and the Schluss
 * footer, loads it into the WebView and puts the month's summed hours into a TextView. The Datum
 * field holds the first day of the shown month. Swipes, menu items, the date picker and replies
 * from started activities change it and then call Kalender_Blatt again. Menu items open the
 * screens for editing a day, shift types, the month list, cycles and settings, passing the shown
 * month 0-based together with the year.
 */
package dp.dienstplan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressWarnings("deprecation")
public class StartActivity extends AppCompatActivity {
	/**
	 * First day of the month on screen. Every path that changes it sets the day to 1 or, when
	 * adding months, keeps it at 1, so Kalender_Blatt's weekday lookup always refers to the
	 * month's first day.
	 */
	private Calendar Datum;
	private AdView mAdView;
	SimpleDateFormat MMMM_yyyy = new SimpleDateFormat("MMMM yyyy");
	SimpleDateFormat DD = new SimpleDateFormat("d");
	/**
	 * Number of previous-month cells before day 1, from 1 for a month starting on Tuesday to 7 for
	 * one starting on Monday; Kalender_Blatt sets it.
	 */
	int AnzahlLeerTage;
	DatabaseHelper myDb;
	/**
	 * X position at ACTION_DOWN, compared with the ACTION_UP position to detect a swipe.
	 */
	private int touchX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
			try
			{
				myDb = new DatabaseHelper(this);
				Datum = Calendar.getInstance();
				// getActualMinimum gives 1, so the calendar opens on the current month's first
				// day; the time of day stays as it is now.
				Datum.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
				WebView wv1 = this.findViewById(R.id.webView1);
				wv1.setVerticalScrollBarEnabled(true);
				wv1.setHorizontalScrollBarEnabled(true);
				// Wischen nach links/rechts blättert einen Monat vor/zurück
				wv1.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent ev)
					{
						final int action = ev.getAction();
						if (action == MotionEvent.ACTION_DOWN)
						{
							touchX = (int) ev.getX();
						}
						if (action == MotionEvent.ACTION_UP)
						{
							int x = (int) ev.getX();
							// A move left of more than 50 pixels goes forward and a move right of
							// 50 or more goes back. For example, down at 300 and up at 200 gives
							// 100 and shows the next month; shorter moves change nothing.
							if (touchX - x > 50)
							{
								Datum.add(Calendar.MONTH, +1);
								Kalender_Blatt();
							} else if (touchX - x <= -50)
							{
								Datum.add(Calendar.MONTH, -1);
								Kalender_Blatt();
							}
						}
						// Returning true consumes every touch event, so the WebView's own handling
						// of it does not run.
						return true;

					}
				});
				// The calendar is rendered before the ad setup, so it is already on screen if
				// loading the ad throws and the catch below only reports the error.
				Kalender_Blatt();
				MobileAds.initialize(this, new OnInitializationCompleteListener()
				{
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus)
					{

					}
				});
				mAdView = findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			} catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
			}
	 }

	/**
	 * Rebuilds the whole page for the month in Datum; it runs on start and after every change to
	 * Datum.
	 */
	protected void Kalender_Blatt()
	{
		WebView wv = this.findViewById(R.id.webView1);
		TextView TvMonat = this.findViewById(R.id.Monat1);
		TextView TvStd = this.findViewById(R.id.Std1);
		TvMonat.setText(MMMM_yyyy.format(Datum.getTime()));
		int Jahr = Datum.get(Calendar.YEAR);
		int Monat = Datum.get(Calendar.MONTH);
		int tag = Datum.get(Calendar.DAY_OF_MONTH);
		Calendar Kalender = GregorianCalendar.getInstance();
		Kalender.set(Jahr, Monat, tag);
		String HeadPage = Kopf();
		String FootPage = Schluss();
		// Per-day slots indexed by day of month, 1 to 31; index 0 and indexes above 31 stay empty.
		// An empty string means no shift that day.
		String[] mDienst =
				{ "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] mFarbe =
				{ "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] mVon =
				{ "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] mBis =
				{ "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		int[] mFeiertag =
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0 };
		float summe = 0f;
		// The database takes a 1-based month, hence Monat + 1. The hours of each returned row are
		// added to the total.
		Cursor cursor = myDb.getAllData(Monat + 1, Jahr);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					int a = cursor.getInt(cursor.getColumnIndex("Ta"));
					mDienst[a] = cursor.getString(cursor.getColumnIndex("dienst"));
					mFarbe[a] = cursor.getString(cursor.getColumnIndex("farbe"));
					mVon[a] = cursor.getString(cursor.getColumnIndex("von"));
					mBis[a] = cursor.getString(cursor.getColumnIndex("bis"));
					mFeiertag[a] = cursor.getInt(cursor.getColumnIndex("feiertag"));
					summe = summe + cursor.getFloat(cursor.getColumnIndex("std"));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Calendar numbers Sunday 1 to Saturday 7. Remapping Monday to 9 and Sunday to 8 makes
		// wochentag - 2 the count of leading cells in a Monday-first grid: Wednesday (4) gives 2,
		// Sunday gives 6, and Monday gives 7, a full row of the previous month.
		int wochentag = Datum.get(Calendar.DAY_OF_WEEK);
		if (wochentag == Calendar.MONDAY)
			wochentag = 9;
		if (wochentag == Calendar.SUNDAY)
			wochentag = 8;
		AnzahlLeerTage = wochentag - 2;
		// Shown with two decimals; for example, rows with 7.5 and 8 hours show 15.50.
		TvStd.setText(new DecimalFormat("0.00").format(summe));
		String Zeilen;
		// Steps back one day more than the number of leading cells, because the loop adds a day
		// before drawing each cell.
		Kalender.add(Calendar.DATE, (-AnzahlLeerTage) - 1);

		if (AnzahlLeerTage == 7) { Zeilen = "<tr>" + "<tr>" ; }
		else { Zeilen = "<tr>"; }

		SimpleDateFormat HeuteMals = new SimpleDateFormat("ddMMyyyy");// Heute
		String heute = HeuteMals.format(new Date());
		int spaltenMax = 0;
		// The grid always has 42 cells, six rows of seven, so every month fits whatever its length
		// and start day. Cells outside the shown month are drawn grey with only their day number.
		for (int b = 1; b < 43; b++)
		{
			Kalender.add(Calendar.DATE, 1);
			int aktmonat = Kalender.get(Calendar.MONTH);
			int markiereMonat = Datum.get(Calendar.MONTH);
			int DiensteIndex = Kalender.get(Calendar.DATE);

			if (aktmonat == markiereMonat)
			{
				// Shift times become "von-bis", or a non-breaking space when empty, so the time
				// div never has empty content.
				if (mVon[DiensteIndex].length() == 0)
				{
					mVon[DiensteIndex] = "&nbsp;";
				} else
				{
					mVon[DiensteIndex] = mVon[DiensteIndex] + "-" + mBis[DiensteIndex];
				}
				// Day, month and year are compared, so today is marked only in its own year.
				if (heute.equals(HeuteMals.format(Kalender.getTime())))
				{
					Zeilen += "<td class='heute' style='background-color:" + mFarbe[DiensteIndex] + "'>"
							+ DD.format(Kalender.getTime()) + "<br/>" + mDienst[DiensteIndex] + "<div class='zeit'>"
							+ mVon[DiensteIndex] + "</div></td>";
				} else
				{
					Zeilen += "<td class='sonst' style='background-color:" + mFarbe[DiensteIndex] + "'>"
							+ DD.format(Kalender.getTime()) + "<br/><div class='f10'>" + mDienst[DiensteIndex] + "</div>"
							+ "<div class='zeit'>" + mVon[DiensteIndex] + "</div></td>";
				}
			} else
			{
				Zeilen += "<td class='grau'>" + DD.format(Kalender.getTime()) + "</td>";
			}
			spaltenMax += 1;
			// Every seventh cell closes the row and opens the next one; Schluss closes the last
			// open row.
			if ((spaltenMax % 7) == 0)
			{
				Zeilen += "</tr><tr>";
				spaltenMax = 0;
			}
		}
		// No base URL is given; the page is self-contained with its styles inline.
		wv.loadDataWithBaseURL(null, HeadPage + Zeilen + FootPage, "text/html", "utf-8", null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		// Passes today's date if the shown month is the current month, otherwise day 1 of the
		// shown month; the month is 0-based in both cases.
		if (itemId == R.id.menu1)// Tag Hinzufügen / ändern
		{
			Intent intent = new Intent(this, DienstNeuAndern.class);
			Calendar Lk = Calendar.getInstance();
			if ((Lk.get(Calendar.MONTH) == Datum.get(Calendar.MONTH) && (Lk.get(Calendar.YEAR) == Datum.get(Calendar.YEAR))))
			{
				intent.putExtra("T", Lk.get(Calendar.DAY_OF_MONTH));
				intent.putExtra("M", Lk.get(Calendar.MONTH));
				intent.putExtra("J", Lk.get(Calendar.YEAR));
			} else
			{
				intent.putExtra("T", 1);
				intent.putExtra("M", Datum.get(Calendar.MONTH));
				intent.putExtra("J", Datum.get(Calendar.YEAR));
			}
			// Every started activity uses request code 0; onActivityResult does not check it and
			// acts only on RESULT_OK.
			startActivityForResult(intent, 0);
			return true;
		}
		if (itemId == R.id.menu2)// Dienstart bearbeiten
		{
			Intent intent = new Intent(this, DienstArten_Neu_Andern_Loschen.class);
			startActivity(intent);
			return true;
		}
		if (itemId == R.id.monatsliste1 || itemId == R.id.menu7) // monatsliste
		{
			Intent intent = new Intent(this, Monat.class);
			intent.putExtra("M", Datum.get(Calendar.MONTH));
			intent.putExtra("J", Datum.get(Calendar.YEAR));
			startActivityForResult(intent, 0);

			return true;
		}
		if (itemId == R.id.zyklus3 || itemId == R.id.menu8)// Zyklus hinzufügen
		{
			Intent intent = new Intent(this, Zyklus_hinzufugen.class);
			intent.putExtra("M", Datum.get(Calendar.MONTH));
			intent.putExtra("J", Datum.get(Calendar.YEAR));
			startActivityForResult(intent, 0);

			return true;
		}
		if (itemId == R.id.menu9) // Heute
		{
			Calendar LK = Calendar.getInstance();
			Datum.set(LK.get(Calendar.YEAR), LK.get(Calendar.MONTH), 1);
			Kalender_Blatt();
			return true;
		}
		if (itemId == R.id.menu10) // Datum wählen
		{
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day)
				{
					// The picked day is ignored; Datum is set to the first day of the chosen
					// month.
					Datum.set(year, month, 1);
					Kalender_Blatt();
				}

			}, Datum.get(Calendar.YEAR), Datum.get(Calendar.MONTH), Datum.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			return true;
		}
		if (itemId == R.id.menu11) // Einstellungen
		{
			Intent intent = new Intent(this, Einstellungen.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply is used. Such a reply must carry M (0-based month) and J, as the
		// one from Zyklus_hinzufugen does, and the calendar then jumps to day 1 of that month.
		if (resultCode == RESULT_OK)
		{
			Bundle res = data.getExtras();
			int Monat = res.getInt("M");
			int Jahr = res.getInt("J");
			Datum.set(Jahr, Monat, 1);
			Kalender_Blatt();
		}

	}

	/**
	 * Builds the page head with its styles and the header row Mo to So, with Saturday and Sunday
	 * styled red. The table is left open for the day rows added by Kalender_Blatt.
	 */
	public String Kopf()
	{
		String Kopf = "<!DOCTYPE html>";
		Kopf += "<html xmlns='http://www.w3.org/1999/xhtml'>";
		Kopf += "<head>";
		Kopf += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>";
		Kopf +=
			"<style type='text/css'>" + "body,html{height:100%;margin:0;overflow-y: scroll;}" + ".c{text-align:center;padding-top:10px;padding-bottom:10px;height:15%}"
				+ ".grau{border:1px solid silver;text-align: center;color: #808080;background-color:#dddcdc}" + ".f10{font-size:10pt}"
				+ ".c2,.rot{;border:1px solid silver;text-shadow:0 1px 0 #000;text-align:center;background-color:#fffebf;width:14%;font-weight:300;font-size:16pt}"
				+ ".c2,.rot{height:16%}" + ".rot{color:red}"
				+ ".tab1{border-collapse:collapse;padding:0px;width:100%;height:100%;background-color:#fff;table-layout:fixed;}" +
					".tab1 td {" + "text-align:center;text-wrap:none;width:14%;height:15%;text-overflow:ellipsis;white-space:nowrap;overflow: hidden"
					+ "}" + ".zeit{font-size:5pt;padding:0;margin:0}" + ".sonst{border:1px solid silver}"
					+ ".heute{border:2px solid red}" + "</style>" + "</head>" + "<body>"
				+ "<table class='tab1'>"
				+ "<tr><td class='c2'>"
				+ "Mo"
				+ "</td>"
				+ "<td class='c2'>"
				+ "Di"
				+ "</td>"
				+ "<td class='c2'>"
				+ "Mi"
				+ "</td>"
				+ "<td class='c2'>"
				+ "Do"
				+ "</td>"
				+ "<td class='c2'>"
				+ "Fr"
				+ "</td>"
				+ "<td class='rot'>" + "Sa" + "</td>" + "<td class='rot'>" + "So" + "</td></tr>";
		return Kopf;
	}

	/**
	 * Closes the last row, the table and the document opened by Kopf and Kalender_Blatt.
	 */
	public String Schluss()
	{
		String Schluss = "</tr></table>";
		Schluss += "</body></html>";
		return Schluss;
	}
}
