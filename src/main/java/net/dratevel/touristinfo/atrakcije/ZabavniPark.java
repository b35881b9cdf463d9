package net.dratevel.touristinfo.atrakcije;

import java.io.Serializable;

/*****
 *	Klasa predstavlja zabavni park kao tip atrakcije.
 *	Da bi se ušlo, potrebno je platiti, s tim da se vrijednost može ili
 *	naznačiti ili nasumično generisati između 10 i 79.
 *
 *****/

public class ZabavniPark extends TuristickaAtrakcija implements Serializable, PlacenaInterface {
	
	/**
	 * Must stay fixed for existing turisticka-mapa.ser files to load.
	 */
	private static final long serialVersionUID = 10L;
	private static final String niceClassName = "Zabavni park";
	
	protected int cijena = 0;
	
	public ZabavniPark() {
		vrsta = niceClassName;
	}

	public ZabavniPark(String naziv, String lokacija) {
		super(naziv, lokacija);
		vrsta = niceClassName;
		
		// A random price from 10 to 79 is assigned.
		this.cijena = generisiSlucajnuCijenu();
	}
	
	public ZabavniPark(String naziv, String lokacija, int cijena) {
		super(naziv, lokacija);
		vrsta = niceClassName;
		
		try {
			// An invalid price is only logged, so the park is built with cijena 0.
			if (cijena <= 0) {
				throw new ZabavniParkException("Cijena mora biti veća od nule");
				
			} else {
				this.cijena = cijena;
			}
		} catch (ZabavniParkException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCijena() {
		return cijena;
	}

	@Override
	public void setCijena(int cijena) {
		// Zero or negative prices are refused and the old price stays.
		if (cijena > 0) {
			this.cijena = cijena;
		} else {
			System.out.println("Cijena mora biti veća od nule");
		}
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "#" + naziv + "#" + lokacija + "#" + cijena;
	}
	
}
