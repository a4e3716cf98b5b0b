/*
 * Builds Job objects for input files by running ffprobe and parsing its key=value output into the
 * first video stream, the first audio stream and the container duration. createJob turns those
 * values into the size, frame rate, frame count, interlace flag and audio decodability. Images are
 * recognised by their extension and get 25 fps and one frame. getDecoders fills a static list of
 * ffmpeg decoder names on its first call and returns that same list on later calls.
 */
package org.op.video.job;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.op.tools.app.JavaApplication;
import org.op.video.processor.ffmpeg.meta.AudioStreamInfo;
import org.opencv.core.Size;

/** Makes jobs from files, reading their metadata with ffprobe. */
public class JobFactory {

	private static final List<String> IMAGE_EXTENSIONS = List.of("jpg", "jpeg", "png", "bmp", "tif", "tiff", "webp");
	private static List<String> decoders;

	public static Job getJobDummy() {
		// Placeholder job: 1920x1080, 25 fps, one progressive frame, no audio, and an input that
		// is not an image.
		return new Job(new InputFile("", false), new VideoInfo(new Size(1920, 1080), 25, 1, false, null));
	}

	/** A job for a video or a photo (one frame); throws when ffprobe finds no picture in the file. */
	public static Job createJob(File f) throws Exception {
		String name = f.getName().toLowerCase(Locale.ROOT);
		// The extension is the text after the last dot; a name with no dot is checked whole, so
		// "clip" matches no image type.
		boolean image = IMAGE_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1));
		Map<String, String> video = null;
		Map<String, String> audio = null;
		String duration = null;
		Map<String, String> cur = null;
		for (String line : run(getProgram("ffprobe"), "-v", "error", "-show_entries",
				"stream=codec_type,codec_name,width,height,avg_frame_rate,r_frame_rate,nb_frames,field_order:format=duration",
				"-of", "default", f.getAbsolutePath())) {
			// Each [STREAM] block gets its own map, so keys from different streams never mix.
			if (line.equals("[STREAM]")) {
				cur = new HashMap<>();
			} else if (line.equals("[/STREAM]")) {
				// Only the first video stream and the first audio stream are kept; later streams
				// of either type are ignored.
				if (video == null && "video".equals(cur.get("codec_type"))) {
					video = cur;
				} else if (audio == null && "audio".equals(cur.get("codec_type"))) {
					audio = cur;
				}
			} else if (line.startsWith("duration=")) {
				duration = line.substring(9);
			} else if (cur != null && line.contains("=")) {
				cur.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
		if (video == null) {
			throw new Exception("No video stream in " + f);
		}
		Size size = new Size(Integer.parseInt(video.get("width")), Integer.parseInt(video.get("height")));
		// A missing or unparseable avg_frame_rate, or one with a zero denominator, gives 0 from
		// rate, so r_frame_rate is used instead.
		double fps = image ? 25 : rate(video.get("avg_frame_rate"));
		if (fps <= 0) {
			fps = rate(video.get("r_frame_rate"));
		}
		int frames = 1;
		if (!image) {
			frames = (int) number(video.get("nb_frames"));
			// A missing or non-numeric nb_frames gives 0, so the count is estimated: 10.0 s at 25
			// fps gives 250 frames.
			if (frames <= 0) {
				frames = (int) Math.round(number(duration) * fps);
			}
		}
		String fieldOrder = video.getOrDefault("field_order", "progressive");
		// Any field order other than progressive or unknown, such as "tt", counts as interlaced; a
		// missing field_order counts as progressive.
		boolean interlaced = !image && !fieldOrder.equals("progressive") && !fieldOrder.equals("unknown");
		AudioStreamInfo audioInfo = null;
		if (audio != null && !image) {
			String codec = audio.get("codec_name");
			audioInfo = new AudioStreamInfo(codec, getDecoders().contains(codec));
		}
		return new Job(new InputFile(f.getAbsolutePath(), image), new VideoInfo(size, fps, Math.max(1, frames), interlaced, audioInfo));
	}

	/** The path of an outside program: the app setting of that name if set, else the name (found on PATH). */
	public static String getProgram(String name) {
		try {
			// An exception from the app lookup is swallowed, and the bare name is returned.
			String p = JavaApplication.getApp().getPropertyString(name);
			if (p != null && !p.isEmpty()) {
				return p;
			}
		} catch (Exception e) {
			// no app or no such setting
		}
		return name;
	}

	private static synchronized List<String> getDecoders() throws Exception {
		if (decoders == null) {
			decoders = new ArrayList<>();
			// lines like " A....D aac   AAC (Advanced Audio Coding)"
			for (String line : run(getProgram("ffmpeg"), "-hide_banner", "-decoders")) {
				String[] cols = line.trim().split("\\s+");
				// Decoder lines have a six-character flag column followed by the name, so " A....D
				// aac" gives "aac"; the dashed separator line is skipped.
				if (cols.length > 1 && cols[0].length() == 6 && !cols[0].startsWith("-")) {
					decoders.add(cols[1]);
				}
			}
		}
		return decoders;
	}

	private static List<String> run(String... cmd) throws Exception {
		// Error output is discarded, so only standard output is read.
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		List<String> lines = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			for (String line; (line = r.readLine()) != null;) {
				lines.add(line.trim());
			}
		}
		// The exit code is not checked, so a failed run shows up only as missing output, for
		// example as "No video stream".
		p.waitFor();
		return lines;
	}

	private static double rate(String s) {
		if (s == null || !s.contains("/")) {
			return number(s);
		}
		double den = number(s.substring(s.indexOf('/') + 1));
		// "30000/1001" gives about 29.97; a zero or unparseable denominator gives 0.
		return den > 0 ? number(s.substring(0, s.indexOf('/'))) / den : 0;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			// Any parse failure, null included, gives 0.
			return 0;
		}
	}
}
