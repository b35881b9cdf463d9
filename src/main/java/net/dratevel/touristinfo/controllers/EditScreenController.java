/*
 * Backs the modal form for creating or editing one attraction, ta. initialize wires listeners on
 * every input and sets up the file chooser; the admin screen then calls setCurrentMode, setTa and
 * setAdminScreenController, and finally init. init shows the controls that fit ta's runtime kinds
 * (paid, church, museum, historical monument) and, in EDIT mode, copies ta's values into them.
 * Each text change calls setSacuvajButton to decide whether saving is allowed. On save, saveTurAtr
 * validates the input and writes it into ta; the handler then adds a new ta to
 * TouristInfoMain.atrakcije, closes the stage and sets the admin screen's modified flag.
 */
package net.dratevel.touristinfo.controllers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.Crkva;
import net.dratevel.touristinfo.atrakcije.IstorijskiSpomenik;
import net.dratevel.touristinfo.atrakcije.Muzej;
import net.dratevel.touristinfo.atrakcije.PlacenaInterface;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.util.Utility;

public class EditScreenController implements Initializable {


    @FXML
    private Label lblNaziv;

    @FXML
    private TextField txtfieldNaziv;

    @FXML
    private Label lblLokacija;

    @FXML
    private TextField txtfieldLokacija;

    @FXML
    private Label lblCijena;

    @FXML
    private TextArea txtareaOpis;

    @FXML
    private Label lblOpis;

    @FXML
    private Button btnSacuvaj;

    @FXML
    private Button btnOtkazi;

    @FXML
    private ImageView imgviewSlika;

    @FXML
    private Button btnIzaberiFajl;

    @FXML
    private TextField txtfieldFajl;

    @FXML
    private Label lblFajl;
    
    @FXML
    private TextField txtfieldCijena;
    
    @FXML
    private Label lblPrilog;

    @FXML
    private TextField txtfieldPrilog;

    @FXML
    private AnchorPane root;

    private FileChooser fileChooser;
    /**
     * Leaflet or photo for ta, made relative to currentDir when it lies inside it; in EDIT mode it
     * starts as the file stored on ta.
     */
    private File selectedFile;
    /**
     * Canonical working directory: the chooser's first folder and the base against which
     * selectFile shortens paths.
     */
    private File currentDir;
    private Stage stage;
    private AdminScreenController asc;

    /**
     * Must be set before init, which loads ta's values only in EDIT mode.
     */
    protected mode currentMode;
    /**
     * In EDIT mode this is the same object held in the shared list, so saveTurAtr changes that
     * element directly.
     */
    protected TuristickaAtrakcija ta;
    
    public void initialize(URL url, ResourceBundle rb) {
        
        // Every listener re-runs the Sačuvaj rules, so the button tracks the current input.
        txtfieldNaziv.textProperty().addListener((observable, oldValue, newValue) -> {
            setSacuvajButton();
        });
        txtfieldLokacija.textProperty().addListener((observable, oldValue, newValue) -> {
            setSacuvajButton();
        });
        txtfieldCijena.textProperty().addListener((observable, oldValue, newValue) -> {
            // Only up to nine digits are accepted, so parseInt cannot overflow: a change that would
            // bring in anything else puts the old text back, which fires this listener once more
            // with valid text.
            if(!newValue.matches("[0-9]{0,9}")){
                txtfieldCijena.setText(oldValue);
            }
            setSacuvajButton();
        });
        txtfieldPrilog.textProperty().addListener((observable, oldValue, newValue) -> {
            // Same digit filter as the price field, so an empty field is allowed here and any
            // non-empty text parses as a non-negative int.
            if(!newValue.matches("[0-9]{0,9}")){
                txtfieldPrilog.setText(oldValue);
            }
            setSacuvajButton();
        });
        txtareaOpis.textProperty().addListener((observable, oldValue, newValue) -> {
            setSacuvajButton();
        });
        txtfieldFajl.textProperty().addListener((observable, oldValue, newValue) -> {
            setSacuvajButton();
        });
        
        try {
            currentDir = new File("./").getAbsoluteFile().getCanonicalFile();
        } catch (IOException e) {
            e.printStackTrace();
            Utility.showErrorWindow(e, "Greška : parent directory not found");
        }
        fileChooser = new FileChooser();
        // This catch-all filter is always present; init adds a kind-specific filter and selects
        // it.
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Svi fajlovi","*.*"));
        fileChooser.setInitialDirectory(currentDir);
        
    }


    @FXML
    private void btnSacuvajClicked(ActionEvent event) {
       
        // A NEW attraction joins the shared list only after validation passes; an EDIT one is
        // already in it.
        if (saveTurAtr()) {
            if(currentMode==mode.NEW)
                TouristInfoMain.atrakcije.add(ta);
            stage.close();
            // Runs after close(); the admin screen reads the flag once this handler returns.
            asc.setModifiedAtrakcije(true);
        }

    }

    @FXML
    private void btnOtkaziClicked(ActionEvent event) {
        // Keeps the admin screen from refreshing when the dialog is cancelled.
        asc.setModifiedAtrakcije(false);
        stage.close();

    }

    @FXML
    private void btnIzaberiFajlClicked(ActionEvent event) throws Exception {
        
        // Cancelling the chooser keeps the earlier selectedFile; setting the field text fires its
        // listener, which re-checks Sačuvaj with the new file.
        selectFile();
        if(selectedFile!=null)
            txtfieldFajl.setText(selectedFile.getPath());
        if(ta instanceof IstorijskiSpomenik)
            loadImageFoto();

    }



    public mode getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(mode currentMode) {
        this.currentMode = currentMode;
    }

    public TuristickaAtrakcija getTa() {
        return ta;
    }

    public void setTa(TuristickaAtrakcija ta) {
        this.ta = ta;
    }

    /**
     * Each kind is tested in its own if, so an object that is, for example, both paid and a church
     * shows both groups. Filters and labels are set before loadTurAtr, so loaded values appear in
     * a form already laid out.
     */
    public void init() {
        stage = (Stage)root.getScene().getWindow();

        if (ta instanceof PlacenaInterface)
            setVisibleCijena(true);
        if (ta instanceof Crkva)
            setVisiblePrilog(true);
        if (ta instanceof Muzej) {
            setVisibleFajl(true);
            lblFajl.setText("Letak");
            FileChooser.ExtensionFilter extTxt = new FileChooser.ExtensionFilter("Tekstualni fajl (*.txt)","*.txt");
            fileChooser.getExtensionFilters().add(extTxt);
            fileChooser.setSelectedExtensionFilter(extTxt);
            fileChooser.setTitle("Izaberi letak");
        }
        // The monument also gets the file row (through setVisibleSlika) plus the image preview and
        // description.
        if (ta instanceof IstorijskiSpomenik) {
            setVisibleSlika(true);
            lblFajl.setText("Fotografija");
            setVisibleOpis(true);
            FileChooser.ExtensionFilter extImg = new FileChooser.ExtensionFilter("Slike (*.bmp,*.jpg,*.jpeg,*.png*,*.gif)","*.bmp","*.jpg","*.jpeg","*.png","*.gif");
            fileChooser.getExtensionFilters().add(extImg);
            fileChooser.setSelectedExtensionFilter(extImg);
            fileChooser.setTitle("Izaberi fotografiju");
        }
        // loadTurAtr sets text on the fields, which fires their listeners, so Sačuvaj starts in
        // the state that matches the loaded values.
        if (currentMode == mode.EDIT) {
            loadTurAtr();
        }
    }

    private void setVisibleCijena(boolean param) {   
        lblCijena.setVisible(param);
        txtfieldCijena.setVisible(param);
    }   
    private void setVisiblePrilog(boolean param) {
        lblPrilog.setVisible(param);
        txtfieldPrilog.setVisible(param);
    }
     
    private void setVisibleFajl(boolean param) {
        lblFajl.setVisible(param);
        txtfieldFajl.setVisible(param);
        btnIzaberiFajl.setVisible(param);
    }
     
    
    private void setVisibleSlika(boolean param) {
        setVisibleFajl(param);
        imgviewSlika.setVisible(param);
    }
     
    private void setVisibleOpis(boolean param) {
        lblOpis.setVisible(param);
        txtareaOpis.setVisible(param);
    }
    
    /**
     * Name and location must be non-empty; a church also needs a prilog, a museum a chosen file,
     * and a monument both a description and a file. Price is not required because saveTurAtr
     * generates one when it is empty. Example: a museum with name and location but no leaflet
     * keeps Sačuvaj disabled.
     */
    private void setSacuvajButton(){
        if (!"".equals(txtfieldNaziv.getText()) && !"".equals(txtfieldLokacija.getText())) {
            btnSacuvaj.setDisable(false);
            if(ta instanceof Crkva){
                if("".equals(txtfieldPrilog.getText()))
                    btnSacuvaj.setDisable(true);
                else
                    btnSacuvaj.setDisable(false);                
            }
            if(ta instanceof Muzej){
                if(selectedFile==null)
                    btnSacuvaj.setDisable(true);
                else
                    btnSacuvaj.setDisable(false);
            }
            if(ta instanceof IstorijskiSpomenik){
                if(!"".equals(txtareaOpis.getText()) && selectedFile != null)
                    btnSacuvaj.setDisable(false);
                else
                    btnSacuvaj.setDisable(true);
            }
        }else
            btnSacuvaj.setDisable(true);
    }
    
    /**
     * Example: with currentDir /work/app and a choice of /work/app/img/a.png, Path.startsWith
     * matches whole components, and the substring skips the directory plus one separator, giving
     * img/a.png. A file outside stays absolute, and an already relative file kept after a
     * cancelled dialog does not match, so it is left as it is.
     */
    private void selectFile(){
        File tempFileReference = fileChooser.showOpenDialog(stage);
        if(tempFileReference!=null)   
            selectedFile=tempFileReference;
        
        if(selectedFile!=null && selectedFile.toPath().startsWith(currentDir.toPath())){
            String relativePath = selectedFile.getPath();
            relativePath = relativePath.substring(currentDir.getPath().length()+1, relativePath.length());
            selectedFile = new File (relativePath);
        }
    }
    
    /**
     * Relative paths are resolved against the working directory, which is currentDir, so a
     * shortened path still points to the same file.
     */
    private void loadImageFoto(){
        Image image=null;
        try{
            image = new Image("file:"+selectedFile.getAbsolutePath());
            imgviewSlika.setPreserveRatio(true);
            imgviewSlika.setCache(true);
            imgviewSlika.setImage(image);
        }catch(Exception e){
            e.printStackTrace();
            Utility.showErrorWindow(e, "Fajl nije pronađen");
        }
        
    }
    
    /**
     * Returns false and keeps the dialog open if any check fails; each failure shows its own
     * warning.
     */
    private boolean saveTurAtr(){
        
        boolean okStatus=true;
        int cijena=0;
        if (ta instanceof PlacenaInterface) {
            if(!"".equals(txtfieldCijena.getText())){
                // Holds at most nine digits because of the field listener, so parseInt cannot
                // overflow.
                cijena = Integer.parseInt(txtfieldCijena.getText());
                // The digit filter admits only non-negative values, so this rejects a zero price
                // such as "0" or "000".
                if(cijena<=0){
                    okStatus=false;
                    Utility.showWarningWindow("Neispravan unos cijene","Cijena mora biti veća od nule");
                }
            }else{
                // An empty price field is not an error: the attraction generates its own price.
                cijena = ((PlacenaInterface) ta).generisiSlucajnuCijenu();
            }

        }
        if (ta instanceof Crkva){
            int prilog = Integer.parseInt(txtfieldPrilog.getText());
            if(prilog>=0)
                ((Crkva)ta).setSkupljeniPrilog(prilog);
            else{
                okStatus=false;
                Utility.showWarningWindow("Neispravan unos priloga","Prilog mora biti veći od nule");
            }
        }
            
        if (ta instanceof Muzej){
            
            // exists() is checked at save time because the file may have been removed after it was
            // chosen or stored.
            if(selectedFile==null || !selectedFile.exists()){
                okStatus=false;
                Utility.showWarningWindow("Letak više ne postoji", "Ponovo odaberite letak");
            }
                
        }
            
        if (ta instanceof IstorijskiSpomenik){
            if(selectedFile!=null && selectedFile.exists()){ 
                ((IstorijskiSpomenik)ta).setFotografija(selectedFile);
                ((IstorijskiSpomenik)ta).setOpis(txtareaOpis.getText());
            }else{
                okStatus=false;
                Utility.showWarningWindow("Fotografija više ne postoji", "Ponovo odaberite fotografiju");
            }
        }
        // Name, location, price and leaflet are written only when every check passed, so a
        // rejected save followed by Otkaži leaves ta unchanged.
        if (okStatus) {
            ta.setNaziv(txtfieldNaziv.getText());
            ta.setLokacija(txtfieldLokacija.getText());
            if (ta instanceof PlacenaInterface)
                ((PlacenaInterface)ta).setCijena(cijena);
            if (ta instanceof Muzej)
                ((Muzej)ta).setLetak(selectedFile);
        }
        
        return okStatus; 
    }

    private void loadTurAtr() {
        // Runs only in EDIT mode.
        txtfieldNaziv.setText(ta.getNaziv());
        txtfieldLokacija.setText(ta.getLokacija());
        if(ta instanceof PlacenaInterface){
            txtfieldCijena.setText(Integer.toString(((PlacenaInterface)ta).getCijena()));
        }
        if (ta instanceof Crkva){
            txtfieldPrilog.setText(Integer.toString(((Crkva)ta).getSkupljeniPrilog()));
        }
        if (ta instanceof Muzej){
            // selectedFile is assigned before the text is set, so the listener that setText fires
            // already sees it when it checks Sačuvaj.
            selectedFile = ((Muzej)ta).getLetak();
            txtfieldFajl.setText(selectedFile.getPath());
        }
            
        if (ta instanceof IstorijskiSpomenik){
            selectedFile = ((IstorijskiSpomenik)ta).getFotografija();
            txtfieldFajl.setText(selectedFile.getPath());
            
            txtareaOpis.setText(((IstorijskiSpomenik)ta).getOpis());

            // Shows the stored photo as soon as the dialog opens.
            loadImageFoto();

        }


    }

    /**
     * Needed before save or cancel, which both report through this reference.
     */
    public void setAdminScreenController(AdminScreenController asc) {
        this.asc=asc;
    }
    public void getAdminScreenController(AdminScreenController asc) {
        this.asc=asc;
    }

    /**
     * NEW means ta is a fresh object that is added to the list on save; EDIT means ta is an
     * existing list element whose values are preloaded.
     */
    public  enum mode{
        NEW,EDIT;
    }
    
}
