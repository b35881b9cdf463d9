/*
 * Drives the start window and the administrator part with TestFX robot clicks on the real JavaFX
 * scenes, with TouristInfoMain's static list and map file as the shared state. Before each test a
 * museum, a monument and a church are saved to a temporary file and the in-memory list is emptied,
 * so the admin table must load them from disk. The helpers find windows by title and controls by
 * fx:id, and all stages are closed after each test so titles cannot collide. The tests cover
 * opening a section, listing, creating, editing, cancelling, deleting with saving, and launching
 * the user part.
 */
package net.dratevel.touristinfo.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.framework.junit5.ApplicationExtension;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.Window;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.Crkva;
import net.dratevel.touristinfo.atrakcije.IstorijskiSpomenik;
import net.dratevel.touristinfo.atrakcije.Muzej;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.atrakcije.ZabavniPark;

// Početni prozor, administratorski dio i forma za dodavanje i izmjenu, kroz prave FXML poglede.
@ExtendWith(ApplicationExtension.class)
class AdminScreenTest extends FxRobot {

	/**
	 * JUnit creates a new temporary directory for each test; it holds the map file, the leaflet
	 * and the image.
	 */
	@TempDir
	File tmp;
	/**
	 * Kept so that a later test can put this same museum back after every row has been deleted.
	 */
	Muzej muzej;
	/**
	 * Text file attached to the museum; it is compared with the leaflet column and with the path
	 * shown in the edit form.
	 */
	File letak;

	@BeforeEach
	void pripremi() throws Exception {
		TouristInfoMain.turistMapFile = new File(tmp, "turisticka-mapa.ser");
		letak = new File(tmp, "letak.txt");
		Files.writeString(letak.toPath(), "Narodni muzej");
		File slika = new File(tmp, "slika.png");
		// A blank 40x30 PNG is enough for the monument's image view to hold a non-null Image once
		// the edit form opens.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", slika);
		muzej = new Muzej("Narodni muzej", "Beograd", 40, letak);
		IstorijskiSpomenik spomenik = new IstorijskiSpomenik("Pobjednik", "Beograd", "Simbol grada", slika);
		TouristInfoMain.atrakcije = new ArrayList<>(List.of(muzej, spomenik, new Crkva("Hram", "Beograd", 15)));
		// Saving and then emptying the list means the admin window can only show the three
		// attractions by reading the file.
		TouristInfoMain.serializeAtrakcije();
		TouristInfoMain.atrakcije = new ArrayList<>();
	}

	@AfterEach
	void zatvori() throws Exception {
		// Closes every stage that TestFX opened, so prozor() in the next test cannot pick up a
		// leftover window with the same title.
		FxToolkit.cleanupStages();
	}

	/**
	 * Returns the first open Stage whose title equals naslov, or null when none is showing; tests
	 * use null to check that a window closed or never opened.
	 */
	static Stage prozor(String naslov) {
		return (Stage) Window.getWindows().stream().filter(w -> w instanceof Stage && naslov.equals(((Stage) w).getTitle())).findFirst().orElse(null);
	}

	/**
	 * Runs a selector such as "#btnSacuvaj" inside the window with that title; if no such window
	 * is open, prozor gives null and getScene throws a NullPointerException.
	 */
	Node u(String naslov, String id) {
		return from(prozor(naslov).getScene().getRoot()).lookup(id).query();
	}

	private TableView<TuristickaAtrakcija> otvoriAdmin() {
		// interact runs showAdminForm on the JavaFX thread and waits for it, so the table exists
		// before the lookup.
		interact(TouristInfoMain::showAdminForm);
		return (TableView<TuristickaAtrakcija>) u("TouristInfo Administrator", "#tblAtrakcije");
	}

	/**
	 * Picks a kind in the combo box, opens the add form titled "Dodavanje - " plus that kind, and
	 * types a name and the city; the caller fills the kind-specific fields and saves.
	 */
	private void kreiraj(String vrsta, String naziv) {
		interact(() -> ((ComboBox<String>) u("TouristInfo Administrator", "#cBoxOdabirVrsteAtrakcije")).getSelectionModel().select(vrsta));
		clickOn("#btnKreiraj");
		String forma = "Dodavanje - " + vrsta;
		clickOn(u(forma, "#txtfieldNaziv")).write(naziv);
		clickOn(u(forma, "#txtfieldLokacija")).write("Beograd");
	}

	/**
	 * A warning Alert's DialogPane carries the "warning" style class; the header of the first such
	 * window is returned, or null when no warning is showing.
	 */
	static String upozorenje() {
		DialogPane d = (DialogPane) Window.getWindows().stream().map(w -> w.getScene().getRoot()).filter(r -> r.getStyleClass().contains("warning")).findFirst().orElse(null);
		return d == null ? null : d.getHeaderText();
	}

	@Test
	void pocetniProzorOtvaraIzabraniDio() throws Exception {
		// Each pair holds a start-window button text and the title of the window it must open;
		// afterwards the start window titled "TouristInfo" must be gone.
		for (String[] dio : new String[][] {{"Administratorski dio", "TouristInfo Administrator"}, {"Korisnički dio", "TouristInfo Korisnik"}}) {
			interact(() -> {
				try {
					// start declares a checked Exception, which a lambda passed to interact cannot
					// throw, so it is wrapped.
					new TouristInfoMain().start(new Stage());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			clickOn(dio[0]);
			assertNotNull(prozor(dio[1]));
			assertNull(prozor("TouristInfo"));
			// Closes the section just opened, so the second pass starts with no windows open.
			FxToolkit.cleanupStages();
		}
	}

	@Test
	void tabelaPrikazujeSacuvaneAtrakcije() {
		TableView<TuristickaAtrakcija> tabela = otvoriAdmin();
		assertEquals(List.of("Narodni muzej", "Pobjednik", "Hram"), tabela.getItems().stream().map(TuristickaAtrakcija::getNaziv).toList());
		// Column 7 holds the museum's leaflet File and column 5 the church's donation in row 2, so
		// reordering the view's columns breaks these indices.
		assertEquals(letak, tabela.getColumns().get(7).getCellData(0));
		assertEquals(15, tabela.getColumns().get(5).getCellData(2));
	}

	@Test
	void kreirajCrkvuPaOsvjezi() {
		TableView<TuristickaAtrakcija> tabela = otvoriAdmin();
		kreiraj("Crkva", "Ružica");
		Button sacuvaj = (Button) u("Dodavanje - Crkva", "#btnSacuvaj");
		// With only the name and location filled in, Save is disabled.
		assertTrue(sacuvaj.isDisabled());
		TextField prilog = (TextField) u("Dodavanje - Crkva", "#txtfieldPrilog");
		clickOn(prilog).write("2x5");
		// The donation field drops non-digits, so typing "2x5" leaves "25".
		assertEquals("25", prilog.getText());
		clickOn(sacuvaj);

		// The new church is appended after the three loaded attractions at index 3; the test only
		// checks the table after Refresh.
		Crkva crkva = (Crkva) TouristInfoMain.atrakcije.get(3);
		assertEquals("Ružica", crkva.getNaziv());
		assertEquals(25, crkva.getSkupljeniPrilog());
		clickOn("#btnOsvjezi");
		assertTrue(tabela.getItems().contains(crkva));
	}

	@Test
	void zabavniParkBezCijeneDobijaSlucajnu() {
		otvoriAdmin();
		kreiraj("Zabavni park", "Ada");
		clickOn(u("Dodavanje - Zabavni park", "#btnSacuvaj"));
		int cijena = ((ZabavniPark) TouristInfoMain.atrakcije.get(3)).getCijena();
		// With no price entered the park gets a random one, accepted only between 10 and 79
		// inclusive.
		assertTrue(cijena >= 10 && cijena <= 79, "cijena " + cijena);
	}

	@Test
	void izmjeniMijenjaRedAOtkaziNista() {
		TableView<TuristickaAtrakcija> tabela = otvoriAdmin();
		Muzej muzej = (Muzej) TouristInfoMain.atrakcije.get(0);
		IstorijskiSpomenik spomenik = (IstorijskiSpomenik) TouristInfoMain.atrakcije.get(1);
		interact(() -> tabela.getSelectionModel().select(0));
		clickOn("#btnIzmjeni");
		TextField cijena = (TextField) u("Izmjena - Muzej", "#txtfieldCijena");
		// The edit form is prefilled from the selected row with price 40 and the leaflet's path.
		assertEquals("40", cijena.getText());
		assertEquals(letak.getPath(), ((TextField) u("Izmjena - Muzej", "#txtfieldFajl")).getText());
		// A double click selects all of "40", so typing replaces it with 55, while the click on
		// the name field is expected to append " Srbije".
		doubleClickOn(cijena).write("55");
		clickOn(u("Izmjena - Muzej", "#txtfieldNaziv")).write(" Srbije");
		clickOn(u("Izmjena - Muzej", "#btnSacuvaj"));
		// Editing changes the same museum object in place rather than replacing the list entry,
		// and the leaflet file is kept.
		assertSame(muzej, TouristInfoMain.atrakcije.get(0));
		assertEquals("Narodni muzej Srbije", muzej.getNaziv());
		assertEquals(55, muzej.getCijena());
		assertEquals(letak, muzej.getLetak());

		interact(() -> tabela.getSelectionModel().select(1));
		clickOn("#btnIzmjeni");
		assertNotNull(((ImageView) u("Izmjena - Istorijski spomenik", "#imgviewSlika")).getImage());
		clickOn(u("Izmjena - Istorijski spomenik", "#txtareaOpis")).write(" i Beograda");
		// Cancel closes the form and the typed description is not applied.
		clickOn(u("Izmjena - Istorijski spomenik", "#btnOtkazi"));
		assertNull(prozor("Izmjena - Istorijski spomenik"));
		assertEquals("Simbol grada", spomenik.getOpis());
	}

	@Test
	void obrisiISacuvajPaPonovoOtvori() {
		TableView<TuristickaAtrakcija> tabela = otvoriAdmin();
		interact(() -> tabela.getSelectionModel().select(1));
		// Delete removes the row from both the static list and the table at once.
		clickOn("#btnObrisi");
		assertEquals(2, TouristInfoMain.atrakcije.size());
		assertEquals(2, tabela.getItems().size());
		clickOn("#btnSacuvaj");

		// Closing the window and emptying the list means the reopened table shows only what Save
		// wrote, which is the two remaining attractions.
		interact(() -> prozor("TouristInfo Administrator").close());
		TouristInfoMain.atrakcije = new ArrayList<>();
		assertEquals(List.of("Narodni muzej", "Hram"), otvoriAdmin().getItems().stream().map(TuristickaAtrakcija::getNaziv).toList());
	}

	@Test
	void pokreniKorisnickuAplikaciju() {
		TableView<TuristickaAtrakcija> tabela = otvoriAdmin();
		// Deleting the first row three times empties the table.
		for (int i = 0; i < 3; i++) {
			interact(() -> tabela.getSelectionModel().select(0));
			clickOn("#btnObrisi");
		}
		clickOn("#btnPokreniKorisnickuAplikaciju");
		// An empty table blocks launch with a warning, and no user window opens.
		assertEquals("Tabela je prazna", upozorenje());
		assertNull(prozor("TouristInfo Korisnik"));

		interact(() -> TouristInfoMain.atrakcije.add(muzej));
		// The museum added straight to the list reaches the table only after Refresh, and then
		// launch succeeds.
		clickOn("#btnOsvjezi").clickOn("#btnPokreniKorisnickuAplikaciju");
		assertNotNull(prozor("TouristInfo Korisnik"));
		assertNull(prozor("TouristInfo Administrator"));
		// The file now holds only the museum, although Save was never clicked, so the test expects
		// launching to write the current list.
		TouristInfoMain.deserializeAtrakcije();
		assertEquals(List.of(muzej.toString()), TouristInfoMain.atrakcije.stream().map(TuristickaAtrakcija::toString).toList());
	}
}
