package org;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.ListCell;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Pane;

import np.app.fixflick.control.VideoEditor;
import np.app.fixflick.model.CutSectionModel;

import org.op.video.job.Job;

/**
 * JavaFX controller of the ListCell in the ListView
 * displaying section controls.
 *
 */
public abstract class CutSectionCell extends ListCell<CutSectionModel> {

    /** VideoEditor the CutSectionModel are part of.*/
    public final VideoEditor vidEditor;

    // -------------------------------------------------------------------------
    /**
     * Constructs a CutSectionCell.
     *
     * @param vidEditor the VideoEditor the CutSectionModel are part of
     */
    public CutSectionCell(final VideoEditor vidEditor) {
        this.vidEditor = vidEditor;

        this.setOnDragDetected(new EventHandler<MouseEvent>() {

            @Override
            public void handle(final MouseEvent event) {
                // drag was detected, start a drag-and-drop gesture
                // carrying the ids of the selected sections
                if (getItem() == null) {
                    return;
                }

                // The gesture moves every selected section, not just this cell's item.
                Dragboard db = startDragAndDrop(TransferMode.MOVE);
                ClipboardContent content = new ClipboardContent();
                content.putString(getSelectedIds());
                db.setContent(content);
                event.consume();
            }
        });

        this.setOnDragOver(new EventHandler<DragEvent>() {

            @Override
            public void handle(final DragEvent event) {
                // data dragged over the listener
                // accept it only if it is not dropped on itself
                if (event.getGestureSource() != event.getGestureTarget()) {
                    // you can accept a TransferMode and still get no drop
                    // so accept all TransferModes
                    event.acceptTransferModes(TransferMode.ANY);
                }

                event.consume();
            }
        });

        this.setOnDragEntered(new EventHandler<DragEvent>() {

            @Override
            public void handle(final DragEvent event) {
                // the drag-and-drop gesture entered the target
                // show highlight
                Pane cont = getCellRoot();
                ObservableList<String> styleClass = cont.getStyleClass();
                // Clearing removes every style class of the root, so each handler leaves exactly
                // one drag class in place.
                styleClass.clear();
                styleClass.add("dragtarget-cell-hover");

                event.consume();
            }
        });

        this.setOnDragExited(new EventHandler<DragEvent>() {

            @Override
            public void handle(final DragEvent event) {
                // the drag-and-drop gesture left the target
                // remove highlight
                Pane cont = getCellRoot();
                ObservableList<String> styleClass = cont.getStyleClass();
                styleClass.clear();
                styleClass.add("dragtarget-cell-normal");

                event.consume();
            }
        });

        this.setOnDragDropped(new EventHandler<DragEvent>() {

            @Override
            public void handle(final DragEvent event) {
                // data dropped: move the dragged sections to the drop position
                // and save the new order in the job
                Dragboard db = event.getDragboard();
                boolean success = false;
                if (db.hasString()) {
                    // The drop index counts positions in the current list, with the moved items
                    // still in it.
                    ArrayList<CutSectionModel> reordered = reorderItems(db.getString(), getIndex());
                    getListView().getItems().setAll(reordered);
                    // Only the job is taken from the reordered list. The sections written come
                    // from vidEditor.getCutSections().
                    saveOrder(reordered);
                    success = true;
                }

                event.setDropCompleted(success);
                event.consume();
            }
        });

        this.setOnDragDone(new EventHandler<DragEvent>() {

            @Override
            public void handle(final DragEvent event) {
                // the drag-and-drop gesture ended
                event.consume();
            }
        });
    }

    /**
     * Returns the root pane of the cell.
     *
     * @return the root pane of the cell
     */
    protected abstract Pane getCellRoot();

    /**
     * Returns the identity hash codes of the selected items, one per line.
     *
     * @return ids of the selected items
     */
    private String getSelectedIds() {
        String ids = "";
        for (CutSectionModel model : getListView().getSelectionModel().getSelectedItems()) {
            // Each id ends with a newline, so splitting yields one entry per selected model.
            ids = ids + System.identityHashCode(model) + "\n";
        }
        return ids;
    }

    /**
     * Returns the items of the list with the items of the given ids moved
     * to the given index.
     *
     * @param ids identity hash codes of the moved items, one per line
     * @param dropIndex index to move the items to
     * @return the reordered items
     */
    private ArrayList<CutSectionModel> reorderItems(final String ids, final int dropIndex) {
        ArrayList<CutSectionModel> result = new ArrayList<>();
        ArrayList<CutSectionModel> before = new ArrayList<>();
        ArrayList<CutSectionModel> moved = new ArrayList<>();
        ArrayList<CutSectionModel> after = new ArrayList<>();
        // split drops trailing empty strings, so the final newline adds no entry. An empty string
        // gives one entry that never matches.
        String[] idLines = ids.split("\n");
        int index = 0;
        for (CutSectionModel model : getListView().getItems()) {
            boolean isMoved = false;
            for (String id : idLines) {
                if (String.valueOf(System.identityHashCode(model)).equals(id)) {
                    moved.add(model);
                    isMoved = true;
                    break;
                }
            }
            if (!isMoved) {
                // index also counts moved items, so dropIndex refers to positions before the move.
                if (index < dropIndex) {
                    before.add(model);
                } else {
                    after.add(model);
                }
            }
            index++;
        }
        // Example: items A B C D, with A and C dropped on index 3 (D), gives before B, moved A C,
        // after D, so the result is B A C D.
        result.addAll(before);
        result.addAll(moved);
        result.addAll(after);
        return result;
    }

    /**
     * Writes the cut sections of the video editor into the job of the given models.
     *
     * @param models models whose first element determines the job
     */
    private void saveOrder(final ArrayList<CutSectionModel> models) {
        try {
            System.out.println("save");
            // An empty list throws here. The exception is only printed, and the job's sections
            // stay untouched.
            Job job = models.get(0).getJobModel().getJob();
            job.getCutSections().clear();
            for (CutSectionModel model : vidEditor.getCutSections()) {
                job.getCutSections().add(model.getCutSection());
            }
            job.changed(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
