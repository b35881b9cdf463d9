/*
 * Static helpers: two methods show non-blocking window-modal JavaFX alerts, one with an
 * exception's message and one with a warning text, and a third copies a readable file into an
 * existing directory under a name not yet taken there. Copies run one at a time, since that method
 * is synchronized on the class.
 */
package net.dratevel.touristinfo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.stage.Modality;

public class Utility {
	
	public static void showErrorWindow(Exception e, String headerText) {
		Alert alert = new Alert(AlertType.ERROR);
		alert.setHeaderText(headerText);
		alert.setContentText(e.getMessage());
		alert.initModality(Modality.WINDOW_MODAL);
		alert.show();
	}
	
	public static void showWarningWindow(String headerText, String message) {
		Alert alert = new Alert(AlertType.WARNING);
		alert.setHeaderText(headerText);
		alert.setContentText(message);
		alert.initModality(Modality.WINDOW_MODAL);
		alert.show();
	}
	
	public synchronized static void fileCopy(File source, File destinationDir) throws IOException {
		// If any check fails, the method returns without copying or throwing.
		if(source.exists() && source.canRead() && destinationDir.exists() && destinationDir.isDirectory()) {
			int bufferSize = 4096;
			byte[] buffer = new byte[bufferSize];
			long copied = 0, remaining = source.length();
			int counter = 1;
			File destination = new File(destinationDir.getAbsolutePath()+"/"+source.getName());
			File newDestination = new File(destination.getAbsolutePath());
			// append a counter before the extension until the name is free
			while(newDestination.exists()) {
				String newDestinationPath = "";
				String[] splitted = destination.getName().split("\\.");
				// The counter goes before the last dot, so "a.tar.gz" becomes "a.tar1.gz" and
				// "notes" becomes "notes1"; each pass restarts from the original name, giving
				// "a.tar2.gz" next.
				int index = splitted.length >= 2 ? splitted.length-2 : 0;
				splitted[index] = splitted[index] + counter;
				counter++;
				newDestinationPath+=splitted[0];
				for(int i=1; i<splitted.length; i++)
					newDestinationPath+="."+splitted[i];
				newDestination = new File(destinationDir.getAbsolutePath(), newDestinationPath);
			}
			destination = newDestination;
			try (FileInputStream fis = new FileInputStream(source);
					FileOutputStream fos = new FileOutputStream(destination)) {
			
				// Reads are capped at the bytes remaining, so copying stops at the length measured
				// earlier; once none remain, the zero-length read ends the loop.
				while((copied = fis.read(buffer, 0, (int)Math.min(bufferSize, remaining))) > 0) {
					fos.write(buffer, 0, (int)copied);
					remaining-=copied;
				}
				fos.flush();
			}
			
		}
	}
}
