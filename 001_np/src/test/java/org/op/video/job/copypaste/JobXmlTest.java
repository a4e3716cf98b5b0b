/*
 * Tests JobXml. A job with many changed settings must survive being written to XML and parsed into
 * a fresh dummy job. A preset built from a parsed job must copy only the settings its choice
 * names.
 */
package org.op.video.job.copypaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.op.video.filter.TextOverlay;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.job.presets.Preset;
import org.opencv.core.Size;

public class JobXmlTest {

	@Test
	public void roundTripKeepsAllSettings() throws Exception {
		Job job = JobFactory.getJobDummy();
		job.getJobParts().getFlicker().setEnabled(true);
		job.getJobParts().getFlicker().setThreshold(7);
		job.getJobParts().getRotateCrop().setAngle(12.5);
		job.getJobParts().getRotateCrop().setFlipH(true);
		job.getJobParts().getLens().setCamera("GoPro");
		TextOverlay t = new TextOverlay(job);
		// The XML special characters check that text values are escaped and come back unchanged.
		t.getText().setText("Hello <&>");
		t.setEndFrame(30);
		job.getJobParts().getText().add(t);
		CutSection c = new CutSection(job, 5, 20);
		c.setMergeOwnJobPartsWithJob(true);
		c.getOwnJobParts().getNoise().setEnabled(true);
		job.getCutSections().add(c);
		job.getOutputSettings().setOutSize(new Size(640, 360));
		job.getOutputSettings().setFormat("mov");
		job.getOutputSettings().setMusicStream("/tmp/music.mp3");
		job.setLplPresetName("Clear");
		String xml = new JobXml().toXml(job);

		Job copy = JobFactory.getJobDummy();
		new JobXml().parseXml(copy, xml, false);
		// Writing the copy again must give the same XML, so every setting that is parsed back is
		// also written out.
		assertEquals(xml, new JobXml().toXml(copy));
		assertEquals(7, copy.getJobParts().getFlicker().getThreshold());
		assertEquals("Hello <&>", copy.getJobParts().getText().getTextList().get(0).getText().getText());
		assertEquals(20, copy.getCutSections().get(0).getEndFrame());
		assertTrue(copy.getCutSections().get(0).getMergedJobParts().getNoise().isEnabled());
		assertEquals(360, copy.getOutputSettings().getOutSize().height, 0);
	}

	@Test
	public void presetCopiesOnlyChosenSettingsAndKeepsOutSize() throws Exception {
		Job presetJob = JobFactory.getJobDummy();
		new JobXml().parseXml(presetJob, "<job><flicker enabled='true' window='9'/><noise enabled='true'/>"
				+ "<output width='100' height='100'/></job>", false);
		// The choice names flicker and output but not noise, so noise has to stay off in the
		// target job.
		SettingsCopyChoice choice = new SettingsCopyChoiceXml().parseXml("<choice><flicker/><output/></choice>");
		Preset preset = new Preset("Steady", Preset.GROUP_LPL, presetJob, choice);

		Job job = JobFactory.getJobDummy();
		preset.applyTo(job);
		assertTrue(job.getJobParts().getFlicker().isEnabled());
		assertEquals(9, job.getJobParts().getFlicker().getWindow());
		assertFalse(job.getJobParts().getNoise().isEnabled());
		// Output is chosen and the preset job's output is 100x100, yet the target keeps the
		// dummy's 1920 width, because applying a preset leaves the output size alone.
		assertEquals(1920, job.getOutputSettings().getOutSize().width, 0);
		assertEquals("Steady", job.getLplPresetName());
	}
}
