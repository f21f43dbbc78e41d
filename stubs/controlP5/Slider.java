// Stand-in for the controlP5 library, written for the NORMALTYPE sketch
// from the sketch's own calls only.
package controlP5;

import processing.core.PApplet;

public class Slider extends Controller {
	float min, max;
	String valueLabel; // shown instead of the number until the value changes

	Slider(ControlP5 cp5, String name, float min, float max, float v, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
		this.min = min;
		this.max = max;
		value = PApplet.constrain(v, min, max);
	}

	// clamps, and always notifies, even when called by code
	public void setValue(float v) {
		v = PApplet.constrain(v, min, max);
		if (v != value)
			valueLabel = null;
		value = v;
		notifyListeners();
	}

	public void setMax(float m) {
		max = m;
		value = PApplet.constrain(value, min, max);
	}

	public void setValueLabel(String s) {
		valueLabel = s;
	}

	void press(int mx, int my) {
		super.press(mx, my);
		drag(mx, my);
	}

	void drag(int mx, int my) {
		setValue(min + (mx - x) * (max - min) / w);
	}

	void draw(PApplet p) {
		p.fill(colBackground);
		p.rect(x, y, w, h);
		p.fill(pressed ? colActive : colForeground);
		p.rect(x, y, (max > min) ? w * (value - min) / (max - min) : 0, h);
		p.fill(colValue);
		p.text(valueLabel != null ? valueLabel : "" + Math.round(value * 100) / 100f, x + 3, y + h / 2f);
		p.fill(colLabel);
		p.text(caption, x + w + 4, y + h / 2f);
	}
}
