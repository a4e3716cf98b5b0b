/*
 * GUI integration tests for the advanced video editor. A 2 s, 25 fps, 160x120 clip is made with
 * ffmpeg and loaded into the editor's FXML view on a shown stage; each test then drives controls
 * and checks the Job the editor edits. All tests share one editor, JobModel and Job created in
 * setUp, so settings changed by one test stay in place for the next. That is why the tests that
 * add cut sections remove them again. UI work goes through fx, which runs a callable on the FX
 * thread and rethrows its failure. Waits for playback or background analysis poll from the test
 * thread instead.
 */
package np.app.fixflick.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import np.app.fixflick.db.JobPersistor;
import np.app.fixflick.model.CutSectionModel;
import np.app.fixflick.model.JobModel;
import np.app.videoimprove.LqdViApp;
import org.controlsfx.control.RangeSlider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.misc.StringTools;
import org.op.video.filter.TextOverlay;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.job.SavedJobData;
import org.op.video.job.copypaste.JobXml;
import org.op.video.job.jobparts.JobPartTiltShift;
import org.opencv.core.Size;

/** The advanced editor with a 2 s video made by ffmpeg. */
public class VideoEditorTest {
	/**
	 * Created once in setUp and reused by every test, so state carries over between tests.
	 */
	private static VideoEditor editor;
	private static JobModel jm;
	private static Job job;

	@BeforeClass
	public static void setUp() throws Exception {
		try {
			// The toolkit may already be running from another test class, which makes startup
			// throw IllegalStateException; that case is ignored.
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
		// Calling getApp creates the application singleton before the editor is built; later tests
		// reach its undo stack through it.
		LqdViApp.getApp();
		File clip = new File(Files.createTempDirectory("videoeditor").toFile(), "clip.mp4");
		// Requires ffmpeg on the PATH. Two seconds of the test source at 25 fps gives a 50-frame
		// clip.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25", "-t", "2",
				"-pix_fmt", "yuv420p", clip.getPath()).inheritIO().start().waitFor());
		job = JobFactory.createJob(clip);
		jm = new JobModel(job);
		// Loading, showing the stage and setJob all run inside one fx call. Because the stage is
		// shown, the editor has a real window, which the popup test uses to tell the main window
		// from the popup.
		editor = fx(() -> {
			FxRootControl<VideoEditor> rc = FxTools.load(AppFace.get().getFxml("VideoEditor"));
			Stage st = new Stage();
			st.setScene(new Scene(rc.root, 1000, 700));
			st.show();
			rc.controller.setJob(jm);
			return rc.controller;
		});
		// The controller just loaded has to be the instance VideoEditor.get returns; == checks
		// identity.
		assertTrue(VideoEditor.get() == editor);
	}

	/**
	 * Runs c on the FX application thread and blocks for up to 30 s. Slot 0 carries the result and
	 * slot 1 any Throwable, which is rethrown wrapped in AssertionError, so a failed assert inside
	 * the lambda fails the calling test instead of dying on the FX thread. A timeout fails the
	 * latch assertion. Calling this from the FX thread itself would block that thread on work
	 * queued behind it until the timeout.
	 */
	static <T> T fx(Callable<T> c) throws Exception {
		Object[] r = new Object[2];
		CountDownLatch latch = new CountDownLatch(1);
		Platform.runLater(() -> {
			try {
				r[0] = c.call();
			} catch (Throwable t) {
				r[1] = t;
			}
			latch.countDown();
		});
		assertTrue(latch.await(30, TimeUnit.SECONDS));
		if (r[1] != null) {
			throw new AssertionError(r[1]);
		}
		@SuppressWarnings("unchecked") T t = (T) r[0];
		return t;
	}

	@SuppressWarnings("unchecked")
	static <T extends Node> T find(Parent root, String selector) {
		root.applyCss();
		return (T) root.lookup(selector);
	}

	private static Parent panel(TitledPane tp) {
		// The controls of each filter panel sit in the TitledPane's content, which is assumed to
		// be a Parent.
		return (Parent) tp.getContent();
	}

	/** shows frame i in the editor's player, as a click on the slider does */
	private static void showFrame(int i) throws Exception {
		VideoPlayerBase p = (VideoPlayerBase) editor.getPlayer();
		fx(() -> {
			p.goToFrame(i, true);
			return null;
		});
		// The player reports the shown index one higher than the requested frame, so the loop
		// waits for i + 1. It polls every 100 ms for up to 10 s and does not fail if the frame
		// never appears.
		for (int n = 0; n < 100 && p.getShowingFrameIndex() != i + 1; n++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void cutSectionsAreAddedAtThePlayerPositionDisabledAndDeleted() throws Exception {
		// A new cut section starts at the player position, so frame 33 is shown first.
		showFrame(33);
		fx(() -> {
			editor.fxHandleBtnAddCutSection();
			assertEquals(1, job.getCutSections().size());
			CutSection cs = job.getCutSections().get(0);
			assertEquals(33, cs.getStartFrame());
			// The end is start + 50 capped at 50, so a start of 33 gives an end of 50.
			assertEquals(Math.min(50, cs.getStartFrame() + 50), cs.getEndFrame());
			editor.getCutSections().get(0).enabledProperty().set(false);
			assertFalse(cs.isEnabled());
			// Layout builds the list cells, so the range slider and delete button below can be
			// looked up.
			editor.fxLstCutSections.layout();
			// the section set to frames before its old start shows its new range
			editor.getCutSections().get(0).endFrameProperty().set(10);
			editor.getCutSections().get(0).startFrameProperty().set(5);
			RangeSlider range = find(editor.fxLstCutSections, ".range-slider");
			// The slider's high value is a fraction of its max. Scaled by the job's frame count it
			// has to give frame 10, within half a frame.
			assertEquals(10, range.getHighValue() / range.getMax() * job.getFramesCount(), 0.5);
			ButtonBase del = find(editor.fxLstCutSections, "#fxBtnDel");
			// Firing the cell's delete button must remove the section from both the job and the
			// editor's model list.
			del.fire();
			assertTrue(job.getCutSections().isEmpty());
			assertTrue(editor.getCutSections().isEmpty());
			return null;
		});
	}

	@Test
	public void panelsChangeTheJobAndASectionsPopupItsOwnParts() throws Exception {
		fx(() -> {
			FiltersPanel fp = editor.getFiltersPanel();
			((CheckBox) fp.fxTpNoise.getGraphic()).setSelected(true);
			assertTrue(job.getJobParts().getNoise().isEnabled());
			Slider s = find(panel(fp.fxTpNoise), ".slider");
			s.setValue(7);
			assertEquals(7, job.getJobParts().getNoise().getStrength(), 0);

			editor.fxHandleBtnAddCutSection();
			CutSectionModel m = editor.getCutSections().get(0);
			// Speed 2 is set on the section's own parts before the popup opens, so the popup's
			// speed slider has to start at that value.
			m.getCutSection().getOwnJobParts().getSpeed().setSpeed(2);
			FiltersPanelPopup.show(m, editor);
			// The popup is the window, other than the editor's, whose root contains a noise pane.
			Parent popup = Window.getWindows().stream().filter(w -> w.getScene().getRoot() != null && w != fp.fxTpNoise.getScene().getWindow())
					.map(w -> w.getScene().getRoot()).filter(r -> r.lookup("#fxTpNoise") != null).findFirst().get();
			// The section popup offers no output pane.
			assertNull(popup.lookup("#fxTpOutput"));
			assertEquals(2, ((Slider) find(find(popup, "#fxHboxSpeed"), ".slider")).getValue(), 0);
			((CheckBox) ((TitledPane) popup.lookup("#fxTpNoise")).getGraphic()).setSelected(false);
			((CheckBox) ((TitledPane) popup.lookup("#fxTpSharpen")).getGraphic()).setSelected(true);
			// Toggles in the popup change only the section's own parts. Job-level sharpen stays
			// off, and the job-level noise enabled earlier stays on.
			assertTrue(m.getCutSection().getOwnJobParts().getSharpen().isEnabled());
			assertFalse(job.getJobParts().getSharpen().isEnabled());
			assertTrue(job.getJobParts().getNoise().isEnabled());
			((Stage) popup.getScene().getWindow()).close();
			// Removing the section keeps the shared job free of it for later tests.
			editor.removeCutSection(m);
			return null;
		});
	}

	@Test
	public void outputQualitySpeedAndFpsChangeTheJobAndTheExpectedSize() throws Exception {
		fx(() -> {
			FiltersPanel fp = editor.getFiltersPanel();
			// The label text is kept so the check after the quality change can show that the size
			// was recomputed.
			Label size = find(panel(fp.fxTpOutput), "#fxLbExpectedSize");
			String before = size.getText();
			((Slider) find(find(panel(fp.fxTpOutput), "#fxHbQuality"), ".slider")).setValue(20);
			assertEquals(20, jm.getOutQuality().get());
			assertNotEquals(before, size.getText());

			((CheckBox) fp.fxTpSpeed.getGraphic()).setSelected(true);
			((Slider) find(find(panel(fp.fxTpSpeed), "#fxHboxSpeed"), ".slider")).setValue(2);
			assertEquals(2, job.getJobParts().getSpeed().getSpeed(), 0);
			ChoiceBox<Double> fps = find(find(panel(fp.fxTpSpeed), "#fxHboxFps"), ".choice-box");
			fps.setValue(50d);
			assertEquals(50, jm.getOutFps().get(), 0);
			((ButtonBase) find(panel(fp.fxTpSpeed), "#fxBtnResetFps")).fire();
			// The reset button returns the output rate to the clip's 25 fps, and the choice box
			// follows.
			assertEquals(25, jm.getOutFps().get(), 0);
			assertEquals(25, fps.getValue(), 0);
			// 2 s at x2, quality 20 (0.03 bits a pixel), and no audio bits: the clip has no sound
			Size out = job.getOutputSettings().getOutSize();
			// For example, with a 160x120 output: 160*120*25*0.03/8/1000 = 1.8, shown as "~ 2 KB".
			assertEquals(String.format("~ %.0f KB", out.width * out.height * 25 * 0.03 / 8 / 1e3), size.getText());
			return null;
		});
		// Going back to frame 0 makes the next cut section start at the first frame.
		showFrame(0);
		fx(() -> {
			editor.fxHandleBtnAddCutSection();
			// The export label is recomputed from the section just added and the speed of 2 set
			// above.
			assertEquals("Output: 0:01", editor.fxLblExportOor.getText());
			editor.removeCutSection(editor.getCutSections().get(0));
			return null;
		});
	}

	@Test
	public void textsAreAddedAndEdited() throws Exception {
		fx(() -> {
			((CheckBox) editor.getFiltersPanel().fxTpText.getGraphic()).setSelected(true);
			Parent p = panel(editor.getFiltersPanel().fxTpText);
			((ButtonBase) find(p, "#fxBtnTextAdd")).fire();
			// The add button creates an overlay that ends 126 frames after its start.
			TextOverlay t = job.getJobParts().getText().getTextList().get(0);
			assertEquals(t.getStartFrame() + 126, t.getEndFrame());
			((TextField) find(p, "#fxTxtText")).setText("Hello");
			assertEquals("Hello", t.getText().getText());
			TitledPane tp = editor.getFiltersPanel().fxTpText;
			// With animation off, setExpanded takes effect at once, so the layout that follows
			// builds the list rows.
			tp.setAnimated(false);
			tp.setExpanded(true);
			tp.getScene().getRoot().layout();
			Label row = find(find(p, "#fxLstText"), "#fxLblText");
			assertEquals("Hello", row.getText());
			return null;
		});
		showFrame(12);
		fx(() -> {
			Parent p = panel(editor.getFiltersPanel().fxTpText);
			// Fires every button whose text is "["; afterwards the first overlay has to start at
			// the shown frame, 12.
			p.lookupAll(".button").stream().filter(b -> "[".equals(((ButtonBase) b).getText())).forEach(b -> ((ButtonBase) b).fire());
			assertEquals(12, job.getJobParts().getText().getTextList().get(0).getStartFrame());
			return null;
		});
	}

	/** Waits until the job's settings are saved and the persistor's pass has pushed their undo step. */
	private static void waitForSave() throws Exception {
		// pendingSaves is private, so it is read through reflection. The wait ends only when the
		// last saved XML equals the job's current XML, built on the FX thread, and no saves are
		// pending. It polls every 100 ms and fails after 10 s.
		java.lang.reflect.Field pending = JobPersistor.class.getDeclaredField("pendingSaves");
		pending.setAccessible(true);
		for (int i = 0; i < 100; i++) {
			List<SavedJobData> d = job.getSavedData();
			if (!d.isEmpty() && d.get(d.size() - 1).getXml().equals(fx(() -> new JobXml().toXml(job)))
					&& ((List<?>) pending.get(JobPersistor.getInstance())).isEmpty()) {
				return;
			}
			Thread.sleep(100);
		}
		fail("not saved");
	}

	@Test
	public void ctrlZShowsTheJobsSettingsAndEditsReachTheJob() throws Exception {
		// With the singleton persistor attached, changes are saved with undo steps. The finally
		// block detaches it so other tests run without saving.
		job.setJobPersistor(JobPersistor.getInstance());
		try {
			FiltersPanel fp = editor.getFiltersPanel();
			// The slider is looked up once and reused, so the checks after undo look at the same
			// control the undo has to update.
			Slider s = fx(() -> find(panel(fp.fxTpNoise), ".slider"));
			fx(() -> {
				((CheckBox) fp.fxTpNoise.getGraphic()).setSelected(true);
				s.setValue(7);
				editor.fxHandleBtnAddCutSection();
				return null;
			});
			// The first wait makes noise 7 plus the section the saved state. The second makes 9
			// its own undo step, so one undo returns the strength to 7.
			waitForSave();
			fx(() -> {
				s.setValue(9);
				return null;
			});
			waitForSave();
			fx(() -> {
				LqdViApp.getApp().getUndoRedo().undo();
				assertEquals(7, job.getJobParts().getNoise().getStrength(), 0);
				assertEquals(7, s.getValue(), 0);
				CutSectionModel m = editor.getCutSections().get(0);
				// After undo, the editor's section model must still wrap the job's own CutSection
				// object, so edits to it keep reaching the job.
				assertTrue(m.getCutSection() == job.getCutSections().get(0));
				m.enabledProperty().set(false);
				assertFalse(job.getCutSections().get(0).isEnabled());
				s.setValue(8);
				assertEquals(8, job.getJobParts().getNoise().getStrength(), 0);
				editor.removeCutSection(m);
				return null;
			});
		} finally {
			job.setJobPersistor(null);
		}
	}

	@Test
	public void sizeLinkOfTheShakePanelStaysAfterAQualityChange() throws Exception {
		fx(() -> {
			FiltersPanel fp = editor.getFiltersPanel();
			TextField width = find(panel(fp.fxTpOutput), "#fxTxtWidth");
			// The text only takes effect on an ActionEvent, the same event Enter produces.
			width.setText("80");
			width.fireEvent(new javafx.event.ActionEvent());
			assertEquals(80, job.getOutputSettings().getOutSize().width, 0);
			((CheckBox) fp.fxTpShake.getGraphic()).setSelected(true);
			((ButtonBase) find(panel(fp.fxTpShake), "#fxHypRecSizeStab")).fire();
			// The shake panel's link applies its recommended size in place of 80 and updates the
			// width field to match.
			Size size = job.getOutputSettings().getOutSize();
			assertNotEquals(80, size.width, 0);
			assertEquals("" + (int) size.width, width.getText());
			((Slider) find(find(panel(fp.fxTpOutput), "#fxHbQuality"), ".slider")).setValue(50);
			// A later quality change has to leave the size as the link set it.
			assertEquals(size, job.getOutputSettings().getOutSize());
			return null;
		});
		// once the analysis is done the link shows the recommended size
		Labeled link = fx(() -> find(panel(editor.getFiltersPanel().fxTpShake), "#fxHypRecSizeStab"));
		// Enabling shake starts a background analysis; the loop polls for its motion data for up
		// to 15 s.
		for (int n = 0; n < 150 && job.getAnalysisData().getShakeDx() == null; n++) Thread.sleep(100);
		Size rec = job.getJobParts().getShake().getRecommendedSize();
		assertNotEquals(job.getOriginalSize(), rec);
		// The link text updates later than the analysis data, so it is polled for up to 5 s before
		// the final check.
		for (int n = 0; n < 50 && !fx(link::getText).equals(StringTools.toSizeString(rec.width, rec.height)); n++) Thread.sleep(100);
		assertEquals(StringTools.toSizeString(rec.width, rec.height), fx(link::getText));
		// a job given to the editor with stabilisation on and no analysis is analysed too
		Job other = JobFactory.createJob(new File(job.getInputFile().getReadFileName()));
		other.getJobParts().getShake().setEnabled(true);
		try {
			fx(() -> {
				editor.setJob(new JobModel(other));
				return null;
			});
			for (int n = 0; n < 150 && other.getAnalysisData().getShakeDx() == null; n++) Thread.sleep(100);
			Size r = other.getJobParts().getShake().getRecommendedSize();
			assertNotEquals(other.getOriginalSize(), r);
			for (int n = 0; n < 50 && !fx(link::getText).equals(StringTools.toSizeString(r.width, r.height)); n++) Thread.sleep(100);
			assertEquals(StringTools.toSizeString(r.width, r.height), fx(link::getText));
		} finally {
			// The shared JobModel goes back to the editor whatever happens, so later tests see
			// their own job.
			fx(() -> {
				editor.setJob(jm);
				return null;
			});
		}
	}

	@Test
	public void tiltShiftButtonsMoveAndTurnTheBand() throws Exception {
		fx(() -> {
			((CheckBox) editor.getFiltersPanel().fxTpTiltShift.getGraphic()).setSelected(true);
			Parent p = panel(editor.getFiltersPanel().fxTpTiltShift);
			JobPartTiltShift ts = job.getJobParts().getTiltShift();
			((ButtonBase) find(p, "#fxBtnTsCenter")).fire();
			((ButtonBase) find(p, "#fxBtnTsTop")).fire();
			((ButtonBase) find(p, "#fxBtnTsRight")).fire();
			// Centre, then top, then right have to leave the band at y 0.45, turned 5 degrees,
			// exact to 1e-9.
			assertEquals(0.45, ts.getPosY(), 1e-9);
			assertEquals(5, ts.getAngle(), 1e-9);
			return null;
		});
	}
}
