package np.app.fixflick;

import java.io.File;
import javafx.stage.FileChooser;

public class FileChooserManager {

	public static FileChooser createFileChooser(boolean b1, boolean b2) {
		return null;
	}

	public static FileChooser createFileChooser(boolean b1, boolean b2, boolean b3) {
		return null;
	}

	public static void saveOpenedDir(File f, int id) {
	}
}
