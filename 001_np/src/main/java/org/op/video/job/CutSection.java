package org.op.video.job;

import java.util.List;
import org.op.tools.observers.Delegs;
import org.op.video.job.jobparts.JobParts;

public class CutSection {

	public int getStartFrame() {
		return 0;
	}

	public int getEndFrame() {
		return 0;
	}

	public boolean isEnabled() {
		return false;
	}

	public void setStartFrame(int f) {
	}

	public void setEndFrame(int f) {
	}

	public void setEnabled(boolean b) {
	}

	public List<Delegs.VoidObserver> obsEndStartChanged;

	public void setMergeOwnJobPartsWithJob(boolean b) {
	}

	public boolean isMergeOwnJobPartsWithJob() {
		return false;
	}

	public JobParts getMergedJobParts() {
		return null;
	}

	public Job getJob() {
		return null;
	}
}
