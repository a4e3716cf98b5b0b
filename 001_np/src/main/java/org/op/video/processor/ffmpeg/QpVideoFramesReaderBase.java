package org.op.video.processor.ffmpeg;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.op.opencv.JMat;
import org.op.tools.app.JavaApplication;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Reads a job's frames, scaled to width x height, as BGR JMats from an ffmpeg process
 * (ffmpeg -ss time -i file -f rawvideo -pix_fmt bgr24 -s WxH -): one after the other from a start
 * frame (read() until null, then close()), or single frames with readFrame.
 */
public class QpVideoFramesReaderBase {

	private final int width, height;
	private final byte[] buf;
	private Process process = null;
	private DataInputStream in = null;

	public QpVideoFramesReaderBase(Job job, int startFrame, int width, int height) {
		this(job, startFrame, width, height, 0);
	}

	/**
	 * maxFrames 0 reads to the end.
	 */
	private QpVideoFramesReaderBase(Job job, int startFrame, int width, int height, int maxFrames) {
		this.width = width;
		this.height = height;
		buf = new byte[width * height * 3];
		final List<String> cmd = new ArrayList<String>(List.of(JobFactory.getProgram("ffmpeg"), "-v", "error", "-nostdin"));
		if (startFrame > 0 && !job.getInputFile().isImage()) {
			// half a frame early, so rounding of the time stamps never skips the wanted frame
			cmd.addAll(List.of("-ss", String.format(Locale.ROOT, "%.6f", (startFrame - 0.5) / job.getFps())));
		}
		// passthrough: no frames duplicated to fill the gap after the seek time
		cmd.addAll(List.of("-i", job.getInputFile().getReadFileName(), "-an", "-sn", "-vsync", "passthrough"));
		if (maxFrames > 0) {
			cmd.addAll(List.of("-frames:v", String.valueOf(maxFrames)));
		}
		cmd.addAll(List.of("-f", "rawvideo", "-pix_fmt", "bgr24", "-s", width + "x" + height, "-"));
		try {
			process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			in = new DataInputStream(process.getInputStream());
		} catch (IOException e) {
			JavaApplication.log(e);
		}
	}

	/**
	 * The next frame, null at the end or on failure.
	 */
	public Mat read() {
		if (in == null) {
			return null;
		}
		try {
			in.readFully(buf);
		} catch (IOException e) {
			return null;
		}
		final JMat mat = new JMat(height, width, CvType.CV_8UC3);
		mat.put(0, 0, buf);
		return mat;
	}

	public void close() {
		if (process != null) {
			process.destroy();
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * One frame (BGR), null on failure.
	 */
	public static Mat readFrame(Job job, int frameIndex, int width, int height) {
		final QpVideoFramesReaderBase reader = new QpVideoFramesReaderBase(job, frameIndex, width, height, 1);
		try {
			return reader.read();
		} finally {
			reader.close();
		}
	}

	/**
	 * Start time of a frame in ms: frame * 1000 / fps (frame 50 at 25 fps is 2000).
	 */
	public static long getMsTimeStamp(int frameIndex, Job job) {
		return (long) (frameIndex * 1000 / job.getFps());
	}
}
