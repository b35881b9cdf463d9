/*
 * Models a museum with an entry price and a leaflet file, and carries both the free and the paid
 * marker interfaces. The price is either drawn at random by the three-argument constructor or
 * given explicitly. toString appends the price and the leaflet's absolute path.
 */
package net.dratevel.touristinfo.atrakcije;

import java.io.File;
import java.io.Serializable;

/*****
 *	Klasa predstavlja muzej kao tip atrakcije.
 *	Nudi mogućnost plaćanja ulaznice, s tim da postoji i generator
 *	nasumičnih vrijednosti cijene. Također sadrži letak.
 *
 *****/



public class Muzej extends TuristickaAtrakcija implements Serializable, BesplatnaInterface, PlacenaInterface {
	
	private static final long serialVersionUID = 9L;
	private static final String niceClassName = "Muzej";
	
	protected File letak;	// datoteka letka
	protected int cijena = 0;
	
	public Muzej() {
		vrsta = niceClassName;
	}
	
	public Muzej(String naziv, String lokacija, File letak) {
		super(naziv, lokacija);
		vrsta = niceClassName;
		// generisiSlucajnuCijenu from PlacenaInterface returns nextInt(70) + 10, that is, a value
		// from 10 to 79 inclusive.
		this.cijena = generisiSlucajnuCijenu();
		this.letak = letak;
	}
	
	public Muzej(String naziv, String lokacija, int cijena, File letak) {
		super(naziv, lokacija);
		vrsta = niceClassName;
		
		try {
			// A price of zero or less is reported by throwing and catching MuzejException inside
			// this constructor. The object is still built, with cijena left at 0 and the leaflet
			// set.
			if (cijena <= 0) {
				throw new MuzejException("Cijena mora biti veća od nule");
				
			} else {
				this.cijena = cijena;
			}
		} catch (MuzejException e) {
			e.printStackTrace();
		}
		
		this.letak = letak;
	}

	@Override
	public int getCijena() {
		return cijena;
	}

	@Override
	public void setCijena(int cijena) {
		// A value of zero or less is refused with a console message, and the previous price stays.
		if (cijena > 0) {
			this.cijena = cijena;
		} else {
			System.out.println("Cijena mora biti veća od nule");
		}
	}

	public File getLetak() {
		return letak;
	}

	public void setLetak(File letak) {
		this.letak = letak;
	}
	
	@Override
	public String toString() {
		// putanja ostaje prazna ako letak nije zadan
		String putanja = new String();
		
		// Without a leaflet the null path throws, the trace is printed and the last field stays
		// empty, e.g. Muzej#Narodni#Centar#40#.
		try {
			putanja = letak.getAbsolutePath();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return this.getClass().getSimpleName() + "#" + naziv + "#" + lokacija + "#" + cijena + "#" + putanja;
	}
		
}
