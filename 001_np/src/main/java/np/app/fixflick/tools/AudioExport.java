package np.app.fixflick.tools;

import java.io.File;

import javafx.stage.FileChooser;
import np.app.fixflick.FxApp;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.FxTools;
import org.op.video.converting.VideoAudioExtractor;

/**
 * Exports a job's audio: asks for the file, lets ffmpeg write it in a worker and tells the user the result.
 */
public class AudioExport {

	/** @param extractor a VideoAudioExtractor (MP3 or original stream) */
	public void export(VideoAudioExtractor extractor) {
		final File out = chooseFile(extractor);
		if (out == null) {
			return;
		}
		final String[] error = { null };
		FxTools.runInWorker(() -> {
			try {
				extractor.extract(out);
			} catch (Exception e) {
				JavaApplication.log(e);
				error[0] = e.getMessage();
			}
		}, () -> done(out, error[0]));
	}

	/** A save dialog in the input's folder, proposing the input's name with the extractor's extension. */
	protected File chooseFile(VideoAudioExtractor extractor) {
		File in = new File(extractor.getJob().getInputFile().getReadFileName());
		String ext = extractor.getExtension();
		FileChooser fc = new FileChooser();
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter(ext.toUpperCase(), "*." + ext));
		fc.setInitialDirectory(in.getAbsoluteFile().getParentFile());
		fc.setInitialFileName(in.getName().replaceFirst("\\.[^.]*$", "") + "." + ext);
		File f = fc.showSaveDialog(FxApp.getApp().getMainStage());
		return f == null || f.getName().contains(".") ? f : new File(f.getPath() + "." + ext);
	}

	/** Runs on the FX thread when ffmpeg has finished; error is null on success. */
	protected void done(File out, String error) {
		if (error == null) {
			FxDialogs.info(FxApp.getApp().getMainStage(), "Audio exported", out.getPath());
		} else {
			FxDialogs.error(FxApp.getApp().getMainStage(), "Audio export failed", error);
		}
	}
}
