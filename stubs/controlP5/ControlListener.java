// Stand-in for the controlP5 library, written for the NORMALTYPE sketch
// from the sketch's own calls only.
package controlP5;

public interface ControlListener {
	public void controlEvent(ControlEvent theEvent);
}
