// Stand-in for the controlP5 library, written for the NORMALTYPE sketch
// from the sketch's own calls only.
package controlP5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import processing.core.PApplet;

/** Common base: a named rectangle with a value, colours, a caption and listeners. */
public abstract class Controller {
	ControlP5 cp5;
	String name, caption;
	int x, y, w, h;
	float value;
	boolean visible = true;
	boolean pressed; // from a press on this controller until the release
	int colBackground, colForeground, colActive, colLabel, colValue;
	ArrayList<ControlListener> listeners = new ArrayList<ControlListener>();

	Controller(ControlP5 cp5, String name, int x, int y, int w, int h) {
		this.cp5 = cp5;
		this.name = name; // kept as given: the sketch compares names with ==
		caption = name;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		colBackground = cp5.colBackground;
		colForeground = cp5.colForeground;
		colActive = cp5.colActive;
		colLabel = cp5.colLabel;
		colValue = cp5.colValue;
	}

	public String name() {
		return name;
	}

	public float value() {
		return value;
	}

	public boolean isMousePressed() {
		return pressed;
	}

	public void setCaptionLabel(String s) {
		caption = s;
	}

	public void setColorActive(int c) {
		colActive = c;
	}

	public void setWidth(int w) {
		this.w = w;
	}

	public void setHeight(int h) {
		this.h = h;
	}

	public void hide() {
		visible = false;
	}

	public void show() {
		visible = true;
	}

	public void addListener(ControlListener l) {
		listeners.add(l);
	}

	boolean inside(int mx, int my) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	void notifyListeners() {
		ControlEvent e = new ControlEvent(this);
		for (ControlListener l : new ArrayList<ControlListener>(listeners))
			l.controlEvent(e);
	}

	// calls the sketch's public method of the same name, if it has one
	void callSketch(Class<?> type, Object arg) {
		Method m;
		try {
			m = cp5.papplet.getClass().getMethod(name, type);
		} catch (NoSuchMethodException e) {
			return;
		}
		try {
			m.invoke(cp5.papplet, arg);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	void press(int mx, int my) {
		pressed = true;
	}

	void drag(int mx, int my) {
	}

	void release(boolean over) {
		pressed = false;
	}

	abstract void draw(PApplet p);
}
