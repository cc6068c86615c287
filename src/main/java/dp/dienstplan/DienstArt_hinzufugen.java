/*
 * Screen for adding one shift type. The user enters a name, picks a colour from a row of buttons
 * and, when the checkbox is ticked, a start and an end time. Each time pick stores the hour and
 * minute in fields and recomputes the duration, which is written both to Dauer1 and to the preview
 * button b0. Speichern reads those views back, checks them and inserts one Dienste row through
 * DatabaseHelper, then finishes with RESULT_OK so the calling list reloads.
 */
package dp.dienstplan;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DienstArt_hinzufugen extends AppCompatActivity {

    /**
     * Colour saved with the new type. It starts as the same value b2 selects, and FarbeClick
     * replaces it.
     */
    private String Farbe = "#F2DCDB";
    DatabaseHelper myDb;
    private Button Zeit1;
    private Button Zeit2;
    private TextView Dauer1;
    private EditText Dienst1;
    private CheckBox CheckBox1;
    /**
     * Last picked hour and minute of the start (1) and the end (2); they seed each picker and feed
     * Stunden_Berechnen.
     */
    private int Stunde1;
    private int Stunde2;
    private int Minute1;
    private int Minute2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dienstart_hinzufugen);

        myDb = new DatabaseHelper(this);

        Zeit1 = findViewById(R.id.Zeit1);
        Zeit2 = findViewById(R.id.Zeit2);
        Dauer1 = findViewById(R.id.Dauer1);
        Dienst1 = findViewById(R.id.Dienst1);
        CheckBox1 = findViewById(R.id.checkBox);

        // Defaults of 08:00 to 18:30 for the pickers; no duration is computed or shown until a
        // time is picked.
        Stunde1 = 8;
        Stunde2 = 18;
        Minute1 = 0;
        Minute2 = 30;
    }

    public void ZeitDialogVon1(View v)
    {
        // The last argument false asks for a 12-hour clock in the dialog. The callback still gets
        // hourOfDay as 0 to 23, which the button shows zero-padded as HH:mm.
        TimePickerDialog start = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                Stunde1 = hourOfDay;
                Minute1 = minute;
                Zeit1.setText(String.format("%02d", hourOfDay) +":"+ String.format("%02d", minute));
                Stunden_Berechnen();
            }
        }, Stunde1, Minute1, false);

        start.show();
    }

    /**
     * Same as ZeitDialogVon1, but for the end time.
     */
    public void ZeitDialogBis1(View v) {
        TimePickerDialog start = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                Stunde2 = hourOfDay;
                Minute2 = minute;
                Zeit2.setText(String.format("%02d", hourOfDay) +":"+ String.format("%02d", minute));
                Stunden_Berechnen();
            }
        }, Stunde2, Minute2, false);

        start.show();
    }

    void Stunden_Berechnen() {
        try {
            // Zeiten
            Calendar VonZeit = Calendar.getInstance();
            // clear() zeroes seconds and milliseconds, so the difference comes out in whole
            // minutes.
            VonZeit.clear();
            // Both times go on one fixed day, so only the hour and minute count.
            VonZeit.set(2016, Calendar.JANUARY, 1, Stunde1, Minute1);
            Calendar BisZeit = Calendar.getInstance();
            BisZeit.clear();
            BisZeit.set(2016, Calendar.JANUARY, 1, Stunde2, Minute2);
            long StartTime = VonZeit.getTimeInMillis();
            long EndTime = BisZeit.getTimeInMillis();
            long DifferenceTime = EndTime - StartTime;
            // An end at or before the start is read as the next day: 17:30 to 02:30 first gives
            // -15 hours, then 9 hours. Equal times give 24.
            if (DifferenceTime <= 0) {
                BisZeit.set(2016, Calendar.JANUARY, 2, Stunde2, Minute2);
                EndTime = BisZeit.getTimeInMillis();
                DifferenceTime = EndTime - StartTime;
            }
            // Long division yields whole minutes before the float conversion: 08:00 to 18:30 is
            // 630 minutes, 10.5 hours, shown as "10.5".
            float Stunden = DifferenceTime / 1000 / 60;
            String StundenString = new DecimalFormat("#.##").format(Stunden / 60.0f);
            // DecimalFormat uses the locale's decimal separator; turning a comma into a dot keeps
            // the text parsable by Float.valueOf in Speichern.
            StundenString = StundenString.replace(",", ".");
            Dauer1.setText(StundenString);
            Button b0 = findViewById(R.id.b0);
            b0.setText(StundenString + " h");
        }catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void ohneZeit(View v) {

        // The checkbox decides whether a type has times: ticked enables the two time buttons,
        // unticked disables them.
        CheckBox cb = (CheckBox) v;
        if (cb.isChecked()) {
            Zeit1.setEnabled(true);
            Zeit2.setEnabled(true);
        } else {
            Zeit1.setEnabled(false);
            Zeit2.setEnabled(false);
        }
    }

    public void Speichern(View view) {
        // The duration is parsed from Dauer1 before the branch, so it is read even for a type
        // without times.
        float Std1 = Float.valueOf(Dauer1.getText().toString());
        String Dienst = Dienst1.getText().toString();
        String Von = Zeit1.getText().toString();
        String Bis = Zeit2.getText().toString();

        if (CheckBox1.isChecked())
        {
            // With times, both a positive duration and a name are required. Otherwise a message
            // shows and nothing is saved.
            if (Std1 <= 0 || Dienst.length() == 0) {Toast.makeText(getApplicationContext(), R.string.Dienstart_eingeben_Zeit, Toast.LENGTH_SHORT).show(); return;}

            // Eintragen in Datenbank
            myDb.insertDienstArten(Dienst, Farbe, Von, Bis, Std1);
        }else
        {
            // Without times only a name is needed; the times are stored as empty strings and the
            // hours as 0.
            if (Dienst.length() == 0){ Toast.makeText(getApplicationContext(), R.string.Dienstart_eingeben, Toast.LENGTH_SHORT).show(); return;}
            // Eintragen in Datenbank
            myDb.insertDienstArten(Dienst, Farbe, "", "", 0.0f);
        }


        Toast.makeText(getApplicationContext(), R.string.gespeichert, Toast.LENGTH_SHORT).show();
        // An empty result intent with RESULT_OK tells the caller to reload its list; Abbruch ends
        // without setting it.
        Intent i1=new Intent();
        setResult(RESULT_OK,i1);
        finish();
    }

    public void Abbruch(View view) {
        finish();
    }


    public void FarbeClick(View view) {

        Button b0 = findViewById(R.id.b0);
        // The clicked button's background must be a plain ColorDrawable for this cast; its colour
        // is copied onto the preview b0.
        b0.setBackgroundColor(((ColorDrawable) view.getBackground()).getColor());

        // Maps each colour button to the hex string saved with the type. An id not listed here
        // changes the preview but keeps the previous Farbe.
        switch( view.getId())
        {
            case R.id.b2:

                Farbe = "#F2DCDB";
                break;

            case R.id.b3:
                Farbe = "#EBF1DE";
                break;

            case R.id.b4:
                Farbe = "#FDE9D9";
                break;
            case R.id.b1:
                Farbe = "#DCE6F1";
                break;

            case R.id.b5:
                Farbe = "#E4DFEC";
                break;

            case R.id.b6:
                Farbe = "#B8CCE4";
                break;
            case R.id.b7:
                Farbe = "#E6B8B7";
                break;
            case R.id.b8:
                Farbe = "#D8E4BC";
                break;
            case R.id.b9:
                Farbe = "#FCD5B4";
                break;
            case R.id.b10:
                Farbe = "#CCC0DA";
                break;
            case R.id.b11:
                Farbe = "#95B3D7";
                break;
            case R.id.b12:
                Farbe = "#DA9694";
                break;
            case R.id.b13:
                Farbe = "#C4D79B";
                break;
            case R.id.b14:
                Farbe = "#FABF8F";
                break;
            case R.id.b15:
                Farbe = "#B1A0C7";
                break;
            case R.id.b16:
                Farbe = "#4F81BD";
                break;
            case R.id.b17:
                Farbe = "#C0504D";
                break;
            case R.id.b18:
                Farbe = "#9BBB59";
                break;
            case R.id.b19:
                Farbe = "#F79646";
                break;
            case R.id.b20:
                Farbe = "#8064A2";
                break;

            default:
                break;
        }

    }
}
