/*
 * Starts the JavaFX application and holds the static list of attractions that all of its windows
 * share. start loads the startup screen from FXML and hands it to its controller, and
 * showAdminForm and showUserForm open further windows the same way: load the FXML, fetch the
 * controller, call its init, then show the stage. deserializeAtrakcije replaces the shared list
 * with the one stored in turisticka-mapa.ser, and serializeAtrakcije writes the whole list back to
 * that file. Changes to the list are therefore kept across runs only if serializeAtrakcije is
 * called after them.
 */
package net.dratevel.touristinfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.controllers.AdminScreenController;
import net.dratevel.touristinfo.controllers.StartupScreenController;
import net.dratevel.touristinfo.controllers.UserScreenController;
import net.dratevel.touristinfo.simulacija.Simulacija;
import net.dratevel.touristinfo.util.Utility;

// Glavna klasa programa. Sadrži atribute potrebne za funkcionisanje
// simulatora i metode za otvaranje glavnih prozora,
// kao i statičke metode za serijalizaciju i deserijalizaciju
// skupa svih objekata turističkih atrakcija.
public class TouristInfoMain extends Application {
	
	/********************/
	/*    ATRIBUTI      */
	/********************/
	// sva polja su statička kako bi metode koje su takođe statičke mogle pristupiti istima
	
	public static File turistMapFile = new File("turisticka-mapa.ser");
	/**
	 * deserializeAtrakcije assigns a new list object to this field, so code should read the field
	 * again rather than hold on to an earlier reference.
	 */
	public static ArrayList<TuristickaAtrakcija> atrakcije = new ArrayList<TuristickaAtrakcija>();
	public static Simulacija simulacija;

	
	/********************/
	/*	   KONSTRUKTORI  */
	/********************/
	
	// nema eksplicitnih
	
	
	/********************/
	/*      METODE      */
	/********************/
	
	public void start(Stage primaryStage) throws Exception {
		// učitavam FXML za glavni prozor
		FXMLLoader primaryFXMLLoader = new FXMLLoader(getClass().getResource("/net/dratevel/touristinfo/fxmls/StartupScreen.fxml"));
		// load builds the scene graph and creates the controller declared in the FXML;
		// getController returns null until this call has run.
		Parent primaryScreen = primaryFXMLLoader.load();
		Scene primaryScene = new Scene(primaryScreen);

		// inicijalizacija
		primaryStage.setTitle("TouristInfo");
		primaryStage.setScene(primaryScene);
		primaryStage.setResizable(false);		
		StartupScreenController startUpCtrl = primaryFXMLLoader.getController();
		startUpCtrl.init();
		
		primaryStage.show();
		primaryStage.centerOnScreen();
	}

	public static void main(String[] args) {
		
		// launch creates the Application instance and calls start on the JavaFX application
		// thread, returning only when the application exits.
		launch(args);
	}

	
	//	deserialize atrakcije
	public static void deserializeAtrakcije() {
		// A missing file is not treated as an error: the list keeps whatever it held (empty at
		// startup), and only a message goes to standard error.
		if (turistMapFile.exists() && turistMapFile.isFile()) {
			try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(turistMapFile))) {
				// The stream must hold the ArrayList written by serializeAtrakcije; a class whose
				// serialVersionUID no longer matches shows up here as an IOException
				// (InvalidClassException).
				atrakcije = (ArrayList<TuristickaAtrakcija>) ois.readObject();
			} catch (IOException e) {
				e.printStackTrace();
				Utility.showErrorWindow(e, "Deserijalizacija - I/O greška");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Utility.showErrorWindow(e, "Deserijalizacija - nepoznat format");				
			}
		} else {
			System.err.println("turisticka-mapa.ser ne postoji");
		}
	}
	
	/*
	*	serializeAtrakcije
	*/
	public static void serializeAtrakcije() {
		// FileOutputStream truncates the file, so the whole list is rewritten each time; the
		// relative file name resolves against the process working directory.
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(turistMapFile))) {
			oos.writeObject(atrakcije);
			oos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			Utility.showErrorWindow(e, "Serijalizacija - greška");
		}
	}
	
	
	//	prikazivanje forme za korišćenje u administratorskom modu
	public static void showAdminForm() {
		Stage adminStage = new Stage();
		Parent adminScreen = null;
		
		// The resource is looked up through the class literal because this method is static and
		// has no instance to call getClass on.
		FXMLLoader adminFXMLLoader = new FXMLLoader(TouristInfoMain.class.getResource("/net/dratevel/touristinfo/fxmls/AdminScreen.fxml"));
		
		// učitavanje FXML šablona
		try {
			adminScreen = adminFXMLLoader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Utility.showErrorWindow(e, "Greška tokom učitavanja FXML-a");
		}
		Scene adminScene = new Scene(adminScreen);

		// inicijalizacija
		adminStage.setTitle("TouristInfo Administrator");
		adminStage.setScene(adminScene);
		// The controller exists only after load has run, so this must come after the load above.
		AdminScreenController adminCtrl = adminFXMLLoader.getController();
		adminCtrl.init();
		
		adminStage.show();
		adminStage.setResizable(false);
		adminStage.centerOnScreen();
	}

	
	//	prikazivanje forme za korišćenje u korisničkom modu
	public static void showUserForm() {
		Stage userStage = new Stage();
		Parent userScreen = null;
		
		FXMLLoader userFXMLLoader = new FXMLLoader(TouristInfoMain.class.getResource("/net/dratevel/touristinfo/fxmls/UserScreen.fxml"));
		
		// učitavnje FXML šablona
		try {
			userScreen = userFXMLLoader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Utility.showErrorWindow(e, "Greška tokom učitavnja FXML-a");
		}
		Scene userScene = new Scene(userScreen);
		
		// inicijalizacija
		userStage.setTitle("TouristInfo Korisnik");
		userStage.setScene(userScene);
		UserScreenController userCtrl = userFXMLLoader.getController();
		userCtrl.init();
		
		userStage.show();
		userStage.setResizable(false);
		userStage.centerOnScreen();
	}
	
}
