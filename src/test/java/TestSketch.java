import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import processing.core.PApplet;

/**
 * The sketch started as main starts it, once for all the tests; the file dialog returns answer.
 * Tasks given to call() run in the animation thread at the start of a frame.
 */
public class TestSketch extends N_O_R_M_A_L_T_Y_P_E_v_1_5d_staticDots {
	/**
	 * Written in the animation thread and polled by the test thread.
	 */
	static volatile TestSketch running;
	static String answer; // null : a cancelled dialog
	/**
	 * Test threads add tasks, and draw() runs them.
	 */
	ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();

	public void setup() {
		super.setup();
		// Set after setup, so launch never returns a sketch still being set up.
		running = this;
	}

	// the vertices of the last frame, a list for each stroke() : the word, then its connections
	volatile ArrayList<ArrayList<float[]>> drawn;
	ArrayList<ArrayList<float[]>> drawing;

	public void draw() {
		// Only the tasks already queued run now. Tasks queued while these run wait for the next
		// frame.
		for (int n = tasks.size(); n > 0; n--) // those given before this frame
			tasks.poll().run();
		// drawing is non-null only during super.draw(), so only the sketch's own strokes and
		// vertices are recorded.
		drawing = new ArrayList<ArrayList<float[]>>();
		super.draw();
		// The finished frame is published in one write, for the test thread to read.
		drawn = drawing;
		drawing = null;
	}

	public void stroke(int rgb) {
		super.stroke(rgb);
		if (drawing != null)
			drawing.add(new ArrayList<float[]>());
	}

	public void vertex(float x, float y) {
		super.vertex(x, y);
		// Vertices before the frame's first stroke() are not recorded.
		if (drawing != null && !drawing.isEmpty())
			drawing.get(drawing.size() - 1).add(new float[] { x, y });
	}

	public String selectOutput() {
		// Stands in for the file dialog.
		return answer;
	}

	static TestSketch launch() {
		if (running == null)
			PApplet.main(new String[] { "--present", "--bgcolor=#666666", "--hide-stop", "TestSketch" });
		long end = System.currentTimeMillis() + 30000;
		// Waits up to 30 s for 3 frames. The result is null if setup never ended.
		while ((running == null || running.frameCount < 3) && System.currentTimeMillis() < end)
			sleep(20);
		return running;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	<T> T call(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<T>(c);
		tasks.add(f);
		try {
			// Fails with a TimeoutException after 20 s.
			return f.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Unwraps the task's exception, so assertion errors raised in the animation thread
			// fail the test as they are.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	void run(Runnable r) throws Exception {
		call(() -> {
			r.run();
			return null;
		});
	}

	void waitFrames(int n) {
		int end = frameCount + n;
		long limit = System.currentTimeMillis() + 20000;
		while (frameCount < end && System.currentTimeMillis() < limit)
			sleep(5);
		// The sketch has not drawn n frames in 20 s.
		if (frameCount < end)
			throw new AssertionError("the sketch stopped drawing");
	}

	// INPUT, as AWT hands it to the sketch component
	void key(int code, char c) {
		long now = System.currentTimeMillis();
		dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, now, 0, code, c));
		dispatchEvent(new KeyEvent(this, KeyEvent.KEY_RELEASED, now, 0, code, c));
		// Two frames let the sketch act on the keys and redraw.
		waitFrames(2);
	}

	void mouse(int id, int x, int y) {
		mouse(this, id, x, y);
	}

	static void mouse(PApplet sketch, int id, int x, int y) {
		// The button counts as down on press and drag, and as up on release.
		sketch.dispatchEvent(new MouseEvent(sketch, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	void click(int x, int y) {
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
		waitFrames(3);
	}

	// drags the slider at height y to a fraction of its width
	void slide(int y, float fraction) {
		// The track starts at x = 5 and is 200 wide, so 0.5 gives x = 105. The press at x = 6
		// grabs the slider first.
		int x = 5 + Math.round(fraction * 200);
		mouse(MouseEvent.MOUSE_PRESSED, 6, y);
		mouse(MouseEvent.MOUSE_DRAGGED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
		waitFrames(3);
	}

	// the controls, placed as initControls places them
	static int row(int i) { // the i-th slider from the top, 0 : font height
		// Slider rows are 20 apart from y = 12. RADIUS_Y is 212 and CONNECTION_Y is 232.
		return 12 + 20 * i;
	}

	static final int RADIUS_Y = row(10), CONNECTION_Y = row(11), STEPS_Y = 331, SPEED_Y = 351;
	static final int TOGGLE_X = 212, PLAY_X = 105, PLAY_Y = 286, STEP_Y = 311;
	static final int LEFT_X = 50, RIGHT_X = 150, RESET_Y = 376, EDIT_Y = 428, EXPORT_Y = 458;

	void clickStep(int i) {
		// Step buttons are 25 apart from x = 5, and +11 hits the middle: step 3 is at x = 91.
		click(5 + 25 * i + 11, STEP_Y);
	}

	void clickPlayPause() {
		click(PLAY_X, PLAY_Y);
	}

	// pauses playback, as the PLAY/PAUSE button does
	void pausePlayback() {
		// The button toggles, so it is clicked only when playing.
		if (timeManager.state == timeManager.STATE_PLAY)
			clickPlayPause();
	}

	// every step back to the defaults, and playing
	void restore() {
		pausePlayback();
		click(RIGHT_X, RESET_Y);
		clickPlayPause();
	}

	// the word, as VALIDATE sets it from the text box
	void setText(String text) throws Exception {
		run(() -> {
			txtField_obj.setText(text);
			parse_fromAreaToWord();
		});
	}

	String text() throws Exception {
		return call(() -> {
			parse_fromWordToArea();
			return str_textArea;
		});
	}
}
