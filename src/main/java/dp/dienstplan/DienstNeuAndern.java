/*
 * Lets the user pick a date and assign one of the stored service types to it. onCreate restores
 * the last picked date from the iniDatei preferences, or from intent extras T, M and J if none was
 * saved. It then loads the service types into dienstarten, fills the list and opens the date
 * picker. The picker listener sets calendar, the button label and the saved date, and a list tap
 * reads calendar to replace that day's entry. The DienstHinzu preference decides whether the
 * screen closes after one entry or stays open for more.
 */
package dp.dienstplan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class  DienstNeuAndern extends Activity {

    /**
     * Button label format; because the pattern yields at least twelve characters, the label length
     * later tells whether a date was picked.
     */
    SimpleDateFormat EEEE_DD_MM_yyyy = new SimpleDateFormat("EEEE, dd.MM.yyyy");
    SimpleDateFormat JJJJ_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Monat holds the zero-based month DatePickerDialog uses, because the listener stores its
     * month argument unchanged.
     */
    private int Tag = 28, Monat = 11 , Jahr = 2016;
    Calendar calendar = Calendar.getInstance();
    /**
     * Value of the DienstHinzu preference: "off" closes the screen after one saved entry, and any
     * other value keeps it open.
     */
    private String Offen = "";

    private List<Dienstart> dienstarten = new ArrayList<>();
    TextView Datum;
    ListView Dienste1;
    View V1;

    DatabaseHelper myDb;
    final ArrayList IDs = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dienst_neu_andern);

        // Tag anzeigen
        SharedPreferences prefs = getSharedPreferences("iniDatei", Context.MODE_PRIVATE);
        // The listener saves these as strings, so they are parsed back here.
        Tag  = Integer.parseInt(prefs.getString("Tag", "1"));
        Monat  = Integer.parseInt(prefs.getString("Monat", "1"));
        Jahr  = Integer.parseInt(prefs.getString("Jahr", "1990"));
        Offen = (prefs.getString("DienstHinzu", "off"));

        // The default triple means no date was saved yet, so this branch requires the starting
        // intent to carry extras T, M and J.
        if (Tag ==1 && Monat ==1 && Jahr==1990){
            Bundle b = getIntent().getExtras();
            Tag = b.getInt("T");
            Monat = b.getInt("M");
            Jahr = b.getInt("J");
        }



        myDb = new DatabaseHelper(this);

        // TextView anzeigen
        ((TextView) findViewById(R.id.keineDaten1)).setText(R.string.keineDaten);

        // dienstarten must be filled before the adapter wraps it, and the picker opens at once so
        // a date exists before a type is tapped.
        DatenAuslesen();
        List_View_Erstellen();
        Button1Click(V1);
        Dienst_selektieren_und_Speichern();
    }


    private void Dienst_selektieren_und_Speichern(){
        ListView listview = findViewById(R.id.LV2);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position,long id) {

                // Das Textfeld leer ? dann nicht einspeichern
                final Button button = findViewById(R.id.Button1);
                // Only onDateSet writes this label, and its formatted date is always longer than
                // five characters, so five or fewer means no date was chosen.
                if (button.getText().length()<=5){
                    Toast.makeText(getApplicationContext(), R.string.bitteDatum, Toast.LENGTH_LONG).show();
                }else{

                    // click on item
                    Dienstart wert = dienstarten.get(position);
                    // These locals shadow the fields: they read calendar and turn its zero-based
                    // month into 1 to 12, while the fields keep the picker's zero-based month.
                    final int Tag = calendar.get(Calendar.DAY_OF_MONTH);
                    final int Monat = calendar.get(Calendar.MONTH) +1;
                    final int Jahr = calendar.get(Calendar.YEAR);

                    myDb.Dienst_loeschen(Tag, Monat, Jahr);
                    // The row stores the yyyy-MM-dd string plus the separate 1-based day, month
                    // and year.
                    myDb.insertDienstPlan(JJJJ_MM_DD.format(calendar.getTime()),wert.getDienst() , wert.getFarbe(), false, wert.getVon(),wert.getBis(), wert.getStd(), "", Tag, Monat, Jahr);

                    if(Offen.equals("off")){
                        Intent z = new Intent();
                        // The month goes back zero-based, for example local Monat 3 becomes 2,
                        // together with the year.
                        z.putExtra("M", (Monat-1));
                        z.putExtra("J", Jahr);
                        setResult(RESULT_OK, z);
                        finish(); }
                    else {

                        // In multi-entry mode the picker reopens at the last chosen date and the
                        // result is set each time, but the activity stays open.
                        Button1Click(V1);
                        Toast toast = Toast.makeText(getApplicationContext(),R.string.DienstEingetragen,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();

                        Intent z = new Intent();
                        z.putExtra("M", (Monat-1));
                        z.putExtra("J", Jahr);
                        setResult(RESULT_OK, z);
                    }

                }

            }


        });
    }



    /**
     * IDs and dienstarten are filled in step, so index i in both refers to the same service type. Only
     * a null cursor shows the "no data" text. An empty cursor leaves the text hidden and the list
     * empty.
     */
    public void DatenAuslesen(){
        dienstarten.clear();
        IDs.clear();
        TextView keineDaten = findViewById(R.id.keineDaten1);
        // Hidden first, so a repeated call does not leave the text from an earlier null cursor
        // visible.
        keineDaten.setVisibility(View.INVISIBLE);

        // Dienstarten auslesen
        Cursor data = myDb.getAlleDienstarten();
        if (data != null) {
            if (data.moveToFirst()) {
                do {
                    String id = (data.getString(data.getColumnIndex("id")));
                    String str = (data.getString(data.getColumnIndex("dienst")));
                    String col = (data.getString(data.getColumnIndex("farbe")));
                    String von = (data.getString(data.getColumnIndex("von")));
                    String bis = (data.getString(data.getColumnIndex("bis")));
                    Float std = (data.getFloat(data.getColumnIndex("std")));

                    //Einrage füllen
                    dienstarten.add(new Dienstart(str, col, von, bis, std));
                    IDs.add(id);


                } while (data.moveToNext());
            }
            data.close();
        }else{
            keineDaten.setVisibility(View.VISIBLE);
            keineDaten.setText(R.string.keineDaten);
        }

    }

    private void List_View_Erstellen()
    {
        // The adapter works directly on dienstarten, so later changes to that list appear only after
        // the adapter is notified.
        ArrayAdapter<Dienstart> adapter = new MyListAdapter();
        ListView list = findViewById(R.id.LV2);
        list.setAdapter(adapter);
    }

    /**
     * A row shows a color swatch, the name and the time span, and each row position equals the
     * index in dienstarten that the click handler reads.
     */
    private class MyListAdapter extends ArrayAdapter<Dienstart> {
        public MyListAdapter() {
            super(DienstNeuAndern.this, R.layout.dienste_listiew, dienstarten);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Zeile wiederverwenden oder neu erzeugen
            View itemView = convertView;
            if (itemView == null){
                itemView = getLayoutInflater().inflate(R.layout.dienste_listiew, parent, false);
            }

            // Dienstart dieser Zeile
            Dienstart dienstart = dienstarten.get(position);

            // Richten die Farbe
            TextView color = itemView.findViewById(R.id.color1);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // farbe must be in a form such as #RRGGBB.
            color.setBackgroundColor(Color.parseColor(dienstart.getFarbe()));

            // Richten die Bezeichnung
            TextView DienstTitel = itemView.findViewById(R.id.TitelText1);
            DienstTitel.setText((dienstart.getDienst()));



            // Zeitraum und Stunden
            TextView VonBis = itemView.findViewById(R.id.ZeitText1);
            VonBis.setText("" + dienstart.getVonBis());

            return itemView;
        }

    }




    // ------------------------------------------------------
    // ---------------------- Datum -------------------------
    // ------------------------------------------------------

    public void Button1Click(View anchor){

        //  Datum Picker Dialog einschalten
        DatePickerDialog dpd = new DatePickerDialog(this, listener, Jahr, Monat, Tag);
        // Opens at Tag, Monat and Jahr; the anchor parameter is never read.
        dpd.show();

    }

    /**
     * The only place that sets calendar and the button label, so a list tap has no date until this
     * has run.
     */
    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener(){

        public void onDateSet(DatePicker view, int year, int month, int day){

            // Button Datum
            final Button button = findViewById(R.id.Button1);

            calendar.set(year, month, day);
            button.setText(EEEE_DD_MM_yyyy.format(calendar.getTime()));

            // Tag Einspeichern
            SharedPreferences prefs = getSharedPreferences("iniDatei", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The month is saved zero-based as the picker gives it, so onCreate can pass it
            // straight back to the dialog.
            editor.putString("Tag", Integer.toString(day));
            editor.putString("Monat", Integer.toString(month));
            editor.putString("Jahr",  Integer.toString(year));

            editor.commit();
            Tag = day;
            Monat = month;
            Jahr = year;
        }
    };



    public void Button3Click(View anchor)
    {
        // Closes without calling setResult, so the caller gets RESULT_CANCELED unless a
        // multi-entry save already set RESULT_OK.
        finish();


    }

}
