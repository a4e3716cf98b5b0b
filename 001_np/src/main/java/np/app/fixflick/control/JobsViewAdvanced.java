package np.app.fixflick.control;


public class JobsViewAdvanced extends JobsView {

	public void linkNavigator() {
	}
}
