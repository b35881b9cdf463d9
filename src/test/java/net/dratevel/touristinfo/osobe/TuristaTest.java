/*
 * Runs a single Turista synchronously by calling run() on a hand-built matrix, then checks where
 * it stops, what it pays and which leaflets it collects. Before each walk the helper installs a
 * new Simulacija in TouristInfoMain, holding that matrix and a fresh SimulationScreenController,
 * and then sets the tourist's movement mode and starting cell. Each tourist gets its own temporary
 * leaflet folder and a movement time of 1.
 */
package net.dratevel.touristinfo.osobe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxToolkit;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.Crkva;
import net.dratevel.touristinfo.atrakcije.Muzej;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.atrakcije.ZabavniPark;
import net.dratevel.touristinfo.controllers.SimulationScreenController;
import net.dratevel.touristinfo.simulacija.Simulacija;

// Obilazak matrice: kraj svake putanje, naplata, letci i turista bez novca.
class TuristaTest {

	@TempDir
	File tmp;
	Turista turista;
	File letak;

	/**
	 * Starts the JavaFX toolkit once, before any test.
	 */
	@BeforeAll
	static void pokreniToolkit() throws Exception {
		// notifikacije o posjeti se prikazuju na JavaFX niti
		FxToolkit.registerPrimaryStage();
	}

	@BeforeEach
	void pripremi() throws Exception {
		turista = new Turista();
		turista.setFolderLetaka(new File(tmp, "letci"));
		turista.getFolderLetaka().mkdir();
		turista.setVrijemeKretanja(1);
		letak = new File(tmp, "letak.txt");
		Files.writeString(letak.toPath(), "Narodni muzej");
	}

	private void obidji(Turista.kretanje kretanje, int red, int kolona, TuristickaAtrakcija[][] matrica) {
		// One tourist and one attraction, with the grid size taken from the given matrix.
		TouristInfoMain.simulacija = new Simulacija(1, 1, matrica.length, matrica[0].length);
		TouristInfoMain.simulacija.setMatrica(matrica);
		TouristInfoMain.simulacija.setSsc(new SimulationScreenController());
		turista.setNacinKretanja(kretanje);
		turista.setRed(red);
		turista.setKolona(kolona);
		turista.run();
	}

	@Test
	void svakiNacinKretanjaZavrsavaNaKrajuSvojePutanje() {
		// Moving along row 1 of a 3x5 grid from column 0 ends at the row's last column, 4.
		obidji(Turista.kretanje.SAMO_U_JEDNOM_REDU, 1, 0, new TuristickaAtrakcija[3][5]);
		assertArrayEquals(new int[] {1, 4}, new int[] {turista.getRed(), turista.getKolona()});

		// The diagonal from (0,0) in a 3x5 grid ends at (2,2), where the rows run out.
		obidji(Turista.kretanje.DIJAGONALNO, 0, 0, new TuristickaAtrakcija[3][5]);
		assertArrayEquals(new int[] {2, 2}, new int[] {turista.getRed(), turista.getKolona()});

		// zmija kroz 2x3 od 0,0 obrađuje 0,1 0,2 1,2 1,1 1,0
		Crkva crkva = new Crkva("Hram", "Beograd", 0);
		TuristickaAtrakcija[][] matrica = {{null, crkva, crkva}, {crkva, crkva, crkva}};
		obidji(Turista.kretanje.KROZ_CIJELU_MATRICU, 0, 0, matrica);
		assertArrayEquals(new int[] {1, 0}, new int[] {turista.getRed(), turista.getKolona()});
		// All five attraction cells on the snake path count as visited; the start cell is empty.
		assertEquals(5, turista.getBrojPosjecenihMjesta());
	}

	@Test
	void zabavniParkNaplacujeUlaz() {
		turista.setNovac(100);
		// 100 minus the park's entry of 30 leaves 70, and the walk still reaches the row's end at
		// column 2.
		obidji(Turista.kretanje.SAMO_U_JEDNOM_REDU, 0, 0, new TuristickaAtrakcija[][] {{null, new ZabavniPark("Ada", "Beograd", 30), null}, new TuristickaAtrakcija[3]});
		assertEquals(70, turista.getNovac());
		assertEquals(2, turista.getKolona());
	}

	@Test
	void muzejDajeLetakUFolderTuriste() {
		turista.setNovac(999);
		// Plenty of money, so the price is no obstacle; the leaflet arrives under its own file
		// name.
		obidji(Turista.kretanje.SAMO_U_JEDNOM_REDU, 0, 0, new TuristickaAtrakcija[][] {{null, new Muzej("Narodni muzej", "Beograd", 10, letak)}, new TuristickaAtrakcija[2]});
		assertArrayEquals(new String[] {"letak.txt"}, turista.getFolderLetaka().list());
	}

	@Test
	void turistaBezDovoljnoNovcaStaje() {
		// Exactly the park's price of 30 is not enough: the tourist stops on the park at column 1,
		// pays nothing and never reaches the museum.
		turista.setNovac(30);
		TuristickaAtrakcija[][] matrica = {{null, new ZabavniPark("Ada", "Beograd", 30), new Muzej("Narodni muzej", "Beograd", 10, letak)}, new TuristickaAtrakcija[3]};
		obidji(Turista.kretanje.SAMO_U_JEDNOM_REDU, 0, 0, matrica);
		assertEquals(1, turista.getKolona());
		assertEquals(30, turista.getNovac());
		assertEquals(0, turista.getFolderLetaka().list().length);
	}
}
