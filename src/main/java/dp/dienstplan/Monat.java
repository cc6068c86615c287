/*
 * Shows all services of one month with their total hours, and lets the user delete the checked
 * entries or the whole month. The caller passes a zero-based month M and year J.
 * MonatsNamenHinzufugen turns M into the 1-based Monat that the queries use, so it must run before
 * Daten_hinzufugen. Each delete ends the activity with RESULT_OK and the month turned back to
 * zero-based, so the caller can reload it.
 */
package dp.dienstplan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Monat extends Activity {

    DatabaseHelper myDb;

    ListAdapterMonat boxAdapter;
    ArrayList<monatsClass> liste = new ArrayList<monatsClass>();
    private Button confirmButton;
    /**
     * Monat is 1 to 12 once MonatsNamenHinzufugen has run.
     */
    private int Monat = 0, Jahr = 0;
    /**
     * Running total of the month's hours, summed while the rows are read.
     */
    float Stunden = 0;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monat);

        try{
            //DatenanBankbinden
            myDb = new DatabaseHelper(this);


            // Monatsnamen und Jahr einfügen
            MonatsNamenHinzufugen();

            // der Daten Hinzufügen
            Daten_hinzufugen();

            // создаем адаптер
            boxAdapter = new ListAdapterMonat(this, liste);

            // настраиваем список
            ListView lvMain = findViewById(R.id.lvMain);
            lvMain.setAdapter(boxAdapter);

            confirmButton = findViewById(R.id.button);
            // Stays disabled until CheckBox88Click counts at least one checked entry.
            confirmButton.setEnabled(false);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });

            mAdView = findViewById(R.id.adView2);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);



        }catch(Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    public void Button1_click(View v) {
        // Gewählte Dienste löschen
        ArrayList<monatsClass> checked = boxAdapter.getBox();
        for (monatsClass p : checked) {
            // Rows are deleted by their database id and not by date, so only the checked entries
            // are removed.
            if (p.box) {myDb.Dienst_loeschen_per_ID(p.ID);}
        }

        // Toast
        Toast.makeText(this, R.string.geloescht  , Toast.LENGTH_SHORT).show();
        // Monat-1 sends the month back zero-based, for example 3 becomes 2, and the database is
        // closed before the activity finishes.
        Intent z = new Intent(); z.putExtra("M",(Monat-1)); z.putExtra("J",Jahr); setResult (RESULT_OK, z); myDb.close(); finish();
    }


    public void Button2_click(View v) {


        AlertDialog.Builder adb= new AlertDialog.Builder(this);
        adb.setTitle(R.string.loeschen);
        TextView Text = findViewById(R.id.Monat1);
        String s =Text.getText().toString();
        // The month header text shown on screen is put into the confirmation message.
        String a =  String.format(getResources().getString(R.string.loeschenInfo2),s);
        adb.setMessage(a);

        // On yes, every service of this 1-based month and year is deleted, and the same result as
        // Button1_click is returned.
        adb.setPositiveButton(R.string.ja , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dienste mit dem Monat löschen
                myDb.Dienst_loeschen_vom_Monat(Monat, Jahr);

                // Kalender auch mit weg laden
                Intent z = new Intent(); z.putExtra("M",(Monat-1)); z.putExtra("J",Jahr); setResult (RESULT_OK, z); myDb.close(); finish();
            }
        });


        //Негативная кнопка
        adb.setNegativeButton(R.string.nein, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        adb.show();
    }

    public void CheckBox88Click(View v) {

        // Wieviele Dienste sind Schon Gewählt
        ArrayList<monatsClass> checked = boxAdapter.getBox();
        // Counts the box flags the adapter's listener has already updated, since a checkbox
        // changes state before its click handler runs.
        int Summe = 0; for (monatsClass p : checked) { if (p.box) { Summe++;}}


        if (Summe != 0) {
             confirmButton.setEnabled(true);}
        else{confirmButton.setEnabled(false);}

    }


    void Daten_hinzufugen(){


        // Dienste des Monats auslesen
        Cursor data = myDb.getAllData(Monat, Jahr);
        // A null cursor leaves the list empty and the hours text as laid out.
        if (data != null) {
            if (data.moveToFirst()) {
                do {
                    Long id = (data.getLong(data.getColumnIndex("id")));
                    String str = (data.getString(data.getColumnIndex("dienst")));
                    String col = (data.getString(data.getColumnIndex("farbe")));
                    String von = (data.getString(data.getColumnIndex("von")));
                    String bis = (data.getString(data.getColumnIndex("bis")));
                    Float std = (data.getFloat(data.getColumnIndex("std")));
                    int ta = (data.getInt(data.getColumnIndex("Ta")));
                    // Each row adds its hours, so 7.5 and 8.0 give 15.5.
                    Stunden = Stunden + std;

                    //добавляем во входную строку

                    liste.add(new monatsClass(false,ta, str, von, bis, col, std, id));

                } while (data.moveToNext());
            }
            data.close();

            // mal Stunden zeigen
            final TextView Std = findViewById(R.id.Std1);
            // One decimal place, so 15.5 stays 15.5 and 8 shows as 8.0, with the locale's decimal
            // separator.
            DecimalFormat myFormate = new DecimalFormat("0.0");
            Std.setText(myFormate.format(Stunden));


        }
    }


    public void MonatsNamenHinzufugen(){
        // The extras must be present, and M=0 gives Monat 1.
        Bundle b = getIntent().getExtras(); Monat = b.getInt("M")+ 1; Jahr = b.getInt("J");
        GregorianCalendar gc = new GregorianCalendar();
        // Calendar months are zero-based, so Monat-1 is passed, and the first day is used only to
        // format the name.
        gc.set(Jahr, Monat-1,1);
        Date date = gc.getTime();
        // Month name and year in the device language.
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String output = format.format(date);

        TextView tv = findViewById(R.id.Monat1);
        tv.setText(output);
    }



}
