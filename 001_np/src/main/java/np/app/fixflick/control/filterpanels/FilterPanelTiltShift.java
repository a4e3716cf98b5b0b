/*
 * Shows a tilt-shift preview sized to fit the parent's rotate/crop area and binds the strength
 * slider and the quality and zoom checkboxes to the tilt-shift job part. setModel computes the
 * fitted preview size, pins the preview regions to it, initializes the TiltShiftControl and draws
 * a first preview from the job thumbnail. The update button redraws the preview from the player's
 * current image instead. Exceptions in the preview setup and in the update button are logged
 * rather than thrown.
 */
package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import np.app.fixflick.control.TiltShiftControl;
import np.app.fixflick.model.JobModel;

import org.op.opencv.CvTools;
import org.op.tools.app.AppFace;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.job.jobparts.JobPartTiltShift;
import org.op.video.job.jobparts.JobParts;
import org.op.video.processor.Image2Process;
import org.opencv.core.Size;

public class FilterPanelTiltShift extends FilterPanelBase {

	/**
	 * Built with this panel when the panel object is constructed, before FXMLLoader injects the
	 * fields; setModel calls initialize on it later.
	 */
	private TiltShiftControl tiltShiftControl = new TiltShiftControl(this);
	@FXML public ScrollPane fxScrTiltShift;
	@FXML public StackPane fxSpTiltShift;
	@FXML public ImageView fxTiltShiftImg;
	@FXML public HBox fxHbTiltShiftStrength;
	@FXML public HBox fxHboxTiltShift1;
	@FXML public HBox fxHboxTiltShift2;
	@FXML public HBox fxHboxTiltShift3;
	@FXML public Button fxBtnTsCenter;
	@FXML public Button fxBtnTsTop;
	@FXML public Button fxBtnTsLeft;
	@FXML public Button fxBtnTsBottom;
	@FXML public Button fxBtnTsRight;
	@FXML public CheckBox fxChkTsHiQ;
	@FXML public CheckBox fxChkTsZoom;
	/**
	 * Both icons are loaded when the panel is constructed; initControls puts the rotate-up icon on
	 * the left button and the rotate-down icon on the right one.
	 */
	private final Image iconRotUp = new Image(AppFace.get().getImageResource("icon-rotup.png").toExternalForm());
	private final Image iconRotDn = new Image(AppFace.get().getImageResource("icon-rotdn.png").toExternalForm());

	private SliderWithTextField sldTxtStrength;
	@Override
	protected void enableSubControls() {
	}
	@FXML public void fxHandleBtnUpdateTiltShift() {
		try {
			tiltShiftControl.updatePreview(getEditor().getPlayer().getCurrentImage());
		} catch(Exception ex) {
			JavaApplication.log(ex);
		}
	}
	@Override
	protected BooleanProperty getEnabledBooleanProperty(JobModel jobModel) {
		return jobModel.getFixTiltShift();
	}
	@Override
	protected Control[] getFilterControls() {
		return new Control[] {
			sldTxtStrength.fxSlider,
			fxChkTsHiQ,
			fxChkTsZoom
		};
	}
	@Override
	protected JobPartTiltShift getJobPart() {
		return jobParts.getTiltShift();
	}
	@Override
	protected String getTpUiBindId() {
		return "FiltersPanel.fxTpTiltShift";
	}
	@Override
	protected void initControls() {
		FxTools.setButtonImage(fxBtnTsLeft, iconRotUp);
		FxTools.setButtonImage(fxBtnTsRight, iconRotDn);
		sldTxtStrength = SliderWithTextField.create(1, 1, 1, 100, 30, 0, true, false, true, 0);
		sldTxtStrength.setDoubleClickDefaultValue(30d);
		sldTxtStrength.setTextOffsetValue(0);
		fxHbTiltShiftStrength.getChildren().add(sldTxtStrength.fxRoot);
		HBox.setHgrow(sldTxtStrength.fxRoot, Priority.ALWAYS);
	}
	@Override
	public void setModel(JobModel jobModel, JobParts defaultJobParts) {
		super.setModel(jobModel, defaultJobParts);
		try {
			int maxHeight = parent.getRotCropFitHeight();
			int maxWidth = parent.getRotCropFitWidth();
			// The original video size is fitted into the parent's rotate/crop fit box, and the
			// result is truncated to whole pixels for all the sizes set below.
			Size newSize = CvTools.fitIn(this.jobModel.getJob().getOriginalSize().width, this.jobModel.getJob().getOriginalSize().height, maxWidth, maxHeight);
			int w = (int) newSize.width;
			int h = (int)newSize.height;
			fxTiltShiftImg.setFitWidth(w);
			fxTiltShiftImg.setFitHeight(h);
			// Min, max and pref width are all set to the same value, so the layout can neither
			// grow nor shrink these regions; two of them also get a fixed height.
			Region[] widthPinned = new Region[] {fxSpTiltShift, fxHboxTiltShift2, fxHboxTiltShift3, fxScrTiltShift};
			for(Region region : widthPinned) {
				region.setMaxWidth(w);
				region.setMinWidth(w);
				region.setPrefWidth(w);
			}
			Region[] heightPinned = new Region[] {fxSpTiltShift, fxScrTiltShift};
			for(Region region : heightPinned) {
				region.setMaxHeight(h);
				region.setMinHeight(h);
				region.setPrefHeight(h);
			}
			fxScrTiltShift.setPrefViewportWidth(w);
			fxScrTiltShift.setPrefViewportHeight(h);
			tiltShiftControl.initialize();
			// The thumbnail Mat is cloned so that any change made while drawing the preview does
			// not reach the job's thumbnail.
			Image2Process image = new Image2Process(0, 0, this.jobModel.getJob().getThumbnail().mat.clone(), this.jobModel.getJob());
			tiltShiftControl.updatePreview(image);
		} catch(Exception ex) {
			JavaApplication.log(ex);
		}
	}


	@Override
	protected void updateJobFromUi() {
		JobPartTiltShift jp = getJobPart();
		// Strength is truncated to an int, so 30.6 is stored as 30.
		jp.setStrength((int) sldTxtStrength.fxSlider.getValue());
		jp.setHiQuality(fxChkTsHiQ.isSelected());
		jp.setZoom(fxChkTsZoom.isSelected());
	}
	@Override
	protected void updateUiFromJob() {
		JobPartTiltShift jp = getJobPart();
		sldTxtStrength.fxSlider.setValue(jp.getStrength());
		fxChkTsHiQ.setSelected(jp.isHiQuality());
		fxChkTsZoom .setSelected(jp.isZoom());
	}
	
}
