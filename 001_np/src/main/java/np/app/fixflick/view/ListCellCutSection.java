/*
 * Shows one cut section per list row by loading a VideoEditorCutSection form from FXML once per
 * cell and reusing it. The constructor wires the form to the editor, and updateItem either removes
 * the graphic for empty rows or passes the row's CutSectionModel to the form through showDetails.
 */
package np.app.fixflick.view;

import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import np.app.fixflick.control.VideoEditor;
import np.app.fixflick.control.VideoEditorCutSection;
import np.app.fixflick.model.CutSectionModel;

import org.CutSectionCell;
import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;

public class ListCellCutSection extends CutSectionCell {

	//**************************************************************
	//* Construction
	//**************************************************************

	public ListCellCutSection(VideoEditor videoEditor) {
		super(videoEditor);
		// Field initializers run after super returns and before this line, so the empty HBox from
		// the root declaration is replaced here by the loaded root.
		FxRootControl pair = FxTools.load(AppFace.get().getFxml("VideoEditorCutSection"));
		root = (HBox)pair.root;
		widget = (VideoEditorCutSection)pair.controller;
		widget.setVideoEditor(vidEditor);
		setGraphic(root);
	}

	//**************************************************************
	//* Data 
	//**************************************************************

	private VideoEditorCutSection widget = null;
	private HBox root = new HBox();
	private CutSectionModel model = null;
  
	@Override
	protected Pane getCellRoot() {
		return root;
	}
	
	//**************************************************************
	//* Data Control 
	//**************************************************************
  
	@Override
	protected void updateItem(CutSectionModel item, boolean empty) {
		super.updateItem(item, empty);
		setText(null);
		// Reused cells become empty when rows are removed, so the graphic is dropped rather than
		// left showing stale details.
		if (empty) {
			model = null;
			setGraphic(null);
		} else {
			model = item;
			setGraphic(root);
			widget.showDetails(model);
		}
	}
}
