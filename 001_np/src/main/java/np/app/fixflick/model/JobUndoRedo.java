package np.app.fixflick.model;

import np.app.fixflick.control.VideoEditor;

import org.op.tools.app.JavaApplication;
import org.op.video.job.Job;
import org.op.video.job.SavedJobData;
import org.op.video.job.copypaste.JobXml;

/** One undo step of a job: undo puts the older saved settings back, redo the newer. */
public class JobUndoRedo implements org.op.tools.app.undo.UndoRedoItem {

	private final Job job;
	private final SavedJobData undo;
	private final SavedJobData redo;

	public JobUndoRedo(Job job, SavedJobData undo, SavedJobData redo) {
		this.job = job;
		this.undo = undo;
		this.redo = redo;
	}

	@Override
	public void undo() {
		apply(undo);
	}

	@Override
	public void redo() {
		apply(redo);
	}

	/** False when a state is missing or both hold the same settings. */
	public boolean isDataDifferent() {
		return undo != null && redo != null && !undo.getXml().equals(redo.getXml());
	}

	private void apply(SavedJobData data) {
		try {
			new JobXml().parseXml(job, data.getXml(), false);
			// saved without a new undo step
			job.changed(true);
			// the editor's rows and panels hold the replaced settings
			VideoEditor editor = VideoEditor.get();
			if (editor != null && editor.getJob() != null && editor.getJob().getJob() == job) {
				editor.loadJob();
			}
		} catch (Exception e) {
			JavaApplication.log(e);
		}
	}
}
