/*
 * Holds one day's shift for a list row and formats it. getVonBis gives "von - bis", or an empty
 * string when von is empty. getStunden gives, for example, "7.5 h", or an empty string for zero
 * hours.
 */
package dp.dienstplan;

public class monatsClass
{
	boolean box = false;
	int Ta = 0;
	String Dienst;
	String von;
	String bis;
	String Farbe;
	Float std;
	Long ID = (long) 0;

	monatsClass(boolean _box, int _Ta, String _Dienst, String _von, String _bis, String _Farbe, Float _std, Long _ID)
	{
		this.box = _box;
		this.Ta = _Ta;
		this.Dienst = _Dienst;
		this.von = _von;
		this.bis = _bis;
		this.Farbe = _Farbe;
		this.std = _std;
		this.ID = _ID;
	}

	public String getDienst()
	{
		return (this.Dienst);
	}

	public String getFarbe()
	{
		return (this.Farbe);
	}

	public int getTa()
	{
		return (this.Ta);
	}

	public String getVonBis()
	{
		String v = "";
		if (von.length() != 0)
		{
			v = this.von + " - " + this.bis;
		}
		return (v);
	}

	public String getStunden()
	{
		String s = "";
		if (this.std != 0)
			s = std + " h";
		return s;

	}

}
