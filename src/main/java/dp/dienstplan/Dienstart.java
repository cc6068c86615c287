/*
 * Holds one kind of shift: its name, colour, start and end times and hours, all set once in the
 * constructor and only read afterwards; getVonBis joins them into the line shown for the type.
 */
package dp.dienstplan;

public class Dienstart {

    private String Dienst;
    private String Farbe;
    private String Von;
    private String Bis;

    private Float Std;


    public Dienstart(String Dienst, String Farbe, String Von, String Bis, Float std) {
        this.Dienst = Dienst;
        this.Farbe = Farbe;
        this.Von = Von;
        this.Bis = Bis;
        this.Std = std;
    }


    public String getDienst() {
        return Dienst;
    }
    public String getFarbe() {
        return Farbe;
    }

    /**
     * With Von empty only the hours are shown, e.g. "8.0 h". Otherwise it shows e.g. "06:00 -
     * 14:00  / 8.0 h".
     */
    public String getVonBis() {
        // Von must not be null here, or length() throws; an empty Von hides Bis as well.
        if(Von.length()==0){
            return Std + " h";
        }else{
            return Von + " - " + Bis + "  / " + Std + " h";
        }
    }

    public String getVon() {
        return Von;
    }

    public String getBis() {
        return Bis;
    }

    public Float getStd() {
        return Std;
    }
}
