import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import geomerative.RPoint;
import processing.core.PApplet;

/** The rules the jobs rest on, run in the sketch's animation thread. */
public class RulesTest {
	static TestSketch s;
	static final String NL = TestSketch.char_NL;

	@BeforeClass
	public static void start() {
		s = TestSketch.launch();
	}

	// width of a word of 20 wide letters, spaced 10
	static float width(String text) {
		// A fresh word with its own manager, so the sketch's word is not touched.
		TestSketch.Word w = s.new Word();
		w.setPolyrotorManager(s.new Polyrotor_manager());
		w.setWord(text);
		w.setW(20);
		return w.drawWord().getWidth();
	}

	static float param(TestSketch.TimeFrames_manager t, int step, int id) {
		return Float.parseFloat(((ArrayList) t.list_paramAllFrames.get(step)).get(id).toString());
	}

	@Test
	public void wordLineBreaksAndDeletion() throws Exception {
		// Word and drawing calls run in the animation thread.
		s.run(() -> {
			TestSketch.Word w = s.new Word();
			w.addReturn(); // nothing to break yet
			assertEquals(0, w.getNumLines());
			w.setWord("ab");
			w.addReturn();
			w.addReturn(); // a second return at the same place : a line holding one space
			assertEquals(' ', ((TestSketch.Letter) w.letters.get(2)).id_letter);
			assertEquals(Arrays.asList(2, 3), w.returnsID);
			w.deleteLastLetter(); // the last return goes alone
			assertEquals(3, w.letters.size());
			assertEquals(Arrays.asList(2), w.returnsID);
			w.deleteLastLetter(); // the space goes, with the return before it
			assertEquals(2, w.letters.size());
			assertEquals(Arrays.asList(), w.returnsID);
		});
		// text box round trip
		s.setText("Ab" + NL + NL + "c%");
		// An empty line comes back as a line holding one space, and '%' is kept.
		assertEquals("ab" + NL + " " + NL + "c%", s.text());
		s.setText("type normally");
	}

	@Test
	public void narrowGlyphSpacing() throws Exception {
		s.run(() -> {
			assertEquals(81, width("aaa"), 0.001); // 30 a letter, the last 21 wide
			assertEquals(71, width("a1a"), 0.001); // after a narrow glyph : 20
			assertEquals(71, width("a,a"), 0.001);
			assertEquals(71, width("aia"), 0.001); // 'i' pulled 5 left, then 25 on
		});
	}

	@Test
	public void timeFramesStepsFromFrameCounts() throws Exception {
		s.run(() -> {
			int saved = s.frameCount;
			try {
				TestSketch.TimeFrames_manager t = s.new TimeFrames_manager();
				// A new manager has 8 steps of 10 frames, as frames 177 and 187 show. Playing from
				// frame 100, step = elapsed / 10 and percentage = (elapsed % 10) / 10.
				s.frameCount = 100;
				t.play();
				s.frameCount = 147; // 47 frames, 10 a step
				assertEquals(4, t.getFrameNow());
				assertEquals(0.7f, t.getPercentage(), 1e-6);
				s.frameCount = 177;
				assertEquals(0, t.getNextFrame()); // after the last step, the first
				// 87 frames give step 8, which wraps to step 0.
				s.frameCount = 187;
				assertEquals(0, t.getFrameNow());
				s.frameCount = 147;
				// Pause keeps the step last computed, so compute it at 147 first.
				t.getFrameNow(); // as each drawn frame does
				t.pause();
				s.frameCount = 400;
				assertEquals(4, t.getFrameNow());
				t.play(); // resumes where it paused
				assertEquals(4, t.getFrameNow());
				assertEquals(0.7f, t.getPercentage(), 1e-6);
				t.forceGoToStep(6);
				t.play(); // from the start of the picked step
				assertEquals(6, t.getFrameNow());
				assertEquals(0, t.getPercentage(), 0);
			} finally {
				// frameCount is the running sketch's own counter, so it must be restored even when
				// an assertion fails.
				s.frameCount = saved;
			}
		});
	}

	@Test
	public void timeFramesKeyframes() throws Exception {
		s.run(() -> {
			int saved = s.frameCount;
			try {
				TestSketch.TimeFrames_manager t = s.new TimeFrames_manager();
				t.play();
				// 25 frames give step 2.
				s.frameCount += 25;
				assertEquals(2, t.getFrameNow());
				t.pause();
				t.overrideParams(0, 99); // the current step only
				assertEquals(99, param(t, 2, 0), 0);
				assertEquals(s.slider_charH.value(), param(t, 1, 0), 0);
				t.setFrameMax(3); // drops the steps from the end
				// After the cut to 3 steps, step 2 (99) is the last one, so steps 3 and 4 copy 99.
				t.setFrameMax(5); // new steps copy the last one
				assertEquals(5, t.list_paramAllFrames.size());
				assertEquals(99, param(t, 4, 0), 0);
				assertEquals(s.slider_charH.value(), param(t, 1, 0), 0);
				t.overrideParamsForAll(0, 7); // every step, then frozen on the first
				for (int step = 0; step < 5; step++)
					assertEquals(7, param(t, step, 0), 0);
				assertEquals(t.STATE_ONSTEP, t.state);
				assertEquals(0, t.frame_now);
			} finally {
				s.frameCount = saved;
				// Puts the step radio back to the sketch's own manager's step count.
				s.setRadioTo(s.timeManager.frame_max);
			}
		});
	}

	@Test
	public void polyrotorLinks() throws Exception {
		s.run(() -> {
			TestSketch.Polyrotor_manager p = s.new Polyrotor_manager();
			for (float x : new float[] { 10, 0, 100, 3 })
				p.add_RPoint_to_references(new RPoint(x, 0));
			// Sorted by distance from (0, 0): 0, 3, 10, 100.
			p.orderListByCenter(new RPoint(0, 0));
			for (int i = 0; i < 4; i++)
				assertEquals(new float[] { 0, 3, 10, 100 }[i], ((RPoint) p.list_ref.get(i)).x, 0);
			p.min_dist = 8;
			p.max_conn = 1;
			p.calculate_connections();
			assertEquals(3, p.list_conn.size()); // 0-3, 3-0, 10-3 ; 100 is out of reach
			// the last link, 10-3, is the only one between its points : it is drawn too
			assertEquals(10, p.getRShape().getWidth(), 0);
			p.min_dist = 200;
			p.max_conn = 2;
			p.calculate_connections();
			// In reach of all others, each of the 4 points takes 2 links: 8 links.
			assertEquals(8, p.list_conn.size());
			p.min_dist = 100;
			p.setMaxConn();
			// Matches job07, where half of the connection slider gives 5.
			assertEquals(5, p.max_conn);
		});
	}

	@Test
	public void fitToWindowScale() throws Exception {
		StringBuilder wide = new StringBuilder(), tall = new StringBuilder("a");
		for (int i = 0; i < 60; i++) {
			wide.append('a');
			tall.append(NL + "a");
		}
		s.setText(wide.toString());
		float[] seen = s.call(() -> new float[] { s.view_scale, s.wordObj.drawWord().getWidth() });
		// A 61-letter line is scaled to fit the width left of the controls, less a 20 px margin.
		assertEquals((s.width - s.controlW - 20) / seen[1], seen[0], 1e-5);
		s.setText(tall.toString());
		seen = s.call(() -> new float[] { s.view_scale, s.wordObj.drawWord().getHeight() });
		// 61 lines are scaled to fit the height, less a 20 px margin.
		assertEquals((s.height - 20) / seen[1], seen[0], 1e-5);
		s.setText("type normally");
		// A word that fits is never enlarged.
		assertEquals(1, s.call(() -> s.view_scale), 0);
	}

	@Test
	public void errorPaths() throws Exception {
		// a cancelled file dialog writes nothing
		TestSketch.answer = null;
		File here = new File(s.sketchPath);
		// Count the files in the sketch folder, to show the cancelled exports add none.
		int files = here.list().length;
		s.click(TestSketch.LEFT_X, TestSketch.EXPORT_Y);
		s.click(TestSketch.RIGHT_X, TestSketch.EXPORT_Y);
		assertFalse(s.gifRequesting);
		assertEquals(files, here.list().length);
		// ESC with no export running is swallowed : the program goes on
		s.key(KeyEvent.VK_ESCAPE, PApplet.ESC);
		s.waitFrames(5);
		// The frame stays displayable only while it has not been disposed.
		assertTrue(s.frame.isDisplayable());
	}
}
