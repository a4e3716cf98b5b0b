/*
 * Shows each TextOverlay in a text filter panel's list through one FXML-loaded
 * ListWidgetTextOverlay per cell. The constructor hands the panel to the widget, and updateItem
 * passes the overlay to the widget or drops the graphic for empty rows.
 */
package np.app.fixflick.view;

import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;

import np.app.fixflick.control.ListWidgetTextOverlay;
import np.app.fixflick.control.filterpanels.FilterPanelText;

import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.video.filter.TextOverlay;

public class ListCellTextOverlay extends ListCell<TextOverlay> {
  
	//**************************************************************
	//* Construction
	//**************************************************************
	
	public ListCellTextOverlay(FilterPanelText filterPanel) {
  	// Assigned first so the widget receives the panel on the setFilterPanel line.
  	this.filterPanel = filterPanel;
	  FxRootControl pair = FxTools.load(AppFace.get().getFxml("ListWidgetTextOverlay"));
	  root = (HBox)pair.root;
	  widget = (ListWidgetTextOverlay)pair.controller;
	  widget.setFilterPanel(this.filterPanel);
	  setGraphic(root);
	}
	
	//**************************************************************
	//* Data 
	//**************************************************************
  
  private HBox root = new HBox();
  private TextOverlay textOverlay = null;
  private ListWidgetTextOverlay widget;
  private FilterPanelText filterPanel;
  
  //**************************************************************
	//* Data Control 
	//**************************************************************

	@Override
	protected void updateItem(TextOverlay item, boolean empty) {
		super.updateItem(item, empty);
		// Empty rows of a reused cell drop both the stored overlay and the graphic.
		if (empty) {
  		this.textOverlay = null;
  		setGraphic(null);
  	} else {
  		this.textOverlay = item;
  		// The widget is filled before it is attached, so the row never shows the previous
  		// overlay's details.
  		widget.showDetails(this.textOverlay);
  		setGraphic(root);
  	}
	}
}
