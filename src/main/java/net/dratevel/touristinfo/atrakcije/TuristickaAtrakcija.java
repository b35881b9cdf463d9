package net.dratevel.touristinfo.atrakcije;

import java.io.Serializable;

/*****
 *	Klasa je apstraktna i nadklasa je svih atrakcija, s tim što ima podrazumijevane,
 *	zajedničke parametre tipa naziv i lokacija. Implementiran je interfejs Serializable
 *	da bi se objekti mogli serijalizovati.
 *
 *****/



public abstract class TuristickaAtrakcija implements Serializable {
	
	/**
	 * Subclasses are serialized together with this class, so changing this breaks all saved files.
	 */
	private static final long serialVersionUID = 7L;
	private static final String niceClassName = "Turistička atrakcija";
	
	/**
	 * Holds a display name, not the class name; each subclass overwrites it after super() runs.
	 */
	protected String vrsta;
	protected String naziv = "naziv";
	protected String lokacija = "lokacija";
	
	public TuristickaAtrakcija() {
		// Stays this value only if a subclass constructor fails to set its own.
		vrsta = niceClassName;
	}
	
	public TuristickaAtrakcija(String naziv, String lokacija) {
		this.naziv = naziv;
		this.lokacija = lokacija;
		
		// potklase naknadno postavljaju svoju vrstu
		vrsta = niceClassName;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getLokacija() {
		return lokacija;
	}

	public void setLokacija(String lokacija) {
		this.lokacija = lokacija;
	}

	public String getVrsta() {
		return vrsta;
	}
	
	@Override
	public String toString() {
		// Subclasses append their own fields after these, separated by '#'.
		return this.getClass().getSimpleName() + "#" + naziv + "#" + lokacija;
	}
	
}
