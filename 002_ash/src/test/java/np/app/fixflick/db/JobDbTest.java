/*
 * Tests of the job settings database, the persistor, presets, the restored file list and stored
 * images, all against the application's data folder. startApp starts JavaFX and the application
 * singleton once. png makes a small test image with ffmpeg, and waitFor polls a condition because
 * saves finish off the test thread. The tests share one database, so the preset count is compared
 * with the count taken before the insert.
 */
package np.app.fixflick.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;

import np.app.fixflick.model.JobModel;
import np.app.videoimprove.LqdViApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.op.tools.app.JavaApplication;
import org.op.tools.app.undo.UndoRedoStack;
import org.op.tools.db.DbTools;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.job.presets.Preset;
import org.op.video.storedimages.StoredImage;
import org.op.video.storedimages.StoredImageLibrary;

/** The database in the test's user home (a fresh data folder). */
public class JobDbTest {

	@BeforeClass
	public static void startApp() {
		try {
			// The toolkit may already be running in this JVM, in which case startup throws
			// IllegalStateException and the exception is ignored.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException e) {
		}
		LqdViApp.getApp();
	}

	static File png() throws Exception {
		// Each call makes a new file that is removed when the JVM exits, so jobs from different
		// tests never share a path.
		File f = File.createTempFile("jobdb", ".png");
		f.deleteOnExit();
		assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v",
				"1", f.getAbsolutePath()).inheritIO().start().waitFor());
		return f;
	}

	static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
		// Polls every 100 ms for up to 5 s, then asserts the condition once more, so a late
		// success still passes and a timeout fails.
		for (int i = 0; i < 50 && !cond.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(cond.getAsBoolean());
	}

	@Test
	public void changedSettingIsBackAfterRestart() throws Exception {
		File f = png();
		Job job = JobFactory.createJob(f);
		// A fresh file has no stored settings, so readSettings returns false.
		assertFalse(new JobReader().readSettings(job));
		job.getJobParts().getSharpen().setEnabled(true);
		new JobWriter().writeSettings(job);
		assertTrue(new File(JavaApplication.getApp().getDbFileName()).isFile());

		Job again = JobFactory.createJob(f);
		assertTrue(new JobReader().readSettings(again));
		assertTrue(again.getJobParts().getSharpen().isEnabled());
		// another file at the same path (other size) starts with fresh settings
		try (FileWriter w = new FileWriter(f, true)) {
			w.write("more");
		}
		Job other = JobFactory.createJob(f);
		assertFalse(new JobReader().readSettings(other));
		assertFalse(other.getJobParts().getSharpen().isEnabled());
	}

	@Test
	public void persistorSavesWithUndoStepsOnlyForChanges() throws Exception {
		UndoRedoStack stack = JavaApplication.getApp().getUndoRedo();
		Job job = JobFactory.createJob(png());
		job.setJobPersistor(JobPersistor.getInstance());
		// After loading, a change call with nothing edited leaves two saved entries and nothing to
		// undo.
		JobPersistor.getInstance().loadSettings(job);
		job.changed(false);
		waitFor(() -> job.getSavedData().size() == 2);
		assertFalse(stack.canUndo());

		job.getJobParts().getNoise().setEnabled(true);
		job.changed(false);
		// A real edit reported through changed(false) is saved together with an undo step.
		waitFor(() -> stack.canUndo());
		stack.undo();
		// Undo restores the state before the edit, and that restore is saved again, which brings
		// the list to 4 entries; redo adds a fifth.
		assertFalse(job.getJobParts().getNoise().isEnabled());
		assertFalse(stack.canUndo());
		waitFor(() -> job.getSavedData().size() == 4);
		stack.redo();
		assertTrue(job.getJobParts().getNoise().isEnabled());
		waitFor(() -> job.getSavedData().size() == 5);
		assertFalse(stack.canRedo());
	}

	@Test
	public void onlyLplPresetsAreListed() throws Exception {
		int before = new PresetReader().readPresets().size();
		// Inserts a user preset straight into the presets table. It counts in readPresets but does
		// not appear among the LPL presets.
		DbTools.withDb(c -> {
			try (PreparedStatement ps = DbTools.prepare(c, "INSERT INTO presets (name, grp, xmlchoice, xmljob) VALUES (?,?,?,?)",
					"Mine", "User", "<choice><noise/></choice>", "<job><noise enabled='true'/></job>")) {
				return ps.executeUpdate();
			}
		});
		List<String> names = new ArrayList<>();
		for (Preset p : new PresetReader().readLplPresets()) {
			names.add(p.getName());
		}
		// readLplPresets returns exactly these four names, in this order.
		assertEquals(List.of("Clear", "Steady", "Night", "Old film"), names);
		assertEquals(before + 1, new PresetReader().readPresets().size());
	}

	@Test
	public void missingFilesAreDroppedFromRestoredList() throws Exception {
		File kept = png();
		File gone = png();
		// gone is listed first and then deleted, so loadFilesList returns only kept's absolute
		// path.
		JobPersistor.getInstance().saveFilesList(FXCollections.observableArrayList(
				new JobModel(JobFactory.createJob(gone)), new JobModel(JobFactory.createJob(kept))));
		assertTrue(gone.delete());
		assertEquals(List.of(kept.getAbsoluteFile()), JobPersistor.getInstance().loadFilesList());
	}

	@Test
	public void storedImageIsCopiedIntoDataFolder() throws Exception {
		File f = png();
		// addNew appends, so the newest watermark is last in the list. It keeps the source file
		// name but lives under the data folder, and getImage by its id resolves to the same file.
		StoredImageLibrary.getInstance().addNew(f, StoredImage.TYPE_WATERMARK);
		List<StoredImage> images = StoredImageLibrary.getInstance().getImages(StoredImage.TYPE_WATERMARK);
		StoredImage img = images.get(images.size() - 1);
		assertEquals(f.getName(), img.getName());
		assertTrue(img.getFile().getPath().startsWith(JavaApplication.getApp().getDataBasePath()));
		assertTrue(Files.isSameFile(img.getFile().toPath(), StoredImageLibrary.getInstance().getImage(img.getId()).getFile().toPath()));
	}
}
