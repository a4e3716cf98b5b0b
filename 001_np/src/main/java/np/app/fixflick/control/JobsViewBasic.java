package np.app.fixflick.control;


public class JobsViewBasic extends JobsView {


}
