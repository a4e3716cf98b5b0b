/*
 * Writes a job's settings into an XML string with a "job" root and applies such XML back onto an
 * existing job. toXml writes each job part as an element carrying its parameters plus an enabled
 * attribute. With all settings it also writes the preset name, the deinterlace flag and the cut
 * sections with their own parts, and then the output settings. parseXml reads the same names and
 * changes only what the XML contains, with the job's loading flag set until it finishes. child and
 * children are package-visible so SettingsCopyChoiceXml can reuse them.
 */
package org.op.video.job.copypaste;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.op.video.filter.TextOverlay;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.job.OutputSettings;
import org.op.video.job.jobparts.JobPart;
import org.op.video.job.jobparts.JobPartEffect;
import org.op.video.job.jobparts.JobPartFlicker;
import org.op.video.job.jobparts.JobPartRotate;
import org.op.video.job.jobparts.JobPartShake;
import org.op.video.job.jobparts.JobPartTiltShift;
import org.op.video.job.jobparts.JobPartWatermark;
import org.op.video.job.jobparts.JobParts;
import org.opencv.core.Size;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A job's settings (job parts, cut sections, output) as XML and back. Element names of the parts and
 * "output" are also the names a SettingsCopyChoice chooses.
 */
public class JobXml {

	public String toXml(Job job) throws Exception {
		// A null choice means everything, including the preset, deinterlace and cut sections.
		return toXml(job, null);
	}

	/** The settings chosen by choice (all when null); cut sections only with all settings. */
	public String toXml(Job job, SettingsCopyChoice choice) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("job");
		doc.appendChild(root);
		writeParts(root, job.getJobParts(), choice);
		if (choice == null) {
			root.setAttribute("lplpreset", job.getLplPresetName());
			// Stored as "deinterlace" but taken from isInterlaced; parseXml reads it back into
			// setInterlaced, so both names must stay paired.
			root.setAttribute("deinterlace", "" + job.isInterlaced());
			Element cuts = add(root, "cutsections");
			for (CutSection c : job.getCutSections()) {
				Element e = add(cuts, "cut", "start", c.getStartFrame(), "end", c.getEndFrame(), "enabled", c.isEnabled(),
						"merge", c.isMergeOwnJobPartsWithJob());
				// A cut's own parts are always written in full, with no choice.
				writeParts(e, c.getOwnJobParts(), null);
			}
		}
		if (choice == null || choice.isChosen("output")) {
			OutputSettings o = job.getOutputSettings();
			// The output size is stored as ints, so any fractional part of the Size is dropped.
			Element e = add(root, "output", "width", (int) o.getOutSize().width, "height", (int) o.getOutSize().height,
					"format", o.getFormat(), "quality", o.getQuality(), "fps", o.getFps(), "noaudio", o.isNoAudio(),
					"volume", o.getAudioVolume());
			// With no music the attribute is left out, and parseXml then clears the music stream.
			if (o.getMusicStream() != null) {
				e.setAttribute("music", o.getMusicStream());
			}
		}
		StringWriter w = new StringWriter();
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}

	/**
	 * Applies the settings found in xml to the job (settings missing there stay). With keepOutSize the job keeps its
	 * output size (presets). Job.changed is not called; the job's settings observers fire at the end.
	 */
	public void parseXml(Job job, String xml, boolean keepOutSize) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		try {
			// The flag is set before the first change and cleared in finally, so a
			// NumberFormatException partway through still ends loading; changes made before it
			// stay.
			job.setLoading(true);
			if (root.hasAttribute("lplpreset")) {
				job.setLplPresetName(root.getAttribute("lplpreset"));
			}
			// A missing deinterlace attribute keeps the current value.
			job.setInterlaced(boolAttr(root, "deinterlace", job.isInterlaced()));
			readParts(root, job.getJobParts(), job);
			Element cuts = child(root, "cutsections");
			if (cuts != null) {
				// Cut sections are replaced only when a cutsections element exists;
				// chosen-settings XML has none, so pasting it leaves the cuts alone.
				job.getCutSections().clear();
				for (Element e : children(cuts, "cut")) {
					CutSection c = new CutSection(job, intAttr(e, "start", 0), intAttr(e, "end", 0));
					c.setEnabled(boolAttr(e, "enabled", true));
					c.setMergeOwnJobPartsWithJob(boolAttr(e, "merge", false));
					readParts(e, c.getOwnJobParts(), job);
					job.getCutSections().add(c);
				}
			}
			Element e = child(root, "output");
			if (e != null) {
				OutputSettings o = job.getOutputSettings();
				if (!keepOutSize) {
					// Missing width or height keeps the current dimension; with keepOutSize the
					// size is not touched.
					o.setOutSize(new Size(intAttr(e, "width", (int) o.getOutSize().width), intAttr(e, "height", (int) o.getOutSize().height)));
				}
				// A format this job cannot write, such as "png" on a video, is ignored and the
				// current format stays.
				if (o.getSupportedFormats().contains(e.getAttribute("format"))) {
					o.setFormat(e.getAttribute("format"));
				}
				o.setQuality(intAttr(e, "quality", o.getQuality()));
				o.setFps(doubleAttr(e, "fps", o.getFps()));
				o.setNoAudio(boolAttr(e, "noaudio", o.isNoAudio()));
				o.setAudioVolume(doubleAttr(e, "volume", o.getAudioVolume()));
				// Unlike the other attributes, a missing music attribute does not keep the old
				// value but clears it to null.
				o.setMusicStream(e.hasAttribute("music") ? e.getAttribute("music") : null);
			}
		} finally {
			job.setLoading(false);
		}
	}

	private void writeParts(Element parent, JobParts parts, SettingsCopyChoice choice) {
		// Each call passes alternating attribute names and values; readParts looks parts up by
		// name, so the element order here does not matter on reading.
		part(parent, choice, "lens", parts.getLens(), "camera", parts.getLens().getCamera());
		JobPartRotate r = parts.getRotateCrop();
		part(parent, choice, "rotate", r, "angle", r.getAngle(), "fliph", r.isFlipH(), "flipv", r.isFlipV());
		JobPartShake s = parts.getShake();
		part(parent, choice, "shake", s, "adaptivecrop", s.isAdaptiveCrop(), "sensitivity", s.getSensitivity(), "smooth",
				s.getSmoothNrFrames());
		part(parent, choice, "flicker", parts.getFlicker(), "threshold", parts.getFlicker().getThreshold(), "window",
				parts.getFlicker().getWindow());
		part(parent, choice, "noise", parts.getNoise(), "strength", parts.getNoise().getStrength());
		part(parent, choice, "colors", parts.getColors());
		part(parent, choice, "sharpen", parts.getSharpen(), "strength", parts.getSharpen().getStrength());
		part(parent, choice, "effect", parts.getEffect(), "name", parts.getEffect().getName(), "opacity", parts.getEffect().getOpacity());
		JobPartTiltShift t = parts.getTiltShift();
		part(parent, choice, "tiltshift", t, "strength", t.getStrength(), "hiquality", t.isHiQuality(), "zoom", t.isZoom(),
				"posy", t.getPosY(), "bandsize", t.getBandSize(), "angle", t.getAngle());
		// This is null when the choice excludes text, so overlays are written only under their
		// text element.
		Element text = part(parent, choice, "text", parts.getText());
		if (text != null) {
			for (TextOverlay o : parts.getText().getTextList()) {
				add(text, "overlay", "text", o.getText().getText(), "color", o.getText().getColor(), "size",
						o.getText().getSize(), "start", o.getStartFrame(), "end", o.getEndFrame(), "x", o.getX(), "y", o.getY());
			}
		}
		JobPartWatermark w = parts.getWatermark();
		part(parent, choice, "watermark", w, "alpha", w.getAlpha(), "size", w.getSize(), "id", w.getWatermarkId(), "valign",
				w.getvAlign(), "halign", w.gethAlign());
		part(parent, choice, "speed", parts.getSpeed(), "speed", parts.getSpeed().getSpeed());
	}

	private void readParts(Element parent, JobParts parts, Job job) {
		Element e;
		if ((e = enable(parent, "lens", parts.getLens())) != null) {
			// A missing camera gives null, and JobPartLens then leaves frames untouched.
			parts.getLens().setCamera(e.hasAttribute("camera") ? e.getAttribute("camera") : null);
		}
		JobPartRotate r = parts.getRotateCrop();
		if ((e = enable(parent, "rotate", r)) != null) {
			r.setAngle(doubleAttr(e, "angle", r.getAngle()));
			r.setFlipH(boolAttr(e, "fliph", r.isFlipH()));
			r.setFlipV(boolAttr(e, "flipv", r.isFlipV()));
		}
		JobPartShake s = parts.getShake();
		if ((e = enable(parent, "shake", s)) != null) {
			s.setAdaptiveCrop(boolAttr(e, "adaptivecrop", s.isAdaptiveCrop()));
			s.setSensitivity(doubleAttr(e, "sensitivity", s.getSensitivity()));
			s.setSmoothNrFrames(doubleAttr(e, "smooth", s.getSmoothNrFrames()));
		}
		JobPartFlicker f = parts.getFlicker();
		if ((e = enable(parent, "flicker", f)) != null) {
			f.setThreshold(intAttr(e, "threshold", f.getThreshold()));
			f.setWindow(intAttr(e, "window", f.getWindow()));
		}
		if ((e = enable(parent, "noise", parts.getNoise())) != null) {
			parts.getNoise().setStrength(doubleAttr(e, "strength", parts.getNoise().getStrength()));
		}
		// Colours stores only its enabled flag.
		enable(parent, "colors", parts.getColors());
		if ((e = enable(parent, "sharpen", parts.getSharpen())) != null) {
			parts.getSharpen().setStrength(doubleAttr(e, "strength", parts.getSharpen().getStrength()));
		}
		JobPartEffect ef = parts.getEffect();
		if ((e = enable(parent, "effect", ef)) != null) {
			ef.setName(e.hasAttribute("name") ? e.getAttribute("name") : ef.getName());
			ef.setOpacity(doubleAttr(e, "opacity", ef.getOpacity()));
		}
		JobPartTiltShift t = parts.getTiltShift();
		if ((e = enable(parent, "tiltshift", t)) != null) {
			t.setStrength(intAttr(e, "strength", t.getStrength()));
			t.setHiQuality(boolAttr(e, "hiquality", t.isHiQuality()));
			t.setZoom(boolAttr(e, "zoom", t.isZoom()));
			t.setPosY(doubleAttr(e, "posy", t.getPosY()));
			t.setBandSize(doubleAttr(e, "bandsize", t.getBandSize()));
			t.setAngle(doubleAttr(e, "angle", t.getAngle()));
		}
		if ((e = enable(parent, "text", parts.getText())) != null) {
			// Overlays are replaced: the list is cleared and rebuilt from the overlay children, so
			// an empty text element removes all overlays.
			parts.getText().clear();
			for (Element x : children(e, "overlay")) {
				TextOverlay o = new TextOverlay(job);
				o.getText().setText(x.getAttribute("text"));
				o.getText().setColor(x.getAttribute("color"));
				o.getText().setSize(doubleAttr(x, "size", o.getText().getSize()));
				o.setStartFrame(intAttr(x, "start", 0));
				o.setEndFrame(intAttr(x, "end", 0));
				o.setX(doubleAttr(x, "x", o.getX()));
				o.setY(doubleAttr(x, "y", o.getY()));
				parts.getText().add(o);
			}
		}
		JobPartWatermark w = parts.getWatermark();
		if ((e = enable(parent, "watermark", w)) != null) {
			w.setAlpha(doubleAttr(e, "alpha", w.getAlpha()));
			w.setSize(doubleAttr(e, "size", w.getSize()));
			w.setWatermarkId(intAttr(e, "id", w.getWatermarkId()));
			w.setvAlign(intAttr(e, "valign", w.getvAlign()));
			w.sethAlign(intAttr(e, "halign", w.gethAlign()));
		}
		if ((e = enable(parent, "speed", parts.getSpeed())) != null) {
			parts.getSpeed().setSpeed(doubleAttr(e, "speed", parts.getSpeed().getSpeed()));
		}
	}

	private static Element part(Element parent, SettingsCopyChoice c, String name, JobPart part, Object... kv) {
		// Returns null for an excluded name, so callers that add children must check for null.
		if (c != null && !c.isChosen(name)) {
			return null;
		}
		Element e = add(parent, name, kv);
		// enabled is set after the pairs, so it overrides any pair named "enabled".
		e.setAttribute("enabled", "" + part.isEnabled());
		return e;
	}

	private static Element add(Element parent, String name, Object... kv) {
		Element e = parent.getOwnerDocument().createElement(name);
		for (int i = 0; i < kv.length; i += 2) {
			// kv must hold name and value pairs; a null value writes no attribute, so a null
			// camera reads back as absent.
			if (kv[i + 1] != null) {
				e.setAttribute((String) kv[i], String.valueOf(kv[i + 1]));
			}
		}
		parent.appendChild(e);
		return e;
	}

	/** The part's element, null when absent; sets the part's enabled flag from it. */
	private static Element enable(Element parent, String name, JobPart part) {
		Element e = child(parent, name);
		if (e != null) {
			// A missing enabled attribute keeps the part's current flag.
			part.setEnabled(boolAttr(e, "enabled", part.isEnabled()));
		}
		return e;
	}

	static Element child(Element parent, String name) {
		List<Element> l = children(parent, name);
		// Only the first matching direct child is used; later duplicates are ignored.
		return l.isEmpty() ? null : l.get(0);
	}

	static List<Element> children(Element parent, String name) {
		List<Element> l = new ArrayList<>();
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			// Only direct element children are returned, so text and whitespace nodes are skipped;
			// a null name matches every element.
			if (n instanceof Element && (name == null || n.getNodeName().equals(name))) {
				l.add((Element) n);
			}
		}
		return l;
	}

	private static boolean boolAttr(Element e, String name, boolean def) {
		// Any value other than "true", ignoring case, reads as false.
		return e.hasAttribute(name) ? Boolean.parseBoolean(e.getAttribute(name)) : def;
	}

	private static int intAttr(Element e, String name, int def) {
		// A malformed number throws NumberFormatException and ends parseXml with its earlier
		// changes kept.
		return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name)) : def;
	}

	private static double doubleAttr(Element e, String name, double def) {
		return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name)) : def;
	}
}
