/*
 * Shows the outcome of a finished simulation. Each tourist from the shared simulation becomes a
 * result row, the rows are sorted by leaflet count, and they are shown in a table. Selecting a row
 * enables a button that opens one randomly chosen leaflet file of that tourist as read-only text
 * in a child window. A second button writes the same sorted rows to a CSV file the user picks. The
 * window used as owner for dialogs comes from init, which must run after the scene is attached to
 * its window.
 */
package net.dratevel.touristinfo.controllers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.ResourceBundle;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.simulacija.TuristaRezultat;
import net.dratevel.touristinfo.util.Utility;

public class ResultScreenController implements Initializable {
	
	@FXML
	private AnchorPane root;
	@FXML
	private TableView<TuristaRezultat> tblviewRezultat;
	@FXML
	private TableColumn<TuristaRezultat, String> tblclmnTurista;
	@FXML
	private TableColumn<TuristaRezultat, Integer> tblclmnBrojLetaka;
	@FXML
	private Button btnPrikaziLetak;
	@FXML
	private Button btnPreuzmiCSV;
	@FXML
	private TableColumn<TuristaRezultat, String> tblclmnProcenat;
	
	/**
	 * Owner for the save dialog and the leaflet window; it is null until init runs.
	 */
	Stage stage;
	ArrayList<TuristaRezultat> rezultati = new ArrayList<>();

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Builds one row per tourist when the FXML is loaded; both the table and the CSV export
		// read this same list.
		TouristInfoMain.simulacija.getTuristi().forEach(t -> rezultati.add(new TuristaRezultat(t)));
		
		// Sorts in descending order of leaflet count: for counts 5 and 3 the comparator returns 3
		// - 5 = -2, so the tourist with 5 comes first. Equal counts keep their order because
		// Collections.sort is stable.
		Collections.sort(rezultati, (o1, o2) -> o2.getBrojLetaka() - o1.getBrojLetaka());
		
		tblviewRezultat.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		
		// The click handler reads the selected item without a null check, so the button is
		// disabled whenever the selection becomes empty.
		tblviewRezultat.getSelectionModel().selectedItemProperty().addListener(
				(ObservableValue<? extends TuristaRezultat> obs, TuristaRezultat oldSelection, TuristaRezultat newSelection) -> {
            
            if (newSelection != null) {
            	btnPrikaziLetak.setDisable(false);
            } else {
            	btnPrikaziLetak.setDisable(true);
            }
        });
		
		fillTable();
	}
	
	@FXML
	private void btnPrikaziLetakClicked(ActionEvent event) {
		// Each file in the tourist's folder is one leaflet. The pick below is uniform over them:
		// with 4 files, nextInt(4) yields an index from 0 to 3.
		File[] letci = tblviewRezultat.getSelectionModel().getSelectedItem().getTurista().getFolderLetaka().listFiles();
		
		if (letci.length > 0) {
			Random rand = new Random();
			showTextAreaWindow(getLetakText(letci[rand.nextInt(letci.length)]));
		} else {
			Utility.showWarningWindow("Nema letaka", "Izabrani turista nema letaka");
		}
	}
	
	@FXML
	private void btnPreuzmiCSVClicked(ActionEvent event) {
		File csv;
		
		FileChooser fc = new FileChooser();
		fc.setInitialDirectory(new File("./"));
		fc.setInitialFileName("rezultati.csv");
		// Returns null when the dialog is cancelled, and then nothing is written.
		csv = fc.showSaveDialog(stage);
		
		try {
			if (csv != null) {
				writeCSV(csv);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Utility.showErrorWindow(e, "Greška tokom snimanaj CSV fajla");
		}
	}
	
	public void init(Stage sourceStage) {
		// The stage is read from this view's own scene, so the scene must already be attached to a
		// window when this runs.
		stage = (Stage) root.getScene().getWindow();
	}
	
	private void fillTable() {
		// Each PropertyValueFactory looks up the matching getter on TuristaRezultat by name, so
		// brojLetaka is read through getBrojLetaka.
		tblclmnTurista.setCellValueFactory(new PropertyValueFactory<TuristaRezultat, String>("turistaIme"));
		tblclmnBrojLetaka.setCellValueFactory(new PropertyValueFactory<TuristaRezultat, Integer>("brojLetaka"));
		tblclmnProcenat.setCellValueFactory(new PropertyValueFactory<TuristaRezultat, String>("procenatString"));
		
		rezultati.forEach(r -> tblviewRezultat.getItems().add(r));
	}
	
	/**
	 * Reads the file as UTF-8 line by line and appends a newline after each line, so non-empty
	 * text always ends with one. On an IO error it reports the error and returns whatever was read
	 * so far, which may be empty.
	 */
	private String getLetakText(File f) {
		String sadrzaj = "";
		String line;
		
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			
			while ((line = bf.readLine()) != null) {
				sadrzaj += line + "\n";
			}
			
			bf.close();
		} catch (IOException e) {
			e.printStackTrace();
			Utility.showErrorWindow(e, "Greška tokom čitanja letka");
		}
		
		return sadrzaj;
	}
	
	private void showTextAreaWindow(String s) {
		Stage textStage = new Stage();
		Pane textScreen = new Pane();
		TextArea txtArea = new TextArea(s);
		
		txtArea.setEditable(false);
		textScreen.getChildren().add(txtArea);
		
		Scene textScene = new Scene(textScreen);
		
		textStage.setScene(textScene);
		textStage.setTitle("letak");
		textStage.initOwner(stage);
		// Window-modal to the result window, so the results table is blocked while the leaflet is
		// open.
		textStage.initModality(Modality.WINDOW_MODAL);
		textStage.show();
	}
	
	/**
	 * Writes a header row and then one row per result, with each value wrapped in double quotes
	 * and values separated by commas. Every record starts with println, so no line break follows
	 * the last row.
	 */
	private void writeCSV(File csv) throws IOException {
		String separator = ",";
		String wrapper = "\"";
		
		if (csv.exists()) {
			csv.delete();
		}
		
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(csv), "UTF-8"));
		pw.write("Turista" + separator + "Broj letaka" + separator + "Procenat posjećenih atrakcija");
		
		rezultati.forEach(tr -> {
			pw.println();
			pw.append(wrapper + tr.getTuristaIme() + wrapper);
			pw.append(separator);
			pw.append(wrapper + tr.getBrojLetaka() + wrapper);
			pw.append(separator);
			// Locale.US forces a dot as the decimal separator, so the number cannot contain the
			// comma used as the field separator; 7.5 becomes "7.50".
			pw.append(wrapper + String.format(Locale.US, "%.2f", tr.getProcenatPosjecenihAtrakcija()) + wrapper);
		});
		
		pw.close();
	}

}
