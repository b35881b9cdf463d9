package net.dratevel.touristinfo.osobe;

/**
* Klasa <em>Osoba</em>
* nadklasa svih osoba u simulaciji, nosi ime osobe
*/
public class Osoba {
	//Ime osobe
	protected String ime;

	/**
     * Dohvatanje imena osobe
     *
     * @return String ime osobe
     */
	public String getIme() {
		// Osoba itself never assigns ime, so it stays null until a subclass sets it.
		return ime;
	}
}
