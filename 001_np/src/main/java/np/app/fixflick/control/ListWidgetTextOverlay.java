package np.app.fixflick.control;

import np.app.fixflick.control.filterpanels.FilterPanelText;
import org.op.video.filter.TextOverlay;

public class ListWidgetTextOverlay {

	public void setFiltersPanel(FilterPanelText panel) {
	}

	public void showDetails(TextOverlay t) {
	}
}
