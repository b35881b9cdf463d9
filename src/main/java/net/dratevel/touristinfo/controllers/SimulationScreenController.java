/*
 * Runs the simulation screen. On init it starts the shared simulation thread and two helper
 * threads. One helper redraws the text map about every 250 ms by posting the latest map string to
 * the FX thread. The other waits for the simulation to end, stops the redraw loop through the
 * shared flag and opens the result window. The two public display methods hand their UI work to
 * the FX thread through Platform.runLater, so they can be called from any thread.
 */
package net.dratevel.touristinfo.controllers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.util.Duration;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.IstorijskiSpomenik;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.osobe.Turista;
import net.dratevel.touristinfo.util.Utility;

public class SimulationScreenController implements Initializable {
	
	@FXML
	private AnchorPane root;
	@FXML
	private TextArea txtAreaSim;
	
	private Stage stage;
	/**
	 * Written by the waiting thread and read by the refresh thread, so it is volatile.
	 */
	private volatile boolean simulationRunning = true;
	
	/**
	 * Both tasks are built in initialize and started on plain threads in init; a Task runs only
	 * once.
	 */
	private Task<Void> taskRefreshTextArea;
	private Task<Void> taskSimulacijaWait;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		txtAreaSim.setEditable(false);
		
		taskRefreshTextArea = new Task<Void>() {

			public Void call() {
				// Polls until the waiting thread clears the flag; if the flag is cleared during
				// the sleep, the loop ends without another refresh.
				while(simulationRunning) {
					// Builds the map on a background thread; the text is set on the FX thread.
					refreshTextArea();

					try {
						// Gives about four updates per second; an interrupt only prints the trace
						// and the loop continues.
						Thread.sleep(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				return null;
			}

		};
		
		taskSimulacijaWait = new Task<Void>() {

			public Void call() {
				try {
					// Blocks this helper thread, not the FX thread, until the simulation thread
					// finishes.
					TouristInfoMain.simulacija.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Cleared only after the join, so the refresh loop keeps running for the whole
				// simulation.
				simulationRunning = false;
				
				showResultForm();
				
				return null;
			}

		};

	}
	
	public void init() {
		stage = (Stage) root.getScene().getWindow();
		
		// The simulation is started before the helpers, because join on a thread that has not
		// started returns at once and would open the results too early.
		TouristInfoMain.simulacija.start();
		
		Thread threadRefresh = new Thread(taskRefreshTextArea);
		Thread threadSim = new Thread(taskSimulacijaWait);
		
		threadRefresh.start();
		threadSim.start();
	}
	
	private void refreshTextArea() {
		String mapa = TouristInfoMain.simulacija.getTekstMapaString();
		// The map string is built on the calling background thread; only setText runs on the FX
		// thread, as JavaFX requires for nodes that are shown.
		Platform.runLater(() -> txtAreaSim.setText(mapa));
	}
	
	/**
	 * Shows a non-modal information alert naming the tourist and the attraction, placed at x =
	 * 1300 and closed by a PauseTransition after 5 seconds. The helper thread only posts this work
	 * to the FX thread and then ends.
	 */
	public void notificationAlert(Turista t, TuristickaAtrakcija ta) {

		Task<Void> taskInformation = new Task<Void>() {

			public Void call() {
				Platform.runLater(new Runnable() {
					
                    public void run() {
                		Alert alert = new Alert(Alert.AlertType.INFORMATION);
						alert.setTitle("Atrakcija je posjećena");
						alert.setHeaderText(t.getIme());
						// Row and column are shown one-based, so row 0, column 2 reads as "1 : 3".
						alert.setContentText((t.getRed() + 1) + " : " + (t.getKolona() + 1) + "\n" + ta.getNaziv() + ", " + ta.getLokacija());
						
						alert.initModality(Modality.NONE);
						alert.setX(1300);
						
						alert.show();
						
						PauseTransition pause = new PauseTransition(Duration.millis(5000));
						pause.setOnFinished(event -> alert.close());
						pause.play();
                    }
                });

				return null;
			}

		};
		
		new Thread(taskInformation).start();
	}
	
	/**
	 * Opens the monument's photo in a new window at the left screen edge and closes it after 3
	 * seconds; the image keeps its aspect ratio.
	 */
	public void showIstSpomenikFoto(IstorijskiSpomenik is) {
		Task<Void> taskShowFoto = new Task<Void>() {

			public Void call() {
				Platform.runLater(new Runnable() {
					
                    public void run() {
                    	File foto = is.getFotografija();
                    	Stage fotoStage = new Stage();
                        Pane pane = new Pane();
                        // Image expects a URL, so the absolute path is prefixed with the file:
                        // scheme.
                        Image image = new Image("file:" + foto.getAbsolutePath());
                        ImageView imgv = new ImageView();
                        
                        imgv.setPreserveRatio(true);
                        imgv.setCache(true);
                        imgv.setImage(image);
                        
                        pane.getChildren().add(imgv);
                        
                        Scene fotoScene = new Scene(pane);
                        
                        fotoStage.setScene(fotoScene);
                        fotoStage.setX(0);
                        
                        fotoStage.show();
                        
                        PauseTransition pause = new PauseTransition(Duration.millis(3000));
                        pause.setOnFinished(event -> fotoStage.close());
                        pause.play();
                    }
                });

				return null;
			}

		};
		
		new Thread(taskShowFoto).start();
	}
	
	/**
	 * Called only after the simulation thread has ended, so ResultScreenController's initialize,
	 * which runs during load, reads the final tourist data.
	 */
	private void showResultForm() {

		Task<Void> taskResult = new Task<Void>() {

			public Void call() {
				Platform.runLater(new Runnable() {
					
                    public void run() {
                		Stage resultStage = new Stage();
						Pane resultScreen = new Pane();
						
						FXMLLoader resultFXMLLoader = new FXMLLoader(this.getClass().getResource("/net/dratevel/touristinfo/fxmls/ResultScreen.fxml"));
						
						try {
							// If loading fails, the empty Pane created above stays in use and a
							// blank window still opens.
							resultScreen = resultFXMLLoader.load();
						} catch (IOException e) {
							e.printStackTrace();
							Utility.showErrorWindow(e, "Greška tokom učitavanja FXML-a");
						}
						
						Scene resultScene = new Scene(resultScreen);
						
						resultStage.setScene(resultScene);
						resultStage.setTitle("Rezulati simulacije");
						resultStage.setResizable(false);
						
						// getController is valid only after load, and init needs the scene that
						// was created above.
						ResultScreenController rsc = resultFXMLLoader.getController();
						rsc.init(stage);
						
						// Owned by the simulation window's owner rather than by the simulation
						// window itself, and modal to that owner.
						resultStage.initOwner(stage.getOwner());
						resultStage.initModality(Modality.WINDOW_MODAL);
						
						resultStage.show();
                    }
                });

				return null;
			}

		};
		
		new Thread(taskResult).start();
	}

}
