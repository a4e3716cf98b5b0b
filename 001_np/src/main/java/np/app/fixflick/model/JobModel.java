/*
 * Wraps one Job in JavaFX properties so that controls can bind to its settings. The constructor
 * pairs each property with a getter and setter on the job, its parts or its output settings. Each
 * pairing seeds the property, leaves a loader that copies the job's value in again, and adds a
 * listener that writes changes out. When the job reports new settings, all loaders run on the FX
 * thread under the loading flag, which keeps those reads from being written back. The file name
 * and the size, fps and duration line are set once and never reloaded.
 */
package np.app.fixflick.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.op.video.job.Job;
import org.op.video.job.OutputSettings;
import org.op.video.job.jobparts.JobParts;
import org.opencv.core.Size;

/**
 * JavaFX properties of a Job. A property change is written to the job (its part, output settings) followed by
 * job.changed(false); a change of the job's settings (undo, presets, panels) is read back into the properties.
 */
public class JobModel {

	private final Job job;
	/**
	 * One loader per bound property, kept in binding order; loadFromJob runs them all.
	 */
	private final List<Runnable> loaders = new ArrayList<>();
	/**
	 * Set while loadFromJob runs; the listeners then skip the write to the job and the job.changed
	 * call, which would otherwise happen once per property.
	 */
	private boolean loading;

	private final StringProperty camera = new SimpleStringProperty();
	private final StringProperty outFormat = new SimpleStringProperty();
	private final StringProperty effectName = new SimpleStringProperty();
	private final StringProperty lplPresetName = new SimpleStringProperty();
	/**
	 * This and meta are not bound: they are set once in the constructor, so loadFromJob leaves
	 * them alone and edits to them never reach the job.
	 */
	private final StringProperty inFileName = new SimpleStringProperty();
	private final StringProperty meta = new SimpleStringProperty();
	private final IntegerProperty outQuality = new SimpleIntegerProperty();
	private final IntegerProperty outWidth = new SimpleIntegerProperty();
	private final IntegerProperty outHeight = new SimpleIntegerProperty();
	private final DoubleProperty rotAngle = new SimpleDoubleProperty();
	private final DoubleProperty outSpeed = new SimpleDoubleProperty();
	private final DoubleProperty outFps = new SimpleDoubleProperty();
	private final DoubleProperty effectOpacity = new SimpleDoubleProperty();
	private final BooleanProperty fixColors = new SimpleBooleanProperty();
	private final BooleanProperty fixFisheye = new SimpleBooleanProperty();
	private final BooleanProperty fixSharpen = new SimpleBooleanProperty();
	private final BooleanProperty fixRotate = new SimpleBooleanProperty();
	private final BooleanProperty fixNoise = new SimpleBooleanProperty();
	private final BooleanProperty fixShake = new SimpleBooleanProperty();
	private final BooleanProperty fixTiltShift = new SimpleBooleanProperty();
	private final BooleanProperty noAudio = new SimpleBooleanProperty();
	private final BooleanProperty fixSpeed = new SimpleBooleanProperty();
	private final BooleanProperty fixEffect = new SimpleBooleanProperty();
	private final BooleanProperty fixFlicker = new SimpleBooleanProperty();
	private final BooleanProperty fixWatermark = new SimpleBooleanProperty();
	private final BooleanProperty flipH = new SimpleBooleanProperty();
	private final BooleanProperty flipV = new SimpleBooleanProperty();
	private final BooleanProperty fixText = new SimpleBooleanProperty();
	private final BooleanProperty isInterlaced = new SimpleBooleanProperty();

	public JobModel(Job job) {
		this.job = job;
		// A bound method reference such as parts.getLens()::getCamera calls getLens() once, here,
		// so that property stays with the part object returned now; lambdas such as the rotAngle
		// setter call the part getter on every change.
		JobParts parts = job.getJobParts();
		OutputSettings output = job.getOutputSettings();
		bind(camera, parts.getLens()::getCamera, parts.getLens()::setCamera);
		bind(fixFisheye, parts.getLens()::isEnabled, parts.getLens()::setEnabled);
		bind(fixRotate, parts.getRotateCrop()::isEnabled, parts.getRotateCrop()::setEnabled);
		// DoubleProperty and IntegerProperty are Property<Number>, so their setters take a Number
		// and convert it with doubleValue or intValue.
		bind(rotAngle, parts.getRotateCrop()::getAngle, v -> parts.getRotateCrop().setAngle(v.doubleValue()));
		bind(flipH, parts.getRotateCrop()::isFlipH, parts.getRotateCrop()::setFlipH);
		bind(flipV, parts.getRotateCrop()::isFlipV, parts.getRotateCrop()::setFlipV);
		bind(fixShake, parts.getShake()::isEnabled, parts.getShake()::setEnabled);
		bind(fixFlicker, parts.getFlicker()::isEnabled, parts.getFlicker()::setEnabled);
		bind(fixNoise, parts.getNoise()::isEnabled, parts.getNoise()::setEnabled);
		bind(fixColors, parts.getColors()::isEnabled, parts.getColors()::setEnabled);
		bind(fixSharpen, parts.getSharpen()::isEnabled, parts.getSharpen()::setEnabled);
		bind(fixEffect, parts.getEffect()::isEnabled, parts.getEffect()::setEnabled);
		bind(effectName, parts.getEffect()::getName, parts.getEffect()::setName);
		bind(effectOpacity, parts.getEffect()::getOpacity, v -> parts.getEffect().setOpacity(v.doubleValue()));
		bind(fixTiltShift, parts.getTiltShift()::isEnabled, parts.getTiltShift()::setEnabled);
		bind(fixText, parts.getText()::isEnabled, parts.getText()::setEnabled);
		bind(fixWatermark, parts.getWatermark()::isEnabled, parts.getWatermark()::setEnabled);
		bind(fixSpeed, parts.getSpeed()::isEnabled, parts.getSpeed()::setEnabled);
		bind(outSpeed, parts.getSpeed()::getSpeed, v -> parts.getSpeed().setSpeed(v.doubleValue()));
		bind(outFormat, output::getFormat, output::setFormat);
		bind(outQuality, output::getQuality, v -> output.setQuality(v.intValue()));
		bind(outFps, output::getFps, v -> output.setFps(v.doubleValue()));
		bind(noAudio, output::isNoAudio, output::setNoAudio);
		// a new width or height keeps the original aspect ratio
		bind(outWidth, () -> (int) output.getOutSize().width,
				v -> output.setOutSize(new Size(v.intValue(), Math.round(v.intValue() / job.getOriginalAspectRatio()))));
		// Worked example with a ratio of 16/9: width 1280 gives height round(1280 / 1.7778) = 720,
		// and height 720 gives width round(720 * 1.7778) = 1280. Only the output size changes; the
		// other property keeps its old value until loadFromJob runs.
		bind(outHeight, () -> (int) output.getOutSize().height,
				v -> output.setOutSize(new Size(Math.round(v.intValue() * job.getOriginalAspectRatio()), v.intValue())));
		// These two settings live on the job itself, not on a part or on the output settings.
		bind(isInterlaced, job::isInterlaced, job::setInterlaced);
		bind(lplPresetName, job::getLplPresetName, job::setLplPresetName);
		inFileName.set(job.getInputFile().getFileName());
		meta.set(createMeta());
		// Settings may be reported from any thread. On the FX thread the reload runs at once;
		// otherwise it is queued with runLater, so the properties are only touched on the FX
		// thread.
		job.observersSettingsChanged.add(() -> {
			if (Platform.isFxApplicationThread()) {
				loadFromJob();
			} else {
				Platform.runLater(this::loadFromJob);
			}
		});
	}

	/**
	 * Seeds the property before adding the listener, so the first value is not written back.
	 * Setting a property to an equal value fires no change listener, so nothing is written and
	 * job.changed is not called.
	 */
	private <T> void bind(Property<T> prop, Supplier<? extends T> get, Consumer<T> set) {
		prop.setValue(get.get());
		loaders.add(() -> prop.setValue(get.get()));
		prop.addListener((obs, ov, nv) -> {
			if (!loading) {
				set.accept(nv);
				// Called after the setter, so the job already holds the new value when changed
				// runs.
				job.changed(false);
			}
		});
	}

	/** Reads every property from the job again. */
	private void loadFromJob() {
		// Reset in finally, so a failing getter cannot leave every listener muted.
		loading = true;
		try {
			for (Runnable r : loaders) {
				r.run();
			}
		} finally {
			loading = false;
		}
	}

	/**
	 * Example: a 1920x1080 video of 1800 frames at 30 fps gives 60 s and "1920x1080, 30.00 fps,
	 * 1:00"; a photo gives just "1920x1080".
	 */
	private String createMeta() {
		Size s = job.getOriginalSize();
		String m = (int) s.width + "x" + (int) s.height;
		if (!job.getInputFile().isImage()) {
			// Minutes are not split into hours: 3725 s shows as 62:05.
			long sec = Math.round(job.getFramesCount() / job.getFps());
			m += String.format(", %.4g fps, %d:%02d", job.getFps(), sec / 60, sec % 60);
		}
		return m;
	}

	public Job getJob() {
		return job;
	}

	public StringProperty getCamera() {
		return camera;
	}

	public StringProperty getOutFormat() {
		return outFormat;
	}

	public StringProperty getEffectName() {
		return effectName;
	}

	public StringProperty getLplPresetName() {
		return lplPresetName;
	}

	public StringProperty getInFileName() {
		return inFileName;
	}

	public StringProperty getMeta() {
		return meta;
	}

	public IntegerProperty getOutQuality() {
		return outQuality;
	}

	public IntegerProperty getOutWidth() {
		return outWidth;
	}

	public IntegerProperty getOutHeight() {
		return outHeight;
	}

	public DoubleProperty getRotAngle() {
		return rotAngle;
	}

	public DoubleProperty getOutSpeed() {
		return outSpeed;
	}

	public DoubleProperty getOutFps() {
		return outFps;
	}

	public DoubleProperty getEffectOpacity() {
		return effectOpacity;
	}

	public BooleanProperty getFixColors() {
		return fixColors;
	}

	public BooleanProperty getFixFisheye() {
		return fixFisheye;
	}

	public BooleanProperty getFixSharpen() {
		return fixSharpen;
	}

	public BooleanProperty getFixRotate() {
		return fixRotate;
	}

	public BooleanProperty getFixNoise() {
		return fixNoise;
	}

	public BooleanProperty getFixShake() {
		return fixShake;
	}

	public BooleanProperty getFixTiltShift() {
		return fixTiltShift;
	}

	public BooleanProperty getNoAudio() {
		return noAudio;
	}

	public BooleanProperty getFixSpeed() {
		return fixSpeed;
	}

	public BooleanProperty getFixEffect() {
		return fixEffect;
	}

	public BooleanProperty getFixFlicker() {
		return fixFlicker;
	}

	public BooleanProperty getFixWatermark() {
		return fixWatermark;
	}

	public BooleanProperty getFlipH() {
		return flipH;
	}

	public BooleanProperty getFlipV() {
		return flipV;
	}

	public BooleanProperty getFixText() {
		return fixText;
	}

	public BooleanProperty getIsInterlaced() {
		return isInterlaced;
	}

	/** Sets the output format when the job can be written in it (video formats for videos, image formats for photos). */
	public void setOutFormatIfSupported(String format) {
		// An unsupported format leaves the property and the job unchanged; a supported one goes
		// through the outFormat listener to the output settings and job.changed.
		if (job.getOutputSettings().getSupportedFormats().contains(format)) {
			outFormat.set(format);
		}
	}
}
