/*
 * Edits one cut section of a video job as a row holding a range slider, start/end buttons, an
 * enabled checkbox and a custom-filters toggle. The slider's low and high thumbs stand for the
 * model's start and end frames, scaled between slider units and frame numbers. setVideoEditor must
 * run before showDetails, because it creates the slider that showDetails and the refresh code use.
 * Changes in the model reach the view through modelListener and refreshFromModel, and user edits
 * reach the model through thumb releases or controlsListener and applyRangeToModel. The shared
 * isAdjusting flag stops each direction from reacting while the other is writing. A popover
 * tooltip shows the section's times, a speed-adjusted duration and a thumbnail for the thumb in
 * use.
 */
package np.app.fixflick.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.CutSectionModel;

import org.controlsfx.control.PopOver;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.controls.controlsfx.RangeSlider;
import org.op.tools.fx.controls.popover.PopOverCreator;
import org.op.tools.fx.controls.popover.PopOverTooltipTextAndImage;
import org.op.tools.misc.StringTools;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.processor.ffmpeg.QpVideoFramesReaderBase;
import org.op.video.tools.FxCvTools;
import org.opencv.core.Mat;

public class VideoEditorCutSection extends HBox {

	protected VideoEditor vidEditor;

	/**
	 * Also set to true while initRangeSlider builds the slider; refreshFromModel and
	 * applyRangeToModel both return at once while it is true.
	 */
	protected volatile boolean isAdjusting = false;		// guards against feedback between model and view updates

	
	/**
	 * Created only in setVideoEditor, so it stays null until then.
	 */
	protected RangeSlider rangeSlide;
	protected CutSectionModel cutSectModel = null;
	
	@FXML public ToggleButton fxTbCustomFilters;
	@FXML public HBox fxHboxRoot;
	@FXML public Button fxBtnStart, fxBtnEnd, fxBtnDel;
	@FXML public Label fxLblPopOver;
	@FXML public CheckBox fxChkEnabled;
		
	protected PopOverTooltipTextAndImage popTooltip;
			
  public VideoEditorCutSection() {
  }
  
  protected void addRangeSlider() {fxHboxRoot.getChildren().add (rangeSlide);}

	/**
	 * The delete button stays usable even when the section is disabled, so a disabled section can
	 * still be removed; with no checkbox injected, every control is enabled.
	 */
	final void enableControls() {

		boolean enable = true;
		if (fxChkEnabled != null)
			enable = fxChkEnabled.isSelected();
		
		if (fxBtnDel != null) fxBtnDel.setDisable(false);
		
		fxBtnStart.setDisable(!enable);
		fxBtnEnd.setDisable(!enable);
		if (fxTbCustomFilters!= null)
			fxTbCustomFilters.setDisable(!enable);
		rangeSlide.setDisable(!enable);
		
	}

	@FXML public void fxHandleBtnDel() {
	
		vidEditor.removeCutSection(cutSectModel);
	}

	
	/**
	 * Uses the player's shown frame minus one, clamped at 0: showing frame 120 gives 119, and
	 * showing 0 gives 0. The model change fires modelListener, which moves the slider thumb.
	 */
	@FXML public void fxHandleBtnEnd      () {cutSectModel.endFrameProperty  ().set(Math.max(0, ((VideoPlayerV) vidEditor.getPlayer()).getShowingFrameIndex() -1));}	
	@FXML public void fxHandleBtnStart    () {cutSectModel.startFrameProperty().set(Math.max(0, ((VideoPlayerV) vidEditor.getPlayer()).getShowingFrameIndex() -1));}
	@FXML public void fxHandleKeyPressed  (KeyEvent keyEvent) {}
	@FXML public void fxHandleChkEnabled  (){PopOverCreator.closeAllPops();}
	
	
	/**
	 * Writes the merge flag straight onto the CutSection and opens the filters popup only when
	 * selected. If the paused player then shows a frame outside the section, it jumps to start +
	 * 2; for example, start 100, end 200 and showing 50 gives frame 102.
	 */
	@FXML public void fxHandleTbCustomFilters() {

		PopOverCreator.closeAllPops();

		boolean customSelected = fxTbCustomFilters.isSelected();
		cutSectModel.getCutSection().setMergeOwnJobPartsWithJob(customSelected);
		
		if (customSelected) {
			FiltersPanelPopup.show(cutSectModel, vidEditor);
			
			// make sure a frame inside the cut section is shown
			if (this.vidEditor == null || 
					vidEditor.getPlayer() == null ||
					cutSectModel == null) return;
			VideoPlayerV player = ((VideoPlayerV) vidEditor.getPlayer());
			player.setIsPlaying(false, true);
			int frameIndex = player.getShowingFrameIndex();
			final CutSection cutSection = this.cutSectModel.getCutSection();
			if (frameIndex < cutSection.getStartFrame() ||
					frameIndex > cutSection.getEndFrame()) {
				player.goToFrame (cutSection.getStartFrame() +2, false);
			}
		}
	}

  protected Control getToolTipAnchorControl() {return fxLblPopOver;}
  
  
  /**
   * Sizes the slider to the job's frame count, appends it to fxHboxRoot, which must already be
   * injected, and lets it take spare width.
   */
  public void setVideoEditor(VideoEditor videoEditor) {

  	this.vidEditor = videoEditor;

  	rangeSlide = VideoEditorCutSection.this.initRangeSlider(videoEditor.getJob().getJob().getFramesCount());
  	
  	addRangeSlider();
  	
		HBox.setHgrow(rangeSlide, Priority.ALWAYS);
  }

  
  /**
   * Steps back one frame from the stored end unless it is 0, mirroring the minus-one in
   * fxHandleBtnEnd; an end of 200 shows frame 199.
   */
  protected void setPlayerToEndFrame() {
  	
  	int endFrame = cutSectModel.endFrameProperty().get();
    if (endFrame > 0)
    	endFrame--;
    ((VideoPlayerV) vidEditor.getPlayer()).goToFrame(endFrame, true);
  }
  
  
  
  /**
   * Set by the view listeners to record which thumb was last moved; the tooltip and
   * controlsListener use it to pick the thumb to describe.
   */
  boolean highThumbActive = false;
  /**
   * Builds the slider with min 0 and max frames. Its max may be rebound below, so slider units and
   * frame numbers can differ, and all conversions scale by max.
   */
  private RangeSlider initRangeSlider(int frames) {
  	
  	isAdjusting = true;

  	final RangeSlider range = new RangeSlider(0, frames, 10, frames);
  				
		EventHandler<MouseEvent> clickListener = new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent event) 
			{
				if (event.getButton().equals(MouseButton.PRIMARY) &&
						event.getClickCount() == 2) {
					handleThumbDoubleClick(event.getSource());
				}
			}
		};
		
		range.getHighThumb().setOnMouseClicked(clickListener);
		range.getLowThumb ().setOnMouseClicked(clickListener);
		
		try {
			
			// Ties the slider's max to the player's slider max; if that fails, the error is logged
			// and the max stays at the frame count.
			range.maxProperty().bind(((VideoPlayerV) vidEditor.getPlayer()).getSlider().maxProperty());
		} catch (Exception e) {JavaApplication.log (e);}
		
		// A new max changes the scale, so thumb positions are recomputed from the model's frames.
		range.maxProperty().addListener(new ChangeListener<Number>() {
			@Override public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				VideoEditorCutSection.this.refreshFromModel();
			}
		});

		
		// Drags only mark valueChangedByUser through the value listeners below; the model is
		// written once, when the thumb is released, not on every drag step.
		range.getLowThumb().setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent event) 
			{
				if ( valueChangedByUser) {
					valueChangedByUser = false;
					applyRangeToModel(false);
				}
			}
		});
		range.getHighThumb().setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent event) 
			{
				if ( valueChangedByUser) {
					valueChangedByUser = false;
					applyRangeToModel(true);
				}
			}
		});
		
		
	
		// Anchored to the control from getToolTipAnchorControl; before each show, the text and
		// image are refreshed for the last active thumb.
		this.popTooltip = new PopOverTooltipTextAndImage(this.getToolTipAnchorControl(),PopOver.ArrowLocation.RIGHT_CENTER);
		this.popTooltip.setRunBeforeShow(new Runnable() {
			@Override public final void run() {
				
				VideoEditorCutSection.this.updateTooltipFromModel(highThumbActive);				
			}
		});

		range.setMinWidth(1);
	
		range.getLowThumb().setOnMouseEntered(new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent event) 
			{
				try {
					VideoEditorCutSection.this.updateTooltipFromModel(false);
				} catch (Exception e) {e.printStackTrace();}
			}
		});

		range.getHighThumb().setOnMouseEntered(new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent event) 
			{
				try {
					VideoEditorCutSection.this.updateTooltipFromModel(true);
				} catch (Exception e) {e.printStackTrace();}
			}
		});
		
		// Closes any other open popovers first, so only this tooltip is shown while the pointer is
		// over the slider.
		range.setOnMouseEntered(new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent event) 
			{
				try {

					// hide all popups before showing the tooltip popup
					PopOverCreator.closeAllPops();
					popTooltip.setNodeToPressWhenClosing(range.getLowThumb());
					popTooltip.handleMouseEntered();
				} catch (Exception e) {e.printStackTrace();}
			}
		});

		range.setOnMouseExited(new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent event) 
			{
				popTooltip.handleMouseExited();
			}
		});
		
		// These listeners stay attached for the slider's whole life and show the model's stored
		// frames, while viewListenerLowVal/HighVal show the frame being dragged to.
		ChangeListener<Number> listenerPropHigh = new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				
				valueChangedByUser = true;
				VideoEditorCutSection.this.updateTooltipFromModel(true);				
			}
		};

		ChangeListener<Number> listenerPropLow = new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				
				valueChangedByUser = true;
				VideoEditorCutSection.this.updateTooltipFromModel(false);				
			}
		};

		range.highValueProperty().addListener(listenerPropHigh);
		range.lowValueProperty().addListener(listenerPropLow);

		
		this.isAdjusting = false;
		range.minWidthProperty().set(0);  	
  	return range;
  }
	
	/**
	 * Set by any thumb value change and cleared on mouse release, so a release with no movement
	 * writes nothing.
	 */
	boolean valueChangedByUser = false;
  
  /**
   * on double click, move the player to the new position
   * @param nodeDoubleClicked the node that was double clicked
   */
  private void handleThumbDoubleClick(Object nodeDoubleClicked) {

  	// Compares by identity against the two thumb nodes, which are the click handler's event
  	// sources.
  	if (nodeDoubleClicked == rangeSlide.getHighThumb()) {
    	setPlayerToEndFrame();
    	
  	} else if (nodeDoubleClicked == rangeSlide.getLowThumb()) {
  		
      ((VideoPlayerV) vidEditor.getPlayer()).goToFrame(cutSectModel.startFrameProperty().get(), true);    		
  	}
  }
  
	
  /*
   * model to view
   */
  
  protected final ChangeListener<Object> modelListener = new ChangeListener<Object>() {

		// Fired by the enabled, start and end properties of the model attached in showDetails.
		@Override public final void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {

			VideoEditorCutSection.this.refreshFromModel();			
		}
	};


	
	/*
	 * view to model
	 */
	
	protected final ChangeListener<Number> viewListenerLowVal = new ChangeListener<Number>() {
		
		// Converts the slider value to a frame with round(value / max * totalFrames); with max
		// 1000, 3000 frames and value 250 this gives 750. The tooltip pairs that pending start
		// with the model's current end.
		@Override public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
			
			highThumbActive = false;
			
			if (cutSectModel == null) return;

			final double maxRange = rangeSlide.getMax();
			final double totalFrames = ((VideoPlayerV) vidEditor.getPlayer()).getJobFramesCount();
			
			int newVideoFrame = (int) Math.round (newValue.doubleValue() / maxRange * totalFrames);
			updateTooltip(false, newVideoFrame, cutSectModel.endFrameProperty().get());
		}
	};

	protected final ChangeListener<Number> viewListenerHighVal = new ChangeListener<Number>() {
		
		@Override public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
			
			// Same conversion as the low listener, pairing the model's start with the pending end
			// frame.
			highThumbActive = true;
			
			if (cutSectModel == null) return;

			final double maxRange = rangeSlide.getMax();
			final double totalFrames = ((VideoPlayerV) vidEditor.getPlayer()).getJobFramesCount();
			
			int newVideoFrame = (int) Math.round (newValue.doubleValue() / maxRange * totalFrames);
			updateTooltip(true, cutSectModel.startFrameProperty().get(), newVideoFrame);
		}
	};

	
	/**
	 * Detaches every listener from the old model and the controls, swaps in the new model,
	 * refreshes the view and then reattaches. With null the listeners stay detached, and
	 * refreshFromModel leaves the slider as it was.
	 */
	public void showDetails(CutSectionModel cutSectModel_) {
		
		if (cutSectModel != null) {
			cutSectModel.enabledProperty	 ().removeListener(modelListener);
			cutSectModel.endFrameProperty  ().removeListener(modelListener);
			cutSectModel.startFrameProperty().removeListener(modelListener);
		}

		rangeSlide.lowValueProperty ().removeListener(viewListenerLowVal);
		rangeSlide.highValueProperty().removeListener(viewListenerHighVal);

		if (fxChkEnabled != null)
			fxChkEnabled.selectedProperty().removeListener(controlsListener);
		if (fxTbCustomFilters != null)
			fxTbCustomFilters.selectedProperty().removeListener(controlsListener);
		
		cutSectModel = cutSectModel_;
		// Runs before the view listeners are added back, so its own thumb moves do not reach
		// viewListenerLowVal/HighVal.
		refreshFromModel();
		
		if (cutSectModel == null) return;
		
		cutSectModel.enabledProperty	 ().addListener(modelListener);
		cutSectModel.endFrameProperty  ().addListener(modelListener);
		cutSectModel.startFrameProperty().addListener(modelListener);

		rangeSlide.lowValueProperty ().addListener(viewListenerLowVal);
		rangeSlide.highValueProperty().addListener(viewListenerHighVal);
		
		if (fxChkEnabled != null)
			fxChkEnabled.selectedProperty().addListener(controlsListener);
		if (fxTbCustomFilters != null)
			fxTbCustomFilters.selectedProperty().addListener(controlsListener);
	}

	
	/**
	 * Toggling the checkbox or the filters toggle writes the whole range and the enabled flag;
	 * when refreshFromModel sets them, isAdjusting makes this a no-op.
	 */
	private final ChangeListener<Object> controlsListener = new ChangeListener<Object>() {
		@Override public final void changed(ObservableValue observable, Object oldValue, Object newValue) {applyRangeToModel(highThumbActive);}
	};

	
	final void updateExpectedSizeUi() {vidEditor.getFiltersPanel().getListOutHelper().updateExpectedSize();}	
	
	final void updateTooltipFromModel(boolean highVal) {
		
		if (cutSectModel != null) {
				updateTooltip(highVal, cutSectModel.startFrameProperty().get(), cutSectModel.endFrameProperty().get());
		}
	}

	/**
	 * Speed comes from the section's merged parts when the section and that speed are enabled,
	 * else from the job's parts if their speed is enabled, else 1. The duration is the millisecond
	 * gap between the two frames divided by speed: 10000 ms at speed 2 shows 5000 ms plus the
	 * speed suffix. Any exception ends the update silently.
	 */
	final void updateTooltip(boolean doForHigh, int startFrame, int endFrame) {
		
		try {
			double speed = 1;
			
			final VideoPlayerV player = ((VideoPlayerV) vidEditor.getPlayer());
			final String startTimeStr = player.getTooltipText (startFrame);
			final String   endTimeStr = player.getTooltipText (endFrame);
			
			final CutSection cutSection = cutSectModel.getCutSection();
			if (cutSection.isEnabled() && cutSection.getMergedJobParts() .getSpeed().isEnabled()) {
				speed = cutSection.getMergedJobParts().getSpeed().getSpeed();
				
			} else if (cutSection.getJob().getJobParts().getSpeed().isEnabled()) {
				speed = cutSection.getJob().getJobParts().getSpeed().getSpeed();
			}
			
			final Job currJob = cutSectModel.getJobModel().getJob();
			// Timestamps come from the job, so the duration follows its frame timing rather than a
			// plain frame-count difference.
			final int durationMs = (int) (QpVideoFramesReaderBase.getMsTimeStamp(endFrame, currJob) -
					QpVideoFramesReaderBase.getMsTimeStamp(startFrame, currJob));

			int speedDurationMs = (int) (durationMs / speed);
			
			String speedStr = StringTools.getMsToTimeStringReadable (speedDurationMs);			
			if (speed != 1) {
				speedStr += " @ ";
				speedStr += "x" + StringTools.toString (speed, 2);
			}
			
			String txt = startTimeStr + " - " + endTimeStr;
			txt += "\n" + JavaApplication.getLabel ("duration") + ": " + speedStr;
			this.popTooltip.setText(txt);
			

			/*
			 * change the tooltip image
			 */
			final boolean onLeft = !doForHigh;
			this.vidEditor.prepareThumbnails();
			final Job job = this.vidEditor.getJob().getJob();
			long thumbnailKey;
			// The thumbnail key is in milliseconds, frame / fps * 1000; frame 300 at 30 fps gives
			// key 10000.
			if (onLeft) {
				thumbnailKey = (long) (startFrame / player.getFps(false) * 1000);
			} else {
				thumbnailKey = (long) (endFrame / player.getFps(false) * 1000);
			}
			final Mat mat = job.getVideoThumbnails().getTn(thumbnailKey);
			// When no thumbnail exists for the key, the previous image is cleared rather than left
			// showing.
			if (mat == null) {
				this.popTooltip.setImage(null);
				return;
			}
			final Image img = FxCvTools.getImage(mat); 
			this.popTooltip.setImage(img);
		} catch (Exception e) {return;}
	}

	
	/**
	 * Scales frames to slider units with value = frame / framesCount * max; start 750 of 3000
	 * frames with max 1000 gives 250. Setting the checkbox and toggle here fires controlsListener,
	 * which isAdjusting blocks. enableControls and updateExportOor run after the flag is cleared.
	 */
	private void refreshFromModel() {
		if (isAdjusting) return;
		if (cutSectModel == null) return;
		
		isAdjusting = true;
		final double maxRange = rangeSlide.getMax();
		
		cutSectModel.endFrameProperty().get();
		double framesCount = ((VideoPlayerV) vidEditor.getPlayer()).getJobFramesCount();
		
		double lowVal = 0;
		if (cutSectModel != null) {
			lowVal = (((double) cutSectModel.startFrameProperty().get()) / framesCount) * maxRange;
		}
		
		double highVal = 0;
		if (cutSectModel != null) {
			highVal =  (((double) cutSectModel.endFrameProperty().get()) / framesCount) * maxRange;	
		}
		
		// the low thumb goes to the start first, so the slider does not clamp the new high value to it
		rangeSlide.setLowValue (rangeSlide.getMin());
		rangeSlide.setHighValue(highVal);
		rangeSlide.setLowValue (lowVal);
		
		if (fxChkEnabled != null)
			fxChkEnabled.setSelected(cutSectModel.enabledProperty().get());
		
		if (fxTbCustomFilters != null)
			fxTbCustomFilters.setSelected(cutSectModel.getCutSection().isMergeOwnJobPartsWithJob());

		// The expected output size depends on the section range, so it is recomputed after every
		// refresh.
		updateExpectedSizeUi();
		isAdjusting = false;

		enableControls();
		vidEditor.updateExportOor();
	}

	/** 
	 * @param highVal pass the high value for if high/low is changing to update the tooltip accordingly 
	 */
	private void applyRangeToModel (boolean highVal) {
		
		// Also skipped while the slider reports it is still adjusting, so a drag in progress is
		// not written half-done.
		if (isAdjusting) return;
		if (cutSectModel == null) return;
		if (rangeSlide.isAdjusting()) return;

		PopOverCreator.closeAllPops();
		isAdjusting = true;

		final double maxRange = rangeSlide.getMax();
		final double totalFrames = ((VideoPlayerV) vidEditor.getPlayer()).getJobFramesCount();
		
		// Both thumbs use the same scale as the view listeners, so with max 1000 and 3000 frames a
		// high value of 500 becomes frame 1500.
		int newStartFrame = (int) Math.round (rangeSlide.getLowValue() / maxRange * totalFrames);
		int newEndFrame = (int) Math.round (rangeSlide.getHighValue() / maxRange * totalFrames);

		// Each set fires modelListener, but isAdjusting is true, so refreshFromModel returns and
		// the thumbs are not moved back while the new values are written.
		cutSectModel.startFrameProperty().set(newStartFrame);
		cutSectModel.endFrameProperty  ().set(newEndFrame);
		
		{
			// Without a checkbox the section is always stored as enabled.
			boolean enabled = true;
			if (fxChkEnabled != null)
				enabled = fxChkEnabled.isSelected();
			cutSectModel.enabledProperty().set(enabled);
		}

		updateTooltipFromModel(highVal);
		
		// Filters and the shown frame may depend on the range, so a delayed refresh of the filter
		// cache and current frame is requested.
		if (vidEditor != null) vidEditor.updateFilterCacheAndShowCurrentFrameDelayed();
		isAdjusting = false;

		enableControls();

		updateExpectedSizeUi();
		vidEditor.updateExportOor();
	}// applyrangetomodel	

	
	
	public static final int POPDELAY = 50;

}// end class VideoEditorCutSection
