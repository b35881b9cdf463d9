package net.dratevel.touristinfo.atrakcije;

// Korisnička klasa greške u radu sa muzejom.
public class MuzejException extends Exception {
	/**
	 * Checked exception, so it must be caught or declared wherever it is thrown.
	 */
	public MuzejException(String msg) {
		super(msg);
	}
}
