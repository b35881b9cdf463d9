package net.dratevel.touristinfo.atrakcije;

// Korisnička klasa greške koja se koristi za rad sa cijenom zabavnog parka
public class ZabavniParkException extends Exception {
	/**
	 * Package-private, so only classes in this package can construct it.
	 */
	ZabavniParkException(String msg) {
		super(msg);
	}
}
