package org.op.video.job.jobparts;

import org.op.video.job.Job;
import java.awt.Rectangle;

public class JobPartRotate extends JobPart {

	public JobPartRotate(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public Rectangle getRotCropRectCoordinates() {
		return null;
	}
}
