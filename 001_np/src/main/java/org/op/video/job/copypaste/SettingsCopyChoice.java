package org.op.video.job.copypaste;


public class SettingsCopyChoice {


}
