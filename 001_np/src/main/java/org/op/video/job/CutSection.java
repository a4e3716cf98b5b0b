/*
 * A frame range of a job that can carry its own job parts, optionally merged over the job's, and
 * that notifies observers when its start or end frame changes.
 */
package org.op.video.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.op.tools.observers.Delegs;
import org.op.video.job.jobparts.JobParts;

/** A frame range of a job with its own job parts. */
public class CutSection {

	private final Job job;
	private final JobParts ownJobParts;
	private int startFrame;
	private int endFrame;
	private boolean enabled = true;
	private boolean mergeOwnJobPartsWithJob;

	/**
	 * Invoked on the setter's thread after each actual change of start or end; copy-on-write lets
	 * observers unsubscribe during the call.
	 */
	public final List<Delegs.VoidObserver> obsEndStartChanged = new CopyOnWriteArrayList<>();

	public CutSection(Job job, int startFrame, int endFrame) {
		this.job = job;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		// Own parts are built for the same job, and they count only while merging is on.
		this.ownJobParts = new JobParts(job);
	}

	public int getStartFrame() {
		return startFrame;
	}

	public int getEndFrame() {
		return endFrame;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setStartFrame(int f) {
		// Setting the same value fires nothing.
		if (f != startFrame) {
			startFrame = f;
			fireEndStartChanged();
		}
	}

	public void setEndFrame(int f) {
		if (f != endFrame) {
			endFrame = f;
			fireEndStartChanged();
		}
	}

	public void setEnabled(boolean b) {
		// Changing enabled or merging fires no observer.
		enabled = b;
	}

	public void setMergeOwnJobPartsWithJob(boolean b) {
		mergeOwnJobPartsWithJob = b;
	}

	public boolean isMergeOwnJobPartsWithJob() {
		return mergeOwnJobPartsWithJob;
	}

	public JobParts getOwnJobParts() {
		return ownJobParts;
	}

	/** With merging on: own parts where enabled, else the job's; with merging off: the job's parts. */
	public JobParts getMergedJobParts() {
		return mergeOwnJobPartsWithJob ? job.getJobParts().getMerged(ownJobParts) : job.getJobParts();
	}

	public Job getJob() {
		return job;
	}

	private void fireEndStartChanged() {
		for (Delegs.VoidObserver o : obsEndStartChanged) {
			o.invoke();
		}
	}
}
