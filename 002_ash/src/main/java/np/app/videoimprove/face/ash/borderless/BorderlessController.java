package np.app.videoimprove.face.ash.borderless;

import javafx.fxml.FXML;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * Controller of Borderless.fxml: resizing the undecorated window at its edges (grips fxGrip + N,
 * S, E, W, SE) and maximizing to the screen's visual bounds; prevPos and prevSize keep the
 * windowed position and size.
 */
public class BorderlessController {

	public Delta prevPos = new Delta();

	public Delta prevSize = new Delta();

	private Stage stage;

	private boolean resizable;

	// screen x, y and stage x, y, width, height when a grip was pressed
	private double[] start;

	public void setStage(final Stage stage) {
		this.stage = stage;
		stage.maximizedProperty().addListener((o, was, max) -> {
			if (max) {
				prevPos.x = stage.getX();
				prevPos.y = stage.getY();
				prevSize.x = stage.getWidth();
				prevSize.y = stage.getHeight();
				Rectangle2D vb = Screen.getScreensForRectangle(stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight()).get(0).getVisualBounds();
				setBounds(vb.getMinX(), vb.getMinY(), vb.getWidth(), vb.getHeight());
			} else if (prevPos.x != null) {
				setBounds(prevPos.x, prevPos.y, prevSize.x, prevSize.y);
			}
		});
	}

	public void setResizable(Boolean resizable) {
		this.resizable = resizable;
	}

	private void setBounds(double x, double y, double w, double h) {
		stage.setX(x);
		stage.setY(y);
		stage.setWidth(w);
		stage.setHeight(h);
	}

	@FXML
	public void fxHandleGripPressed(MouseEvent e) {
		start = new double[] { e.getScreenX(), e.getScreenY(), stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight() };
	}

	@FXML
	public void fxHandleGripDragged(MouseEvent e) {
		if (!resizable || stage.isMaximized()) return;
		String edge = ((Node) e.getSource()).getId().substring("fxGrip".length());
		double dx = e.getScreenX() - start[0];
		double dy = e.getScreenY() - start[1];
		if (edge.contains("E")) stage.setWidth(Math.max(stage.getMinWidth(), start[4] + dx));
		if (edge.contains("S")) stage.setHeight(Math.max(stage.getMinHeight(), start[5] + dy));
		if (edge.contains("W")) {
			double w = Math.max(stage.getMinWidth(), start[4] - dx);
			stage.setX(start[2] + start[4] - w);
			stage.setWidth(w);
		}
		if (edge.contains("N")) {
			double h = Math.max(stage.getMinHeight(), start[5] - dy);
			stage.setY(start[3] + start[5] - h);
			stage.setHeight(h);
		}
	}
}
