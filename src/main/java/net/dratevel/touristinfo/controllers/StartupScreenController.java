/*
 * Startup choice screen: each button opens either the administrator form or the user form through
 * the main class and then closes this window. The window's stage is captured by init once the
 * scene is shown.
 */
package net.dratevel.touristinfo.controllers;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import net.dratevel.touristinfo.TouristInfoMain;

public class StartupScreenController implements Initializable {
	
	@FXML
	private AnchorPane root;
	@FXML
	private Button btnAdministratorskiDio;
	@FXML
	private Button btnKorisnickiDio;
	
	private Stage stage;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
	}
	
	@FXML
	private void btnAdministratorskiDioClicked(ActionEvent event) {
		TouristInfoMain.showAdminForm();
		stage.close();
	}
	
	@FXML
	private void btnKorisnickiDioClicked(ActionEvent event) {
		TouristInfoMain.showUserForm();
		stage.close();
	}
	
	public void init() {
		// Must run before either button is used, because both handlers close this stage.
		stage = (Stage) root.getScene().getWindow();
	}

}
