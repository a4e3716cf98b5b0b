package org.op.video.job.copypaste;

import org.op.video.job.Job;

public class JobXml {

	public JobXml() {
	}

	public void parseXml(Job job, String xml, boolean b) throws Exception {
	}
}
