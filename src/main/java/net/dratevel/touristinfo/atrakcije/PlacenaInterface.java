package net.dratevel.touristinfo.atrakcije;

import java.util.Random;

// Interfejs koji obavezuje klase na korišćenje cijene u radu
public interface PlacenaInterface {
	// generiše slučajnu cijenu od 10 do 79
	default int generisiSlucajnuCijenu() {
		// A new Random is created on every call.
		Random rand = new Random();
		
		// nextInt(70) gives 0..69, so the result is 10..79.
		return rand.nextInt(70) + 10;
	}
	
	// dobavlja cijenu
	public int getCijena();
	
	// postavlja cijenu
	public void setCijena(int cijena);
}
