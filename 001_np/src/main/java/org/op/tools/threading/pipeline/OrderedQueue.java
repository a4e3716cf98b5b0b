package org.op.tools.threading.pipeline;


public class OrderedQueue {


}
