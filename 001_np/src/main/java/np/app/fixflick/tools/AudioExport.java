package np.app.fixflick.tools;


public class AudioExport {

	public AudioExport() {
	}

	public void export(Object extractor) {
	}
}
