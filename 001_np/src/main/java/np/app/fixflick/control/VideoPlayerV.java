package np.app.fixflick.control;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;

import np.app.fixflick.model.JobModel;

import org.op.video.player.VideoPlayerAudio;
import org.op.video.player.VideoPlayerAudioFfPlay;
import org.opencv.core.Size;

/**
 * Controller of the advanced view's player: video, time line, play/pause, frame steps, time,
 * filter preview and sound. The sound plays as a clip of the extracted WAV, or through ffplay
 * while no clip is open (e.g. no sound device).
 */
public class VideoPlayerV extends VideoPlayerBase {
	private static final String PLAY = "\u25B6", PAUSE = "\u275A\u275A";

	// ---------------- FXML ---------------------------------------------
	@FXML public StackPane fxSpVideo;
	@FXML public Button fxBtnPlayPause;
	@FXML public Label fxLblTime;
	@FXML public Tooltip fxTtSlider;
	@FXML public ToggleButton fxTbPreview;
	@FXML public ToggleButton fxTbSound;

	private VideoPlayerAudio audio = null;
	private VideoPlayerAudioFfPlay audioFfPlay = null;

	@FXML public void fxHandleBtnNext() {
		showNextFrame(true);
	}

	@FXML public void fxHandleBtnPrev() {
		showPrevFrame();
	}

	@FXML public void fxHandleTbPreview() {
		setPreviewFilters(fxTbPreview.isSelected());
	}

	@FXML public void fxHandleTbSound() {
		setIsPlayingSound(vpc.isPlaying());
	}

	@FXML @Override public void initialize() {
		super.initialize();
		setIsLoading(false);
		fxSpVideo.widthProperty().addListener(o -> handlePlayerResized());
		fxSpVideo.heightProperty().addListener(o -> handlePlayerResized());
	}

	@Override public int getNrFrameToFetchBeforeCurrent() {
		return 10;
	}

	@Override public int getPrefVideoWidth() {
		return 640;
	}

	@Override public VideoEditor getVideoEditor() {
		return VideoEditor.get();
	}

	@Override public void handlePlayerResized() {
		fxImgVideo.setFitWidth(fxSpVideo.getWidth());
		fxImgVideo.setFitHeight(fxSpVideo.getHeight());
	}

	/**
	 * While frames come too late the sound pauses; it goes on in step with the video afterwards.
	 */
	@Override public void handlePlayingInRealtime(boolean inRealtime) {
		setIsPlayingSound(inRealtime && vpc.isPlaying());
	}

	@Override protected void hideEditorLoaderImage() {
		if (fxImgLoad != null) fxImgLoad.setVisible(false);
	}

	@Override public void hideLoadingImage() {
		setIsLoading(false);
	}

	@Override public boolean isAudioPlay() {
		return fxTbSound == null || fxTbSound.isSelected();
	}

	@Override public void seekAudio() {
		if (vpc.isPlaying()) {
			setIsPlayingSound(false);
			setIsPlayingSound(true);
		}
	}

	@Override public void setIsPlaying(final boolean playing, boolean runInThread) {
		Platform.runLater(() -> {
			isPlaying = playing;
			fxBtnPlayPause.setText(playing ? PAUSE : PLAY);
		});
	}

	/**
	 * Starts (at the controller's next frame) or stops the sound; only while sound is on.
	 */
	@Override public void setIsPlayingSound(boolean playing) {
		if (audio == null) return;
		playing = playing && isAudioPlay();
		final int frame = vpc.getShowFrameIndex();
		final boolean clip = audio.hasAudioClip();
		audio.playPause(playing && clip, frame);
		audioFfPlay.playPause(playing && !clip, frame);
	}

	@Override public void setJob(JobModel jobModel) {
		stop();
		if (audio != null) {
			audio.dispose();
			audioFfPlay.dispose();
			audio = null;
		}
		super.setJob(jobModel);
		if (jobModel == null) {
			fxImgVideo.setImage(null);
			return;
		}
		Size size = getJob().getOriginalSize();
		aspectRatio = (float) (size.width / size.height);
		audioFfPlay = new VideoPlayerAudioFfPlay(getJob());
		audio = new VideoPlayerAudio(getJob());
		audio.init();
		fxSlider.setMax(1);
		fxSlider.setValue(0);
		goToFrame(getJob().getPlayerCurrentFrame(), true);
	}

	/** No volume control: sound is on or off (fxTbSound). */
	@Override protected void setVolumeLater() {
	}

	@Override protected boolean switchIsPlaying() {
		return !vpc.isPlaying();
	}

	@Override protected void updateTooltipAndLabel() {
		String t = getTooltipText(Math.max(0, vpc.getShowFrameIndex() - 1));
		fxLblTime.setText(t);
		if (fxTtSlider != null) fxTtSlider.setText(t);
	}
}
