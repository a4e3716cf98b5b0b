/*
 * Controls one row of the jobs list, showing one JobModel's fix flags, input file name and
 * metadata as toggle buttons and labels. bind() ties each toggle and label two-way to the job's
 * properties, unbind() releases those ties, and show() copies the current values over by hand.
 * Handlers for toggles that have settings load an FXML popover, hand its controller the job, and
 * pass showAction's runnable to PopOverCreator. showDetails() restyles the row for a photo or a
 * video and removes or restores the video-only toggles.
 */
package np.app.fixflick.control;

import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

import np.app.fixflick.FxApp;
import np.app.fixflick.db.PresetReader;
import np.app.fixflick.model.JobModel;

import org.op.tools.app.AppFace;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.popover.PopOverCreator;
import org.op.video.processor.ffmpeg.meta.AudioStreamInfo;

public class ListWidgetJobsViewBasic extends ListWidgetJobsViewWithCutSection {
   
   /**
    * Wraps one fixed Runnable that calls show(), so a popover can hand back a refresh of this row
    * without holding the widget itself.
    */
   final class ShowAction {
      
      public final Runnable showRunnable = new Runnable() {
         
         @Override
         public final void run() {
            
            show();
         }
      };
      
      private ShowAction() {}
      
   }
   
   /**
    * One instance per widget, so every popover opened from this row gets the same refresh
    * runnable.
    */
   private final ShowAction showAction = new ShowAction();
   
   @FXML
   public HBox         fxHboxTnContainer;
   
   @FXML
   public Button       fxBtnOutput;
   
   @FXML
   public Button       fxBtnLpl;
   
   @FXML
   public ToggleButton fxTbFisheye;
   
   @FXML
   public ToggleButton fxTbSharpen;
   
   @FXML
   public ToggleButton fxTbNoise;
   
   @FXML
   public ToggleButton fxTbShake;
   
   @FXML
   public ToggleButton fxTbSpeed;
   
   @FXML
   public ToggleButton fxTbFlicker;
   
   @FXML
   public ToggleButton fxTbEffect;
   
   @FXML
   public ToggleButton fxTbNoAudio;
   
   @FXML
   public ToggleButton fxTbRot;
   
   @FXML
   public ToggleButton fxTbExposure;
   
   @FXML
   public ToggleButton fxTbTiltShift;
   
   @FXML
   public Label        fxLblMeta;
   
   @FXML
   public Label        fxLblAudioWarn;
   
   @FXML
   public HBox         fxHBoxToggleButtons;
                          
   @FXML
   public Tooltip      fxTtAudioWarn;
   
   public ListWidgetJobsViewBasic() {}
   
   @Override
   protected void bind() {
      
      super.bind();
      // With no job nothing is bound, and the controls keep whatever show() last set.
      if (this.job != null) {
         
         this.fxTbEffect.selectedProperty().bindBidirectional(this.job.getFixEffect());
         this.fxTbFlicker.selectedProperty().bindBidirectional(this.job.getFixFlicker());
         this.fxTbFisheye.selectedProperty().bindBidirectional(this.job.getFixFisheye());
         this.fxTbSharpen.selectedProperty().bindBidirectional(this.job.getFixSharpen());
         this.fxTbNoise.selectedProperty().bindBidirectional(this.job.getFixNoise());
         this.fxTbShake.selectedProperty().bindBidirectional(this.job.getFixShake());
         this.fxTbSpeed.selectedProperty().bindBidirectional(this.job.getFixSpeed());
         this.fxTbRot.selectedProperty().bindBidirectional(this.job.getFixRotate());
         this.fxTbNoAudio.selectedProperty().bindBidirectional(this.job.getNoAudio());
         this.fxTbTiltShift.selectedProperty().bindBidirectional(this.job.getFixTiltShift());
         // fxTbExposure is null-checked in bind, unbind and show, so a layout without that button
         // still works.
         if (this.fxTbExposure != null) {
            
            this.fxTbExposure.selectedProperty().bindBidirectional(this.job.getFixColors());
         }
         this.fxHyPath.textProperty().bindBidirectional(this.job.getInFileName());
         this.fxLblMeta.textProperty().bindBidirectional(this.job.getMeta());
      }
   }
   
   @FXML
   public void fxHandleBtnLpl() {
      // Loads the dialog and its controller from FXML, fills it with the job and the LPL presets
      // read by PresetReader, and shows it with the text found under the label key presetslqd; the
      // other setData and show arguments are null or false.
      final FxRootControl<?> control = FxTools.load(AppFace.get().getFxml("LplPreviewDialog"));
      final LplPreviewDialog controller = (LplPreviewDialog) control.controller;
      final List presets = new PresetReader().readLplPresets();
      controller.setData(null, this.job, presets, null);
      controller.show(control, JavaApplication.getLabel("presetslqd"), false, null);
   }
   
   @FXML
   public void fxHandleBtnOutput() {
      // Selects this row first, then anchors the output popover at fxBtnOutput; when the popover
      // runs showRunnable, show() re-reads the job into the controls.
      this.selectJobInList();
      final FxRootControl<?> control = FxTools.load(AppFace.get().getFxml("PopOverOutput"));
      final PopOverOutput controller = (PopOverOutput) control.controller;
      controller.setJob(this.job);
      new PopOverCreator().createPopOver(this.fxBtnOutput, control.root, controller, this.showAction.showRunnable, null);
   }
   
   @FXML
   public void fxHandleTbEffect() {
      // Closes any open popovers before this one can open.
      PopOverCreator.closeAllPops();
      this.selectJobInList();
      // The handler runs after the click has already flipped the toggle, so isSelected() is the
      // new state: selecting opens the settings popover.
      if (this.fxTbEffect.isSelected()) {
         
         final FxRootControl<?> control = FxTools.load(AppFace.get().getFxml("PopOverEffect"));
         final PopOverEffect controller = (PopOverEffect) control.controller;
         controller.setJob(this.job);
         new PopOverCreator().createPopOver(this.fxTbEffect, control.root, controller, this.showAction.showRunnable, null);
      }
      else {
         // Deselecting writes false to the model directly as well as through the two-way binding.
         this.job.getFixEffect().set(false);
      }
   }
   
   @FXML
   public void fxHandleTbExposure() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
      if (this.fxTbExposure.isSelected()) {
         
         final FxRootControl<?> control = FxTools.load(AppFace.get().getFxml("PopOverExposure"));
         final PopOverExposure controller = (PopOverExposure) control.controller;
         controller.setJob(this.job);
         new PopOverCreator().createPopOver(this.fxTbExposure, control.root, controller, this.showAction.showRunnable, null);
      }
      else {
         this.job.getFixColors().set(false);
      }
   }
   
   @FXML
   public void fxHandleTbFisheye() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
      // Unlike the effect, exposure and rotation handlers, there is no else branch here; a
      // deselect reaches the model only through the binding.
      if (this.fxTbFisheye.isSelected()) {
         
         final FxRootControl<?> control = FxTools.load(AppFace.get().getFxml("PopOverCamera"));
         final PopOverCamera controller = (PopOverCamera) control.controller;
         controller.setJob(this.job);
         new PopOverCreator().createPopOver(this.fxTbFisheye, control.root, controller, this.showAction.showRunnable, null);
      }
   }
   
   @FXML
   public void fxHandleTbFlicker() {
      // Flicker, no-audio, noise, shake, sharpen and tilt-shift have no popover: their handlers
      // only close popovers and select the row, and the flag change travels through the binding
      // set in bind().
      PopOverCreator.closeAllPops();
      this.selectJobInList();
      
   }
   
   @FXML
   public void fxHandleTbNoAudio() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
      
   }
   
   @FXML
   public void fxHandleTbNoise() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
   }
   
   @FXML
   public void fxHandleTbRot() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
      if (this.fxTbRot.isSelected()) {
         final FxRootControl<?> control = FxTools.load(AppFace.get().getFxml("PopOverRotation"));
         final PopOverRotation controller = (PopOverRotation) control.controller;
         controller.setJob(this.job);
         new PopOverCreator().createPopOver(this.fxTbRot, control.root, controller, this.showAction.showRunnable, null);
      }
      else {
         this.job.getFixRotate().set(false);
      }
   }
   
   @FXML
   public void fxHandleTbShake() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
      
   }
   
   @FXML
   public void fxHandleTbSharpen() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
   }
   
   @FXML
   public void fxHandleTbSpeed() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
      // Refreshes every control from the job before the speed popover opens.
      this.show();
      if (this.fxTbSpeed.isSelected()) {
         final FxRootControl<?> control = FxTools.load(AppFace.get().getFxml("PopOverSpeed"));
         final PopOverSpeed controller = (PopOverSpeed) control.controller;
         controller.setJob(this.job);
         new PopOverCreator().createPopOver(this.fxTbSpeed, control.root, controller, this.showAction.showRunnable, null);
      }
   }
   
   @FXML
   public void fxHandleTbTiltShift() {
      PopOverCreator.closeAllPops();
      this.selectJobInList();
   }
   
   @Override
   protected String getPlayerFxmlFile() {
      
      return AppFace.get().getFxml("VideoPlayerMiniV");
   }
   
   @FXML
   public void initialize() {
      // Runs after FXML injection and puts the row into its empty state before any job is
      // assigned.
      this.showDetails(null);
      // the "nlpl" extra property hides the Lpl button
      if (FxApp.getApp().isPropertyContains("extra", "nlpl")) {
         
         FxTools.removeControlFromParent(this.fxBtnLpl);
      }
   }
   
   /**
    * Clears the selection and selects this job only when it is not already among the selected
    * items, so a multi-selection that includes the job is left as it is.
    */
   private void selectJobInList() {
      try {
         if (!this.jobsView.fxListJobs.getSelectionModel().getSelectedItems().contains(this.job)) {
            this.jobsView.fxListJobs.getSelectionModel().clearSelection();
            this.jobsView.fxListJobs.getSelectionModel().select(this.job);
         }
      }
      catch (final Exception ex) {
      }
   }
   
   @Override
   protected void show() {
      // Needs both the model and its underlying job; if either is missing, the else branch clears
      // all toggles and texts.
      if ((null != this.job) && (null != this.job.getJob())) {
         if (this.fxTbExposure != null) {
            
            this.fxTbExposure.setSelected(this.job.getFixColors().get());
         }
         this.fxTbTiltShift.setSelected(this.job.getFixTiltShift().get());
         this.fxTbEffect.setSelected(this.job.getFixEffect().get());
         this.fxTbFlicker.setSelected(this.job.getFixFlicker().get());
         this.fxTbFisheye.setSelected(this.job.getFixFisheye().get());
         this.fxTbRot.setSelected(this.job.getFixRotate().get());
         this.fxTbNoise.setSelected(this.job.getFixNoise().get());
         this.fxTbShake.setSelected(this.job.getFixShake().get());
         this.fxTbNoAudio.setSelected(this.job.getNoAudio().get());
         this.fxTbSharpen.setSelected(this.job.getFixSharpen().get());
         this.fxHyPath.setText(this.job.getInFileName().get());
         this.fxLblMeta.setText(this.job.getMeta().get());
         
         // The thumbnail and range slider are refreshed after the flags, so they read the same job
         // state.
         this.updateThumbnail();
         this.initRangeSlider();
         
         try {
            
            // The warning is hidden first, so a decodable stream or a failed lookup leaves it
            // hidden.
            this.fxLblAudioWarn.setVisible(false);
            
            final AudioStreamInfo audio = this.job.getJob().getVideoInfo().getAudio();
            if (!audio.isDecodable()) {
               
               // The label text has its #CODEC# placeholder replaced by the decoder format in
               // upper case; for example a format "aac" shows as "AAC".
               this.fxTtAudioWarn.setText(JavaApplication.getLabel("audiowarn").replace("#CODEC#", audio.getDecoderFormat().toUpperCase()));
               this.fxLblAudioWarn.setVisible(true);
            }
            
         }
         catch (final Exception e) {
            
         }
         
      }
      else {
         
         if (this.fxTbExposure != null) {
            
            this.fxTbExposure.setSelected(false);
         }
         this.fxTbTiltShift.setSelected(false);
         this.fxTbEffect.setSelected(false);
         this.fxTbFlicker.setSelected(false);
         this.fxTbFisheye.setSelected(false);
         this.fxTbRot.setSelected(false);
         this.fxTbNoise.setSelected(false);
         this.fxTbShake.setSelected(false);
         this.fxTbSpeed.setSelected(false);
         this.fxTbNoAudio.setSelected(false);
         this.fxHyPath.setText("");
         this.fxLblMeta.setText("");
         
      }
   }
   
   @Override
   public void showDetails(final JobModel job) {
      // After the super call, this.job is read as the current job, and both style classes are
      // removed, so afterwards the root carries exactly one of them for a job and neither for
      // null.
      super.showDetails(job);
      this.fxRoot.getStyleClass().remove("jobwidgetvideo");
      this.fxRoot.getStyleClass().remove("jobwidgetphoto");
      if (null != this.job) {
         // Reading getJob().getInputFile() assumes the model's job and its input file are set.
         if (this.job.getJob().getInputFile().isImage()) {
            this.fxRoot.getStyleClass().add("jobwidgetphoto");
            // Photos drop the four video-only toggles: shake, speed, no-audio and flicker.
            this.fxHBoxToggleButtons.getChildren().remove(this.fxTbShake);
            this.fxHBoxToggleButtons.getChildren().remove(this.fxTbSpeed);
            this.fxHBoxToggleButtons.getChildren().remove(this.fxTbNoAudio);
            this.fxHBoxToggleButtons.getChildren().remove(this.fxTbFlicker);
         }
         else {
            // Video rows also reload the range slider and cut section from the model.
            this.initRangeSlider();
            this.updateCutSectUiFromModel();
            this.fxRoot.getStyleClass().add("jobwidgetvideo");
            // All four toggles are removed together, so checking fxTbShake alone shows whether
            // they must be restored; this also keeps them from being added twice.
            if (!this.fxHBoxToggleButtons.getChildren().contains(this.fxTbShake)) {
               // Each insert goes before the current last child, so that child stays last; with
               // children [A, B, Z] the four inserts give [A, B, shake, flicker, speed, noAudio,
               // Z].
               this.fxHBoxToggleButtons.getChildren().add(this.fxHBoxToggleButtons.getChildren().size() - 1, this.fxTbShake);
               this.fxHBoxToggleButtons.getChildren().add(this.fxHBoxToggleButtons.getChildren().size() - 1, this.fxTbFlicker);
               this.fxHBoxToggleButtons.getChildren().add(this.fxHBoxToggleButtons.getChildren().size() - 1, this.fxTbSpeed);
               this.fxHBoxToggleButtons.getChildren().add(this.fxHBoxToggleButtons.getChildren().size() - 1, this.fxTbNoAudio);
            }
         }
      }
   }
   
   @Override
   protected void unbind() {
      super.unbind();
      // unbindBidirectional releases only the exact property pairs that were bound, so this must
      // run while this.job is still the job that bind() used.
      if (this.job != null) {
         if (this.fxTbExposure != null) {
            
            this.fxTbExposure.selectedProperty().unbindBidirectional(this.job.getFixColors());
         }
         this.fxTbTiltShift.selectedProperty().unbindBidirectional(this.job.getFixTiltShift());
         this.fxTbFlicker.selectedProperty().unbindBidirectional(this.job.getFixFlicker());
         this.fxTbEffect.selectedProperty().unbindBidirectional(this.job.getFixEffect());
         this.fxTbFisheye.selectedProperty().unbindBidirectional(this.job.getFixFisheye());
         this.fxTbSharpen.selectedProperty().unbindBidirectional(this.job.getFixSharpen());
         this.fxTbNoise.selectedProperty().unbindBidirectional(this.job.getFixNoise());
         this.fxTbShake.selectedProperty().unbindBidirectional(this.job.getFixShake());
         this.fxTbRot.selectedProperty().unbindBidirectional(this.job.getFixRotate());
         this.fxTbSharpen.selectedProperty().unbindBidirectional(this.job.getFixSharpen());
         this.fxTbSpeed.selectedProperty().unbindBidirectional(this.job.getFixSpeed());
         this.fxTbNoAudio.selectedProperty().unbindBidirectional(this.job.getNoAudio());
         this.fxHyPath.textProperty().unbindBidirectional(this.job.getInFileName());
         this.fxLblMeta.textProperty().unbindBidirectional(this.job.getMeta());
      }
      else {
         this.job = null;
      }
      
   }
   
   /**
    * Left empty, so this row never updates any expected-size display.
    */
   @Override
   protected void updateExpectedSizeUi() {}
}
