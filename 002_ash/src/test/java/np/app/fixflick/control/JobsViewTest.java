/*
 * Tests the job list views using media made once by the ffmpeg command line: two short
 * test-pattern videos and one PNG. setUp loads JobsViewBasic once only to get its list items,
 * which serve as the shared job list, and the views loaded later show changes to it. addJobs
 * empties that list, adds files the way the add button does and polls until they arrive. fx() runs
 * each UI step on the FX thread, and polling loops wait for work that finishes later. The tests
 * cover list saving, group toggles across selected jobs, pop-overs, presets and hints.
 */
package np.app.fixflick.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.stage.Stage;

import np.app.fixflick.db.JobPersistor;
import np.app.fixflick.hints.FxAppHint;
import np.app.fixflick.hints.HintWidgetBasicFilters;
import np.app.fixflick.hints.HintWidgetBasicOutput;
import np.app.fixflick.model.JobModel;
import np.app.fixflick.view.ListCellJobsViewBasic;
import np.app.videoimprove.LqdViApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.popover.PopOverCreator;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.job.copypaste.SettingsCopyChoice;
import org.op.video.job.presets.Preset;

/** The job views with two short videos and a photo made by ffmpeg. */
public class JobsViewTest {

	/**
	 * These files are created once in a temporary directory by setUp and reused by every test.
	 */
	private static File video1, video2, photo;
	/** the job list, as a view shows it */
	private static ObservableList<JobModel> list;

	@BeforeClass
	public static void setUp() throws Exception {
		try {
			// An IllegalStateException here means the FX toolkit is already running, which is
			// harmless.
			Platform.startup(() -> {});
		}
		catch (final IllegalStateException e) {
		}
		// Called only to have the application set up before any FXML is loaded.
		LqdViApp.getApp();
		// Only the controller's list items are kept; the loaded view itself is never shown.
		list = fx(() -> FxTools.<JobsViewBasic>load(AppFace.get().getFxml("JobsViewBasic")).controller.fxListJobs.getItems());
		final File dir = Files.createTempDirectory("jobsview").toFile();
		// The lavfi test sources at 160x120 give a 2 s video at 25 fps (50 frames), a 1 s video
		// (25 frames) and a single-frame PNG.
		video1 = media(dir, "a.mp4", "testsrc=size=160x120:rate=25", "-t", "2");
		video2 = media(dir, "b.mp4", "testsrc2=size=160x120:rate=25", "-t", "1");
		photo = media(dir, "c.png", "testsrc=size=160x120", "-frames:v", "1");
	}

	private static File media(File dir, String name, String src, String... len) throws Exception {
		final File f = new File(dir, name);
		// ffmpeg must be on the PATH: -v error limits its log, -y overwrites, and -f lavfi reads a
		// generated source. The length options go just before the output file.
		final List<String> cmd = new java.util.ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", src));
		cmd.addAll(Arrays.asList(len));
		cmd.add(f.getPath());
		// inheritIO puts ffmpeg's errors into the test output, and any exit code other than 0
		// fails setup.
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
		return f;
	}

	/**
	 * Waits at most 30 seconds on the latch and fails if it runs out. A throwable from the
	 * callable is rethrown wrapped in an AssertionError, otherwise the result is returned
	 * unchecked.
	 */
	static <T> T fx(Callable<T> c) throws Exception {
		final Object[] r = new Object[2];
		final CountDownLatch latch = new CountDownLatch(1);
		Platform.runLater(() -> {
			try {
				r[0] = c.call();
			}
			catch (final Throwable t) {
				r[1] = t;
			}
			latch.countDown();
		});
		assertTrue(latch.await(30, TimeUnit.SECONDS));
		if (r[1] != null) throw new AssertionError(r[1]);
		@SuppressWarnings("unchecked")
		final T t = (T) r[0];
		return t;
	}

	/** sets the shared list to jobs of the files, made the way the add button makes them */
	private static List<JobModel> addJobs(File... files) throws Exception {
		fx(() -> {
			list.clear();
			return null;
		});
		// addFiles is called off the FX thread, and jobs appear later. Polling every 100 ms, up to
		// 200 times (20 s), waits until the list holds one job per file.
		JobsView.addFiles(Arrays.asList(files));
		for (int i = 0; i < 200 && fx(() -> list.size()) < files.length; i++)
			Thread.sleep(100);
		// Returns the live list itself, so the next addJobs call clears the jobs a test holds.
		return fx(() -> list);
	}

	/**
	 * Showing the view in a 1000x600 stage lays out its cells, which is when job widgets are
	 * created.
	 */
	private static <T> FxRootControl<T> showFxml(String name) throws Exception {
		return fx(() -> {
			final FxRootControl<T> c = FxTools.load(AppFace.get().getFxml(name));
			final Stage stage = new Stage();
			stage.setScene(new Scene(c.root, 1000, 600));
			stage.show();
			return c;
		});
	}

	/** the job's widget, once its cell is laid out */
	private static ListWidgetJobsViewBasic widget(JobModel job) throws Exception {
		// Polls every 100 ms, up to 50 times (5 s), for the job's cell widget, and may still
		// return null.
		for (int i = 0; i < 50 && fx(() -> ListCellJobsViewBasic.getWidget(job)) == null; i++)
			Thread.sleep(100);
		return fx(() -> (ListWidgetJobsViewBasic) ListCellJobsViewBasic.getWidget(job));
	}

	@Test
	public void addFilesCreatesJobsAndSavesTheList() throws Exception {
		// Jobs follow file order: an mp4 is not an image and a png is. The saved file list must
		// match this order.
		final List<JobModel> jobs = addJobs(video1, photo);
		assertEquals(2, jobs.size());
		assertEquals(video1.getAbsolutePath(), jobs.get(0).getJob().getInputFile().getReadFileName());
		assertFalse(jobs.get(0).getJob().getInputFile().isImage());
		assertTrue(jobs.get(1).getJob().getInputFile().isImage());
		assertEquals(Arrays.asList(video1, photo), JobPersistor.getInstance().loadFilesList());
		// a new order (as a drag leaves it) is saved as well
		fx(() -> list.setAll(jobs.get(1), jobs.get(0)));
		assertEquals(Arrays.asList(photo, video1), JobPersistor.getInstance().loadFilesList());
	}

	@Test
	public void toggleOnOneOfTwoSelectedJobsChangesBoth() throws Exception {
		final List<JobModel> jobs = addJobs(video1, video2);
		// ViewTabs holds both the basic and the advanced job views over the same jobs.
		final FxRootControl<ViewTabs> tabs = showFxml("ViewTabs");
		final JobsView view = tabs.controller.fxJobsBasicController;
		fx(() -> {
			view.fxListJobs.getSelectionModel().selectAll();
			return null;
		});
		final ListWidgetJobsViewBasic w = widget(jobs.get(0));
		// With both jobs selected, firing the first job's noise toggle must set the second job's
		// model flag and its noise part, and both stay selected.
		fx(() -> {
			w.fxTbNoise.fire();
			return null;
		});
		assertTrue(jobs.get(1).getFixNoise().get());
		assertTrue(jobs.get(1).getJob().getJobParts().getNoise().isEnabled());
		assertEquals(2, (int) fx(() -> view.fxListJobs.getSelectionModel().getSelectedItems().size()));
		// a click in the editor's list leaves the basic view's group as it is
		fx(() -> {
			tabs.controller.fxJobsAdvancedController.fxListJobs.getSelectionModel().clearAndSelect(1);
			w.fxTbNoise.fire();
			return null;
		});
		assertFalse(jobs.get(1).getFixNoise().get());
		// in the editor's tab a change reaches the editor's selection only
		fx(() -> {
			tabs.controller.fxTabPane.getSelectionModel().select(1);
			jobs.get(1).getFixNoise().set(true);
			return null;
		});
		assertFalse(jobs.get(0).getFixNoise().get());
		// the widget's mini player plays on while the selection changes
		fx(() -> {
			tabs.controller.fxTabPane.getSelectionModel().select(0);
			w.player.fxHandleBtnPlayPause();
			return null;
		});
		// The pauses give playback time to start and the selection change time to take effect
		// before the player is checked.
		Thread.sleep(200);
		fx(() -> {
			view.fxListJobs.getSelectionModel().clearAndSelect(1);
			return null;
		});
		Thread.sleep(300);
		assertTrue(fx(() -> w.player.isPlaying()));
	}

	@Test
	public void popOversChangeTheJobOneAtATime() throws Exception {
		final JobModel job = addJobs(video1).get(0);
		final FxRootControl<PopOverEffect> effect = showFxml("PopOverEffect");
		final FxRootControl<PopOverRotation> rot = showFxml("PopOverRotation");
		fx(() -> {
			// Typing the opacity and firing an ActionEvent commits it as Enter would. The effect,
			// flip and angle must then all be stored in the job's parts.
			effect.controller.setJob(job);
			effect.controller.fxCbEffect.setValue("grey");
			effect.controller.opacity.fxText.setText("0.5");
			effect.controller.opacity.fxText.fireEvent(new javafx.event.ActionEvent());
			rot.controller.setJob(job);
			rot.controller.fxTbFlipV.fire();
			rot.controller.angle.set(90);
			return null;
		});
		assertEquals("grey", job.getJob().getJobParts().getEffect().getName());
		assertEquals(0.5, job.getJob().getJobParts().getEffect().getOpacity(), 1e-9);
		assertTrue(job.getJob().getJobParts().getRotateCrop().isFlipV());
		assertEquals(90, job.getJob().getJobParts().getRotateCrop().getAngle(), 1e-9);
		// a new pop-over closes the one shown
		final boolean[] firstHidden = new boolean[1];
		fx(() -> {
			// The first pop-over's fourth-argument callback sets firstHidden. Opening a second
			// pop-over on another anchor must hide the first, and the one-second wait allows for
			// that.
			new PopOverCreator().createPopOver(rot.controller.fxTbFlipH, new javafx.scene.control.Label("1"), null, () -> firstHidden[0] = true, null);
			new PopOverCreator().createPopOver(rot.controller.fxTbFlipV, new javafx.scene.control.Label("2"), null, null, null);
			return null;
		});
		Thread.sleep(1000);
		assertTrue(fx(() -> firstHidden[0]));
	}

	@Test
	public void presetIsAppliedToTheJob() throws Exception {
		final JobModel job = addJobs(video1).get(0);
		// The settings job has only the cold effect enabled, and the copy choice marks only
		// "effect", so applying the preset copies just that part.
		final Job settings = JobFactory.getJobDummy();
		settings.getJobParts().getEffect().setEnabled(true);
		settings.getJobParts().getEffect().setName("cold");
		final SettingsCopyChoice choice = new SettingsCopyChoice();
		choice.setChosen("effect", true);
		final Preset preset = new Preset("Cold look", Preset.GROUP_LPL, settings, choice);
		fx(() -> {
			// The dialog gets the job and a one-item preset list; selecting item 0 and applying
			// must set the effect name and record "Cold look" on both the job and its model.
			final FxRootControl<LplPreviewDialog> c = FxTools.load(AppFace.get().getFxml("LplPreviewDialog"));
			c.controller.setData(null, job, Collections.singletonList(preset), null);
			c.controller.show(c, "Presets", false, null);
			c.controller.fxLstPresets.getSelectionModel().select(0);
			c.controller.fxHandleBtnApply();
			return null;
		});
		assertEquals("cold", job.getJob().getJobParts().getEffect().getName());
		assertEquals("Cold look", job.getJob().getLplPresetName());
		assertEquals("Cold look", fx(() -> job.getLplPresetName().get()));
		assertTrue(fx(() -> job.getFixEffect().get()));
	}

	@Test
	public void hintsAreShownOnceOnTheFirstWidget() throws Exception {
		// Clearing the hint preferences stored under FxAppHint's package makes every hint count as
		// never shown.
		Preferences.userNodeForPackage(FxAppHint.class).clear();
		final List<JobModel> jobs = addJobs(video1, video2);
		final FxRootControl<JobsViewBasic> view = showFxml("JobsViewBasic");
		final ListWidgetJobsViewBasic w = widget(jobs.get(0));
		// After showHints, both hints on the first widget must report that they were shown, with a
		// hinted node attached to a scene, and a second show() must return false.
		fx(() -> {
			view.controller.showHints();
			return null;
		});
		final HashMap<JobModel, ListWidgetJobsViewBasic> widgets = new HashMap<>();
		widgets.put(jobs.get(0), w);
		final FxAppHint filters = new HintWidgetBasicFilters(view.controller, widgets);
		assertTrue(filters.wasShown());
		assertTrue(new HintWidgetBasicOutput(view.controller, widgets).wasShown());
		assertNotNull(fx(() -> filters.getHintedNode().getScene()));
		assertFalse(fx(() -> filters.show()));
		// a job taken off the list has no widget any more
		final JobModel first = jobs.get(0);
		// Removing a job must drop its widget, which is checked by polling up to 5 seconds until
		// getWidget returns null.
		fx(() -> list.remove(first));
		for (int i = 0; i < 50 && fx(() -> ListCellJobsViewBasic.getWidget(first)) != null; i++)
			Thread.sleep(100);
		assertNull(fx(() -> ListCellJobsViewBasic.getWidget(first)));
	}
}
