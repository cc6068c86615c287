/*
 * Keeps the app's SQLite database with two tables. DP1 holds planned shift entries, each with its
 * date both as a yyyy-MM-dd string and as separate day, month and year integers. Dienste holds the
 * shift types, each with a name, colour, start, end and hours. The constructor creates the tables
 * and seeds default types at once, so every other method can assume both exist. Deletes go through
 * rawQuery, whose statement only runs once the returned cursor is moved, so each delete method or
 * its caller must step the cursor.
 */
package dp.dienstplan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "daten.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * Column names of DP1, matching the column list written out in onCreate; insertDienstPlan
     * fills every column but id from them.
     */
    public static final String SpDP0 = "id";
    public static final String SpDP1 = "datum";
    public static final String SpDP10 = "Mo";
    public static final String SpDP11 = "Jahr";
    public static final String SpDP2 = "dienst";
    public static final String SpDP3 = "farbe";
    public static final String SpDP4 = "feiertag";
    public static final String SpDP5 = "von";
    public static final String SpDP6 = "bis";
    public static final String SpDP7 = "std";
    public static final String SpDP8 = "Filiale";
    public static final String SpDP9 = "Ta";

    /**
     * Column names of Dienste; DienstArten_Neu_Andern_Loschen reads rows back by these names, so
     * they must stay in step with the CREATE TABLE in onCreate.
     */
    public static final String SpDienste0 = "id";
    public static final String SpDienste1 = "dienst";
    public static final String SpDienste2 = "farbe";
    public static final String SpDienste3 = "von";
    public static final String SpDienste4 = "bis";
    public static final String SpDienste5 = "std";

    public static final String TABLE_NAME1 = "DP1";
    public static final String TABLE_NAME2 = "Dienste";


    /**
     * Opening the writable database here and calling onCreate directly makes creation and seeding
     * run on every construction, not only when the file is first made. This stays harmless because
     * the tables use IF NOT EXISTS and seeding waits for an empty Dienste table.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        onCreate(this.getWritableDatabase());
    }

    /**
     * Deletes every DP1 row whose datum lies between the two days, both ends included. It compares
     * text, which matches day order because yyyy-MM-dd is zero-padded from year down to day; the
     * format drops any time of day in von and bis.
     */
    public void Alle_Dienste_loeschen_von_bis(Date von, Date bis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String query = "DELETE FROM DP1 WHERE datum BETWEEN '"+sdf.format(von)+"' AND '"+sdf.format(bis)+"'";
        Cursor c = this.getWritableDatabase().rawQuery(query, null);
        if (c != null ) {
            // Moving the cursor is what runs the DELETE; closing it alone would not execute the
            // statement.
            c.moveToFirst();
            c.close();
        }
        return;
    }

    /**
     * Returns the cursor unstepped, so nothing is deleted until the caller moves it, as
     * DienstArten_Neu_Andern_Loschen does before closing it.
     */
    public Cursor DienstArt_loschen(int ID) {
        return this.getWritableDatabase().rawQuery("DELETE FROM Dienste WHERE (id = " + ID +")", null);
    }

    /**
     * Matches on the separate integer columns, so it removes every entry of that one day, however
     * many exist.
     */
    public void Dienst_loeschen(int Tag, int Monat, int Jahr) {
            Cursor c = this.getWritableDatabase().rawQuery("DELETE FROM DP1 WHERE (Jahr = " + Jahr + ") AND (Mo = "+Monat+") AND (Ta = "+Tag+")", null);
        if (c != null ) {
            c.moveToFirst();
            c.close();
        }
        return;
    }

    /**
     * Removes one entry by its autoincrement id; the cursor is stepped for the same reason as
     * above.
     */
    public void Dienst_loeschen_per_ID(Long ID) {
        String query = "DELETE FROM DP1 WHERE (id = "+ID+")";
        Cursor c = this.getWritableDatabase().rawQuery(query, null);
        if (c != null ) {
            c.moveToFirst();
            c.close();
        }
        return;
    }

    public void Dienst_loeschen_vom_Monat(int Monat, int Jahr) {
        // Removes that month of the given year only.
        Cursor c = this.getWritableDatabase().rawQuery("DELETE FROM DP1 WHERE (Mo = " + Monat +") AND (Jahr = ?)", new String[] { String.valueOf(Jahr) });
        if (c != null ) {
            c.moveToFirst();
            c.close();
        }
        return;
    }


    /**
     * Rows of one month and year, sorted by day number; entries on the same day come in no set
     * order. The caller owns and must close the cursor.
     */
    public Cursor getAllData (int month, int Jahr){

        return this.getWritableDatabase().rawQuery("select * from DP1 WHERE (Mo = " + month + ") AND (Jahr = " + Jahr + ") ORDER BY Ta", null );
    }
    /**
     * All shift types in the order of their autoincrement ids, which is the order they were added;
     * the caller closes the cursor.
     */
    public Cursor getAlleDienstarten (){

        return this.getWritableDatabase().rawQuery("select * from " + TABLE_NAME2 + " ORDER BY " + SpDienste0 , null);
    }

    /**
     * Adds one shift type. The row id from insert is not passed on, and the method returns false
     * in every case.
     */
    public boolean insertDienstArten (String dienst, String farbe, String von, String bis, Float std) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SpDienste1, dienst);
        values.put(SpDienste2, farbe);
        values.put(SpDienste3, von);
        values.put(SpDienste4, bis);
        values.put(SpDienste5, std);

        db.insert(DatabaseHelper.TABLE_NAME2, null, values); // Adding new row

        return false;
    }

    /**
     * Adds one plan entry. SQLite stores Feiertag as 0 or 1, and the result is false whatever
     * insert does.
     */
    public boolean insertDienstPlan (String datum, String dienst, String farbe, Boolean Feiertag, String von, String bis, Float std, String Filiale, int Ta, int Mo, int Jahr) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SpDP1, datum);
        values.put(SpDP2, dienst);
        values.put(SpDP3, farbe);
        values.put(SpDP4, Feiertag);
        values.put(SpDP5, von);
        values.put(SpDP6, bis);
        values.put(SpDP7, std);
        values.put(SpDP8, Filiale);
        values.put(SpDP9, Ta);
        values.put(SpDP10, Mo);
        values.put(SpDP11, Jahr);

        db.insert(DatabaseHelper.TABLE_NAME1, null, values); // Adding new row

        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any exception while creating or seeding is caught and dropped here, so it never reaches
        // the constructor.
        try
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS '"+TABLE_NAME1+"' " + "(id integer primary key autoincrement, 'datum' DATE, 'dienst' varchar(10), "+ SpDP3 +" varchar(10),feiertag BOOL, 'von' varchar(5), 'bis' varchar(5), 'std' FLOAT, 'Filiale' varchar(2),'Ta' integer,'Mo' integer,'Jahr' integer )");
            db.execSQL("CREATE TABLE IF NOT EXISTS '"+TABLE_NAME2+"' " + "(id integer primary key autoincrement, 'dienst' varchar(10), 'farbe' varchar(10), 'von' varchar(5), 'bis' varchar(5), 'std' FLOAT)");

            // Counting Dienste decides whether to seed. Only an empty table gets the seven default
            // types, so the defaults come back whenever all types have been deleted and a helper
            // is next constructed.
            Cursor mCursor = db.rawQuery("select count(*) from Dienste", null);
            mCursor.moveToFirst();
            int iCount = mCursor.getInt(0);
            mCursor.close();

            if (iCount == 0) {
                // Each default has a name, a colour as a hex string later read by
                // Color.parseColor, start and end times as HH:mm text, and hours. Types without
                // times use empty strings.
                db.execSQL("INSERT OR IGNORE INTO '"+TABLE_NAME2+"' (dienst,farbe,von,bis,std) values ('Tag','#C7F7C7','17:30','02:30',8.5)");
                db.execSQL("INSERT OR IGNORE INTO '"+TABLE_NAME2+"' (dienst,farbe,von,bis,std) values ('Nacht', '#91CBFD','17:30','02:30',9)");
                db.execSQL("INSERT OR IGNORE INTO '"+TABLE_NAME2+"' (dienst,farbe,von,bis,std) values ('Frei',  '#FAFAED','','',0)");
                db.execSQL("INSERT OR IGNORE INTO '"+TABLE_NAME2+"' (dienst,farbe,von,bis,std) values ('Früh',  '#31ff5b','06:00','14:00',8)");
                db.execSQL("INSERT OR IGNORE INTO '"+TABLE_NAME2+"' (dienst,farbe,von,bis,std) values ('Spät',  '#31c6ff','15:00','23:00',8)");
                db.execSQL("INSERT OR IGNORE INTO '"+TABLE_NAME2+"' (dienst,farbe,von,bis,std) values ('Urlaub','#FFFF80','','',8)");
                db.execSQL("INSERT OR IGNORE INTO '"+TABLE_NAME2+"' (dienst,farbe,von,bis,std) values ('Krank', '#FF80FF','','',8)");
            }

        }
        catch(Exception ex)
        {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only reruns creation, which adds missing tables but leaves existing ones as
        // they are.
        onCreate(db);
    }

}
