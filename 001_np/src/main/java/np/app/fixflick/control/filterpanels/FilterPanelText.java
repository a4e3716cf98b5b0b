/*
 * Manages text overlays: a list view mirrors the overlays of the text job part, and a popover
 * editor loaded from FXML edits the one that is selected. The add, delete and clear handlers
 * change the job part first, then rebuild the list with updateUiFromJob and ask the editor to
 * refresh its filter cache and frame. updateJobFromUi is empty, and the popover is handed the job
 * part itself in editText. initControls creates textOverlayEdit, so it must run before any method
 * that uses the popover.
 */
package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import np.app.fixflick.control.PopOverTextOverlayEdit;
import np.app.fixflick.control.VideoPlayerBase;
import np.app.fixflick.model.JobModel;
import np.app.fixflick.view.ListCellTextOverlay;

import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.video.filter.TextOverlay;
import org.op.video.job.jobparts.JobPartText;

public class FilterPanelText extends FilterPanelBase {

	@FXML public Button fxBtnTextAdd;
	@FXML public VBox fxVbTextRoot;
	@FXML public ListView<TextOverlay> fxLstText;
	/**
	 * Backing list of fxLstText; its only writes are in updateUiFromJob, which refills it from the
	 * job part.
	 */
	private ObservableList<TextOverlay> textOverlays = FXCollections.observableArrayList();
	private PopOverTextOverlayEdit textOverlayEdit = null;
	public void deleteText(TextOverlay textOverlay) {
		getJobPart().remove(textOverlay);
		updateUiFromJob();
		getEditor().updateFilterCacheAndShowCurrentFrameDelayed();
		// The popover is disabled because the overlay it was showing has been removed.
		textOverlayEdit.fxVbRoot.setDisable(true);
	}
	public void editText(TextOverlay textOverlay, boolean ignoreFirstEvents) {
		textOverlayEdit.setData(getJobPart(), textOverlay, ignoreFirstEvents);
		textOverlayEdit.fxVbRoot.setDisable(false);
		textOverlayEdit.fxTxtText.requestFocus();
		textOverlayEdit.fxTxtText.selectAll();
		fxLstText.getSelectionModel().select(textOverlay);
	}
	@Override
	protected void enableSubControls() {
	}
	@FXML public void fxHandleBtnDelAllTexts() {
		getJobPart().clear();
		updateUiFromJob();
		getEditor().updateFilterCacheAndShowCurrentFrame();
	}
	@FXML public void fxHandleBtnTextAdd() {
		TextOverlay overlay = new TextOverlay(jobModel.getJob());
		overlay.getText().setText("...");
		getJobPart().add(overlay);
		if(!jobModel.getJob().getInputFile().isImage()) {
			 // The start frame is the showing frame minus one, clamped at 0, and the end lies five
			 // seconds later plus one frame: at 25 fps and frame 100 that gives 99 to 225.
			 int frame = Math.max(0, ((VideoPlayerBase)getEditor().getPlayer()).getShowingFrameIndex()-1);
			 overlay.setStartFrame(frame);
			 overlay.setEndFrame((int) (overlay.getStartFrame() + jobModel.getJob().getFps() * 5d) + 1);
		}
		editText(overlay, false);
	}
	@Override
	protected BooleanProperty getEnabledBooleanProperty(JobModel jobModel) {
		return jobModel.getFixText();
	}
	@Override
	protected Control[] getFilterControls() {
		return new Control[] {
		};
	}
	@Override
	protected JobPartText getJobPart() {
		return jobParts.getText();
	}
	@Override
	protected String getTpUiBindId() {
		return "FiltersPanel.fxTpText";
	}
	public void handleTextOverlayChange() {
		updateUiFromJob();
		getEditor().updateFilterCacheAndShowCurrentFrameDelayed();
	}
	@Override
	protected void initControls() {
		fxLstText.setCellFactory(new Callback<ListView<TextOverlay>, ListCell<TextOverlay>>() {
            @Override
            public ListCell<TextOverlay> call(ListView<TextOverlay> list) {
                return new ListCellTextOverlay(FilterPanelText.this);
            }
        });
        fxLstText.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        fxLstText.setItems(textOverlays);
		FxRootControl<PopOverTextOverlayEdit> loaded = FxTools.load(AppFace.get().getFxml("PopOverTextOverlayEdit"));
		this.textOverlayEdit = loaded.controller;
		fxVbTextRoot.getChildren().add(loaded.root);
		VBox.setVgrow(loaded.root, Priority.NEVER);
		HBox.setHgrow(loaded.root, Priority.ALWAYS);
		this.textOverlayEdit.setParent(this);
		this.textOverlayEdit.initControls();
		// The popover stays disabled until an overlay is selected for editing.
		this.textOverlayEdit.fxVbRoot.setDisable(true);
	}
	@Override
	protected void updateJobFromUi() {
	}
	@Override
	protected void updateUiFromJob() {
		// The selection is remembered because clearing the list drops it; if that overlay is no
		// longer in the job, select finds nothing and the selection stays empty.
		TextOverlay oldSelection = fxLstText.getSelectionModel().getSelectedItem();
		textOverlays.clear();
		textOverlays.addAll(getJobPart().getTextList());
		fxLstText.getSelectionModel().select(oldSelection);
		// an overlay that left the job (undo) is no longer edited
		textOverlayEdit.fxVbRoot.setDisable(fxLstText.getSelectionModel().isEmpty());
	}
	
}
