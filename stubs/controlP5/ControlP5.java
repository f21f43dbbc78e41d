// Stand-in for the controlP5 library, written for the NORMALTYPE sketch
// from the sketch's own calls only.
package controlP5;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

/** Keeps the controllers, draws them and hands them the sketch's mouse events. */
public class ControlP5 {
	PApplet papplet;
	PFont font;
	ArrayList<Controller> controllers = new ArrayList<Controller>();
	Controller pressed; // the controller under the last press, till the release
	ArrayList<Button> clicked = new ArrayList<Button>(); // buttons released since the last frame
	boolean autoDraw;
	int colBackground = 0xff404040, colForeground = 0xff808080, colActive = 0xffc0c0c0;
	int colLabel = 0xffffffff, colValue = 0xffffffff;

	public ControlP5(PApplet p) {
		papplet = p;
		font = p.createFont("Monospaced", 9); // about 5 pixels a character, as the padded captions expect
		p.registerMouseEvent(this);
		p.registerPre(this);
		setAutoDraw(true);
	}

	public void setAutoDraw(boolean b) {
		if (b && !autoDraw)
			papplet.registerDraw(this);
		if (!b && autoDraw)
			papplet.unregisterDraw(this);
		autoDraw = b;
	}

	public void setColorLabel(int c) {
		colLabel = c;
	}

	public void setColorValue(int c) {
		colValue = c;
	}

	public void setColorActive(int c) {
		colActive = c;
	}

	public void setColorForeground(int c) {
		colForeground = c;
	}

	public void setColorBackground(int c) {
		colBackground = c;
	}

	public Slider addSlider(String name, float min, float max, float v, int x, int y, int w, int h) {
		return (Slider) add(new Slider(this, name, min, max, v, x, y, w, h));
	}

	public Button addButton(String name, float v, int x, int y, int w, int h) {
		return (Button) add(new Button(this, name, v, x, y, w, h));
	}

	public Toggle addToggle(String name, boolean v, int x, int y, int w, int h) {
		return (Toggle) add(new Toggle(this, name, v, x, y, w, h));
	}

	public RadioButton addRadioButton(String name, int x, int y) {
		return new RadioButton(this, x, y);
	}

	Controller add(Controller c) {
		controllers.add(c);
		return c;
	}

	public void remove(String name) {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			if (controllers.get(i).name.equals(name)) {
				if (controllers.get(i) == pressed)
					pressed = null;
				controllers.remove(i);
			}
		}
	}

	// draws all visible controllers, leaving the sketch's style as it was
	public void draw() {
		PApplet p = papplet;
		p.pushStyle();
		p.textFont(font);
		p.textAlign(PApplet.LEFT, PApplet.CENTER);
		p.rectMode(PApplet.CORNER);
		p.noStroke();
		for (Controller c : new ArrayList<Controller>(controllers))
			if (c.visible)
				c.draw(p);
		p.popStyle();
	}

	// Buttons act here, at the start of the next frame: Processing hands on mouse events while it
	// locks its event queue, and a file dialog opened then would block the window's own events.
	public void pre() {
		ArrayList<Button> now = clicked;
		clicked = new ArrayList<Button>();
		for (Button b : now) {
			b.callSketch(float.class, b.value);
			b.notifyListeners();
		}
	}

	// called by Processing in the animation thread; listeners may add and remove controllers
	public void mouseEvent(MouseEvent e) {
		int mx = e.getX(), my = e.getY();
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			for (Controller c : new ArrayList<Controller>(controllers)) {
				if (c.visible && c.inside(mx, my)) {
					pressed = c;
					c.press(mx, my);
					break;
				}
			}
			break;
		case MouseEvent.MOUSE_DRAGGED:
			if (pressed != null)
				pressed.drag(mx, my);
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (pressed != null) {
				Controller c = pressed;
				pressed = null;
				c.release(c.visible && c.inside(mx, my));
			}
			break;
		}
	}
}
