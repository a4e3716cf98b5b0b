/*
 * JavaFX helpers: loading FXML with texts from the app's labels, running daemon worker threads
 * that can hand back to the FX thread, removing nodes, setting button images and copying images
 * into a border.
 */
package org.op.tools.fx;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;

import org.op.tools.app.JavaApplication;

public class FxTools {

	/**
	 * FXML "%key" texts come from the app's labels.
	 */
	private static final ResourceBundle LABELS = new ResourceBundle() {
		@Override
		protected Object handleGetObject(String key) {
			return JavaApplication.getLabel(key);
		}

		@Override
		public boolean containsKey(String key) {
			// Reporting every key as present makes FXMLLoader call handleGetObject for any %key,
			// so each lookup goes to JavaApplication.getLabel.
			return true;
		}

		@Override
		public Enumeration<String> getKeys() {
			return Collections.emptyEnumeration();
		}
	};

	/**
	 * Loads the FXML at the given classpath path.
	 */
	public static <T> FxRootControl<T> load(String fxmlPath) {
		try {
			FXMLLoader loader = new FXMLLoader(FxTools.class.getResource(fxmlPath), LABELS);
			FxRootControl<T> res = new FxRootControl<T>();
			res.root = loader.load();
			res.controller = loader.getController();
			return res;
		} catch (Exception e) {
			// Any load failure, including a resource that is not found, becomes an unchecked
			// exception naming the path.
			throw new RuntimeException("Cannot load " + fxmlPath, e);
		}
	}

	public static void removeControlFromParent(Node control) {
		// Only a Pane parent has its child list changed here; a node under any other parent, or
		// under none, stays where it is.
		if (control.getParent() instanceof Pane) {
			((Pane) control.getParent()).getChildren().remove(control);
		}
	}

	public static void runInWorker(Runnable work) {
		Thread t = new Thread(work, "FxTools worker");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Runs work in a worker thread, then afterwardsInUi on the FX thread.
	 */
	public static void runInWorker(final Runnable work, final Runnable afterwardsInUi) {
		runInWorker(new Runnable() {
			@Override
			public void run() {
				work.run();
				// afterwardsInUi is queued only if work returns normally; an exception ends the
				// worker before runLater.
				Platform.runLater(afterwardsInUi);
			}
		});
	}

	public static void runInUiThread(Runnable r) {
		// On the FX thread the runnable runs at once, before this returns; elsewhere it is queued.
		if (Platform.isFxApplicationThread()) r.run();
		else Platform.runLater(r);
	}

	public static void setButtonImage(Button b, Image img) {
		b.setGraphic(new ImageView(img));
	}

	/**
	 * Returns a width x height image with img scaled into the rectangle left by the borders; the
	 * borders stay transparent.
	 */
	public static Image copyMakeBorder(Image img, int width, int height, int top, int right, int bottom, int left) {
		WritableImage res = new WritableImage(width, height);
		PixelReader pr = img.getPixelReader();
		PixelWriter pw = res.getPixelWriter();
		// With width 100, left 10 and right 10, w is 80, and target column x samples source column
		// x*srcWidth/80 (nearest neighbour). A w or h of zero or less leaves the image fully
		// transparent.
		int w = width - left - right;
		int h = height - top - bottom;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pw.setArgb(left + x, top + y, pr.getArgb((int) (x * img.getWidth() / w), (int) (y * img.getHeight() / h)));
			}
		}
		return res;
	}
}
