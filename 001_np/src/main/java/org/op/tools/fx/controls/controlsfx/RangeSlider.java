package org.op.tools.fx.controls.controlsfx;

import impl.org.controlsfx.skin.RangeSliderSkin;
import javafx.scene.Node;
import javafx.scene.control.Skin;
import javafx.scene.input.MouseEvent;

import org.op.tools.app.AppFace;

/**
 * ControlsFX RangeSlider whose skin (the face's, when it names one) is created at once, so the
 * thumbs can be reached right after construction.
 */
public class RangeSlider extends org.controlsfx.control.RangeSlider {

	private boolean adjusting = false;

	public RangeSlider(double min, double max, double lowValue, double highValue) {
		super(min, max, lowValue, highValue);
		setSkin(createDefaultSkin());
		// filters run before the handlers users set on the thumbs, so a release handler already
		// sees isAdjusting() == false
		for (final Node thumb : new Node[] { getLowThumb(), getHighThumb() }) {
			thumb.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> adjusting = true);
			thumb.addEventFilter(MouseEvent.MOUSE_RELEASED, e -> adjusting = false);
		}
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		try {
			return (Skin<?>) Class.forName(AppFace.get().getCustomRangeSliderSkin()).getConstructor(org.controlsfx.control.RangeSlider.class).newInstance(this);
		}
		catch (final Throwable e) {
			return new RangeSliderSkin(this);
		}
	}

	public Node getLowThumb() {
		return lookup(".low-thumb");
	}

	public Node getHighThumb() {
		return lookup(".high-thumb");
	}

	/** true while a thumb is being dragged */
	public boolean isAdjusting() {
		return adjusting;
	}
}
