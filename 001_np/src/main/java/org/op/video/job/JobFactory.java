package org.op.video.job;


public class JobFactory {

	public static Job getJobDummy() {
		return null;
	}
}
