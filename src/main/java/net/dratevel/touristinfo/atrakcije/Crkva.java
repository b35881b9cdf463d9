/*
 * Models a church attraction that keeps a running total of voluntary donations. The total can be
 * added to, set directly or reset to zero, and it is serialized with the object and printed as the
 * last field of toString.
 */
package net.dratevel.touristinfo.atrakcije;

import java.io.Serializable;

/*****
 *	Klasa predstavlja crkvu kao tip atrakcije. Ljudi imaju opciju da ostave dobrovoljni
 *	prilog, koji se sabira i može se resetovati.
 *
 *****/



public class Crkva extends TuristickaAtrakcija implements Serializable, DobrovoljniPrilogInterface {

	private static final long serialVersionUID = 11L;
	private static final String niceClassName = "Crkva";
	
	protected int skupljeniPrilog = 0;
	
	public Crkva() {
		vrsta = niceClassName;
	}
	
	public Crkva(String naziv, String lokacija, int skupljeniPrilog) {
		super(naziv, lokacija);
		vrsta = niceClassName;
		this.skupljeniPrilog = skupljeniPrilog;
	}

	public int getSkupljeniPrilog() {
		return skupljeniPrilog;
	}

	/**
	 * A negative value is refused with a console message, and the previous total stays unchanged.
	 */
	public void setSkupljeniPrilog(int skupljeniPrilog) {
		if (skupljeniPrilog >= 0) {
			this.skupljeniPrilog = skupljeniPrilog;
		} else {
			System.out.println("Skupljeni prilog mora biti veći ili jednak nuli");
		}
	}
	
	public void resetSkupljeniPrilog() {
		skupljeniPrilog = 0;
	}
	
	/**
	 * Zero or negative amounts are ignored; for example, adding -5 to a total of 100 leaves 100.
	 */
	public void dodajPrilog(int iznos) {
		if (iznos > 0) {
			this.skupljeniPrilog += iznos;
		}
	}
	
	@Override
	public String toString() {
		// Produces, for example, Crkva#Saborna#Centar#150, with the simple class name first and
		// the fields joined by #.
		return this.getClass().getSimpleName() + "#" + naziv + "#" + lokacija + "#" + skupljeniPrilog;
	}
	
}
