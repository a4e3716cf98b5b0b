package org.op.video.job;


public class SavedJobData {


}
