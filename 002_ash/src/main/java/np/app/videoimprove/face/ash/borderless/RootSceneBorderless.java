/*
 * Wraps the application content in an FXML-loaded AnchorPane whose controller lets an undecorated
 * stage be dragged and resized. The constructor loads the pane, puts the content into child slot 0
 * stretched to all four edges, gives the stage to the controller and sets the stage undecorated.
 * The two getters lazily fill the controller's stored position and size from the stage's current
 * bounds.
 */
package np.app.videoimprove.face.ash.borderless;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import np.app.fixflick.RootScene;

public class RootSceneBorderless extends RootScene
{
    private BorderlessController controller; //used to drag and resize the window
    private AnchorPane root;
    private Stage primaryStage;

    public RootSceneBorderless(Stage primaryStage, Parent content) {
        // The passed content is installed first and swapped for the FXML pane right after.
        super(content);
        try
        {
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(getClass().getResource("Borderless.fxml"));
            this.root=(AnchorPane) loader.load();
            // setContent removes child 0 of the new root, so it must follow setRoot and
            // Borderless.fxml must supply at least one child.
            setRoot(this.root);
            setContent(content);            
            controller = (BorderlessController)loader.getController();
            controller.setStage(primaryStage);
            setResizable(true);
            // JavaFX allows initStyle only before the stage is first shown, so this scene must be
            // built before show.
            primaryStage.initStyle(StageStyle.UNDECORATED);
            this.primaryStage = primaryStage;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Coordinates still null in the controller's stored position are filled from the stage's
     * current location; the same Delta object is returned, so later writes to it show through.
     */
    public Delta getWindowedPosition()
    {
        if (controller.prevPos.x == null) {
            controller.prevPos.x = primaryStage.getX();
        }
        if (controller.prevPos.y == null) {
            controller.prevPos.y = primaryStage.getY();
        }
        return controller.prevPos;
    }
    
    /**
     * Same lazy fill as getWindowedPosition, using the stage's current width and height.
     */
    public Delta getWindowedSize()
    {
        if (controller.prevSize.x == null) {
            controller.prevSize.x = primaryStage.getWidth();
        }
        if (controller.prevSize.y == null) {
            controller.prevSize.y = primaryStage.getHeight();
        }
        return controller.prevSize;
    }
    
    /**
     * Replacing child 0 keeps the content beneath any later children of the pane, which are drawn
     * on top; anchors of 0 make it fill the pane.
     */
    public void setContent(Parent content) {
        root.getChildren().remove(0);
        root.getChildren().add(0, content);
        AnchorPane.setLeftAnchor(content, 0.0);
        AnchorPane.setTopAnchor(content, 0.0);
        AnchorPane.setRightAnchor(content, 0.0);
        AnchorPane.setBottomAnchor(content, 0.0);
    }
    
    public void setResizable(Boolean resizable) {
        controller.setResizable(resizable);
    }
}
