/*
 * Models a free historical monument with a text description and an optional photo file, both of
 * which are serialized with the object. toString appends the photo's absolute path, or an empty
 * field when no photo is set.
 */
package net.dratevel.touristinfo.atrakcije;

import java.io.File;
import java.io.Serializable;

/*****
 *	Klasa predstavlja istorijski spomenik.
 *	Besplatna je, karakterišu je opis i fotografija.
 *
 *****/

public class IstorijskiSpomenik extends TuristickaAtrakcija implements Serializable, BesplatnaInterface {

	private static final long serialVersionUID = 8L;
	private static final String niceClassName = "Istorijski spomenik";
	
	protected File fotografija;
	protected String opis = "opis";
	
	/**
	 * This constructor leaves fotografija null, a case that toString handles.
	 */
	public IstorijskiSpomenik() {
		vrsta = niceClassName;
	}
	
	public IstorijskiSpomenik(String naziv, String lokacija, String opis, File fotografija) {
		super(naziv, lokacija);
		vrsta = niceClassName;
		this.opis = opis;
		this.fotografija = fotografija;
	}

	public File getFotografija() {
		return fotografija;
	}

	public void setFotografija(File fotografija) {
		this.fotografija = fotografija;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Override
	public String toString() {
		// putanja ostaje prazna ako fotografija nije zadana
		String putanja = new String();
		
		// A null fotografija throws here; the catch prints the trace and keeps putanja empty, so
		// the output ends with an empty field, e.g. IstorijskiSpomenik#Tvrđava#Grad#opis#.
		try {
			putanja = fotografija.getAbsolutePath();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return this.getClass().getSimpleName() + "#" + naziv + "#" + lokacija + "#" + opis + "#" + putanja;
	}
	
}
