// Stand-in for the controlP5 library, written for the NORMALTYPE sketch
// from the sketch's own calls only.
package controlP5;

import processing.core.PApplet;

public class Button extends Controller {

	Button(ControlP5 cp5, String name, float v, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
		value = v;
	}

	// press and release on it: ControlP5.pre() calls the sketch's method, then the listeners
	void release(boolean over) {
		super.release(over);
		if (over)
			cp5.clicked.add(this);
	}

	void draw(PApplet p) {
		p.fill(pressed ? colActive : colForeground);
		p.rect(x, y, w, h);
		p.fill(colLabel);
		p.text(caption, x + 4, y + h / 2f);
	}
}
