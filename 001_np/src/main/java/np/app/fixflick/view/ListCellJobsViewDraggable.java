/*
 * Abstract list cell that lets users reorder jobs by drag and drop. On drag start it puts the
 * input file names of all selected jobs on the dragboard as newline-separated text. Other cells
 * accept the MOVE, dim their root while hovered and, on drop, rebuild the whole item list so the
 * dragged jobs sit at the drop cell's index. Subclasses supply the visual root through
 * getCellRoot, which the enter and exit handlers change.
 */
package np.app.fixflick.view;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.control.ListCell;
import javafx.scene.image.Image;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Pane;

import np.app.fixflick.model.JobModel;

public abstract class ListCellJobsViewDraggable extends ListCell<JobModel> {
	
	//**************************************************************
	//* Construction
	//**************************************************************
  
	protected ListCellJobsViewDraggable() {
    setOnDragDetected(new EventHandler <MouseEvent>() {
        public void handle(MouseEvent event)
        {
            // put the file names of the selected jobs on the dragboard
            Dragboard db = startDragAndDrop(TransferMode.MOVE);
            ClipboardContent content = new ClipboardContent();
            content.putString(getSelectedFileNames());
            db.setContent(content);
            // The drag image comes only from getSelectedItem's thumbnail, even when several jobs
            // are selected.
            db.setDragView(getDragImage());
            event.consume();
        }
    });


    setOnDragOver(new EventHandler <DragEvent>() {
        public void handle(DragEvent event)
        {
            // accept it only if it is not dragged from the same node 
            // and if it has a string data
            if (event.getGestureSource() != event.getSource() && event.getDragboard().hasString()) {
                event.acceptTransferModes(TransferMode.MOVE);
            }
            
            event.consume();
        }
    });

    setOnDragEntered(new EventHandler <DragEvent>() {
        public void handle(DragEvent event)
        {
            // show to the user that it is an actual gesture target
        	if (event.getGestureSource() != ListCellJobsViewDraggable.this && event.getDragboard().hasString()) {
                getCellRoot().setVisible(true);
                getCellRoot().setOpacity(0.3);
            }
                        
            event.consume();
        }
    });
            
    setOnDragExited(new EventHandler <DragEvent>() {
        public void handle(DragEvent event)
        {
            // restore the normal visual state
            getCellRoot().setVisible(true);
            getCellRoot().setOpacity(1);
            event.consume();
        }
    });
                    

    setOnDragDropped(new EventHandler <DragEvent>() {
        public void handle(DragEvent event)
        {
            // move the dragged jobs in front of the target cell
            Dragboard db = event.getDragboard();
            boolean bSuccess = false;
            if (db.hasString()) {
                // getIndex is this cell's row index, which reorderItems uses as the insertion
                // point for the dragged jobs.
                ArrayList<JobModel> items = reorderItems(db.getString(), getIndex());
                // setAll replaces the whole list in one change, so cells are refreshed through
                // updateItem with the new order.
                getListView().getItems().setAll(items);
                bSuccess = true;
            }

            // let the source know whether the string was successfully 
            // transferred and used 
            event.setDropCompleted(bSuccess);
                        
            event.consume();
        }
    });

    setOnDragDone(new EventHandler <DragEvent>() {
        public void handle(DragEvent event)
        {
            event.consume();
        }
    });
  }
	
  abstract protected Pane getCellRoot();
  
  private String getSelectedFileNames() {
      // Each name is followed by a newline, so the string ends with one; String.split drops the
      // trailing empty element when it is parsed back.
      String names = "";
      for (JobModel model : getListView().getSelectionModel().getSelectedItems()) {
          names = names + model.getJob().getInputFile().getFileName() + "\n";
      }
      return names;
  }
  
  private Image getDragImage() {
      return getListView().getSelectionModel().getSelectedItem().getJob().getThumbnail().getImage();
  }
  
  // New order: other items before the target index, then the dragged items, then the remaining items
  private ArrayList<JobModel> reorderItems(String fileNames, int targetIndex) {
      ArrayList<JobModel> result = new ArrayList<JobModel>();
      ArrayList<JobModel> before = new ArrayList<JobModel>();
      ArrayList<JobModel> dragged = new ArrayList<JobModel>();
      ArrayList<JobModel> after = new ArrayList<JobModel>();
      String[] names = fileNames.split("\n");
      int index = 0;
      for (JobModel model : getListView().getItems()) {
          boolean bDragged = false;
          for (String name : names) {
              if (model.getJob().getInputFile().getFileName().equals(name)) {
                  dragged.add(model);
                  bDragged = true;
                  break;
              }
          }
          if (!bDragged) {
              if (index < targetIndex) {
                  before.add(model);
              } else {
                  after.add(model);
              }
          }
          // The index counts dragged items too, so targetIndex is compared against original
          // positions.
          index++;
      }
      result.addAll(before);
      result.addAll(dragged);
      result.addAll(after);
      return result;
  }
}
