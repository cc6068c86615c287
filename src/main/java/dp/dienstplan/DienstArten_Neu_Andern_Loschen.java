/*
 * Screen listing all shift types from the Dienste table; it lets the user delete one or open
 * DienstArt_hinzufugen to add one. DatenAuslesen fills dienstarten and IDs from the database, and
 * List_View_Erstellen puts a fresh adapter on the list; the two run together after every change. A
 * tap on an item asks for confirmation, deletes the row by the id at that position and reloads.
 * onCreate also initialises the Mobile Ads SDK and loads a banner.
 */
package dp.dienstplan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class DienstArten_Neu_Andern_Loschen extends Activity {

    private List<Dienstart> dienstarten = new ArrayList<>();
    DatabaseHelper myDb;
    /**
     * Parallel to dienstarten: index i in both refers to the same Dienste row. DatenAuslesen always
     * clears and refills them together.
     */
    final ArrayList IDs = new ArrayList();
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dienstart_neu_andern_loschen);

        // Any exception during setup, including the ad loading that runs last, is shown as a
        // toast, and whatever steps ran before it stay in place.
        try
        {
            myDb = new DatabaseHelper(this);

            DatenAuslesen();

            List_View_Erstellen();
            // The click listener is set once; later reloads only swap the adapter, so it stays
            // attached.
            Dienst_selektieren_und_Speichern();

            // Admob SDK initialisieren
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Werbebanner laden
            mAdView = findViewById(R.id.adView4);
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        }catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void Dienst_selektieren_und_Speichern () {

        ListView l2 = findViewById(R.id.LV2);

        l2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked, final int position, long id) {

                try
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DienstArten_Neu_Andern_Loschen.this);
                    // setCancelable(false) keeps the dialog open until one of its two buttons is
                    // pressed; the neutral button is the one that deletes.
                    builder.setTitle(R.string.loeschen)
                            .setMessage(R.string.loeschenInfo)
                            .setNeutralButton(R.string.loeschen, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id) {
                                    // The clicked position indexes IDs, which is valid only while
                                    // the adapter shows the same read of dienstarten.
                                    Cursor allrows  = myDb.DienstArt_loschen(Integer.parseInt(IDs.get(position).toString()));

                                    // Moving the cursor runs the DELETE; a null cursor returns
                                    // early and leaves the list unrefreshed.
                                    if (allrows != null ) {allrows.moveToFirst(); allrows.close();} else{return;}

                                    // Reloading both lists and setting a new adapter keeps
                                    // positions and IDs in step once the row is gone.
                                    DatenAuslesen();
                                    List_View_Erstellen();
                                    return;
                                }
                            })
                            .setNegativeButton(R.string.abbruch, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();

                }catch(Exception e)
                {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Refills dienstarten and IDs from the database in id order. On an empty table both stay empty
     * and the cursor is closed before returning.
     */
    public void DatenAuslesen() {

        dienstarten.clear();
        IDs.clear();

        Cursor allrows = myDb.getAlleDienstarten();
        if (allrows  != null) {if (allrows .moveToFirst()){} else{allrows.close(); return;}} else{return;}

        do{
            // Columns are looked up by name, so their order in the table does not matter. The id
            // is kept as text and parsed back to an int on delete.
            String id = allrows.getString(allrows.getColumnIndex(DatabaseHelper.SpDienste0));
            String dienst = allrows.getString(allrows.getColumnIndex(DatabaseHelper.SpDienste1));
            String farbe = allrows.getString(allrows.getColumnIndex(DatabaseHelper.SpDienste2));
            String von = allrows.getString(allrows.getColumnIndex(DatabaseHelper.SpDienste3));
            String bis = allrows.getString(allrows.getColumnIndex(DatabaseHelper.SpDienste4));
            Float std = allrows.getFloat(allrows.getColumnIndex(DatabaseHelper.SpDienste5));

            dienstarten.add(new Dienstart(dienst, farbe,von,bis,std));
            IDs.add(id);

        }while(allrows.moveToNext());
        allrows.close();

    }

    /**
     * Adapter over the dienstarten list itself, so it shows whatever DatenAuslesen last loaded.
     */
    private class MyListAdapter extends ArrayAdapter<Dienstart> {
        public MyListAdapter() {
            super (DienstArten_Neu_Andern_Loschen.this, R.layout.dienste_listiew, dienstarten);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Recycled rows are reused; a new row is inflated only when none is passed in.
            if (view == null)
                view = getLayoutInflater().inflate(R.layout.dienste_listiew, parent, false);
            // Aktuellen Eintrag finden
            Dienstart dienstart = dienstarten.get(position);

            // Color.parseColor needs a colour text such as the #RRGGBB values stored by
            // DienstArt_hinzufugen and DatabaseHelper, and throws IllegalArgumentException
            // otherwise.
            view.findViewById(R.id.color1).setBackgroundColor(Color.parseColor(dienstart.getFarbe()));

            ((TextView) view.findViewById(R.id.TitelText1)).setText(dienstart.getDienst());
            ((TextView) view.findViewById(R.id.ZeitText1)).setText(dienstart.getVonBis()+"");

            return view;
        }
    }

    private void List_View_Erstellen() {


        // Builds a new adapter each time instead of calling notifyDataSetChanged; the new adapter
        // reads the same dienstarten list.
        MyListAdapter adapter = new MyListAdapter();
        ListView list = findViewById(R.id.LV2);
        list.setAdapter(adapter);
    }

    public void DienstArtHinzufugen(View view) {
        try {
            Intent myIntent = new Intent(this, DienstArt_hinzufugen.class);
            // Started for a result so onActivityResult can reload after a save.
            startActivityForResult(myIntent, 0);
        }catch (Exception e)
        {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public void Abbruch(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any RESULT_OK reloads. A cancelled add finishes
        // without setting a result and leaves the list as it is.
        if (resultCode == RESULT_OK) {
            // Liste neu erstellen
            DatenAuslesen();
            List_View_Erstellen();
        }
    }
}
