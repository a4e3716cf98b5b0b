/*
 * Renders job rows for the basic jobs view with one FXML-loaded ListWidgetJobsViewBasic per cell
 * and a class-wide map from displayed JobModel to widget, read through getWidget and
 * getAllWidgets. updateItem clears stale map entries, restores the root's saved opacity and
 * preferred height, and registers the new job; drag-and-drop reordering comes from
 * ListCellJobsViewDraggable through getCellRoot.
 */
package np.app.fixflick.view;

import java.util.Collection;
import java.util.HashMap;

import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import np.app.fixflick.control.JobsViewBasic;
import np.app.fixflick.control.ListWidgetJobsView;
import np.app.fixflick.control.ListWidgetJobsViewBasic;
import np.app.fixflick.model.JobModel;

import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;

public class ListCellJobsViewBasic extends ListCellJobsViewDraggable {
	
	//**************************************************************
	//* Access  
	//**************************************************************
	
	public static Collection<ListWidgetJobsView> getAllWidgets() {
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
	 * Static and shared by all basic cells, separate from the advanced cell class's map even
	 * though both expose the same widget type.
	 */
	private static HashMap<JobModel, ListWidgetJobsView> widgetsByModel = new HashMap<JobModel, ListWidgetJobsView>();
  private ListWidgetJobsViewBasic widget = null;
  private HBox root = new HBox();
  private JobsViewBasic jobsView;
  private double defaultOpacity, defaultPrefHeight;
  
	//**************************************************************
	//* Construction
	//**************************************************************
  
	public ListCellJobsViewBasic(JobsViewBasic viewTab) {
		jobsView = viewTab;
		FxRootControl pair = FxTools.load(AppFace.get().getFxml("ListWidgetJobsViewBasic"));
		root = (HBox)pair.root;
		// Captured here so each updateItem can restore them after the drag handlers have dimmed
		// the root.
		defaultOpacity = root.getOpacity();
		defaultPrefHeight = root.getPrefHeight();
		widget = (ListWidgetJobsViewBasic)pair.controller;
		widget.setJobsView(jobsView);
		HBox.setHgrow(widget, Priority.ALWAYS);
		setGraphic(root);
	}
	
	@Override
	protected Pane getCellRoot() {
		return root;
	}
  
	//**************************************************************
	//* Data Control 
	//**************************************************************
  
	@Override
	protected void updateItem(JobModel item, boolean empty) {
		// the job this cell showed before is no longer shown by its widget
		widgetsByModel.remove(jobModel, widget);
		// Removes the entry for the incoming item before it is put back below. A null item from an
		// empty cell is an accepted key.
		widgetsByModel.remove(item);
		super.updateItem(item, empty);
		setText(null);
		if (root != null) {
			root.setOpacity(defaultOpacity);
			root.setPrefHeight(defaultPrefHeight);
		}
		// Unlike the advanced cell, the widget is not cleared here; only the graphic is removed,
		// so it keeps the last job's details until it is reused.
		if (empty) {
			jobModel = null;
  		setGraphic(null);
  	} else {
			jobModel = item;
  		setGraphic(root);
  		widget.showDetails(jobModel);
  		if (jobModel != null) {
  			// Keys the widget under its current job, so each widget appears under at most one key
  			// once the earlier removals have run.
  			widgetsByModel.put(jobModel, widget);
  		}
  	}
	}
}
