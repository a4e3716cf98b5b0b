/*
 * Renders job rows for the advanced jobs view, one FXML-loaded ListWidgetJobsView per cell, and
 * keeps a class-wide map from each displayed JobModel to the widget showing it, so other code can
 * reach a job's widget through getWidget or getAllWidgets. updateItem removes stale map entries
 * before re-adding the current one, resets the root's opacity and height saved at construction,
 * and then schedules jobsView.linkNavigator on the FX thread. The drag-and-drop reordering comes
 * from ListCellJobsViewDraggable, whose getCellRoot hook returns the same HBox.
 */
package np.app.fixflick.view;

import java.util.Collection;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import np.app.fixflick.control.JobsViewAdvanced;
import np.app.fixflick.control.ListWidgetJobsView;
import np.app.fixflick.model.JobModel;

import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;

public class ListCellJobsViewAdvanced extends ListCellJobsViewDraggable {

	//**************************************************************
	//* Access  
	//**************************************************************
	
	public static Collection<ListWidgetJobsView> getAllWidgets() {
		// Returns the map's live values view, so it changes as cells are updated.
		return widgetsByModel.values();
	}
	public static ListWidgetJobsView getWidget(JobModel model) {
		return widgetsByModel.get(model);
	}
	
	//**************************************************************
	//* Data 
	//**************************************************************
	
	private JobModel jobModel;
	/**
	 * Static, so one map is shared by every cell of this class; the basic view's cell class keeps
	 * a separate map.
	 */
	private static HashMap<JobModel, ListWidgetJobsView> widgetsByModel = new HashMap<JobModel, ListWidgetJobsView>();
  private ListWidgetJobsView widget = null;
  private HBox root = new HBox();
  final JobsViewAdvanced jobsView;
  private double defaultOpacity, defaultPrefHeight;
  
	//**************************************************************
	//* Construction
	//**************************************************************
  
	public ListCellJobsViewAdvanced(JobsViewAdvanced viewTab) {
		jobsView = viewTab;
		FxRootControl pair = FxTools.load(getListWidgetFxml());
		root = (HBox)pair.root;
		// Saved so updateItem can undo the dimming the drag handlers apply to the root (opacity
		// 0.3) when the cell is reused.
		defaultOpacity = root.getOpacity();
		defaultPrefHeight = root.getPrefHeight();
		widget = (ListWidgetJobsView)pair.controller;
		widget.setJobsView(jobsView);
		HBox.setHgrow(widget, Priority.ALWAYS);
		setGraphic(root);
		jobsView.linkNavigator();
	}
	
	@Override
	protected Pane getCellRoot() {
		return root;
	}
	
	/**
	 * Called from the constructor, so an override runs before the overriding subclass's own fields
	 * are initialized.
	 */
	protected String getListWidgetFxml() {
		return AppFace.get().getFxml("ListWidgetJobsViewAdvanced");
	}
  
	//**************************************************************
	//* Data Control 
	//**************************************************************
  
	@Override
	protected void updateItem(JobModel item, boolean empty) {
		// the job this cell showed before is no longer shown by its widget
		widgetsByModel.remove(jobModel, widget);
		// Removes the entry for the incoming item before it is put back below. For an empty cell item
		// is null, which HashMap accepts as a key.
		widgetsByModel.remove(item);
		super.updateItem(item, empty);
		setText(null);
		if (root != null) {
			root.setOpacity(defaultOpacity);
			root.setPrefHeight(defaultPrefHeight);
		}
		if (empty) {
			// Clears the widget as well as the graphic, so a hidden widget keeps no job details.
			widget.showDetails(null);
			jobModel = null;
  		setGraphic(null);
  	} else {
			jobModel = item;
  		setGraphic(root);
  		widget.showDetails(jobModel);
  		if (jobModel != null) {
  			// Only non-empty, non-null items are registered, so getWidget returns null for jobs
  			// not currently shown.
  			widgetsByModel.put(jobModel, widget);
  		}
  	}
		// Deferred with runLater so the navigator is relinked after this update returns, not in
		// the middle of the ListView's cell update.
		Platform.runLater(new Runnable() {public void run() {
			jobsView.linkNavigator();
		}});
	}
}
