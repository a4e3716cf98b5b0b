package np.app.fixflick;

import java.io.File;
import javafx.stage.FileChooser;

import org.op.tools.db.options.MiscDataStore;

/**
 * File choosers that start in the folder last used for their kind of files.
 */
public class FileChooserManager {

	/** folder slots (MiscDataStore options): videos and photos, other media */
	public static final int DIR_MEDIA = 55;
	public static final int DIR_OTHER = 56;

	public static FileChooser createFileChooser(boolean images, boolean videos) {
		return createFileChooser(images, videos, false);
	}

	public static FileChooser createFileChooser(boolean images, boolean videos, boolean audio) {
		FileChooser fc = new FileChooser();
		if (images) fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Images", "*.jpg", "*.jpeg", "*.png", "*.bmp", "*.JPG", "*.JPEG", "*.PNG"));
		if (videos) fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Videos", "*.mp4", "*.mov", "*.avi", "*.mkv", "*.mts", "*.m4v", "*.wmv", "*.MP4", "*.MOV", "*.AVI"));
		if (audio) fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Audio", "*.mp3", "*.wav", "*.m4a", "*.aac", "*.ogg", "*.MP3", "*.WAV"));
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("*.*", "*.*"));
		String[] dir = MiscDataStore.getInstance().getOptionAsArray(videos ? DIR_MEDIA : DIR_OTHER);
		if (dir != null && dir.length > 0 && new File(dir[0]).isDirectory()) fc.setInitialDirectory(new File(dir[0]));
		return fc;
	}

	/**
	 * Remembers the folder of f in the slot id.
	 */
	public static void saveOpenedDir(File f, int id) {
		MiscDataStore.getInstance().setOption(id, new String[] { f.getAbsoluteFile().getParent() });
	}
}
