/*
 * Runs the admin window: it lists the attractions in the shared TouristInfoMain.atrakcije list in
 * a table and lets the user create, edit, delete and save them, or switch to the user application.
 * initialize fills the kind selector, deserializes the list, fills the table and wires listeners
 * that enable the buttons. The caller must run init once the window is shown, because the stage it
 * captures is later used as the dialog owner and is closed on switching. showEditForm opens
 * EditScreen modally and passes this controller to it, so the dialog can set modifiedAtrakcije.
 * After the dialog closes, the table is rebuilt from the shared list only when that flag is true.
 */
package net.dratevel.touristinfo.controllers;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.Crkva;
import net.dratevel.touristinfo.atrakcije.IstorijskiSpomenik;
import net.dratevel.touristinfo.atrakcije.Muzej;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.atrakcije.ZabavniPark;
import net.dratevel.touristinfo.util.Utility;

// NOTE : KONTROLER AdminScreenController
public class AdminScreenController implements Initializable {


    /**
     * Single-selection view of a copy of the shared list; changes go to TouristInfoMain.atrakcije
     * first and reach the table only through refreshTable.
     */
    @FXML
    private TableView<TuristickaAtrakcija> tblAtrakcije;

    @FXML
    private TableColumn<TuristickaAtrakcija, String> clmnVrsta;

    @FXML
    private TableColumn<TuristickaAtrakcija, String> clmnNaziv;

    @FXML
    private TableColumn<TuristickaAtrakcija, String> clmnLokacija;

    @FXML
    private TableColumn<TuristickaAtrakcija, String> clmnOpis;

    @FXML
    private TableColumn<TuristickaAtrakcija, String> clmnFotografija;

    @FXML
    private Button btnKreiraj;

    /**
     * Holds the getVrsta label of each of the four kinds; the selected label decides which class
     * showEditForm instantiates for a new entry.
     */
    @FXML
    private ComboBox<String> cBoxOdabirVrsteAtrakcije;

    @FXML
    private TableColumn<TuristickaAtrakcija, Integer> clmnCijena;

    @FXML
    private TableColumn<TuristickaAtrakcija, String> clmnLetak;

    @FXML
    private Button btnObrisi;

    @FXML
    private Button btnIzmjeni;

    @FXML
    private Button btnPokreniKorisnickuAplikaciju;

    @FXML
    private Button btnOsvjezi;

    @FXML
    private Button btnSacuvaj;

    @FXML
    private TableColumn<TuristickaAtrakcija, Integer> clmnSkupljeniPrilog;

    @FXML
    private AnchorPane root;

    /**
     * Reset to false before each dialog and set by EditScreenController through
     * setModifiedAtrakcije while the modal dialog is open.
     */
    private boolean modifiedAtrakcije = false;

    private Stage stage;

    public void initialize(URL url, ResourceBundle rb) {
         
        //Inicijalizacija CombobBox-a za tabelu. Dodat je samo prvi primjerak tadatih vrsta
        ArrayList<String> vrsteAtrakcija = new ArrayList<>();
        // Labels come from fresh instances, so they are exactly the strings showEditForm compares
        // the selection against.
        vrsteAtrakcija.add(new IstorijskiSpomenik().getVrsta());
        vrsteAtrakcija.add(new Muzej().getVrsta());
        vrsteAtrakcija.add(new Crkva().getVrsta());
        vrsteAtrakcija.add(new ZabavniPark().getVrsta());
        
        fillCBox(vrsteAtrakcija, cBoxOdabirVrsteAtrakcije);
        
        // Runs before refreshTable, so the first fill of the table copies the list as
        // deserialized.
        TouristInfoMain.deserializeAtrakcije();
        
        
        tblAtrakcije.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        refreshTable();
        // Kreiraj stays enabled only while a kind is selected.
        cBoxOdabirVrsteAtrakcije.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if(newSelection!=null){
                btnKreiraj.setDisable(false);
            }else{
                btnKreiraj.setDisable(true);
            }
        });
        // Izmjeni and Obriši stay enabled only while a row is selected.
        tblAtrakcije.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if(newSelection!=null){
                btnIzmjeni.setDisable(false);
                btnObrisi.setDisable(false);
            }else{
                btnIzmjeni.setDisable(true);
                btnObrisi.setDisable(true);
            }
        });
        
    }    

    @FXML
    private void btnKreirajClicked(ActionEvent event) {
        showEditForm(EditScreenController.mode.NEW);
    }

    @FXML
    private void btnObrisiClicked(ActionEvent event) {
        if(tblAtrakcije.getSelectionModel().getSelectedItem()!=null){
            // Removes the object from the shared list only; the file is not rewritten until
            // Sačuvaj or the switch to the user application serializes.
            TouristInfoMain.atrakcije.remove(tblAtrakcije.getSelectionModel().getSelectedItem());
        }
        refreshTable();
        
    }

    @FXML
    private void btnIzmjeniClicked(ActionEvent event) {
        showEditForm(EditScreenController.mode.EDIT);
    }

    @FXML
    private void btnPokreniKorisnickuAplikacijuClicked(ActionEvent event) {
        // Serializes before the empty check, so an empty list is written as well.
        TouristInfoMain.serializeAtrakcije();
        if(tblAtrakcije.getItems().isEmpty()){
            Utility.showWarningWindow("Tabela je prazna", "Dodajte makar jednu turističku atrakciju");
        }else{
            TouristInfoMain.showUserForm();
            // The admin window closes only when at least one attraction exists.
            stage.close();
        }
    }

    @FXML
    private void btnOsvjeziClicked(ActionEvent event) {
        refreshTable();
    }

    @FXML
    private void btnSacuvajClicked(ActionEvent event) {
        TouristInfoMain.serializeAtrakcije();
    }
    /**
     * Replaces the combo items with the list entries in order; a null argument only logs and
     * leaves the combo as it was.
     */
    private void fillCBox(ArrayList<String> list, ComboBox cbox){
        if(cbox!=null && list != null){
            cbox.getItems().clear();

            for(String s : list){
                cbox.getItems().add(s);
            }
        }else{
            System.err.println("fillCBox null parameters");
        }
    }

    /**
     * Clears the items and copies every element of the shared list back in. PropertyValueFactory
     * resolves each name to a property or getter, so "cijena" reads getCijena; a row whose class
     * lacks that member shows an empty cell.
     */
    private void refreshTable() {
        tblAtrakcije.getItems().clear();
        
        clmnVrsta.setCellValueFactory(new PropertyValueFactory("vrsta"));
        clmnNaziv.setCellValueFactory(new PropertyValueFactory("naziv"));
        clmnLokacija.setCellValueFactory(new PropertyValueFactory("lokacija"));
        clmnCijena.setCellValueFactory(new PropertyValueFactory("cijena"));
        clmnOpis.setCellValueFactory(new PropertyValueFactory("opis"));
        clmnSkupljeniPrilog.setCellValueFactory(new PropertyValueFactory("skupljeniPrilog"));
        clmnFotografija.setCellValueFactory(new PropertyValueFactory("fotografija"));
        clmnLetak.setCellValueFactory(new PropertyValueFactory("letak"));
        
        
        TouristInfoMain.atrakcije.forEach((ta)->{
            tblAtrakcije.getItems().add(ta);
        });
        
    }

    /**
     * setCurrentMode and setTa must come before esc.init, because init reads both to choose the
     * visible controls and to preload fields. In EDIT mode the selected list element itself is
     * passed, so the dialog edits it in place; in NEW mode a fresh object is passed and the dialog
     * adds it to the list on save.
     */
    private void showEditForm(EditScreenController.mode editMode) {
        modifiedAtrakcije=false;
        Stage editStage = new Stage();
        Pane editScreen = null;
        FXMLLoader editFXMLLoader = new FXMLLoader(getClass().getResource("/net/dratevel/touristinfo/fxmls/EditScreen.fxml"));
        try {
            editScreen = editFXMLLoader.load();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            Utility.showErrorWindow(e, "Greška tokom učitavanja FXML-a");
        }
        Scene editScene = new Scene(editScreen);
        editStage.setScene(editScene);

        // The controller exists only after load() has run.
        EditScreenController esc = editFXMLLoader.getController();
        esc.setCurrentMode(editMode);
        String title = null;
        if (editMode == EditScreenController.mode.EDIT && tblAtrakcije.getSelectionModel().getSelectedItem()!=null) {
            
            esc.setTa(tblAtrakcije.getSelectionModel().getSelectedItem());
            

            title = "Izmjena - ";
        } else if (editMode == EditScreenController.mode.NEW && cBoxOdabirVrsteAtrakcije.getSelectionModel().getSelectedItem()!=null) {
            title = "Dodavanje - ";
            String vrsta = cBoxOdabirVrsteAtrakcije.getSelectionModel().getSelectedItem();
            // Example: if the selection equals new Muzej().getVrsta(), the dialog gets a new Muzej
            // and its title becomes "Dodavanje - " followed by that label.
            if(vrsta.equals(new Crkva().getVrsta()))
                esc.setTa(new Crkva());
            else if(vrsta.equals(new IstorijskiSpomenik().getVrsta()))
                esc.setTa(new IstorijskiSpomenik());
            else if(vrsta.equals(new Muzej().getVrsta()))
                esc.setTa(new Muzej());
            else if(vrsta.equals(new ZabavniPark().getVrsta()))
                esc.setTa(new ZabavniPark());

        }
        // The dialog reports save or cancel back through this reference.
        esc.setAdminScreenController(this);
        esc.init();
        

        editStage.setResizable(false);
        editStage.setTitle(title+esc.getTa().getVrsta());
        editStage.initOwner(stage);
        // WINDOW_MODAL with this owner blocks input to the admin window only while the dialog is
        // open.
        editStage.initModality(Modality.WINDOW_MODAL);
        editStage.centerOnScreen();
        // showAndWait() returns when the dialog is closed, so the flag tells whether it saved.
        editStage.showAndWait();
        if(modifiedAtrakcije){
            refreshTable();
        }

    }

    /**
     * Called by EditScreenController before its dialog closes.
     */
    public void setModifiedAtrakcije(boolean flag){
        modifiedAtrakcije=flag;
    }

    /**
     * Requires root to be in a scene that is already attached to its Stage.
     */
    public void init() {
        stage = (Stage)root.getScene().getWindow();
    }
}
