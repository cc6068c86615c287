/*
 * Adapter for the month list in Monat. Each row shows one monatsClass entry with its service, time
 * span, hours and day number on the service color, plus a checkbox. A shared listener writes the
 * checkbox state into the entry's box field, finding the entry by the position stored in the view
 * tag. getBox then collects the checked entries.
 */
package dp.dienstplan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterMonat extends BaseAdapter {

    Context ctx;
    LayoutInflater lInflater;
    ArrayList<monatsClass> objects;

    ListAdapterMonat(Context context, ArrayList<monatsClass> liste) {
        ctx = context;
        // Keeps the caller's list reference, so box flags set here change the same objects the
        // activity holds.
        objects = liste;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Liste wieviele Zeiel.
    @Override
    public int getCount() {
        return objects.size();
    }


    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and the database id stays inside the entry.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.monat_details, parent, false);
        }


        // Seiten Bezeichnung
        monatsClass p = getEintrag(position);
        TextView DienstTitel = view.findViewById(R.id.Dienst1);
        DienstTitel.setText(p.getDienst());

        //Von bis
        TextView VonBis = view.findViewById(R.id.vonbis1);
        VonBis.setText("" + p.getVonBis());

        //Stunden
        TextView Std = view.findViewById(R.id.Std3);
        Std.setText("" + p.getStunden());

        //Tag  Ta
        TextView Ta = view.findViewById(R.id.Ta1);
        // Color.parseColor throws for a farbe string it cannot read.
        Ta.setBackgroundColor(Color.parseColor(p.getFarbe()));
        Ta.setText("" + p.getTa());

        // checkbox
        CheckBox Box = view.findViewById(R.id.CheckBox88);
        Box.setOnCheckedChangeListener(myCheckChangList);
        // Order matters on a recycled row: the tag is set before setChecked, so the change event
        // it fires writes to this row's entry and not to the one the row showed before.
        Box.setTag(position);
        Box.setChecked(p.box);


        return view;
    }

    // Eintrag an Position
    monatsClass getEintrag(int position) {
        return ((monatsClass) getItem(position));
    }

    // Welche Box in der Liste sind ausgewählt?
    ArrayList<monatsClass> getBox() {
        ArrayList<monatsClass> box = new ArrayList<monatsClass>();
        for (monatsClass p : objects) {
            if (p.box)
                box.add(p);
        }
        return box;
    }

    // Der Listener
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            getEintrag((Integer) buttonView.getTag()).box = isChecked;
        }
    };
}
