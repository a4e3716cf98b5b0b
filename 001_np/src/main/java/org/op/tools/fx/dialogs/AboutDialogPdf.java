package org.op.tools.fx.dialogs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import np.app.fixflick.license.FxLicenseCheck;

import org.op.tools.app.AppFace;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxBrowser;
import org.op.tools.fx.FxRootControl;

/**
 * Controller base of the About dialog: version, third-party text and a link to the manual PDF.
 */
public class AboutDialogPdf {

	@FXML
	public Label fxLblVersion;

	@FXML
	public TextArea fxTxtThirdParty;

	/** licence status, filled in the background */
	@FXML
	public Label fxLblLicense;

	private String manualPdfPath;

	private Stage stage;

	@FXML
	public void initialize() {
		fxTxtThirdParty.setText(JavaApplication.getApp().getAboutDialogText());
		FxLicenseCheck.check(fxLblLicense);
	}

	public void close() {
		stage.close();
	}

	public void setVersion(String version) {
		fxLblVersion.setText(version);
	}

	/**
	 * @param path name of the PDF in the face's res/ folders
	 */
	public void setManualPdfPath(String path) {
		manualPdfPath = path;
	}

	/**
	 * Copies the manual out of the classpath (it may sit in a jar) and opens the copy.
	 */
	@FXML
	public void fxHandleHypManual() {
		try (InputStream in = AppFace.get().getResourceAsInputStream(manualPdfPath)) {
			File f = File.createTempFile("manual", ".pdf");
			f.deleteOnExit();
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			FxBrowser.navigate(f.toURI().toString());
		} catch (Exception e) {
			JavaApplication.log(e);
		}
	}

	public void showModal(FxRootControl<?> fxrc, Stage owner, String title, StageStyle style, boolean resizable, List<String> cssSheets) {
		stage = new Stage(style);
		stage.initOwner(owner);
		stage.initModality(Modality.APPLICATION_MODAL);
		stage.setTitle(title);
		stage.setResizable(resizable);
		Scene scene = new Scene(fxrc.root);
		scene.getStylesheets().addAll(cssSheets);
		stage.setScene(scene);
		stage.show();
	}
}
