/*
 * Loads lens profiles once from the cameras.csv resource beside this class into a map keyed by
 * camera name, in file order. getInstance builds the single shared instance on its first call, and
 * every later lookup reads that map.
 */
package org.op.opencv.profile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.opencv.core.Size;

/** The camera profiles shipped in cameras.csv (name;width;height;fx;fy;cx;cy;k1;k2;p1;p2;k3). */
public class CameraLibrary {
	private static CameraLibrary instance;
	private final Map<String, CameraProfile> cameras = new LinkedHashMap<>();

	private CameraLibrary() {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				CameraLibrary.class.getResourceAsStream("cameras.csv"), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				String[] columns = line.split(";");
				// Comment rows and rows with fewer than twelve fields are skipped. Fields past the
				// twelfth are ignored.
				if (line.startsWith("#") || columns.length < 12) {
					continue;
				}
				double[] values = new double[11];
				for (int i = 0; i < 11; i++) {
					// Column i+1 goes to values[i]: 0-1 hold the size, 2-5 fx, fy, cx and cy, and
					// 6-10 the five distortion coefficients.
					values[i] = Double.parseDouble(columns[i + 1].trim());
				}
				cameras.put(columns[0], new CameraProfile(columns[0], new Size(values[0], values[1]), values[2], values[3], values[4], values[5],
						new double[] { values[6], values[7], values[8], values[9], values[10] }));
			}
		} catch (Exception e) {
			// One unparsable number or a missing resource aborts the whole load.
			throw new IllegalStateException("camera profiles not readable", e);
		}
	}

	public static synchronized CameraLibrary getInstance() {
		if (instance == null) {
			instance = new CameraLibrary();
		}
		return instance;
	}

	/** The profile of that name, or null. */
	public CameraProfile getCamera(String name, String other) {
		return cameras.get(name);
	}

	/** The profile names in file order. */
	public List<String> getNames() {
		return new ArrayList<>(cameras.keySet());
	}
}
