/*
 * Collects the four simulation sizes, builds the shared simulation and opens its window. Each
 * field accepts at most nine digits, and the start button is enabled only while all four are
 * non-empty, so parsing on click cannot fail. The click handler checks the values in a fixed order
 * and then the grid capacity before it creates and prepares the simulation. The simulation
 * window's controller is registered with the simulation before that controller's init starts the
 * run.
 */
package net.dratevel.touristinfo.controllers;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.simulacija.Simulacija;
import net.dratevel.touristinfo.util.Utility;

public class UserScreenController implements Initializable {
	
	@FXML
	private AnchorPane root;
	@FXML
	private TextField txtfieldBrojTurista;
	@FXML
	private TextField txtfieldBrojAtrakcija;
	@FXML
	private TextField txtfieldBrojRedova;
	@FXML
	private TextField txtfieldBrojKolona;
	@FXML
	private Button btnPokreniTakmicenje;
	
	private Stage stage;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		txtfieldBrojTurista.textProperty().addListener((obs, oldValue, newValue) -> {
			// Rejects non-digit edits by restoring the previous text. Digits only means no sign,
			// and at most nine digits keep parseInt from overflowing.
			if (!newValue.matches("[0-9]{0,9}")) {
				txtfieldBrojTurista.setText(oldValue);
			}
			
			setPokreniButton();
		});
		
		txtfieldBrojAtrakcija.textProperty().addListener((obs, oldValue, newValue) -> {
			if (!newValue.matches("[0-9]{0,9}")) {
				txtfieldBrojAtrakcija.setText(oldValue);
			}
			
			setPokreniButton();
		});
		
		txtfieldBrojRedova.textProperty().addListener((obs, oldValue, newValue) -> {
			if (!newValue.matches("[0-9]{0,9}")) {
				txtfieldBrojRedova.setText(oldValue);
			}
			
			setPokreniButton();
		});
		
		txtfieldBrojKolona.textProperty().addListener((obs, oldValue, newValue) -> {
			if (!newValue.matches("[0-9]{0,9}")) {
				txtfieldBrojKolona.setText(oldValue);
			}
			
			setPokreniButton();
		});
		
		// Loads the stored attractions when the form loads; the click handler refuses to start
		// while this list is empty.
		TouristInfoMain.deserializeAtrakcije();
	}
	
	public void init() {
		stage = (Stage) root.getScene().getWindow();
		// Closing this window ends the whole application, including any simulation and helper
		// threads still running.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent e) {
            	Platform.exit();
            	System.exit(0);
            }
        });
	}
	
	/**
	 * Runs after every edit of any field, including the restore of a rejected edit.
	 */
	private void setPokreniButton() {
		if ("".equals(txtfieldBrojTurista.getText()) || "".equals(txtfieldBrojAtrakcija.getText()) || "".equals(txtfieldBrojRedova.getText()) || "".equals(txtfieldBrojKolona.getText())) {
			btnPokreniTakmicenje.setDisable(true);
		} else {
			btnPokreniTakmicenje.setDisable(false);
		}
	}
	
	@FXML
	private void btnPokreniTakmicenjeClicked(ActionEvent event) {
		// With no attractions there is nothing to place, so the user is told to run the
		// administrator part and this window closes.
		if (TouristInfoMain.atrakcije.isEmpty()) {
			Utility.showWarningWindow("Nema turističkih atrakcija", "Pokrenite administratorsku aplikaciju i unesite turističke atrakcije");
			stage.close();
			return;
		}
		
		boolean okFlag = true;
		// Parsing cannot throw here, because the button is enabled only when every field holds one
		// to nine digits, which is well within int range.
		int brojTurista = Integer.parseInt(txtfieldBrojTurista.getText());
		int brojAtrakcija = Integer.parseInt(txtfieldBrojAtrakcija.getText());
		int brojKolona = Integer.parseInt(txtfieldBrojKolona.getText());
		int brojRedova = Integer.parseInt(txtfieldBrojRedova.getText());

		// Only the first failing check is reported. Tourists and attractions need at least one
		// each; rows and columns need at least two each.
		if (brojTurista == 0) {
			Utility.showWarningWindow("Broj turista nije dobar", "Broj turista mora biti veći od nule!");
			okFlag = false;
		} else if (brojAtrakcija == 0) {
			Utility.showWarningWindow("Broj atrakcija nije dobar", "Broj atrakcija mora biti veći od nule!");
			okFlag = false;
		} else if (brojKolona < 2) {
			Utility.showWarningWindow("Broj kolona nije dobar", "Broj kolona mora biti barem dva!");
			okFlag = false;
		} else if (brojRedova < 2) {
			Utility.showWarningWindow("Broj redova nije dobar", "Broj redova mora biti barem dva!");
			okFlag = false;
		}
		
		if (okFlag) {
			// The grid must leave two cells free besides the attractions: a 3 by 3 grid holds at
			// most 9 - 2 = 7 attractions, so 8 is rejected.
			if (brojAtrakcija > (brojKolona * brojRedova - 2)) {
				Utility.showWarningWindow("Nema dovoljno mjesta u matrici", "Povećajte dimenzije matrice!");
			} else {
				// Replaces any earlier simulation held by the main class; the following calls
				// prepare it before the window that starts it opens.
				TouristInfoMain.simulacija = new Simulacija(brojTurista, brojAtrakcija, brojRedova, brojKolona);
				TouristInfoMain.simulacija.popuniMatricuAtrakcijama();
				TouristInfoMain.simulacija.generisiTuriste();
				TouristInfoMain.simulacija.generisiMapu();
				showSimulationForm();
			}
		}
	}
	
	private void showSimulationForm() {
		Stage simulationStage = new Stage();
		Pane simulationScreen = null;
		
		FXMLLoader simulationFXMLLoader = new FXMLLoader(this.getClass().getResource("/net/dratevel/touristinfo/fxmls/SimulationScreen.fxml"));
		
		try {
			simulationScreen = simulationFXMLLoader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Utility.showErrorWindow(e, "Greška tokom učitavanja FXMLa");
		}
		
		Scene simulationScene = new Scene(simulationScreen);
		
		simulationStage.setScene(simulationScene);
		// Window-modal to this form, so the inputs stay blocked while the simulation window is
		// open.
		simulationStage.initOwner(stage);
		simulationStage.initModality(Modality.WINDOW_MODAL);
		simulationStage.centerOnScreen();
		
		// Registered with the simulation before init, because init starts the simulation thread
		// and reads its window from the scene set above.
		SimulationScreenController ssc = simulationFXMLLoader.getController();
		TouristInfoMain.simulacija.setSsc(ssc);
		ssc.init();
		
		simulationStage.setResizable(false);

		simulationStage.show();
	}

}
