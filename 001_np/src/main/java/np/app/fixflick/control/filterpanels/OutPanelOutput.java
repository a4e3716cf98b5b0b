/*
 * Edits a job's output settings: deinterlacing, format and quality, output width and height,
 * muting, an added music file and audio volume; it also exports the input's audio. setModel reads
 * the audio stream info to enable the export buttons, builds a ListOutputHelper over the format,
 * quality and hint labels, and removes the codec warning when it is not needed. updateJobFromUi
 * pushes control values into the JobModel and asks the parent to analyse again. updateUiFromJob
 * reads the values back, keeping the caret in a focused size field. enableAudioOptionControls
 * decides whether the music grid is usable and is reapplied after enabling changes and mute
 * clicks.
 */
package np.app.fixflick.control.filterpanels;

import java.io.File;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Control;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import np.app.fixflick.FileChooserManager;
import np.app.fixflick.FxApp;
import np.app.fixflick.control.ListOutputHelper;
import np.app.fixflick.model.JobModel;
import np.app.fixflick.tools.AudioExport;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxBrowser;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.SliderWithTextField;
import org.op.tools.misc.StringTools;
import org.op.video.converting.VideoAudioExtractorMp3;
import org.op.video.converting.VideoAudioExtractorOriginal;
import org.op.video.job.Job;
import org.op.video.job.OutputSettings;
import org.op.video.job.jobparts.JobParts;
import org.op.video.processor.ffmpeg.meta.AudioStreamInfo;
import org.opencv.core.Size;

public class OutPanelOutput extends OutPanelBase
{
	@FXML public VBox			fxVbOutputVideoStuff;
	@FXML public VBox			fxVbOutputContainer;
	@FXML public Label			fxLabelQuality;
	@FXML public Label			fxLbQualityHint;
	@FXML public Label			fxLbExpectedSize;
	@FXML public Label			fxLblAudioWarn;
	@FXML public CheckBox		fxChkDeinterlace;
	@FXML public CheckBox		fxAudioChkMute;

	@FXML public GridPane		fxGridMusic;

	@FXML public ChoiceBox<String>	fxCbFormat;
	@FXML public HBox				fxHbQuality;
	@FXML public HBox				fxHbAudioVolumeSlider;

	private SliderWithTextField		sldtxtQuality;
	@FXML public TextField			fxTxtWidth;
	@FXML public TextField			fxTxtHeight;
	@FXML public Hyperlink			fxHyMusic;

	@FXML public Button				fxBtnExpAudioMp3;

	@FXML public Button				fxBtnExpAudioOriginal;

	private SliderWithTextField		volumeSlider;

	private ListOutputHelper		listOutHelper;

	/**
	 * Image inputs are skipped, which leaves the grid as it was. Otherwise the grid is enabled
	 * only when mute is off, video info exists, and the audio stream is absent or decodable. For
	 * example, an undecodable track disables the grid even with mute off.
	 */
	protected void enableAudioOptionControls()
	{
		if (jobModel != null && !jobModel.getJob().getInputFile().isImage())
		{
			final Job job = jobModel.getJob();
			final boolean enabled = !fxAudioChkMute.isSelected() && jobModel != null && job.getVideoInfo() != null
					&& (job.getVideoInfo().getAudio() == null || job.getVideoInfo().getAudio().isDecodable());
			fxGridMusic.setDisable(!enabled);
		}

	}

	@Override
	protected void enableControls()
	{
	}

	@Override
	public void enableRootFromChk()
	{
		super.enableRootFromChk();
		// The base enabling runs first, so this call has the final say on the music grid.
		enableAudioOptionControls();
	}

	@FXML
	public void fxHandleBtnBrowseMusic()
	{
		try
		{
			final FileChooser fc = FileChooserManager.createFileChooser(false, false, true);
			final File f = fc.showOpenDialog(FxApp.getApp().getMainStage());
			if (f != null && f.exists())
			{
				// The absolute path is stored; updateUi then shows it in fxHyMusic if the file is
				// readable.
				jobModel.getJob().getOutputSettings().setMusicStream(f.getAbsolutePath());
				FileChooserManager.saveOpenedDir(f, FileChooserManager.DIR_OTHER);
				updateUi();
			}
		}
		catch (final Exception ex)
		{
			JavaApplication.log(ex);
		}
	}

	@FXML
	public void fxHandleBtnExpAudioMp3()
	{		
		final VideoAudioExtractorMp3 extractor = new VideoAudioExtractorMp3(jobModel.getJob());
		final AudioExport audioExport = new AudioExport();
		audioExport.export(extractor);
	}

	@FXML
	public void fxHandleBtnExpAudioOriginal()
	{
		final VideoAudioExtractorOriginal extractor = new VideoAudioExtractorOriginal(jobModel.getJob());
		final AudioExport audioExport = new AudioExport();
		audioExport.export(extractor);
	}
	
	@FXML
	public void fxHandleBtnRemoveMusic()
	{
		// A null path makes updateUiFromJob show the "none2" label instead of a path.
		jobModel.getJob().getOutputSettings().setMusicStream(null);
		updateUi();
	}

	@FXML
	public void fxHandleBtnResetSize()
	{
		// The original size is held in doubles, and the int cast truncates, so 719.6 becomes 719.
		final Size size = getJobModel().getJob().getOriginalSize();
		getJobModel().getOutHeight().set((int) size.height);
		getJobModel().getOutWidth().set((int) size.width);
		updateUi();
	}

	@FXML
	public void fxHandleChkMute()
	{
		enableAudioOptionControls();
	}

	@FXML
	public void fxHandleHyMusic()
	{
		try
		{
			// The link text is either the music path or the "none2" label. The existence check
			// keeps the label from being navigated to, and any failure is ignored.
			final File f = new File(fxHyMusic.getText());
			if (f.exists())
			{
				FxBrowser.navigate(f.toURI().toString());
			}
		}
		catch (final Exception ex)
		{

		}
	}

	@Override
	protected Control[] getFilterControls()
	{
		// The size fields and the volume slider are included here, while the music and export
		// buttons are not.
		return new Control[] { fxAudioChkMute, fxChkDeinterlace, fxCbFormat, sldtxtQuality.fxSlider, fxTxtHeight, fxTxtWidth, volumeSlider.fxSlider };
	}

	public ListOutputHelper getListOutHelper()
	{
		return listOutHelper;
	}

	@Override
	protected String getTpUiBindId()
	{
		return "FiltersPanel.fxTpOutput";
	}

	@Override
	protected void initControls()
	{

		sldtxtQuality = SliderWithTextField.create(1, 1, 1, 100, 85, 0, true, false, true, 0);
		fxHbQuality.getChildren().add(sldtxtQuality.fxRoot);
		sldtxtQuality.setTextOffsetValue(0d);
		HBox.setHgrow(sldtxtQuality.fxRoot, Priority.ALWAYS);

		volumeSlider = SliderWithTextField.create(.01, .01, 0, 1, 1.0, 0, true, false, false, 2);
		volumeSlider.setDoubleClickDefaultValue(1d);
		volumeSlider.setTextOffsetValue(0d);
		fxHbAudioVolumeSlider.getChildren().add(volumeSlider.fxRoot);
		HBox.setHgrow(volumeSlider.fxRoot, Priority.ALWAYS);

	}

	@Override
	public void setModel(final JobModel jModel, final JobParts jobParts)
	{
		super.setModel(jModel, jobParts);
		{
			{
				// MP3 export needs any audio stream; original-format export also needs a known
				// decoder and decoder format. If reading the info throws, for example with no
				// video info, both flags stay false and both buttons are disabled.
				boolean hasAudioExportableStream = false;
				boolean hasAudio = false;
				try
				{
					final AudioStreamInfo audio = this.jobModel.getJob().getVideoInfo().getAudio();
					hasAudio = audio != null;
					hasAudioExportableStream = hasAudio && 
							audio.getDecoder() != null && 
							audio.getDecoderFormat() != null;
				}
				catch (final Exception ex)
				{
					
				}
				fxBtnExpAudioMp3.setDisable(!hasAudio);
				fxBtnExpAudioOriginal.setDisable(!hasAudioExportableStream);
			}
		}
		if (jModel != null)
		{
			updateUi();
			// The format box is disabled while the helper initialises and enabled again
			// afterwards.
			fxCbFormat.setDisable(true);
			listOutHelper = new ListOutputHelper(fxCbFormat, sldtxtQuality, fxLabelQuality, fxLbExpectedSize, fxLbQualityHint, jModel);
			listOutHelper.init();
			fxCbFormat.setDisable(false);
			if (jobModel != null)
			{
				// The warning stays only for an audio stream that is not decodable, with #CODEC#
				// replaced by the upper-cased decoder format. A decodable stream, or any failure
				// reading it (such as a missing audio stream), removes the label from its parent,
				// and nothing in this panel adds it back.
				boolean hasNonDecodable = true;
				try
				{
					final AudioStreamInfo audio = this.jobModel.getJob().getVideoInfo().getAudio();
					final boolean decodable = audio.isDecodable();
					if (!decodable)
					{
						String text = JavaApplication.getLabel("audiowarn");
						text = text.replace("#CODEC#", audio.getDecoderFormat().toUpperCase());
						fxLblAudioWarn.setText(text);
					}
					else
					{
						hasNonDecodable = false;
					}
				}
				catch (final Exception ex)
				{
					hasNonDecodable = false;
				}
				if (!hasNonDecodable)
				{
					FxTools.removeControlFromParent(fxLblAudioWarn);
				}
			}
		}
		// Runs last, so the music grid reflects the newly set job.
		enableAudioOptionControls();
	}

	@Override
	protected void updateJobFromUi()
	{
		jobModel.getIsInterlaced().set(fxChkDeinterlace.isSelected());

		// push the entered size into the model and show the values the model keeps
		while (fxTxtWidth.getText().length() > 0 && fxTxtHeight.getText().length() > 0)
		{
			// Each pass parses both fields, and a width change is handled before height. Example:
			// width 1280 against a stored 1920 sets the width, rewrites both fields from the
			// model, then checks again; once both match the model, the loop breaks.
			final int w = StringTools.parseInt(fxTxtWidth.getText());
			final int h = StringTools.parseInt(fxTxtHeight.getText());
			// A zero value ends the loop without touching the model; empty fields never enter it.
			if (w == 0 || h == 0)
			{
				break;
			}
			if (jobModel.getOutWidth().get() != w)
			{
				jobModel.getOutWidth().set(w);
				fxTxtHeight.setText("" + jobModel.getOutHeight().get());
				fxTxtWidth.setText("" + jobModel.getOutWidth().get());
			}
			else
			{
				if (jobModel.getOutHeight().get() != h)
				{
					jobModel.getOutHeight().set(h);
					fxTxtHeight.setText("" + jobModel.getOutHeight().get());
					fxTxtWidth.setText("" + jobModel.getOutWidth().get());
				}
				else
				{
					break;
				}
			}
		}
		jobModel.getOutFormat().set(fxCbFormat.getSelectionModel().getSelectedItem());
		jobModel.getOutQuality().set((int) sldtxtQuality.fxSlider.getValue());

		jobModel.getNoAudio().set(fxAudioChkMute.isSelected());
		// The parent analyses again after deinterlace, size, format, quality and mute are set. The
		// volume goes straight into the output settings afterwards.
		parent.analyzeVideo(false, false);

		jobModel.getJob().getOutputSettings().setAudioVolume(volumeSlider.fxSlider.getValue());
	}

	@Override
	protected void updateUiFromJob()
	{
		fxChkDeinterlace.setSelected(jobModel.getJob().isInterlaced());

		fxCbFormat.getSelectionModel().select(jobModel.getOutFormat().get());
		sldtxtQuality.fxSlider.setValue(jobModel.getOutQuality().get());
		fxAudioChkMute.setSelected(jobModel.getNoAudio().getValue());
		{
			// The caret is saved only for a focused field, because replacing the text would
			// otherwise move it. Restoring it keeps typing in place while values come back from
			// the model.
			int heightCaret = -1;
			if (fxTxtHeight.isFocused())
			{
				heightCaret = fxTxtHeight.getCaretPosition();
			}
			fxTxtHeight.setText(StringTools.toString(jobModel.getOutHeight().get()));
			if (heightCaret >= 0)
			{
				fxTxtHeight.positionCaret(heightCaret);
			}
		}
		{
			int widthCaret = -1;
			if (fxTxtWidth.isFocused())
			{
				widthCaret = fxTxtWidth.getCaretPosition();
			}
			fxTxtWidth.setText(StringTools.toString(jobModel.getOutWidth().get()));
			if (widthCaret >= 0)
			{
				fxTxtWidth.positionCaret(widthCaret);
			}
		}

		// The path is shown only when the music file is readable; otherwise the "none2" label is
		// shown.
		String musicLabel = JavaApplication.getLabel("none2");
		final OutputSettings output = jobModel.getJob().getOutputSettings();
		if (output.isMusicStreamFileReadable())
		{
			musicLabel = output.getMusicStream();
		}
		fxHyMusic.setText(musicLabel);

		volumeSlider.fxSlider.setValue(output.getAudioVolume());

		try
		{
			// Mute is locked when the audio can neither be decoded nor copied. If the check
			// throws, the checkbox keeps its current enabled state.
			final boolean nonDecodable = output.hasNonDecodableAudioAndCannotCopy();
			fxAudioChkMute.setDisable(nonDecodable);
		}
		catch (final Exception ex)
		{

		}

		enableControls();

	}
}
