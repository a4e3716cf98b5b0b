package org.op.video.job.jobparts;

import org.op.video.job.Job;
import java.util.List;
import org.op.video.filter.TextOverlay;

public class JobPartText extends JobPart {

	public JobPartText(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void add(TextOverlay t) {
	}

	public void remove(TextOverlay t) {
	}

	public void clear() {
	}

	public List<TextOverlay> getTextList() {
		return null;
	}
}
