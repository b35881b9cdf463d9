/*
 * Checks how a Simulacija lays out attractions and tourists on its grid, renders the text map, and
 * how TuristaRezultat derives its leaflet count and visit percentage. The first test reads the
 * static attraction list, and the second sets the static simulation whose attraction count is the
 * percentage's denominator.
 */
package net.dratevel.touristinfo.simulacija;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.Crkva;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.atrakcije.ZabavniPark;
import net.dratevel.touristinfo.osobe.Turista;

// Priprema simulacije: matrica, turisti, tekstualna mapa i rezultat turiste.
class SimulacijaTest {

	@TempDir
	File tmp;

	@Test
	void matricaTuristiIMapa() {
		Crkva a = new Crkva("Hram", "Beograd", 0), b = new Crkva("Crkva", "Novi Sad", 0);
		ZabavniPark c = new ZabavniPark("Ada", "Beograd", 30);
		TouristInfoMain.atrakcije = new ArrayList<>(List.of(a, b, c));
		// Four tourists and five attractions on a 3x3 grid, leaving no empty cell.
		Simulacija s = new Simulacija(4, 5, 3, 3);
		s.popuniMatricuAtrakcijama();
		s.generisiTuriste();

		// lista se koristi redom: a, b, c, a, b
		List<TuristickaAtrakcija> polja = new ArrayList<>();
		for (TuristickaAtrakcija[] red : s.getMatrica())
			for (TuristickaAtrakcija ta : red)
				if (ta != null) polja.add(ta);
		// Exactly five cells get attractions; the other four stay null.
		assertEquals(5, polja.size());
		assertEquals(2, polja.stream().filter(ta -> ta == a).count());
		assertEquals(2, polja.stream().filter(ta -> ta == b).count());
		assertEquals(1, polja.stream().filter(ta -> ta == c).count());

		assertEquals(4, s.getTuristi().size());
		String[][] ocekivano = new String[3][3];
		for (Turista t : s.getTuristi()) {
			// Every tourist stands on a cell without an attraction.
			assertNull(s.getMatrica()[t.getRed()][t.getKolona()]);
			ocekivano[t.getRed()][t.getKolona()] = "T";
		}
		// Rows are separated by newlines and cells by tabs, marked "TA" for an attraction, "T" for
		// a tourist and "*" otherwise.
		String[] redovi = s.getTekstMapaString().split("\n");
		assertEquals(3, redovi.length);
		for (int i = 0; i < 3; i++) {
			String[] celije = redovi[i].split("\t");
			for (int j = 0; j < 3; j++) {
				String oznaka = s.getMatrica()[i][j] != null ? "TA" : ocekivano[i][j] != null ? "T" : "*";
				assertEquals(oznaka, celije[j], "polje " + i + "," + j);
			}
		}
	}

	@Test
	void rezultatBrojiLetkeIProcenat() throws Exception {
		// Eight attractions in total, which is the denominator of the percentage.
		TouristInfoMain.simulacija = new Simulacija(1, 8, 4, 4);
		Turista t = new Turista();
		t.setFolderLetaka(tmp);
		Files.writeString(new File(tmp, "a.txt").toPath(), "a");
		Files.writeString(new File(tmp, "a1.txt").toPath(), "a");
		// Three of eight visited gives 37.5, formatted with two decimals as "37.50%", and the two
		// files in the folder give a leaflet count of 2.
		t.setBrojPosjecenihMjesta(3);
		TuristaRezultat r = new TuristaRezultat(t);
		assertEquals(2, r.getBrojLetaka());
		assertEquals(37.5, r.getProcenatPosjecenihAtrakcija(), 1e-9);
		assertEquals("37.50%", r.getProcenatString());
		assertEquals(t.getIme(), r.getTuristaIme());
	}
}
