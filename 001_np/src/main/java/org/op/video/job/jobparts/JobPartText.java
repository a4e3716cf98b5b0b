/*
 * Draws each overlay whose inclusive start-to-end frame range holds the frame index. The frame is
 * copied once, before the first drawing, so the input Mat is never drawn on.
 */
package org.op.video.job.jobparts;

import java.util.ArrayList;
import java.util.List;

import org.op.video.filter.TextOverlay;
import org.op.video.job.Job;
import org.opencv.core.Mat;

/** Text fix: draws its text overlays that cover the frame. */
public class JobPartText extends JobPart {
	private final List<TextOverlay> texts = new ArrayList<>();

	public JobPartText(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void add(TextOverlay t) {
		texts.add(t);
	}

	public void remove(TextOverlay t) {
		texts.remove(t);
	}

	public void clear() {
		texts.clear();
	}

	public List<TextOverlay> getTextList() {
		return texts;
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		Mat out = frame;
		for (TextOverlay t : texts) {
			if (frameIndex >= t.getStartFrame() && frameIndex <= t.getEndFrame()) {
				// Clones only on the first match; a frame with no active overlay is returned as
				// the input Mat itself.
				if (out == frame) {
					out = frame.clone();
				}
				t.draw(out);
			}
		}
		return out;
	}
}
