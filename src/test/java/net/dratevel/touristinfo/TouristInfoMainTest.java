/*
 * Checks that TouristInfoMain's static attraction list survives a round trip through its
 * serialization file. The file is redirected into a JUnit temporary directory. A missing file must
 * leave the list untouched, and four attractions of different kinds must come back in the same
 * order with equal toString output.
 */
package net.dratevel.touristinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.dratevel.touristinfo.atrakcije.Crkva;
import net.dratevel.touristinfo.atrakcije.IstorijskiSpomenik;
import net.dratevel.touristinfo.atrakcije.Muzej;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.atrakcije.ZabavniPark;

class TouristInfoMainTest {

	@TempDir
	File tmp;

	@Test
	void atrakcijePrezivljavajuSerijalizaciju() {
		// Redirecting the static file field keeps the test away from any real saved map; the
		// directory is new for each test, so the file does not exist yet at the first read.
		TouristInfoMain.turistMapFile = new File(tmp, "turisticka-mapa.ser");
		// bez fajla lista ostaje kakva jeste
		TouristInfoMain.atrakcije = new ArrayList<>();
		TouristInfoMain.deserializeAtrakcije();
		assertEquals(0, TouristInfoMain.atrakcije.size());

		// One instance of each of the four imported attraction kinds, so the round trip covers
		// every one of them.
		TouristInfoMain.atrakcije = new ArrayList<>(List.of(
				new IstorijskiSpomenik("Pobjednik", "Beograd", "Simbol grada", new File("slika.png")),
				new Muzej("Narodni muzej", "Beograd", 40, new File("letak.txt")),
				new Crkva("Hram", "Beograd", 15),
				new ZabavniPark("Ada", "Beograd", 30)));
		// The comparison goes through toString snapshots, since the list is replaced by the
		// objects read back from the file.
		List<String> prije = TouristInfoMain.atrakcije.stream().map(TuristickaAtrakcija::toString).toList();
		TouristInfoMain.serializeAtrakcije();
		// Emptying the list before reading proves that the items come from the file and not from
		// memory.
		TouristInfoMain.atrakcije = new ArrayList<>();
		TouristInfoMain.deserializeAtrakcije();
		assertEquals(prije, TouristInfoMain.atrakcije.stream().map(TuristickaAtrakcija::toString).toList());
		// Order is preserved, so index 0 is still the monument and its kind label must read
		// "Istorijski spomenik".
		assertEquals("Istorijski spomenik", TouristInfoMain.atrakcije.get(0).getVrsta());
	}
}
