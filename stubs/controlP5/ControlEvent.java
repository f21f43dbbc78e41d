// Stand-in for the controlP5 library, written for the NORMALTYPE sketch
// from the sketch's own calls only.
package controlP5;

public class ControlEvent {
	Controller controller;

	ControlEvent(Controller c) {
		controller = c;
	}

	public String name() {
		return controller.name();
	}

	public Controller controller() {
		return controller;
	}
}
