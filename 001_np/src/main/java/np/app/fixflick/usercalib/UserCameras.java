package np.app.fixflick.usercalib;

import org.op.opencv.profile.CameraProfile;

/** Writes camera profiles as XML for submission. */
public class UserCameras {

	/** One camera profile as XML; calibData is a CameraProfile (CameraProfile.getCalibData()). */
	public String getXml(String camName, Object calibData) throws Exception {
		CameraProfile p = (CameraProfile) calibData;
		String name = camName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		StringBuilder dist = new StringBuilder();
		for (double d : p.dist) {
			dist.append(dist.length() > 0 ? " " : "").append(d);
		}
		return "<camera name=\"" + name + "\" width=\"" + (int) p.size.width + "\" height=\"" + (int) p.size.height + "\">\n"
				+ "  <cameraMatrix>" + p.fx + " 0 " + p.cx + " 0 " + p.fy + " " + p.cy + " 0 0 1</cameraMatrix>\n"
				+ "  <distCoeffs>" + dist + "</distCoeffs>\n</camera>";
	}
}
