/*
 * Keeps the settings of several jobs in step: each setting property of each job gets a listener
 * that copies a new value to all jobs in the list. doBinding, the one public method, first
 * detaches the listeners held in the fields from the previously bound list, then builds and
 * attaches a fresh set when the new list has more than one job. The fields keep the exact
 * instances attached last time so the next call can remove them. The syncing flag is state shared
 * with the width and height listeners.
 */
package np.app.fixflick.control;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

import org.op.tools.app.JavaApplication;

public class JobsPaneJobsBinder
{

	/**
	 * The list whose jobs carry the current listeners; null until the first call that binds two or
	 * more jobs, and left unchanged when a later call gets fewer.
	 */
	private ObservableList<JobModel>	boundJobs			= null;

	/**
	 * One listener per setting, each shared by all bound jobs, kept so the very same instances can
	 * be passed to removeListener on the next call.
	 */
	private ChangeListener<String>		cameraListener		= null;
	private ChangeListener<String>		outFormatListener	= null;
	private ChangeListener<Number>		outQualityListener	= null;

	private ChangeListener<Boolean>		fixColorsListener	= null;
	private ChangeListener<Boolean>		fixFisheyeListener	= null;
	private ChangeListener<Boolean>		fixSharpenListener	= null;
	private ChangeListener<Boolean>		fixTiltShiftListener	= null;
	private ChangeListener<Boolean>		fixNoiseListener	= null;
	private ChangeListener<Boolean>		fixShakeListener	= null;
	private ChangeListener<Boolean>		fixRotateListener	= null;
	private ChangeListener<Number>		rotAngleListener	= null;
	private ChangeListener<Boolean>		noAudioListener	= null;
	private ChangeListener<Number>		outWidthListener	= null;
	private ChangeListener<Number>		outHeightListener	= null;

	private ChangeListener<Boolean>		fixSpeedListener	= null;
	private ChangeListener<Number>		outSpeedListener	= null;

	private ChangeListener<Number>		outFpsListener	= null;

	private ChangeListener<Boolean>		fixEffectListener	= null;
	private ChangeListener<Boolean>		fixFlickerListener	= null;
	private ChangeListener<Boolean>		fixWatermarkListener	= null;
	private ChangeListener<String>		effectNameListener	= null;
	private ChangeListener<String>		lplPresetNameListener	= null;
	private ChangeListener<Number>		effectOpacityListener	= null;
	private ChangeListener<Boolean>		flipHListener	= null;
	private ChangeListener<Boolean>		flipVListener	= null;



	/**
	 * OutWidthListener and OutHeightListener raise this while copying, so the set calls they make
	 * do not start another copy; volatile makes each write visible to other threads.
	 */
	volatile boolean	syncing	= false;

	/**
	 * Removes the listeners from the previously bound jobs and, if more
	 * than one job is given, adds listeners that replicate every property
	 * change of one job to all of the given jobs.
	 * 
	 * @param jobs the jobs to keep in sync
	 */
	public void doBinding(ObservableList<JobModel> jobs)
	{

		// Any failure, including a NullPointerException when jobs itself is null, is logged and
		// the method returns without throwing.
		try
		{

			// unbind old listeners first

			try
			{
				// Detaching comes first so a job present in both the old and new list does not
				// keep an old listener that copies into the old list.
				if (this.boundJobs != null)
				{
					for (JobModel j : this.boundJobs)
					{
						// Null entries are skipped here and in the attach loop.
						if (j != null)
						{
							j.getEffectOpacity().removeListener(this.effectOpacityListener);

							j.getCamera().removeListener(this.cameraListener);
							j.getOutFormat().removeListener(this.outFormatListener);
							j.getOutQuality().removeListener(this.outQualityListener);
							j.getOutHeight().removeListener(this.outHeightListener);
							j.getOutWidth().removeListener(this.outWidthListener);
							j.getFixColors().removeListener(this.fixColorsListener);
							j.getFixFisheye().removeListener(this.fixFisheyeListener);
							j.getFixSharpen().removeListener(this.fixSharpenListener);
							j.getFixRotate().removeListener(this.fixRotateListener);
							j.getFixNoise().removeListener(this.fixNoiseListener);
							j.getFixShake().removeListener(this.fixShakeListener);
							j.getFixTiltShift().removeListener(this.fixTiltShiftListener);
							j.getNoAudio().removeListener(this.noAudioListener);
							j.getRotAngle().removeListener(this.rotAngleListener);
							j.getOutSpeed().removeListener(this.outSpeedListener);
							j.getFixSpeed().removeListener(this.fixSpeedListener);
							j.getFixEffect().removeListener(this.fixEffectListener);
							j.getFixFlicker().removeListener(this.fixFlickerListener);
							j.getFixWatermark().removeListener(this.fixWatermarkListener);
							j.getEffectName().removeListener(this.effectNameListener);
							j.getLplPresetName().removeListener(this.lplPresetNameListener);
							j.getOutFps().removeListener(this.outFpsListener);
							j.getFlipH().removeListener(this.flipHListener);
							j.getFlipV().removeListener(this.flipVListener);
						} //end if (j != null) {
					} //end for (JobModel j : this.boundJobs) {
				} //end if (this.boundJobs != null) {
			}
			catch (Exception e)
			{
				// A failure while detaching is logged, and binding of the new list still goes
				// ahead.
				JavaApplication.log(e);
			} //end try

			// With zero or one job there is nothing to keep in step, so no listeners are created
			// and boundJobs keeps pointing at the previous list.
			if (jobs.size() > 1)
			{

				// init
				this.cameraListener = new CameraListener(jobs);
				// New instances are made on every call, each storing this jobs list, so the fields
				// now refer to listeners tied to the new list.
				this.outFormatListener = new OutFormatListener(jobs);
				this.outQualityListener = new OutQualityListener(jobs);
				this.effectOpacityListener = new EffectOpacityListener(jobs);

				this.fixColorsListener = new FixColorsListener(jobs);
				this.fixFisheyeListener = new FixFisheyeListener(jobs);
				this.fixSharpenListener = new FixSharpenListener(jobs);
				this.fixRotateListener = new FixRotateListener(jobs);
				this.fixNoiseListener = new FixNoiseListener(jobs);
				this.fixShakeListener = new FixShakeListener(jobs);
				this.fixTiltShiftListener = new FixTiltShiftListener(jobs);
				this.noAudioListener = new NoAudioListener(jobs);
				// Only the width and height listeners receive this binder, since they read and
				// write its syncing flag.
				this.outWidthListener = new OutWidthListener(this, jobs);
				this.outHeightListener = new OutHeightListener(this, jobs);
				this.rotAngleListener = new RotAngleListener(jobs);
				this.outSpeedListener = new OutSpeedListener(jobs);
				this.outFpsListener = new OutFpsListener(jobs);
				this.fixSpeedListener = new FixSpeedListener(jobs);
				this.fixEffectListener = new FixEffectListener(jobs);
				this.fixFlickerListener = new FixFlickerListener(jobs);
				this.fixWatermarkListener = new FixWatermarkListener(jobs);
				this.effectNameListener = new EffectNameListener(jobs);
				this.lplPresetNameListener = new LplPresetNameListener(jobs);
				this.flipHListener = new FlipHListener(jobs);
				this.flipVListener = new FlipVListener(jobs);


				// Each shared listener is added to the matching property of every job; for jobs A,
				// B and C, changing A's camera fires cameraListener, which sets the camera of A, B
				// and C.
				for (JobModel j : jobs)
				{
					if (j != null)
					{
						// add the listeners to the job's properties
						j.getCamera().addListener(this.cameraListener);
						j.getOutFormat().addListener(this.outFormatListener);
						j.getOutQuality().addListener(this.outQualityListener);
						j.getOutWidth().addListener(this.outWidthListener);
						j.getOutHeight().addListener(this.outHeightListener);
						j.getFixColors().addListener(this.fixColorsListener);
						j.getFixFisheye().addListener(this.fixFisheyeListener);
						j.getFixSharpen().addListener(this.fixSharpenListener);
						j.getFixRotate().addListener(this.fixRotateListener);
						j.getFixNoise().addListener(this.fixNoiseListener);
						j.getFixShake().addListener(this.fixShakeListener);
						j.getFixTiltShift().addListener(this.fixTiltShiftListener);
						j.getNoAudio().addListener(this.noAudioListener);
						j.getRotAngle().addListener(this.rotAngleListener);
						j.getOutSpeed().addListener(this.outSpeedListener);
						j.getOutFps().addListener(this.outFpsListener);
						j.getFixSpeed().addListener(this.fixSpeedListener);
						j.getFixEffect().addListener(this.fixEffectListener);
						j.getFixFlicker().addListener(this.fixFlickerListener);
						j.getFixWatermark().addListener(this.fixWatermarkListener);
						j.getEffectName().addListener(this.effectNameListener);
						j.getLplPresetName().addListener(this.lplPresetNameListener);
						j.getFlipH().addListener(this.flipHListener);
						j.getFlipV().addListener(this.flipVListener);
						j.getEffectOpacity().addListener(this.effectOpacityListener);
					} //end if (j != null) {
				} //end for (JobModel j : jobs) {

				// Recorded only after the listeners are attached, so the next call detaches them
				// from this list.
				this.boundJobs = jobs;

			} //end if (jobs.size() > 1) {

		}
		catch (Exception e)
		{
			JavaApplication.log(e);
		} //end try

	} //end public void doBinding(ObservableList<JobModel> jobs) {

}
