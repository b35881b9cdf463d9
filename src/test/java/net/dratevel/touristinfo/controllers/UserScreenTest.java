/*
 * Drives the user window through its four number fields, the start button, the live map and the
 * results window, with TouristInfoMain's static list and map file as shared state. Each test saves
 * a museum and a church to a temporary file and opens a fresh user form. Invalid input is checked
 * against a table of cases, with the window reopened after each one. A full run then waits for the
 * simulation to finish and checks the results table and the leaflet view.
 */
package net.dratevel.touristinfo.controllers;

import static net.dratevel.touristinfo.controllers.AdminScreenTest.prozor;
import static net.dratevel.touristinfo.controllers.AdminScreenTest.upozorenje;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.util.WaitForAsyncUtils;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Window;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.Crkva;
import net.dratevel.touristinfo.atrakcije.Muzej;
import net.dratevel.touristinfo.simulacija.TuristaRezultat;
import net.dratevel.touristinfo.util.Utility;

// Korisnički dio: provjera brojeva, simulacija i prozor sa rezultatima, kroz prave FXML poglede.
@ExtendWith(ApplicationExtension.class)
class UserScreenTest extends FxRobot {

	@TempDir
	File tmp;
	File letak;

	@BeforeEach
	void pripremi() throws Exception {
		TouristInfoMain.turistMapFile = new File(tmp, "turisticka-mapa.ser");
		letak = new File(tmp, "letak.txt");
		Files.writeString(letak.toPath(), "Narodni muzej");
		// The museum costs 10 and the church starts with no donation.
		TouristInfoMain.atrakcije = new ArrayList<>(List.of(new Muzej("Narodni muzej", "Beograd", 10, letak), new Crkva("Hram", "Beograd", 0)));
		TouristInfoMain.serializeAtrakcije();
		otvori();
	}

	/**
	 * Closing all stages first leaves exactly one user window, with empty fields.
	 */
	private void otvori() throws Exception {
		FxToolkit.cleanupStages();
		interact(TouristInfoMain::showUserForm);
	}

	@AfterEach
	void zatvori() throws Exception {
		FxToolkit.cleanupStages();
	}

	/**
	 * Fills tourists, attractions, rows and columns in that order; each field is cleared on the FX
	 * thread first, so old text is not prepended, and an empty string leaves the field empty.
	 */
	private void unesi(String... brojevi) {
		String[] polja = {"#txtfieldBrojTurista", "#txtfieldBrojAtrakcija", "#txtfieldBrojRedova", "#txtfieldBrojKolona"};
		for (int i = 0; i < polja.length; i++) {
			TextField polje = lookup(polja[i]).queryAs(TextField.class);
			interact(() -> polje.clear());
			clickOn(polje).write(brojevi[i]);
		}
	}

	@Test
	void neispravniBrojeviDajuUpozorenje() throws Exception {
		Button pokreni = lookup("#btnPokreniTakmicenje").queryButton();
		unesi("1x", "1", "2", "");
		// Non-digit characters are dropped, so "1x" becomes "1"; with the column field empty the
		// start button stays disabled.
		assertEquals("1", lookup("#txtfieldBrojTurista").queryAs(TextField.class).getText());
		assertTrue(pokreni.isDisabled());

		// Each case gives the four inputs and the expected warning header: zero tourists or
		// attractions, one row or one column, and one tourist with three attractions on a 2x2 grid
		// are all rejected.
		String[][] slucajevi = {
				{"0", "1", "2", "2", "Broj turista nije dobar"},
				{"1", "0", "2", "2", "Broj atrakcija nije dobar"},
				{"1", "1", "1", "2", "Broj redova nije dobar"},
				{"1", "1", "2", "1", "Broj kolona nije dobar"},
				{"1", "3", "2", "2", "Nema dovoljno mjesta u matrici"}};
		for (String[] s : slucajevi) {
			unesi(s);
			clickOn("#btnPokreniTakmicenje");
			assertEquals(s[4], upozorenje());
			// Reopens the window so the next case starts from empty fields.
			otvori();
		}

		// bez sačuvanih atrakcija prozor se zatvara
		TouristInfoMain.turistMapFile.delete();
		// Both the saved file and the in-memory list are now empty, so the valid input is refused
		// and the user window closes.
		TouristInfoMain.atrakcije = new ArrayList<>();
		otvori();
		unesi("1", "1", "2", "2");
		clickOn("#btnPokreniTakmicenje");
		assertEquals("Nema turističkih atrakcija", upozorenje());
		assertNull(prozor("TouristInfo Korisnik"));
	}

	@Test
	void simulacijaZavrsavaRezultatimaILetcima() throws Exception {
		// Six tourists and two attractions on a 2x2 grid.
		unesi("6", "2", "2", "2");
		clickOn("#btnPokreniTakmicenje");
		// mapa se osvježava samo na JavaFX niti, svakih 250 ms dok turisti hodaju
		TextArea polje = lookup("#txtAreaSim").queryAs(TextArea.class);
		// An AtomicBoolean because the listener may run on a thread other than the test's.
		AtomicBoolean vanFxNiti = new AtomicBoolean();
		// Flags any change to the map text made off the JavaFX thread; the flag is checked only
		// after the whole simulation has run.
		interact(() -> polje.textProperty().addListener(o -> {
			polje.getText();
			if (!Platform.isFxApplicationThread()) vanFxNiti.set(true);
		}));
		// Waits until the map shows at least one attraction marker "TA".
		WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> polje.getText().contains("TA"));
		String mapa = polje.getText();
		// One text line per grid row, built only from the letters T and A, "*", tabs and newlines.
		assertEquals(2, mapa.split("\n").length);
		assertTrue(mapa.matches("(?s)[TA*\t\n]+"), mapa);

		// turista pređe najviše tri polja, svako za najviše 7 s
		WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, () -> prozor("Rezulati simulacije") != null);
		@SuppressWarnings("unchecked")
		TableView<TuristaRezultat> tabela = (TableView<TuristaRezultat>) from(prozor("Rezulati simulacije").getScene().getRoot()).lookup("#tblviewRezultat").query();
		List<TuristaRezultat> redovi = tabela.getItems();
		assertFalse(vanFxNiti.get());
		// One row per tourist, and the first row has at least as many leaflets as the second.
		assertEquals(6, redovi.size());
		assertTrue(redovi.get(0).getBrojLetaka() >= redovi.get(1).getBrojLetaka());
		// Each row's count equals the number of files in that tourist's leaflet folder.
		for (TuristaRezultat r : redovi)
			assertEquals(r.getTurista().getFolderLetaka().list().length, r.getBrojLetaka());

		// prvi turista sigurno ima letak, drugi nijedan
		File prvi = redovi.get(0).getTurista().getFolderLetaka(), drugi = redovi.get(1).getTurista().getFolderLetaka();
		// The first tourist gets a leaflet copy and the second's folder is emptied, so both
		// outcomes of the show button are tested whatever the random run produced.
		Utility.fileCopy(letak, prvi);
		for (File f : drugi.listFiles())
			f.delete();
		Button prikazi = lookup("#btnPrikaziLetak").queryButton();
		// The show button stays disabled until a row is selected.
		assertTrue(prikazi.isDisabled());
		interact(() -> tabela.getSelectionModel().select(1));
		clickOn(prikazi);
		assertEquals("Nema letaka", upozorenje());
		interact(() -> tabela.getSelectionModel().select(0));
		clickOn(prikazi);
		Window letakProzor = prozor("letak");
		// The leaflet window's first child is a TextArea with the file's text plus a trailing
		// newline.
		assertEquals("Narodni muzej\n", ((TextArea) letakProzor.getScene().getRoot().getChildrenUnmodifiable().get(0)).getText());
	}
}
