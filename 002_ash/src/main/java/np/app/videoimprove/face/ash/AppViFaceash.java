/*
 * Supplies one skin of the application: resource paths under a single base folder, style sheets,
 * images, the language list, the app wrapper and a borderless root scene. The constructor first
 * assigns static styling fields of shared dialog and control classes, then fills the language
 * list. getRootScene and getStageStyle give an undecorated window wrapped in RootSceneBorderless.
 * After the base initAppWrap runs, initVisuals moves the tab header into the toolbar, registers
 * drag areas and, on small screens, swaps the title image.
 */
package np.app.videoimprove.face.ash;

import java.io.InputStream;
import java.net.URL;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import np.app.fixflick.FxApp;
import np.app.fixflick.RootScene;
import np.app.fixflick.control.filterpanels.FilterPanelBase;
import np.app.videoimprove.face.ash.borderless.RootSceneBorderless;
import np.app.videoimprove.face.ash.control.ToolbarAsh;
import np.app.videoimprove.face.ash.wrap.AshAppWrap;
import np.app.videoimprove.face.ash.wrap.AshKeyInfoVi;

import org.op.tools.app.AppFace;
import org.op.tools.app.AppLanguages;
import org.op.tools.app.IAppCustomKeyInfo;
import org.op.tools.app.IAppWrap;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.JavaFxApplication;
import org.op.tools.fx.WindowDrag;
import org.op.tools.fx.controls.ColorPickerWithCustom;
import org.op.tools.fx.dialogs.AlertDialog;
import org.op.tools.fx.dialogs.PseudoModalDialog;
import org.op.tools.misc.ResourceLoader;

public class AppViFaceash extends AppFace
{
  /**
   * Classpath prefix with leading and trailing slash; every resource path built here appends to
   * it, e.g. "img/box.png" becomes BASE_VI + "img/box.png".
   */
  protected static final String BASE_VI = "/np/app/videoimprove/face/ash/";

  /**
   * Filled once in the constructor; getKnownLanguages hands out this same instance every time.
   */
  private final AppLanguages knownLanguages = new AppLanguages();
  
  /**
   * Created with the face and returned unchanged by getAppWrap; ToolbarAsh casts it back to
   * AshAppWrap.
   */
  private final IAppWrap appwrap = new AshAppWrap();

    
  public AppViFaceash()
  {
    // The static styling is assigned in the constructor, so it is in place before later code
    // creates dialogs that read it.
    customize();
    
    (new AppViFaceLang()).initLanguages(knownLanguages);
  }
  
  
  // set CSS and images for controls here...
  private void customize()
  {
    // These are static fields, so the values apply to every PseudoModalDialog, FilterPanelBase,
    // AlertDialog and ColorPickerWithCustom in the process, not only to this face.
    PseudoModalDialog.CSS_PANE_ROOT = "-fx-background-color: -basecolor-dark;"
                                    + "-fx-background-radius:0;"
                                    + "-fx-border-radius:0;"
                                    + "-fx-border-color:-linecolor-light;"
                                    + "-fx-effect: dropshadow( three-pass-box, rgba(0,0,0,1) , 10, 0.25 , 7, 7 );";

    FilterPanelBase.CSS_SELECTED_LBL = "-fx-text-fill: -cyan;";
    
    // getImage yields null for a missing file, so an absent image leaves the icon field null
    // instead of throwing here.
    AlertDialog.IMG_ERROR = getImage(BASE_VI + "img/popup_error.png");
    AlertDialog.IMG_ASK   = getImage(BASE_VI + "img/popup_question.png");
    AlertDialog.IMG_INFO  = getImage(BASE_VI + "img/popup_info.png");
    // The warning icon reuses the info image.
    AlertDialog.IMG_WARN  = getImage(BASE_VI + "img/popup_info.png");
    
    ColorPickerWithCustom.FXML = BASE_VI + "fxml/ColorPickerWithCustomAsh.fxml";
  }
  
  
  /**
   * Reads the third-party notice text from the classpath; on any failure it logs the exception and
   * returns its message as the text, which may itself be null.
   */
  public String getAboutDialogText()
  {
    try
    {
      InputStream  stream = FxApp.class.getResourceAsStream(BASE_VI + "res/thirdparty.txt");
      return ResourceLoader.getString(stream);
    }
    catch(Exception ex)
    {
      JavaApplication.log(ex);
      return(ex.getMessage());
    }
  }

  
  
  @Override
  public IAppWrap getAppWrap()
  {
    return( appwrap );
  }

  
  @Override
  public Image getBoxImage()
  {
    // A missing resource makes boxUrl null, and that exception is caught too, so any failure
    // yields null.
    try
    {
      URL boxUrl = getClass().getResource(BASE_VI + "img/box.png");
      return new Image(boxUrl.toExternalForm());
    } 
    catch (Exception ex)
    {
      return null;
    }
  }
  
  
  public String[] getBundleNames()
  {
    return new String[] {"np.app.videoimprove.face.ash.bundles.bundle"};
  }
  
  public String getCssFileApp()
  {
    return( BASE_VI + "css/app_base_vi.css" );
  }
  
  public String getCssFileBase()
  {
    return( BASE_VI + "css/app_base.css" );
  }
  
  public String getCssFileOsMac()
  {
    return( BASE_VI + "css/app_mac.css" );
  }
  
  public String getCssFileOsWin()
  {
    return( BASE_VI + "css/app_win.css" );
  }
  
  public String getCssFileResolutionFileName()
  {
    return( BASE_VI + "css/app_lores.css" );
  }
  
  
  protected IAppCustomKeyInfo getCustomKeyInfo()
  {
    return new AshKeyInfoVi();
  }

  public String getCustomRangeSlider3Skin()
  {
    return "org.op.tools.fx.controls.controlsfx.RangeSlider3SkinAsh";
  }
  
  public String getCustomRangeSliderSkin()
  {
    return "org.op.tools.fx.controls.controlsfx.RangeSliderSkinAsh";
  }

  
  /**
   * Loads an image by absolute classpath path; if getResource finds nothing the resulting
   * exception is caught, so callers get null rather than an error.
   */
  public Image getImage(String path)
  {
    try
    {
      return( new Image(getClass().getResource(path).toExternalForm()) );
    }
    catch(Exception ex)
    {
      return( null );
    }
  }
  
  
  @Override
  public AppLanguages getKnownLanguages()
  {
    return( knownLanguages );
  }

  
  protected String[] getPathsFxml()
  {
    return( new String[]{BASE_VI + "fxml/"} );
  }
  
  public String[] getPathsImg()
  {
    return( new String[]{BASE_VI + "img/"} );
  }
  
  public String[] getPathsRes()
  {
    return( new String[]{BASE_VI + "res/"} );
  }
  
  
  public String getPropFileMac()
  {
    return( BASE_VI + "appoptions_mac.properties" );
  }
  
  public String getPropFileWin()
  {
    return( BASE_VI + "appoptions_win.properties" );
  }
  
  
  /**
   * Sets a minimum window size of 500 by 400 before wrapping the parent, whose constructor also
   * makes the stage undecorated; both casts fail if other types are passed.
   */
  public Object getRootScene(Object stage, Object parent)
  {
	Stage stStage=(Stage)stage;
    stStage.setMinHeight( 400 );
    stStage.setMinWidth(  500 );    
    return( new RootSceneBorderless(stStage, (Parent)parent) );
  }
  
  
  public Object getStageStyle()
  {
    return( StageStyle.UNDECORATED );
  }
  
  public String getWatermarkBeta()
  {
    return( BASE_VI + "img/lqd-watermark-beta.png" );
  }
  
  public String getWatermarkDemo()
  {
    return( BASE_VI + "img/lqd-watermark-trial.png" );
  }
  
  
  @Override
  public void initAppWrap(JavaApplication app, String lang, String dir)
  {
    // initVisuals runs after the base setup because it reads the main stage, its scene and toolbar
    // through FxApp.
    super.initAppWrap(app, lang, dir);
    initVisuals();
  }
  
  
  protected void initHeaderImageHd()
  {
    JavaFxApplication fxapp=(JavaFxApplication)JavaApplication.getApp();
    // Only on HD or smaller screens is the toolbar title image replaced with the imghd variant;
    // otherwise the image from the FXML stays.
    if( fxapp.isScreenResHdOrSmaller() )
    {
      Stage   mainStage = FxApp.getApp().getMainStage();
      RootScene rs = (RootScene)mainStage.getScene();
      ToolbarAsh tba = (ToolbarAsh)rs.getToolbar();
      
      tba.fxImgTitle.setImage(getImage(BASE_VI + "imghd/title_grafik_hd.png"));
    }
  }
  
  
  private void initVisuals()
  {
    initWindowDrag();
    initHeaderImageHd();
  }

  
  private void initWindowDrag()
  {
    // this only works if we installed our own RootScene
    Stage   mainStage = FxApp.getApp().getMainStage();
    if( mainStage.getStyle().equals(StageStyle.UNDECORATED) )
    {
      RootScene rs = (RootScene)mainStage.getScene();
      ToolbarAsh tba = (ToolbarAsh)rs.getToolbar();
      // The tab header area is taken out of the tab pane and moved into the toolbar box, so tabs
      // and title share one row that also acts as a drag handle.
      Node   tabheaderarea = rs.getViewTabs().fxTabPane.lookup(".tab-header-area");
      tba.fxHbTabs.getChildren().add(tabheaderarea);
      
      // Title image, tab row and button box become grab areas for moving the window, since an
      // undecorated stage has no system title bar.
      WindowDrag wd = new WindowDrag(mainStage);
      wd.addDraggableNode(tba.fxImgTitle);
      wd.addDraggableNode(tba.fxHbTabs);
      wd.addDraggableNode(tba.fxHBoxButtons);
    }
  }
  
  
}
