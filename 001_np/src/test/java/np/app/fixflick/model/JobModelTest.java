/*
 * Tests that JobModel's properties write through to the job and save it, and that undo and redo
 * put job settings back into the model. Each test runs on the JavaFX application thread through
 * onFx. A Recorder persistor logs the skipUndo flag of every save.
 */
package np.app.fixflick.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.BeforeClass;
import org.junit.Test;
import org.op.video.job.IJobPersistor;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.job.SavedJobData;
import org.op.video.job.copypaste.JobXml;

public class JobModelTest {

	/** Records the skipUndo flag of each save. */
	static class Recorder implements IJobPersistor {
		final List<Boolean> saves = new ArrayList<>();

		public boolean loadSettings(Job job) {
			return false;
		}

		public void saveSettings(Job job, boolean skipUndo) {
			saves.add(skipUndo);
		}
	}

	interface FxWork {
		void run() throws Exception;
	}

	@BeforeClass
	public static void startFx() {
		// Platform.startup throws IllegalStateException when the toolkit already runs, for example
		// when another test class in the same JVM started it, so that case is ignored.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * Runs work on the FX thread and blocks the test thread until it ends. A throwable from work
	 * comes back through error and is rethrown as an AssertionError, and a run longer than ten
	 * seconds fails the await assertion.
	 */
	static void onFx(FxWork work) throws Exception {
		Throwable[] error = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		Platform.runLater(() -> {
			try {
				work.run();
			} catch (Throwable t) {
				error[0] = t;
			}
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		if (error[0] != null) {
			throw new AssertionError(error[0]);
		}
	}

	@Test
	public void propertyChangeIsWrittenToJobAndSaved() throws Exception {
		onFx(() -> {
			Job job = JobFactory.getJobDummy();
			Recorder rec = new Recorder();
			job.setJobPersistor(rec);
			JobModel model = new JobModel(job);
			// The single false entry shows that one save was made, as a normal change and not as
			// an undo or redo.
			model.getFixNoise().set(true);
			assertTrue(job.getJobParts().getNoise().isEnabled());
			assertEquals(List.of(false), rec.saves);
			// the dummy is 1920x1080: the height follows the width
			model.getOutWidth().set(960);
			// Half of the 1920 width gives half of the 1080 height, 540, in both the model and the
			// job.
			assertEquals(540, model.getOutHeight().get());
			assertEquals(540, job.getOutputSettings().getOutSize().height, 0);
			// jpg is expected to be refused, which leaves the format at mp4, while mkv is accepted
			// and reaches the job's output settings.
			model.setOutFormatIfSupported("jpg");
			assertEquals("mp4", model.getOutFormat().get());
			model.setOutFormatIfSupported("mkv");
			assertEquals("mkv", job.getOutputSettings().getFormat());
		});
	}

	@Test
	public void undoAndRedoPutSettingsBackIntoModel() throws Exception {
		onFx(() -> {
			Job job = JobFactory.getJobDummy();
			Recorder rec = new Recorder();
			job.setJobPersistor(rec);
			JobModel model = new JobModel(job);
			SavedJobData before = new SavedJobData(new JobXml().toXml(job));
			job.getJobParts().getFlicker().setEnabled(true);
			SavedJobData after = new SavedJobData(new JobXml().toXml(job));
			// Data with equal XML, or a missing before state, counts as no difference.
			assertFalse(new JobUndoRedo(job, before, new SavedJobData(before.getXml())).isDataDifferent());
			assertFalse(new JobUndoRedo(job, null, after).isDataDifferent());

			JobUndoRedo step = new JobUndoRedo(job, before, after);
			assertTrue(step.isDataDifferent());
			step.undo();
			// undo puts the before XML, with flicker off, back into the job, and the model's
			// flicker property follows it.
			assertFalse(model.getFixFlicker().get());
			step.redo();
			assertTrue(model.getFixFlicker().get());
			// undo and redo are saved without a new undo step
			assertEquals(List.of(true, true), rec.saves);
		});
	}
}
