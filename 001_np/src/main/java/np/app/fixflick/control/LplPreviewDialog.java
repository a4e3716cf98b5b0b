package np.app.fixflick.control;

import java.util.List;
import np.app.fixflick.model.JobModel;
import org.op.tools.fx.FxRootControl;

public class LplPreviewDialog {

	public void setData(Object a, JobModel job, List presets, Object d) {
	}

	public void show(FxRootControl<?> control, String title, boolean b, Object d) {
	}
}
