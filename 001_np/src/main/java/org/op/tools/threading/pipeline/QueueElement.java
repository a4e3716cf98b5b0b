package org.op.tools.threading.pipeline;


public interface QueueElement {


}
