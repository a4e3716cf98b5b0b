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
			root.setAttribute("deinterlace", "" + job.isInterlaced());
			Element cuts = add(root, "cutsections");
			for (CutSection c : job.getCutSections()) {
				Element e = add(cuts, "cut", "start", c.getStartFrame(), "end", c.getEndFrame(), "enabled", c.isEnabled(),
						"merge", c.isMergeOwnJobPartsWithJob());
				writeParts(e, c.getOwnJobParts(), null);
			}
		}
		if (choice == null || choice.isChosen("output")) {
			OutputSettings o = job.getOutputSettings();
			Element e = add(root, "output", "width", (int) o.getOutSize().width, "height", (int) o.getOutSize().height,
					"format", o.getFormat(), "quality", o.getQuality(), "fps", o.getFps(), "noaudio", o.isNoAudio(),
					"volume", o.getAudioVolume());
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
			job.setLoading(true);
			if (root.hasAttribute("lplpreset")) {
				job.setLplPresetName(root.getAttribute("lplpreset"));
			}
			job.setInterlaced(b(root, "deinterlace", job.isInterlaced()));
			readParts(root, job.getJobParts(), job);
			Element cuts = child(root, "cutsections");
			if (cuts != null) {
				job.getCutSections().clear();
				for (Element e : children(cuts, "cut")) {
					CutSection c = new CutSection(job, i(e, "start", 0), i(e, "end", 0));
					c.setEnabled(b(e, "enabled", true));
					c.setMergeOwnJobPartsWithJob(b(e, "merge", false));
					readParts(e, c.getOwnJobParts(), job);
					job.getCutSections().add(c);
				}
			}
			Element e = child(root, "output");
			if (e != null) {
				OutputSettings o = job.getOutputSettings();
				if (!keepOutSize) {
					o.setOutSize(new Size(i(e, "width", (int) o.getOutSize().width), i(e, "height", (int) o.getOutSize().height)));
				}
				if (o.getSupportedFormats().contains(e.getAttribute("format"))) {
					o.setFormat(e.getAttribute("format"));
				}
				o.setQuality(i(e, "quality", o.getQuality()));
				o.setFps(d(e, "fps", o.getFps()));
				o.setNoAudio(b(e, "noaudio", o.isNoAudio()));
				o.setAudioVolume(d(e, "volume", o.getAudioVolume()));
				o.setMusicStream(e.hasAttribute("music") ? e.getAttribute("music") : null);
			}
		} finally {
			job.setLoading(false);
		}
	}

	private void writeParts(Element parent, JobParts p, SettingsCopyChoice c) {
		part(parent, c, "lens", p.getLens(), "camera", p.getLens().getCamera());
		JobPartRotate r = p.getRotateCrop();
		part(parent, c, "rotate", r, "angle", r.getAngle(), "fliph", r.isFlipH(), "flipv", r.isFlipV());
		JobPartShake s = p.getShake();
		part(parent, c, "shake", s, "adaptivecrop", s.isAdaptiveCrop(), "sensitivity", s.getSensitivity(), "smooth",
				s.getSmoothNrFrames());
		part(parent, c, "flicker", p.getFlicker(), "threshold", p.getFlicker().getThreshold(), "window",
				p.getFlicker().getWindow());
		part(parent, c, "noise", p.getNoise(), "strength", p.getNoise().getStrength());
		part(parent, c, "colors", p.getColors());
		part(parent, c, "sharpen", p.getSharpen(), "strength", p.getSharpen().getStrength());
		part(parent, c, "effect", p.getEffect(), "name", p.getEffect().getName(), "opacity", p.getEffect().getOpacity());
		JobPartTiltShift t = p.getTiltShift();
		part(parent, c, "tiltshift", t, "strength", t.getStrength(), "hiquality", t.isHiQuality(), "zoom", t.isZoom(),
				"posy", t.getPosY(), "bandsize", t.getBandSize(), "angle", t.getAngle());
		Element text = part(parent, c, "text", p.getText());
		if (text != null) {
			for (TextOverlay o : p.getText().getTextList()) {
				add(text, "overlay", "text", o.getText().getText(), "color", o.getText().getColor(), "size",
						o.getText().getSize(), "start", o.getStartFrame(), "end", o.getEndFrame(), "x", o.getX(), "y", o.getY());
			}
		}
		JobPartWatermark w = p.getWatermark();
		part(parent, c, "watermark", w, "alpha", w.getAlpha(), "size", w.getSize(), "id", w.getWatermarkId(), "valign",
				w.getvAlign(), "halign", w.gethAlign());
		part(parent, c, "speed", p.getSpeed(), "speed", p.getSpeed().getSpeed());
	}

	private void readParts(Element parent, JobParts p, Job job) {
		Element e;
		if ((e = enable(parent, "lens", p.getLens())) != null) {
			p.getLens().setCamera(e.hasAttribute("camera") ? e.getAttribute("camera") : null);
		}
		JobPartRotate r = p.getRotateCrop();
		if ((e = enable(parent, "rotate", r)) != null) {
			r.setAngle(d(e, "angle", r.getAngle()));
			r.setFlipH(b(e, "fliph", r.isFlipH()));
			r.setFlipV(b(e, "flipv", r.isFlipV()));
		}
		JobPartShake s = p.getShake();
		if ((e = enable(parent, "shake", s)) != null) {
			s.setAdaptiveCrop(b(e, "adaptivecrop", s.isAdaptiveCrop()));
			s.setSensitivity(d(e, "sensitivity", s.getSensitivity()));
			s.setSmoothNrFrames(d(e, "smooth", s.getSmoothNrFrames()));
		}
		JobPartFlicker f = p.getFlicker();
		if ((e = enable(parent, "flicker", f)) != null) {
			f.setThreshold(i(e, "threshold", f.getThreshold()));
			f.setWindow(i(e, "window", f.getWindow()));
		}
		if ((e = enable(parent, "noise", p.getNoise())) != null) {
			p.getNoise().setStrength(d(e, "strength", p.getNoise().getStrength()));
		}
		enable(parent, "colors", p.getColors());
		if ((e = enable(parent, "sharpen", p.getSharpen())) != null) {
			p.getSharpen().setStrength(d(e, "strength", p.getSharpen().getStrength()));
		}
		JobPartEffect ef = p.getEffect();
		if ((e = enable(parent, "effect", ef)) != null) {
			ef.setName(e.hasAttribute("name") ? e.getAttribute("name") : ef.getName());
			ef.setOpacity(d(e, "opacity", ef.getOpacity()));
		}
		JobPartTiltShift t = p.getTiltShift();
		if ((e = enable(parent, "tiltshift", t)) != null) {
			t.setStrength(i(e, "strength", t.getStrength()));
			t.setHiQuality(b(e, "hiquality", t.isHiQuality()));
			t.setZoom(b(e, "zoom", t.isZoom()));
			t.setPosY(d(e, "posy", t.getPosY()));
			t.setBandSize(d(e, "bandsize", t.getBandSize()));
			t.setAngle(d(e, "angle", t.getAngle()));
		}
		if ((e = enable(parent, "text", p.getText())) != null) {
			p.getText().clear();
			for (Element x : children(e, "overlay")) {
				TextOverlay o = new TextOverlay(job);
				o.getText().setText(x.getAttribute("text"));
				o.getText().setColor(x.getAttribute("color"));
				o.getText().setSize(d(x, "size", o.getText().getSize()));
				o.setStartFrame(i(x, "start", 0));
				o.setEndFrame(i(x, "end", 0));
				o.setX(d(x, "x", o.getX()));
				o.setY(d(x, "y", o.getY()));
				p.getText().add(o);
			}
		}
		JobPartWatermark w = p.getWatermark();
		if ((e = enable(parent, "watermark", w)) != null) {
			w.setAlpha(d(e, "alpha", w.getAlpha()));
			w.setSize(d(e, "size", w.getSize()));
			w.setWatermarkId(i(e, "id", w.getWatermarkId()));
			w.setvAlign(i(e, "valign", w.getvAlign()));
			w.sethAlign(i(e, "halign", w.gethAlign()));
		}
		if ((e = enable(parent, "speed", p.getSpeed())) != null) {
			p.getSpeed().setSpeed(d(e, "speed", p.getSpeed().getSpeed()));
		}
	}

	private static Element part(Element parent, SettingsCopyChoice c, String name, JobPart part, Object... kv) {
		if (c != null && !c.isChosen(name)) {
			return null;
		}
		Element e = add(parent, name, kv);
		e.setAttribute("enabled", "" + part.isEnabled());
		return e;
	}

	private static Element add(Element parent, String name, Object... kv) {
		Element e = parent.getOwnerDocument().createElement(name);
		for (int i = 0; i < kv.length; i += 2) {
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
			part.setEnabled(b(e, "enabled", part.isEnabled()));
		}
		return e;
	}

	static Element child(Element parent, String name) {
		List<Element> l = children(parent, name);
		return l.isEmpty() ? null : l.get(0);
	}

	static List<Element> children(Element parent, String name) {
		List<Element> l = new ArrayList<>();
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n instanceof Element && (name == null || n.getNodeName().equals(name))) {
				l.add((Element) n);
			}
		}
		return l;
	}

	private static boolean b(Element e, String a, boolean def) {
		return e.hasAttribute(a) ? Boolean.parseBoolean(e.getAttribute(a)) : def;
	}

	private static int i(Element e, String a, int def) {
		return e.hasAttribute(a) ? Integer.parseInt(e.getAttribute(a)) : def;
	}

	private static double d(Element e, String a, double def) {
		return e.hasAttribute(a) ? Double.parseDouble(e.getAttribute(a)) : def;
	}
}
