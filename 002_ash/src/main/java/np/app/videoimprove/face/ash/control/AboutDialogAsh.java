/*
 * An about dialog whose FXML OK handler simply closes it.
 */
package np.app.videoimprove.face.ash.control;

import javafx.fxml.FXML;

import org.op.tools.fx.dialogs.AboutDialogPdf;

public class AboutDialogAsh extends AboutDialogPdf
{
  @FXML
  public void fxHandleBtnOk()
  {
    close();
  }
}
