/*
 * Toolbar controller for the skinned main window: it binds FXML buttons to window actions
 * (minimize, maximize toggle, close), an about dialog, a buy action and a context menu taken from
 * the app wrapper. checkLicense removes the buy button for one license level and then starts
 * tracking the stage's maximized state, so it needs rootScene to be set. The maximize button's CSS
 * id switches between two values to show the matching icon.
 */
package np.app.videoimprove.face.ash.control;

import com.sun.jna.WString;
import com.sun.jna.platform.win32.WinDef;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.geometry.Side;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.stage.StageStyle;

import np.app.fixflick.FxApp;
import np.app.fixflick.control.Toolbar;
import np.app.videoimprove.face.ash.wrap.AshAppWrap;
import np.app.videoimprove.face.ash.wrap.AshInetWrap;
import np.app.videoimprove.face.ash.wrap.AshLicenseCheck;

import org.op.tools.app.AppFace;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxBrowser;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;

// *****************************************************************************
// * definitions of placeholders in the Toolbar
// *****************************************************************************
public class ToolbarAsh extends Toolbar
{
  /**
   * Base address for feedback; the edition string from the native wrapper is appended in
   * fxHandleBtnMail.
   */
  private static final String STR_URL_MAILBUTTON= "http://linktarget.vendor.example/linktarget/?product=0046&target=feedback&edition=";
  
  @FXML
  public  Button     fxBtnMyAsh;
  
  @FXML
  public  Button     fxBtnMaximize;

  @FXML
  public  Button     fxBtnBuy;

  /**
   * Receives the tab pane's header area when the window is undecorated, and then serves as a drag
   * handle.
   */
  @FXML
  public HBox    fxHbTabs;

  /**
   * A drag handle and, on HD or smaller screens, the target of the HD title image.
   */
  @FXML
  public ImageView fxImgTitle;



  /**
   * Keeps the maximize icon in step with the stage, whether maximizing comes from this button or
   * elsewhere; each call adds another listener.
   */
  protected void addMaximizedListener()
  {
    rootScene.getStage().maximizedProperty().addListener(new ChangeListener<Boolean>() {
      public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        setMaximizedButtonImage();
      }
    });
  }
  
  
  public void checkLicense()
  {
    AshLicenseCheck lc = new AshLicenseCheck();
    int          level = lc.getLicenseLevel(null);
    
    // no buy button at license level 3
    if( level == 3 )
    {
      FxTools.removeControlFromParent(fxBtnBuy);
    }
    
    // The listener covers later changes, while the direct call sets the icon for the current
    // state.
    addMaximizedListener();
    setMaximizedButtonImage();
  }
  

  
  // *********************************************************************************
  // *********************************************************************************
  @FXML
  public void fxHandleBtnAbout()
  {
    // Loads the dialog through the face's FXML lookup, fills in version and manual path, then
    // shows it modal over the main stage with the shared dialog style sheets.
    FxRootControl        fxrc = FxTools.load(AppFace.get().getFxml("AboutDialogAsh"));
    
    AboutDialogAsh  ad = (AboutDialogAsh)fxrc.controller;
    String             appVersion = JavaApplication.getApp().getFullVersionInfo();
    ad.setVersion(appVersion);
    ad.setManualPdfPath(JavaApplication.getLabel("manpath"));
    
    ad.showModal(
        fxrc,
        FxApp.getApp().getMainStage(),
        JavaApplication.getLabel("ttabout"),
        StageStyle.UTILITY,
        false,
        FxDialogs.cssSheets);
  }

  
  @FXML
  public void fxHandleBtnBuy()
  {
    AshAppWrap      appWrap = (AshAppWrap)AppFace.get().getAppWrap();
    // The native wrapper gets the checked window handle and menu item number 2.
    WinDef.HWND           hw = appWrap.getCheckedHwnd();
    
    AshInetWrap.theInstance.ainet_ProcessMenuItem(hw,2);
  }

  
  @FXML
  public void fxHandleBtnClose()
  {
    rootScene.getStage().close();
  }
  
  
  public void fxHandleBtnMail()
  {
    // The edition arrives from the native registration wrapper as a wide string and is converted
    // before being appended.
    WString         ashedition = AshInetWrap.theInstance.ainet_RegistrationManagerGetEdition();
    String                  url = STR_URL_MAILBUTTON + ashedition.toString();
    FxBrowser.navigate(url);
  }

  
  @FXML
  public void fxHandleBtnMax()
  {
    // Only the state is toggled here; the listener from addMaximizedListener then updates the
    // icon.
    boolean current = rootScene.getStage().isMaximized();
    rootScene.getStage().setMaximized(!current);            
  }
  
  @FXML
  public void fxHandleBtnMin()
  {
    rootScene.getStage().setIconified(true);
  }

  
  @FXML
  public void fxHandleBtnMyAsh()
  {
    AshAppWrap appWrap = (AshAppWrap)JavaApplication.getApp().getFace().getAppWrap();
    // Shows the wrapper's context menu below the button, offset 10 pixels in each direction.
    appWrap.getMenuMyAshampoo().getContextMenu().show(fxBtnMyAsh, Side.BOTTOM, 10, 10);
  }
  
  
  @Override
  public void initialize()
  {
    super.initialize();
    // The newer-version link from the base toolbar is removed once base initialization has run.
    FxTools.removeControlFromParent(fxHypNewerVersion);
  }

  
  /**
   * The id selects the icon through CSS: tbbtnrestore while maximized, tbbtnmax otherwise.
   */
  private void setMaximizedButtonImage()
  {
    boolean current = rootScene.getStage().isMaximized();
    if( current )
    {
      fxBtnMaximize.setId("tbbtnrestore");
    }
    else
    {
      fxBtnMaximize.setId("tbbtnmax");
    }
  }
  
}
