/*
 * Drives the real sketch through one shared TestSketch with the AWT key and mouse events a user
 * would produce, and checks what each action changes. JUnit runs the jobs in name order on that
 * one window, so each job starts from the state the previous one left. Most jobs therefore put the
 * text back with setText and the steps back to defaults with restore before ending. Drawn geometry
 * and pixels are read through s.call, which runs the task in the animation thread at the start of
 * a frame, so it sees a finished frame and no half-updated state. job15 instead starts main in a
 * separate JVM, because quitting ends the whole process.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.madgag.gif.fmsware.GifDecoder;

import geomerative.RPoint;
import processing.core.PApplet;
import processing.core.PImage;

/**
 * One test for each thing a user does with the program, with the sketch as main starts it and
 * input as AWT gives it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	/**
	 * Static so every job acts on the same window; launch starts the sketch only while none is
	 * running in this JVM.
	 */
	static TestSketch s;
	/**
	 * The break character the sketch keeps in its text, used to build and compare multi-line
	 * words.
	 */
	static final String NL = N_O_R_M_A_L_T_Y_P_E_v_1_5d_staticDots.char_NL;

	@BeforeClass
	public static void start() {
		s = TestSketch.launch();
	}

	// every point the word feeds to the polyrotor, as drawWord places it
	static String points() throws Exception {
		// A string snapshot of all point coordinates, so two calls compare equal only when every
		// point sits at the same place.
		return s.call(() -> {
			s.polyManager.init_RPoint_references();
			s.wordObj.drawWord();
			StringBuilder b = new StringBuilder();
			for (Object o : s.polyManager.list_ref)
				b.append(((RPoint) o).x + "," + ((RPoint) o).y + " ");
			return b.toString();
		});
	}

	// dark pixels of the last drawn frame, right of the controls
	static int darkPixels() throws Exception {
		return s.call(() -> {
			// Only the area right of the control panel is read, so slider and button drawing never
			// counts.
			PImage img = s.get((int) s.controlW, 0, s.width - (int) s.controlW, s.height);
			int n = 0;
			for (int p : img.pixels)
				if ((p & 0xff) < 128)
					n++;
			return n;
		});
	}

	/**
	 * One list of parameters per step; id picks the parameter, e.g. param(3, 1) is step 3's letter
	 * spacing as job09 compares it with slider_charInterL. Parsing toString works whatever boxed
	 * number type the list holds.
	 */
	static float param(int step, int id) {
		return Float.parseFloat(((ArrayList) s.timeManager.list_paramAllFrames.get(step)).get(id).toString());
	}

	@Test
	public void job01_start() throws Exception {
		// Present mode fills the screen, so the sketch size must equal the screen size.
		assertTrue(s.frame.isVisible());
		assertEquals(s.screenWidth, s.width);
		assertEquals(s.screenHeight, s.height);
		assertEquals("type normally", s.text());
		assertEquals(s.timeManager.STATE_PLAY, s.timeManager.state);
		// More than 200 dark pixels shows the start word was actually drawn.
		assertTrue(darkPixels() > 200);
	}

	@Test
	public void job02_typeText() throws Exception {
		s.setText("");
		s.key(KeyEvent.VK_A, 'A');
		s.key(KeyEvent.VK_5, '5');
		// The '&' is dropped, as the expected text shows.
		s.key(KeyEvent.VK_7, '&');
		s.key(KeyEvent.VK_ENTER, '\n');
		s.key(KeyEvent.VK_1, '!');
		assertEquals("a5" + NL + "!", s.text());
		// The '!' is the only letter on its line, so one BACKSPACE removes both the '!' and the
		// break before it.
		s.key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("a5", s.text());
		s.key(KeyEvent.VK_ENTER, '\n'); // BACKSPACE right after RETURN takes the break alone
		s.key(KeyEvent.VK_BACK_SPACE, '\b');
		s.key(KeyEvent.VK_B, 'b');
		assertEquals("a5b", s.text());
		s.setText("type normally");
	}

	@Test
	public void job03_letterSize() throws Exception {
		s.pausePlayback();
		float w = s.wordObj.letterW, h = s.wordObj.letterH;
		s.key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// RIGHT and LEFT change the letter width by 1, and UP and DOWN change the height by 0.5.
		// The last RIGHT brings the width back to w, and restore resets the rest.
		assertEquals(w + 1, s.wordObj.letterW, 0);
		s.key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		s.key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		assertEquals(w - 1, s.wordObj.letterW, 0);
		s.key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals(h + 0.5f, s.wordObj.letterH, 0);
		s.key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		s.key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		assertEquals(h - 0.5f, s.wordObj.letterH, 0);
		s.key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		s.restore();
	}

	@Test
	public void job04_gridPoints() throws Exception {
		s.pausePlayback();
		float w = s.call(() -> s.wordObj.drawWord().getWidth());
		// TAB switches the grid-point debug drawing on and off.
		s.key(KeyEvent.VK_TAB, '\t');
		assertTrue(s.wordObj._DEBUG);
		// a circle 2 wide on every grid point
		assertEquals(w + 2, s.call(() -> s.wordObj.drawWord().getWidth()), 0.01);
		s.key(KeyEvent.VK_TAB, '\t');
		assertFalse(s.wordObj._DEBUG);
		s.clickPlayPause();
	}

	@Test
	public void job05_shapeSliders() throws Exception {
		// Two lines, so every one of the ten slider rows has something to act on.
		s.setText("type" + NL + "normally");
		s.pausePlayback();
		for (int i = 0; i < 10; i++) {
			// Each fraction maps to a drag end at 5 + round(fraction × 200), so 0.3 gives x 65 and
			// 0.7 gives x 145.
			s.slide(TestSketch.row(i), 0.3f);
			String before = points();
			s.slide(TestSketch.row(i), 0.7f);
			assertNotEquals("slider " + i, before, points());
		}
		s.restore();
		s.setText("type normally");
	}

	@Test
	public void job06_pointRadius() throws Exception {
		s.pausePlayback();
		String grid = points();
		s.slide(TestSketch.RADIUS_Y, 0.5f);
		// Halfway along the radius slider gives an animation radius of 0.1.
		assertEquals(0.1f, ((N_O_R_M_A_L_T_Y_P_E_v_1_5d_staticDots.Letter) s.wordObj.letters.get(0)).anim_radius, 0.001);
		assertNotEquals(grid, points());
		s.click(TestSketch.TOGGLE_X, TestSketch.RADIUS_Y);
		assertTrue(s.wordObj.is_ANIM);
		String now = points();
		// With animation on, the points must move between two frames.
		s.waitFrames(2);
		assertNotEquals(now, points());
		s.click(TestSketch.TOGGLE_X, TestSketch.RADIUS_Y);
		assertFalse(s.wordObj.is_ANIM);
		s.restore();
	}

	@Test
	public void job07_connections() throws Exception {
		s.pausePlayback();
		s.slide(TestSketch.CONNECTION_Y, 0f);
		int wordOnly = darkPixels();
		s.slide(TestSketch.CONNECTION_Y, 0.5f);
		// The connection slider maps about a tenth of its fraction range to one link: 0.5 gives 5
		// and 0.1 gives 1.
		assertEquals(5, s.polyManager.max_conn);
		assertTrue(darkPixels() > wordOnly + 200);
		s.slide(TestSketch.CONNECTION_Y, 0.1f);
		assertEquals(1, s.polyManager.max_conn);
		s.click(TestSketch.TOGGLE_X, TestSketch.CONNECTION_Y);
		assertFalse(s.polyManager.enabled);
		// Switched off, the connections draw nothing, the same as the slider at zero.
		assertEquals(wordOnly, darkPixels());
		s.click(TestSketch.TOGGLE_X, TestSketch.CONNECTION_Y);
		assertTrue(s.polyManager.enabled);
		// a word scaled down to fit, its lone dot with no line : every line ends on a letter point
		s.setText(".  normal type normal type normal type normal type");
		s.slide(TestSketch.CONNECTION_Y, 0.2f);
		assertTrue(s.view_scale < 1);
		// Read once, so both loops use the vertices of the same frame: list 0 holds the word and
		// list 1 its connections.
		ArrayList<ArrayList<float[]>> drawn = s.drawn;
		assertTrue(drawn.get(1).size() > 20);
		for (float[] l : drawn.get(1)) {
			boolean found = false;
			for (float[] w : drawn.get(0))
				found |= Math.abs(l[0] - w[0]) < 0.01f && Math.abs(l[1] - w[1]) < 0.01f;
			assertTrue(l[0] + "," + l[1], found);
		}
		s.setText("type normally");
		s.restore();
	}

	@Test
	public void job08_playback() throws Exception {
		int step = s.timeManager.getFrameNow();
		// One step lasts frame_rate frames, so waiting one frame more crosses at least one step
		// boundary.
		s.waitFrames(s.timeManager.frame_rate + 1);
		assertNotEquals(step, s.timeManager.getFrameNow());
		int y = TestSketch.row(1);
		s.mouse(MouseEvent.MOUSE_PRESSED, 6, y);
		// The press is held with no release; while the slider is held, playback pauses and the
		// current step follows the slider.
		s.mouse(MouseEvent.MOUSE_DRAGGED, 55, y);
		s.waitFrames(3);
		assertEquals(s.timeManager.STATE_PAUSE, s.timeManager.state);
		assertEquals(s.slider_charInterL.value(), param(s.timeManager.frame_now, 1), 0);
		s.mouse(MouseEvent.MOUSE_RELEASED, 55, y);
		s.waitFrames(3);
		assertEquals(s.timeManager.STATE_PLAY, s.timeManager.state);
		s.restore();
	}

	@Test
	public void job09_pickStep() throws Exception {
		// clickStep(3) clicks x = 5 + 75 + 11 = 91, the fourth step button.
		s.clickStep(3);
		assertEquals(s.timeManager.STATE_ONSTEP, s.timeManager.state);
		s.waitFrames(15);
		assertEquals(3, s.timeManager.frame_now);
		s.slide(TestSketch.row(1), 0.5f);
		assertEquals(s.slider_charInterL.value(), param(3, 1), 0);
		// Only the picked step takes the slider value; step 2 keeps its default.
		assertEquals(s.default_charInterL, param(2, 1), 0);
		// Clicking the lit step again keeps it picked rather than releasing it.
		s.clickStep(3);
		assertEquals(s.timeManager.STATE_ONSTEP, s.timeManager.state);
		assertEquals(3, s.timeManager.frame_now);
		s.clickPlayPause();
		assertEquals(s.timeManager.STATE_PLAY, s.timeManager.state);
		// Play resumes from the picked step, not from step 0.
		assertEquals(3, s.timeManager.getFrameNow());
		s.restore();
	}

	@Test
	public void job10_stepsAndSpeed() throws Exception {
		// The steps slider runs over 1 to 8 steps: 3/7 gives 1 + 3 = 4, and the full width gives
		// 8.
		s.slide(TestSketch.STEPS_Y, 3 / 7f);
		assertEquals(4, s.timeManager.frame_max);
		assertEquals(4, s.timeManager.list_paramAllFrames.size());
		assertEquals(4, s.radio_frames.arrayValue().length);
		s.slide(TestSketch.SPEED_Y, 0.5f); // 10.5
		// 10.5 rounds up to 11.
		assertEquals(11, s.timeManager.frame_rate);
		s.slide(TestSketch.STEPS_Y, 1);
		assertEquals(8, s.radio_frames.arrayValue().length);
		// Sets frame_rate directly in the animation thread, so job14's frame count is 8 × 10.
		s.run(() -> s.timeManager.frame_rate = 10);
	}

	@Test
	public void job11_reset() throws Exception {
		s.clickStep(2);
		s.slide(TestSketch.row(0), 0.5f);
		// The delta of 1 requires the slider to move the value more than 1 away from the default.
		assertNotEquals(s.default_charH, param(2, 0), 1);
		// The left reset button resets only the current step; the right one resets every step, as
		// the loop below checks.
		s.click(TestSketch.LEFT_X, TestSketch.RESET_Y);
		assertEquals(s.default_charH, param(2, 0), 0);
		s.slide(TestSketch.row(0), 0.5f);
		s.clickStep(5);
		s.slide(TestSketch.row(6), 0.9f);
		s.click(TestSketch.RIGHT_X, TestSketch.RESET_Y);
		for (int step = 0; step < s.timeManager.frame_max; step++) {
			assertEquals(s.default_charH, param(step, 0), 0);
			assertEquals(s.default_skewing, param(step, 6), 0);
		}
		s.clickPlayPause();
	}

	@Test
	public void job12_editText() throws Exception {
		// The VALIDATE button lies 17 px below the text area and 60 px in from its left edge.
		int y = (int) s.textArea_Y + (int) s.textArea_H + 17, x = (int) s.textArea_X + 60;
		s.click(100, TestSketch.EDIT_Y);
		assertTrue(s.txtField_obj.isShowing());
		assertEquals("type normally", s.txtField_obj.getText());
		s.txtField_obj.setText("Ab" + NL + "C&d");
		s.click(x, y);
		assertFalse(s.txtField_obj.isShowing());
		// Validating lowercases the letters and drops '&'.
		assertEquals("ab" + NL + "cd", s.text());
		s.click(100, TestSketch.EDIT_Y);
		s.txtField_obj.setText("zzz");
		// The button 135 px further right closes the box and leaves the word as it was.
		s.click(x + 135, y);
		assertFalse(s.txtField_obj.isShowing());
		assertEquals("ab" + NL + "cd", s.text());
		s.setText("type normally");
	}

	@Test
	public void job13_svgExport() throws Exception {
		File dir = Files.createTempDirectory("svg").toFile();
		// selectOutput returns this path, and the export adds the extension.
		TestSketch.answer = new File(dir, "word").getPath();
		s.pausePlayback();
		s.slide(TestSketch.CONNECTION_Y, 0.2f);
		s.click(TestSketch.LEFT_X, TestSketch.EXPORT_Y);
		String svg = new String(Files.readAllBytes(new File(dir, "word.svg").toPath()), "UTF-8");
		// the last group holds the connection lines, one path a link
		String lines = svg.substring(svg.lastIndexOf("<g"));
		assertEquals(s.polyManager.list_conn.size(), lines.split("<path").length - 1);
		// The letters add paths beyond the connection group, so the total must exceed the link
		// count by more than 13.
		assertTrue(svg.split("<path").length - 1 > s.polyManager.list_conn.size() + 13);
		s.restore();
	}

	@Test
	public void job14_gifExport() throws Exception {
		File dir = Files.createTempDirectory("gif").toFile();
		TestSketch.answer = new File(dir, "anim").getPath();
		// One GIF frame per drawn frame of each step, e.g. 8 steps × 10 = 80.
		int frames = s.timeManager.frame_max * s.timeManager.frame_rate;
		s.click(TestSketch.RIGHT_X, TestSketch.EXPORT_Y);
		assertTrue(s.gifRequesting);
		long end = System.currentTimeMillis() + 60000;
		// Waits up to 60 s for the export to finish and clear the flag.
		while (s.gifRequesting && System.currentTimeMillis() < end)
			TestSketch.sleep(50);
		GifDecoder gif = new GifDecoder();
		assertEquals(GifDecoder.STATUS_OK, gif.read(TestSketch.answer + ".gif"));
		assertEquals(frames, gif.getFrameCount());
		for (int i = 0; i < frames; i++)
			assertEquals(s.gifMaxW + 4, gif.getFrame(i).getWidth());

		// ESC stops a running export, and the program goes on
		s.click(TestSketch.RIGHT_X, TestSketch.EXPORT_Y);
		s.waitFrames(10);
		assertTrue(s.gifRequesting);
		s.key(KeyEvent.VK_ESCAPE, PApplet.ESC);
		assertFalse(s.gifRequesting);
		s.waitFrames(3);
	}

	@Test
	public void job15_quit() throws Exception {
		// A fresh JVM on the same classpath runs main below; quitting there ends only that
		// process.
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "JobsTest")
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		// Exit value 0 shows QUIT ended the program; the child's own exit(1) fallback would fail
		// this check.
		assertEquals(0, child.exitValue());
	}

	// job15's child: the program as main starts it, then a click on QUIT
	public static void main(String[] args) throws Exception {
		N_O_R_M_A_L_T_Y_P_E_v_1_5d_staticDots.main(args);
		PApplet sketch = null;
		// Looks through the open frames for the sketch component, then waits until it has drawn 5
		// frames, so its controls exist.
		while (sketch == null || sketch.frameCount < 5) {
			TestSketch.sleep(50);
			for (Frame f : Frame.getFrames())
				for (Component c : f.getComponents())
					if (c instanceof PApplet)
						sketch = (PApplet) c;
		}
		// The QUIT button sits 18 px above the bottom edge. It acts at the start of the next
		// frame, so the sleep gives it time.
		TestSketch.mouse(sketch, MouseEvent.MOUSE_PRESSED, 100, sketch.height - 18);
		TestSketch.mouse(sketch, MouseEvent.MOUSE_RELEASED, 100, sketch.height - 18);
		TestSketch.sleep(30000);
		// Reached only if QUIT did not end the process within 30 s.
		System.exit(1);
	}
}
