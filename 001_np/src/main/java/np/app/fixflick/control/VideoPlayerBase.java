package np.app.fixflick.control;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import np.app.fixflick.model.JobModel;

import org.op.opencv.CvTools;
import org.op.opencv.JMat;
import org.op.tools.app.AppFace;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.SliderSkinSafeDrag;
import org.op.tools.misc.StringTools;
import org.op.tools.numbers.MathTools;
import org.op.video.job.Job;
import org.op.video.job.jobparts.JobPartRotate;
import org.op.video.player.PlayerShowingImage;
import org.op.video.player.PlayerShowingImageSet;
import org.op.video.player.VideoPlayerC;
import org.op.video.player.VideoPlayerUi;
import org.op.video.processor.Image2Process;
import org.op.video.processor.Preview;
import org.op.video.tools.FxCvTools;
import org.opencv.core.Mat;

/**
 * VideoPlayerBase is a base implementation of VideoPlayerUi, which is showing
 * a single Image in an ImageView.<br>
 * 
 * VideoPlayerC supplies PlayerShowingImageSet images, VideoPlayer shows them
 * on the screen.<br>
 * 
 * PlayerShowingImageSet is a holder of two Images (2 PlayerShowingImage - one
 * is original, the second is filtered, shown when filter preview is on)<br>
 * 
 */
abstract public class VideoPlayerBase extends PlayerAnchorPane implements VideoPlayerUi {
	/**
	 * Loaded once when the class initialises and shared by every player; initialize() puts it into
	 * fxImgLoad when that node exists.
	 */
	public static Image IMG_LOAD = new Image(AppFace.get().getImageResource("ajax-loader3.gif").toExternalForm());

	// ---------------- FXML
	// -----------------------------------------------------
	@FXML public ImageView fxImgVideo;
	@FXML public Slider fxSlider;
	@FXML public VBox fxVbox; // container for image viewer

	// the controls/preview is scrolled, if it can not fit scrollPanel
	@FXML public ScrollPane fxScrollPane;

	@FXML public AnchorPane fxRootPane;

	// ---------------- instance vars
	// ----------------------------------------------------
	/** if true, video is playing */
	protected volatile boolean isPlaying = false;

	/** original aspect ratio ( = video width / video height ) */
	protected float aspectRatio = 1;
	PlayerShowingImageSet imageSet = null;
	private boolean padCropArea = false; // should crop be padded
	private volatile boolean sliderDragging = false;
	private boolean wasPlayingBeforeDrag = false;

	/**
	 * Recalculate filters and update Image showing in ImageView.
	 */
	@Override protected void applyFilters() {
		vpc.applyFilters();
	}

	/**
	 * Handle button play/pause clicked.
	 */
	@FXML public void fxHandleBtnPlayPause() {
		// The UI's own decision is stored first. setUi comes before setPlaying so the controller
		// reports back to this player.
		isPlaying = switchIsPlaying(); // either stop/start or waiting-for-anal.
		vpc.setUi(this);
		vpc.setPlaying(this, isPlaying, true, true);
	}

	/**
	 * Pause video because slider is under control.<br>
	 */
	@FXML
	public void fxHandleSliderMousePressed() {
		// Set before pausing, so any updateSlider call made while the thumb is held returns early
		// and does not pull the thumb back.
		sliderDragging = true;
		// Remembered so that releasing the slider restores play only if the video was playing
		// before the drag.
		wasPlayingBeforeDrag = vpc.isPlaying();
		vpc.setPlaying(this, false, true, true);
	}

	/**
	 * User released slider and frame change is needed.<br>
	 */
	@FXML
	public void fxHandleSliderMouseReleased() {
		// set the correct frame index
		int frameIndex = (int) Math.round(((fxSlider.getValue() / fxSlider.getMax()) * this.job.getJob().getFramesCount()));

		// Maps the slider position to a frame, then clamps it to 0..framesCount-2. With max 400,
		// value 100 and 1000 frames this gives 250; a drag to the far right gives 998.
		frameIndex = MathTools.clamp(frameIndex, 0, this.job.getJob().getFramesCount() - 2);
		vpc.setUi(this);
		// The steps run in order: set the index, then showNextFrame renders that frame, then play
		// is restored.
		vpc.setFirstFrameShown(this, false);
		vpc.setShowFrameIndex(this, frameIndex, true);
		vpc.showNextFrame(this, true);
		vpc.setPlaying(this, wasPlayingBeforeDrag, true);
		// Cleared last, so slider updates from the seek above are skipped and the thumb stays
		// where the user left it.
		sliderDragging = false;
	}

	/**
	 * @return original aspect ratio ( = video width / video height )
	 */
	public float getAspectRatio() {
		return aspectRatio;
	}

	public VideoPlayerC getController() {
		return vpc;
	}

	/**
	 * @return clone of current image, or null if it is not available
	 */
	@Override public Image2Process getCurrentImage() {
		try {
			// A clone is returned so callers can release its Mat (updateFiltersQuick does) without
			// touching imageSet.originalMat. A null imageSet throws here and ends as null.
			JMat mat = CvTools.clone(imageSet.originalMat);
			// The frame index passed on is one below getShowFrameIndex().
			return new Image2Process(0, vpc.getShowFrameIndex() - 1, mat, this.job.getJob());
		} catch (Exception e) { /* media not loaded? continue */
			return null;
		}
	}

	/**
	 * @return FPS reported by the player controller
	 * */
	public double getFps(boolean skipDropFrames) {
		return vpc.getFps(skipDropFrames);
	}

	/**
	 * @return job wrapped by this class or null
	 */
	@Override public Job getJob() {
		if (this.job != null) return this.job.getJob();
		else return null;
	}

	/**
	 * @return frames count
	 * */
	public int getJobFramesCount() {
		return vpc.getJobFramesCount();
	}

	@Override protected ImageView getMainImageView() {
		return fxImgVideo;
	}

	/**
	 * @return current frame index
	 */
	public int getShowingFrameIndex() {
		return vpc.getShowFrameIndex();
	}

	/**
	 * @return showing image (original, or filtered if filter preview is on)
	 */
	private Image getDisplayImage() {
		if (imageSet == null) return null;
		// if show filtered images, get them, else get original
		PlayerShowingImage showImg = imageSet.original;
		// The filtered image replaces the original only while filter preview is on. The padding
		// width always comes from the original image.
		if (isPreviewFilters) showImg = imageSet.filtered;
		applyCropPadding(showImg, (int) imageSet.original.getImg().getWidth());
		return showImg.getImg();
	}

	/**
	 * @return original (unfiltered) JavaFx image of the current frame.
	 */
	public Image getShowingImageOriginal() {
		if (imageSet == null) return null;
		return imageSet.original.getImg();
	}

	/**
	 * @return slider with time line
	 * */
	public Slider getSlider() {
		return fxSlider;
	}

	/**
	 * @return tooltip text with time and frame index
	 */
	public String getTooltipText(int showFrameIndex) {
		// Frame index to milliseconds. Frame 50 at 25 fps gives 2000 ms.
		String time = StringTools.getMsToTimeStringReadable((int) (showFrameIndex / getFps(false) * 1000)); // ms
		String tip = " (#" + showFrameIndex + ")";
		return time + tip;
	}

	abstract public VideoEditor getVideoEditor();

	public void goToFrame(int frame, boolean updateSlider) {
		// The upper bound here is the last frame, one frame wider than the range the
		// slider-release handler allows.
		frame = MathTools.clamp(frame, 0, getJobFramesCount() - 1);
		vpc.setShowFrameIndex(this, frame, false);
		vpc.setFirstFrameShown(this, false);
		vpc.showNextFrame(this, updateSlider);
	}

	/**
	 * Adapt layout after the player was resized.
	 */
	@Override abstract public void handlePlayerResized();

	/**
	 * Hide graphical shape (usually an animated gif) showing user that what she
	 * wants to do is in progress or has just started.
	 */
	abstract protected void hideEditorLoaderImage();

	/**
	 * Called on fxml load
	 * */
	@FXML public void initialize() {
		if (fxImgLoad != null) fxImgLoad.setImage(IMG_LOAD);
		initImageDataProviding();

		// Runs after image data providing is set up, once the FXML slider is injected.
		attachSafeSliderSkin();
	}

	/**
     * Attaches the safe-drag skin to the progress slider.
     */
    protected void attachSafeSliderSkin() {
        SliderSkinSafeDrag.attach(fxSlider);
    }

	/**
	 * @return true if crop area is padded.
	 * */
	public boolean isPadCropArea() {
		return padCropArea;
	}

	/**
	 * whether video is playing
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	final void applyCropPadding(PlayerShowingImage showImg, int width) {
		try {
			// Padding is added at most once per image (isPaddedCrop). It needs the rotate/crop
			// part enabled and filter preview on.
			if (showImg != null && padCropArea && !showImg.isPaddedCrop()) {
				JobPartRotate jpRotateCrop = this.getVideoEditor().getFiltersPanel().getJobParts().getRotateCrop();
				if (jpRotateCrop.isEnabled() && isPreviewFilters) showImg.addCropPadding(jpRotateCrop, width);
			}
		} catch (NullPointerException e) {
			// editor not available yet
		} catch (Exception e) {
			JavaApplication.log(e);
		}
	}

	/**
	 * Restart buffering frames.
	 * */
	public void resume() {
		vpc.startBuffering();
	}

	/**
	 * Seek audio player to match current show frame index. Must be run in UI
	 * thread.
	 */
	abstract public void seekAudio();

	protected void setImage(PlayerShowingImageSet imageSet) {
		this.imageSet = imageSet;
		Image img = getDisplayImage();
		// Touches the ImageView, so it must run on the FX thread; showImage routes calls here
		// through Platform.runLater.
		fxImgVideo.setImage(img);
	}

	/**
	 * This is called both from VPC thread and from ui thread - as listener.
	 */
	@Override final public void setIsLoading(final boolean isLoading) {
		// May be called from the controller thread, so the node change is deferred to the FX
		// thread.
		Platform.runLater(new Runnable() {
			@Override public final void run() {
				if (fxImgLoad != null) {
					fxImgLoad.setVisible(isLoading);
				}
			}
		});
	}

	/**
	 * Switch playing on/off
	 */
	@Override abstract public void setIsPlaying(boolean isPlaying, boolean runInThread);

	@Override public void setJob(JobModel jobModel) {
		this.job = jobModel;
	}

	public void setPadCropArea(boolean padCrop) {
		this.padCropArea = padCrop;
	}

	@Override public void setPreviewFilters(boolean previewFilters) {
		super.setPreviewFilters(previewFilters);
		vpc.setPreviewFilters(previewFilters);
		// Shows the current set again so the view switches between the original and filtered image
		// without decoding a new frame.
		setImage(imageSet); // if we have loaded image from video file, show it
		// just if preview filter button is pressed
	}

	/**
	 * Set volume.
	 */
	abstract protected void setVolumeLater();

	/**
	 * Show image on JavaFX application thread (e.g. in {@link ImageView}),
	 * hiding the editor loader image and updating the slider.
	 */
	@Override final public void showImage(final PlayerShowingImageSet imageSet) {
		Platform.runLater(new Runnable() {
			@Override final public void run() {
				hideEditorLoaderImage();
				setImage(imageSet);
				updateSlider();
			}
		});
	}

	/**
	 * Show next frame and forward slider.
	 */
	public void showNextFrame(boolean updateSlider) {
		// Pauses before stepping, so a frame step always leaves the player paused.
		vpc.setPlaying(this, false, true);
		vpc.setFirstFrameShown(this, false);
		vpc.showNextFrame(this, updateSlider);
	}

	/**
	 * Show previous frame, switch pause on.
	 */
	public void showPrevFrame() {
		vpc.setPlaying(this, false, true);
		vpc.setFirstFrameShown(this, false);
		vpc.showPrevFrame(this);
	}

	/**
	 * Stop player
	 * */
	public void stop() {
		// The UI is switched to not-playing before the controller is stopped.
		setIsPlaying(false, false);
		vpc.stop();
	}

	/**
	 * @return what should player do on (play / pause) button action.
	 * */
	abstract protected boolean switchIsPlaying();

	/**
	 * If video player is not loading new frames (e.g. after filter changed),
	 * filters can be still applied to preview by this method. Taken filtered
	 * image preview will be shown in ImageView directly.
	 */
	@Override protected void updateFiltersQuick() {
		// Filtering runs off the FX thread. Only the final setImage is posted back to the UI
		// thread.
		FxTools.runInWorker(new Runnable() {
			@Override public final void run() {
				try {
					final Image2Process currentCvImage = getCurrentImage();
					Preview preview = new Preview();
					// The preview is rendered at 200x200, and 200 is also the padding width used
					// below.
					Mat filteredPreview = preview.getPreview(job.getJob(), currentCvImage, 200, 200);

					final PlayerShowingImage showingImage = new PlayerShowingImage(FxCvTools.getImage(filteredPreview));

					// Both Mats are released once the FX image has been built. Neither is needed
					// after conversion.
					CvTools.release(currentCvImage.getMat());
					CvTools.release(filteredPreview);
					FxTools.runInUiThread(new Runnable() {
						@Override public final void run() {
							if (imageSet != null && imageSet.original != null) {
								applyCropPadding(showingImage, 200);
							}
							fxImgVideo.setImage(showingImage.getImg());
						}
					});
				} catch (NullPointerException e) {
					// just ignore
				} catch (Exception e) {
					JavaApplication.log(e);
				}
			}
		});
	}

	/**
	 * update slider position, tooltip, and goto time label
	 * */
	@Override final public void updateSlider() {
		// No repositioning while the user holds the thumb.
		if (sliderDragging) return;
		Platform.runLater(new Runnable() {
			@Override public final void run() {
				// Slider units are pixels. With width 400 and frame 250 of 1000, the value is 100.
				fxSlider.setMax(fxSlider.getWidth()); // set max to slider width => slider value can be set to pixel exactly
				int sliderVal = (int) (Math.round(vpc.getShowFrameIndex() / (double) vpc.getJobFramesCount() * fxSlider.getMax()));
				fxSlider.setValue(sliderVal);
				updateTooltipAndLabel();
			}
		});
	}

	/**
	 * Update tooltip and goto label
	 */
	abstract protected void updateTooltipAndLabel();
}
