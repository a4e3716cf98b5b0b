package org.op.tools.threading.pipeline;


public class PipelineProcessor {

	public void cancel() {
	}
}
