/*
 * Sends calibration data for chosen cameras to a web endpoint. submit builds one XML block per
 * camera from the camera library, shows it with a sender field in an input dialog, and, once a
 * non-empty sender is given, posts the sender and XML to the URL configured under urlsubmitcam
 * before showing a confirmation.
 */
package np.app.fixflick.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.stage.Stage;

import np.app.fixflick.FxApp;
import np.app.fixflick.usercalib.UserCameras;

import org.apache.http.client.methods.HttpPost;
import org.op.opencv.profile.CameraLibrary;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.dialogs.InputDescriptor;
import org.op.tools.misc.StringTools;
import org.op.tools.web.HttpRequestHelper;

public class CameraSubmitter {
	
	public static final String URL_ID_SUBMITCAM = "urlsubmitcam";

	public void submit(Stage owner, List<String> selectedCams) {
		String msg = CameraSubmitter.buildXml(selectedCams);
		String senderLabel = JavaApplication.getLabel("ccamsub1");
		InputDescriptor senderInput = new InputDescriptor(0, senderLabel, true, "", true);
		InputDescriptor xmlInput = new InputDescriptor(1, JavaApplication.getLabel("ccamsub2"), true, msg, false);
		List<InputDescriptor> inputs = new ArrayList<InputDescriptor>();
		inputs.add(senderInput);
		inputs.add(xmlInput);
		HashMap<String, String> data = FxDialogs.input(
				owner,
				JavaApplication.getLabel("ccamsub3"),
				inputs);
		// When input returns null, nothing is sent and no message is shown.
		if (data != null) {
			// Results are keyed by label text, so the lookup must use the same label as senderInput.
			String sender = data.get(senderLabel);
			// An empty sender shows an error and returns before any request is made.
			if (sender.length() == 0) {
				FxDialogs.error(null, JavaApplication.getLabel("ccamsub4"), senderLabel);
				return;
			}
			submit(msg, sender);
			FxDialogs.info(FxApp.getApp().getMainStage(), JavaApplication.getLabel("ccamsub5"), JavaApplication.getLabel("ccamsub6"));
		}
	}
	/**
	 * Each camera's XML is followed by StringTools.BR; a camera whose lookup or XML throws is
	 * logged and skipped, so the result can be shorter than the list or empty.
	 */
	private static String buildXml(List<String> selCams) {
		UserCameras ucams = new UserCameras();
		String xml = "";
		for (String camName : selCams) {
			try {
				String camXml = ucams.getXml(camName, CameraLibrary.getInstance().getCamera(camName, "").getCalibData());
				xml += camXml + StringTools.BR;
			} catch (Exception ex) {
				JavaApplication.getApp().log(ex);
			}
		}
		return xml;
	}
	private void submit(String msg, String sender) {
		String url = JavaApplication.getApp().getString(URL_ID_SUBMITCAM);
		HttpRequestHelper rq = new HttpRequestHelper();
		HttpPost post = (HttpPost)rq.GetRequest(url, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// The sender comes before the XML with two breaks in between, so the 4000-character limit
		// below applies to sender and XML together.
		msg = sender + StringTools.BR + StringTools.BR + msg;
    params.put("msg", StringTools.truncate(msg, 4000));
    params.put("check", "CHECK_TOKEN_PLACEHOLDER");
    rq.setPostParams(post, params);
		// The return value of executeRequest is not used, so the caller shows its confirmation
		// whenever this method returns.
		rq.executeRequest(rq.getClient(), post);
	}
}
