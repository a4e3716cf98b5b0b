package np.app.fixflick.control;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

import np.app.fixflick.model.JobModel;

import org.op.tools.app.AppFace;
import org.op.tools.app.JavaApplication;
import org.op.tools.misc.StringTools;
import org.op.video.job.jobparts.JobParts;
import org.op.video.player.PlayerShowingImageSet;
import org.op.video.tools.FxCvTools;
import org.opencv.core.Mat;
import org.opencv.core.Size;

/**
 * Controller of mini video player.<br>
 * This videoPlayer is split into 2 parts (e.g. video and tools, that are shown
 * on hover). There is no audio playing support.
 */
public class VideoPlayerMiniV extends VideoPlayerBase {
    // ---------------- FXML ---------------------------------------------
    @FXML public VBox fxVboxContainer;
    @FXML public ImageView fxImgButton; // image of play / pause button
    // ---------------- FXML ---------------------------------------------

    /** used by {@link #updateThumbnailLayout()} to apply the layout once */
    private boolean layoutApplied = false;

    // ---------------- INSTANCE VARS
    // ----------------------------------
    private final Image playIcon = new Image(AppFace.get().getImageResource("icon-miniplay.png").toExternalForm());
    private final Image pauseIcon = new Image(AppFace.get().getImageResource("icon-minipause.png").toExternalForm());

    @FXML public void fxHandleMouseEnter() {
        if (fxVboxContainer != null) fxVboxContainer.setVisible(true);
    }

    @FXML public void fxHandleMouseExit() {
        if (fxVboxContainer != null) fxVboxContainer.setVisible(false);
    }

    @Override public int getJobFramesCount() {
        try {
            return this.job.getJob().getFramesCount();
        } catch (Exception e) {
            // A fallback of 1 keeps the frame-index/frame-count divisions in the slider math from
            // dividing by zero when no job is loaded.
            return 1; // divide by zero issue
        }
    }

    protected float getMaxPlayerHeight() {
        return 140;
    }

    @Override public int getNrFrameToFetchBeforeCurrent() {
        return 2;
    }

    @Override public int getPrefVideoWidth() {
        return 200;
    }

    /**
     * @return tooltip text with time and frame index
     */
    @Override public String getTooltipText(int showFrameIndex) {
        String time = StringTools.getMsToTimeStringReadable((int) (showFrameIndex / getFps(false) * 1000)); // ms
        String tip = " (#" + showFrameIndex + ")";
        return time + tip;
    }

    @Override public VideoEditor getVideoEditor() {
        // With null here, applyCropPadding always hits its NullPointerException branch, so this
        // player never pads crops.
        return null; // mini dont use filters .. atm ..
    }

    @Override public void handlePlayerResized() {
    }

    @Override public void handlePlayingInRealtime(boolean inRealtime) {
        ;
    }

    @Override protected void hideEditorLoaderImage() {
    /* mini player is not using editor at all .. */
    }

    @Override public void hideLoadingImage() {
        ; // not showing loading image
    }

    @FXML @Override public void initialize() {
        // The loader and the hover container start hidden. setIsLoading applies only later, on the
        // FX thread.
        setIsLoading(false);
        fxVboxContainer.setVisible(false);
        super.initialize();
    }

    @Override public boolean isAudioPlay() {
        return false;
    }

    @Override public void seekAudio() {}

    public void setImage(Image img) {
        fxImgVideo.setImage(img);
        updateThumbnailLayout();
    }

    @Override public void setImage(PlayerShowingImageSet imageSet) {
        super.setImage(imageSet);
        // Every frame shown overwrites the job's thumbnail with the unfiltered image. A failure
        // there is logged and the image stays shown.
        Mat mat = FxCvTools.getMat(imageSet.original.getImg());
        try {
            this.job.getJob().setThumbnail(mat);
        } catch (Exception e) {
            JavaApplication.log(e);
        }
        updateThumbnailLayout();
    }

    @Override public void setIsPlaying(final boolean playing, boolean runInThread) {
        Platform.runLater(new Runnable() {
            @Override public final void run() {
                // isPlaying changes only when this runnable runs, not when setIsPlaying returns.
                isPlaying = playing;
                if (isPlaying) fxImgButton.setImage(pauseIcon);
                else fxImgButton.setImage(playIcon);
            }
        });
    }

    @Override public void setIsPlayingSound(boolean playing) {}

    @Override public void setJob(JobModel jobModel) {
        super.setJob(jobModel);
        this.job = jobModel;
        Size size = this.job.getJob().getOriginalSize();
        // Width over height, e.g. 1920x1080 gives about 1.78. updateThumbnailLayout uses it.
        aspectRatio = (float) (size.width / size.height);
        double width = 200; // or getPrefVideoWidth()
        double height = getMaxPlayerHeight();
        {
            this.fxRootPane.setMaxWidth(width);
            this.fxRootPane.setMaxHeight(height);
            this.fxImgVideo.setFitWidth(width);
            this.fxImgVideo.setFitHeight(height);
        }
        // Placeholder range. updateSlider later resets max to the slider's pixel width.
        this.fxSlider.setMax(1);
        this.fxSlider.setValue(0);

        // try to show video immediately
        this.goToFrame(job.getJob().getPlayerCurrentFrame(), false);
    }

    @Override protected void setVolumeLater() {
    /* no audio control here .. ! */
    }

    /**
     * If video is playing > pause. Otherwise runs {@link VideoAnalysisRunner}
     * if needed. If analysis is needed, returned value of this being
     * played is false.
     */
    @Override protected boolean switchIsPlaying() {
        if (isPlaying) return false;
        else {
            JobParts jobParts = this.job.getJob().getJobParts();
            // When analysis is needed, the runner is started and play is reported as off for now.
            if (jobParts.needsAnalysis()) {
                VideoAnalysisRunner analysisRunner = new VideoAnalysisRunner(this.job);
                analysisRunner.analyzeVideo(new PlayAfterAnalysis(jobParts));
                return false;
            } else return true;
        }
    }

    /**
     * Calculate thumbnail layout size
     */
    private void updateThumbnailLayout() {
        // Applied only for the first image. Later frames keep this layout even if the size
        // changes.
        if (aspectRatio > 0 && !layoutApplied) {
            layoutApplied = true;
            // adapt layout
            float width = 200,
                height = getMaxPlayerHeight();

            // check if overlaps vertically
            float scale = 1;

            // Fits the video into a 200 x 140 box. At 16:9 imgHeight is 112, so the box is 200x112
            // at y 14. At 1:1 it is 200, scale is 0.7, and the box is 140x140 at x 30, y 0.
            int imgHeight = (int) (width / aspectRatio);
            if (imgHeight > height) { // height is overlapped -> scale to fix height
                scale = height / imgHeight;
            }

            int boxW = (int) (scale * width), boxH = (int) (scale * imgHeight);
            fxVboxContainer.setPrefWidth(boxW);
            fxVboxContainer.setLayoutX(((int) width - boxW) / 2);
            fxVboxContainer.setPrefHeight(boxH);
            fxVboxContainer.setLayoutY((height - boxH) / 2f);
        }
    }

    /**
     * Set slider position from this job current position .. ( without setting
     * this job's player position).
     */
    public void updateSliderFromJob() {
        // Uses the slider's current max, which is 1 right after setJob and the pixel width after
        // updateSlider.
        int sliderVal = (int) Math.round(job.getJob().getPlayerCurrentFrame() / ((double) job.getJob().getFramesCount()) * fxSlider.getMax());
        fxSlider.setValue(sliderVal);
        updateTooltipAndLabel();
    }

    /**
     * This is overridden to not change slider tooltip nor time label in mini
     * preview.
     */
    @Override protected void updateTooltipAndLabel() {
    }

    /**
     * Runs when the analysis that play needed is done: starts play in the shown mini player of the job.
     */
    private static final class PlayAfterAnalysis implements Runnable {

        private final JobParts jobParts;

        PlayAfterAnalysis(final JobParts jobParts) {
            this.jobParts = jobParts;
        }

        @Override
        public void run() {
            // a failed analysis would ask for analysis again
            if (jobParts.needsAnalysis()) {
                return;
            }
            for (final PlayerAnchorPane p : PlayerAnchorPane.getPlayers()) {
                if (p instanceof VideoPlayerMiniV) {
                    final VideoPlayerMiniV mini = (VideoPlayerMiniV) p;
                    if (mini.getJob() != null && mini.getJob().getJobParts() == jobParts && !mini.isPlaying() && isShowing(mini.fxRootPane)) {
                        mini.fxHandleBtnPlayPause();
                        return;
                    }
                }
            }
        }

        /** in a shown window, and not in a list cell kept off screen (hidden) */
        private static boolean isShowing(Node n) {
            if (n.getScene() == null || n.getScene().getWindow() == null || !n.getScene().getWindow().isShowing()) {
                return false;
            }
            for (; n != null; n = n.getParent()) {
                if (!n.isVisible()) {
                    return false;
                }
            }
            return true;
        }
    }
}
