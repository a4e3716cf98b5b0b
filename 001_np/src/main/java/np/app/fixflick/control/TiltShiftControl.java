/*
 * Draws a downsized preview of the frame with the tilt-shift filter applied and the two edges of
 * the sharp band on top. Clicks, drags, the mouse wheel and five buttons change the band's
 * position, size and angle. Every change goes through change, which clamps the values, redraws the
 * preview and notifies the panel that the job changed. Nothing is drawn until updatePreview has
 * supplied a frame.
 */
package np.app.fixflick.control;

import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import np.app.fixflick.control.filterpanels.FilterPanelTiltShift;
import org.FilterPreviewBase;
import org.op.opencv.CvTools;
import org.op.video.job.jobparts.JobPartTiltShift;
import org.op.video.processor.Image2Process;
import org.op.video.tools.FxCvTools;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Preview of the tilt-shift filter on a small frame with the edges of the sharp band. A click or drag on the
 * preview moves the band, the mouse wheel resizes it; the buttons centre, move and turn it.
 */
public class TiltShiftControl extends FilterPreviewBase {

	private final FilterPanelTiltShift panel;

	public TiltShiftControl(FilterPanelTiltShift panel) {
		this.panel = panel;
		// The panel is stored both here and in the base class field.
		this.filtPanel = panel;
	}

	@Override
	public ImageView getImageView() {
		return panel.fxTiltShiftImg;
	}

	private JobPartTiltShift part() {
		return panel.getJobParts().getTiltShift();
	}

	public void initialize() {
		// Centre moves the band to the middle and levels it but keeps its size; Top and Bottom
		// shift it by 0.05 of the height, and Left and Right turn it by 5 degrees.
		panel.fxBtnTsCenter.setOnAction(e -> change(0.5, part().getBandSize(), 0));
		panel.fxBtnTsTop.setOnAction(e -> change(part().getPosY() - 0.05, part().getBandSize(), part().getAngle()));
		panel.fxBtnTsBottom.setOnAction(e -> change(part().getPosY() + 0.05, part().getBandSize(), part().getAngle()));
		panel.fxBtnTsLeft.setOnAction(e -> change(part().getPosY(), part().getBandSize(), part().getAngle() - 5));
		panel.fxBtnTsRight.setOnAction(e -> change(part().getPosY(), part().getBandSize(), part().getAngle() + 5));
		getImageView().setOnMousePressed(this::moveBandTo);
		getImageView().setOnMouseDragged(this::moveBandTo);
		// Each wheel event changes the band size by 0.02, whatever the scroll distance.
		getImageView().setOnScroll(e -> change(part().getPosY(), part().getBandSize() + (e.getDeltaY() > 0 ? 0.02 : -0.02), part().getAngle()));
	}

	private void moveBandTo(MouseEvent e) {
		// The position is a fraction of the shown height; for example, a click at y 90 on an image
		// shown 180 high gives 0.5.
		change(e.getY() / getImageShowingHeight(), part().getBandSize(), part().getAngle());
	}

	private void change(double posY, double bandSize, double angle) {
		JobPartTiltShift p = part();
		// Clamps: position 0 to 1, band size 0.02 to 1, angle -60 to 60 degrees; Top at posY 0.02
		// gives -0.03, which is stored as 0.
		p.setPosY(Math.max(0, Math.min(1, posY)));
		p.setBandSize(Math.max(0.02, Math.min(1, bandSize)));
		p.setAngle(Math.max(-60, Math.min(60, angle)));
		showPreview();
		panel.jobChanged();
	}

	public void updatePreview(Image2Process image) {
		if (image == null || image.getMat() == null) {
			return;
		}
		if (originalMat != null) {
			// The previous downsized frame is released before it is replaced.
			CvTools.release(originalMat);
		}
		i2p = image;
		originalMat = downsizeMat(image.getMat());
		showPreview();
	}

	private void showPreview() {
		if (originalMat == null) {
			return;
		}
		JobPartTiltShift p = part();
		Mat m = p.apply(originalMat, 0);
		// half is half the band in pixels; a band of 0.2 on a preview 200 pixels high gives 20.
		double w = m.width(), h = m.height(), half = p.getBandSize() * h / 2, a = Math.toRadians(p.getAngle());
		double cos = Math.cos(a), sin = Math.sin(a);
		// the band edges: lines along (cos, sin) through the centre moved by +-half across the band
		for (int side = -1; side <= 1; side += 2) {
			// At angle 0 (cos 1, sin 0) the edges are horizontal lines at posY*h minus and plus
			// half, for example 80 and 120 for posY 0.5. Each line reaches w to either side of its
			// centre, so it spans the full width at any angle.
			double cx = w / 2 - side * half * sin, cy = p.getPosY() * h + side * half * cos;
			Imgproc.line(m, new org.opencv.core.Point(cx - w * cos, cy - w * sin), new org.opencv.core.Point(cx + w * cos, cy + w * sin), new Scalar(255, 255, 0), 1);
		}
		getImageView().setImage(FxCvTools.getImage(m));
		CvTools.release(m);
	}
}
