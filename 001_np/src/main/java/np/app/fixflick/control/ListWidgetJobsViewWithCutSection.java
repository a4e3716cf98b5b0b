package np.app.fixflick.control;


public abstract class ListWidgetJobsViewWithCutSection extends ListWidgetJobsView {

	public ListWidgetJobsViewWithCutSection() {
	}

	protected void initRangeSlider() {
	}

	protected void updateCutSectUiFromModel() {
	}

	protected void updateExpectedSizeUi() {
	}
}
