// Stand-in for the controlP5 library, written for the NORMALTYPE sketch
// from the sketch's own calls only.
package controlP5;

import processing.core.PApplet;

public class Toggle extends Controller {
	boolean on;
	RadioButton group; // set when the toggle is an item of a RadioButton
	float itemValue; // its value within the group

	Toggle(ControlP5 cp5, String name, boolean on, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
		this.on = on;
		value = on ? 1 : 0;
	}

	// sets it, then the sketch's method and the listeners
	public void setValue(boolean b) {
		on = b;
		value = b ? 1 : 0;
		callSketch(boolean.class, b);
		notifyListeners();
	}

	void release(boolean over) {
		super.release(over);
		if (!over)
			return;
		if (group != null)
			group.clicked(this);
		else
			setValue(!on);
	}

	void draw(PApplet p) {
		p.fill(on ? colActive : colBackground);
		p.rect(x, y, w, h);
		if (caption.length() > 0) {
			p.fill(colLabel);
			p.text(caption, x, y + h + 7);
		}
	}
}
