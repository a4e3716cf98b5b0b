package org.op.tools.fx.controls;

import javafx.geometry.Pos;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * A slider with a text field that shows and edits its value. The text shows the slider value minus
 * the text offset (e.g. a slider 5..14 with offset 4 reads 1..10).
 */
public class SliderWithTextField {

	public Slider fxSlider;

	public HBox fxRoot;

	public TextField fxText;

	private double textOffset = 0;
	private final int decimals;

	private SliderWithTextField(int decimals) {
		this.decimals = decimals;
	}

	/**
	 * @param step value steps the slider snaps to (when snapToSteps)
	 * @param blockIncrement keyboard increment
	 * @param tickUnit major tick unit for visible tick marks (0: none)
	 * @param showText show the text field
	 * @param showTicks show tick marks
	 * @param snapToSteps snap the slider to multiples of step
	 * @param decimals decimals shown in the text field
	 */
	public static SliderWithTextField create(double step, double blockIncrement, double min, double max, double value, double tickUnit, boolean showText, boolean showTicks, boolean snapToSteps, int decimals) {
		final SliderWithTextField s = new SliderWithTextField(decimals);
		s.fxSlider = new Slider(min, max, value);
		s.fxSlider.setBlockIncrement(blockIncrement);
		s.fxSlider.setMajorTickUnit(tickUnit > 0 ? tickUnit : step);
		s.fxSlider.setMinorTickCount(0);
		s.fxSlider.setShowTickMarks(showTicks);
		s.fxSlider.setSnapToTicks(snapToSteps);
		s.fxText = new TextField();
		s.fxText.setPrefColumnCount(4);
		s.fxText.setMinWidth(50);
		s.fxText.setPrefWidth(55);
		s.fxText.setVisible(showText);
		s.fxText.setManaged(showText);
		s.fxRoot = new HBox(6, s.fxSlider, s.fxText);
		s.fxRoot.setAlignment(Pos.CENTER_LEFT);
		HBox.setHgrow(s.fxSlider, Priority.ALWAYS);

		s.fxSlider.valueProperty().addListener((o, ov, nv) -> s.updateText());
		s.fxText.setOnAction(e -> s.applyText());
		s.fxText.focusedProperty().addListener((o, ov, focused) -> {
			if (!focused) s.applyText();
		});
		s.updateText();
		return s;
	}

	private void updateText() {
		fxText.setText(String.format("%." + decimals + "f", fxSlider.getValue() - textOffset));
	}

	private void applyText() {
		try {
			final double v = Double.parseDouble(fxText.getText().trim().replace(',', '.')) + textOffset;
			fxSlider.setValue(Math.max(fxSlider.getMin(), Math.min(fxSlider.getMax(), v)));
		}
		catch (final NumberFormatException e) {
		}
		updateText();
	}

	public void setTextOffsetValue(double v) {
		textOffset = v;
		updateText();
	}

	/** A double click on the slider sets this value. */
	public void setDoubleClickDefaultValue(final double v) {
		fxSlider.setOnMouseClicked(e -> {
			if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2) fxSlider.setValue(v);
		});
	}

	public double dblVal() {
		return fxSlider.getValue();
	}

	public void set(double v) {
		fxSlider.setValue(v);
	}
}
