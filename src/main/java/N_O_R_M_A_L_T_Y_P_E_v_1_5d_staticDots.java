/*
 * Turns typed text into line glyphs drawn on a three-by-three point grid per letter, bends that
 * grid from sliders, animates the slider values over a loop of keyframes, links nearby glyph
 * points with extra strokes, and exports SVG or GIF. Each frame, draw() lets TimeFrames_manager
 * write keyframe values into the sliders, and their listener passes them to Word setters that copy
 * them into every Letter. Word.drawWord builds each Letter's shape through the command_ methods
 * and feeds the points it touched to Polyrotor_manager, which links them into a second shape. The
 * inner classes read sketch fields directly, so the creation order in setup matters.
 */
import controlP5.Button;
import controlP5.ControlEvent;
import controlP5.ControlListener;
import controlP5.ControlP5;
import controlP5.RadioButton;
import controlP5.Slider;
import controlP5.Toggle;

import geomerative.RG;
import geomerative.RPoint;
import geomerative.RShape;

import gifAnimation.GifMaker;

import java.awt.TextArea;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

/**
 * Holds all shared state as fields, because the inner classes Word, Letter and both managers reach
 * sketch fields and helpers such as wordObj, the sliders and the command_ methods directly.
 */
public class N_O_R_M_A_L_T_Y_P_E_v_1_5d_staticDots extends PApplet {

	/**
	 * The single text being edited; Letter's constructor reads its letterW and letterH, so it must
	 * be assigned before any letter is added.
	 */
	Word wordObj;
	/**
	 * Drawn by hand at the end of draw() because auto-draw is switched off in setup.
	 */
	ControlP5 controlP5;
	/**
	 * Its point list is rebuilt from the word on every frame; its enabled flag follows
	 * toggle_polyrotor.
	 */
	Polyrotor_manager polyManager;
	/**
	 * Created last in setup, after the sliders it samples exist.
	 */
	TimeFrames_manager timeManager;

	/**
	 * Small font for the GIF progress and cancel messages drawn over the scene.
	 */
	PFont LOG_FONT;

	/**
	 * Starting scene size; setup replaces both values with the screen size, and draw() centres the
	 * word using them.
	 */
	int sceneW = 900;
	int sceneH = 700;
	int SCENE_FRAMERATE = 30;

	// SETTINGS
	Boolean _DEBUG = false;
	/**
	 * Set when a slider drag pauses playback, so mouseReleased knows to resume; a pause made with
	 * the play button leaves it false and is not undone on release.
	 */
	Boolean PAUSE_ON_MOUSE = false;

	/**
	 * Whitelist for typed keys and for Word.addLetter. It holds lowercase letters only, so callers
	 * lowercase first, and each entry has a matching branch in Letter.getRShape; characters
	 * outside it are dropped without error.
	 */
	String charsAllowed = "abcdefghijklmnopqrstuvwxyz-'0123456789 .,;:"
			+ "!?+=%()[]{}*°@#_/\"";

	// PUBLIC VARS
	public static final String char_NL = System.getProperty("line.separator");

	// PRIVATES
	RShape word_shape;

	public void setup() {
		// Replaces the window icon; frame is the AWT frame that hosts the applet.
		PImage icon = loadImage("__NTappicon.png");
		frame.setIconImage(icon.getImage());

		LOG_FONT = loadFont("Consolas-11.vlw");

		// Geomerative needs the sketch reference before any RShape or RG call, including saveShape
		// in exportSVG.
		RG.init(this);

		// SIZING
		sceneW = screenWidth;
		// The scene takes the full screen size; size() then uses these values, and the centring
		// math in draw() reads sceneW and sceneH rather than width and height.
		sceneH = screenHeight;
		size(sceneW, sceneH);
		frameRate(SCENE_FRAMERATE);

		// INIT CONTROLS
		controlP5 = new ControlP5(this);
		// With auto-draw off, draw() paints the translucent panel first and then calls
		// controlP5.draw(), so the controls sit on top of the word and the GIF box.
		controlP5.setAutoDraw(false);

		// INIT POLY
		polyManager = new Polyrotor_manager();

		// Assigned before setWord because every new Letter copies wordObj.letterW and letterH in
		// its constructor.
		wordObj = new Word();
		wordObj.setWord("type normally");
		// drawWord pushes points into refPoly, so the manager must be attached before the first
		// draw().
		wordObj.setPolyrotorManager(polyManager);

		// initControls creates the sliders that TimeFrames_manager.init_paramAllFrames reads, so
		// it runs before the manager is built; play() from STATE_OFF then snapshots the slider
		// defaults into every keyframe.
		initControls();
		timeManager = new TimeFrames_manager();
		timeManager.play();
	}

	//UI VARS
	float view_scale = 1;
	/**
	 * Width in pixels reserved on the left for the control panel; the fit scale, the centring in
	 * draw() and the GIF capture box all work in the area to its right.
	 */
	float controlW = 300;
	Slider slider_charH;
	Slider slider_charInterL;
	Slider slider_lineSpaceL;
	Slider slider_centerH;
	Slider slider_centerV;
	Slider slider_slanting;
	Slider slider_skewing;
	Slider slider_breakH;
	Slider slider_breakV;
	Slider slider_tilting;
	Slider slider_radiusPoint;
	Toggle toggle_radiusAnim;
	Toggle toggle_polyrotor;
	Toggle toggle_poly_light_hard;
	Slider slider_poly_min_dist;
	Slider slider_poly_max_conn;
	Button btn_showTextArea;
	Button btn_validateTextArea;
	Button btn_cancelTextArea;
	TextArea txtField_obj;
	/**
	 * Geometry of the floating AWT text area, set in initControls to a third of the window and
	 * centred.
	 */
	float textArea_X, textArea_Y, textArea_W, textArea_H;
	Button btn_exportSVG;
	Button btn_exportGIF;
	Button btn_resetOne, btn_resetAll;
	String label_PLAY, label_PAUSE;
	Button btn_timePlayPause;
	RadioButton radio_frames;

	/**
	 * Name prefix of the radio toggles, so they are called togg0, togg1 and so on; setRadioTo
	 * removes them by these names and radioListener recognises its events by the prefix.
	 */
	String radio_str_base;
	/**
	 * Scratch reference used while setRadioTo styles each new radio item.
	 */
	Toggle toggTmp;
	Slider slider_timeFrameMax;
	Slider slider_timeFrameSpeed;
	Button btn_quit;
	// -----UI COLORS VARS
	int col_BG, col_FG, col_ACTIVE, col_CAPTIONLABEL;
	// -----UI GEOMETRY VARS
	int slider_w, slider_h;
	// -----DEFAULT VALS--------------------------
	float default_charH, default_charInterL, default_lineSpace,
			default_centerH, default_centerV, default_slanting,
			default_skewing, default_breakH, default_breakV,
			default_tilting, default_radiusPoint, default_min_dist;
	// ================================================================
	String str_textArea;

	/**
	 * Runs once per frame in a fixed order: advance the timeline, draw the word and its links, run
	 * the GIF export step, then paint the control panel on top. The GIF capture therefore happens
	 * before the panel is painted.
	 */
	public void draw() { // REDRAW !!!

		// Only PLAY and ONSTEP push keyframe values into the sliders; in PAUSE the sliders keep
		// whatever the user set, and OFF leaves the timeline idle.
		if (timeManager.state == timeManager.STATE_PLAY || timeManager.state == timeManager.STATE_ONSTEP) {
			timeManager.update(); // live or forced
		}
		// The button shows the action it will perform: PAUSE while playing, PLAY otherwise.
		if (timeManager.state == timeManager.STATE_PLAY)
			btn_timePlayPause.setCaptionLabel(label_PAUSE);
		if (timeManager.state == timeManager.STATE_PAUSE || timeManager.state == timeManager.STATE_ONSTEP)
			btn_timePlayPause.setCaptionLabel(label_PLAY);

		// BACKGROUND ------------
		background(255);

		// Wraps the scene so style and matrix changes below do not leak into the overlay and
		// controls.
		pushMatrix();
		// DRAW STYLE
		noFill();
		// The point list is cleared next, before drawWord refills it from this frame's letters;
		// without the reset the points of earlier frames would pile up and all be linked.
		stroke(0);

		// POLYROTOR :
		polyManager.init_RPoint_references();

		// DRAW WORD BASE SHAPE
		word_shape = new RShape(wordObj.drawWord());
		// The fit scale is chosen from the unscaled word size. Width has priority, height is
		// checked only when the width fits, and a word that fits both keeps scale 1, so it is
		// never enlarged.
		float margin = 10;
		// FIT Scale (according to predefined scene size or screen borders)
		if (word_shape.getWidth() > width - controlW) { // fit-to-window-width
			// Example: screen width 1280, controlW 300 and margin 10 leave 960 pixels, so a
			// 1200-pixel-wide word gets view_scale 960 / 1200 = 0.8.
			view_scale = (width - controlW - margin * 2)
					/ word_shape.getWidth();
		} else if (word_shape.getHeight() > height) { // fit-to-window-height
			// Example: on an 800-pixel-high screen, a 900-pixel-high word that already fits the
			// width gets (800 - 20) / 900 ≈ 0.87.
			view_scale = (height - margin * 2) / word_shape.getHeight();
		} else {
			view_scale = 1.0f;
		}
		// Scaling about the shape's centre keeps it in place, so the top-left corner read next is
		// already the scaled one.
		word_shape.scale(view_scale, word_shape.getCenter());

		noFill();

		// VIEW Position
		RPoint topleft = word_shape.getTopLeft();
		// Horizontal start of a centred word inside the area right of the panel. Example: sceneW
		// 1280, controlW 300, margin 10 and a 400-wide word give 300 + 10 + 960 / 2 - 200 = 590.
		float center_x = controlW
				+ margin
				+ (sceneW - controlW - margin * 2)
				/ 2
				- word_shape.getWidth()
				/ 2;
		// Vertical start that centres the scaled word on the whole scene height.
		float center_y = sceneH / 2 - word_shape.getHeight() / 2;
		// Moves the word's top-left corner to (center_x, center_y); the link shape below reuses
		// the same offset.
		word_shape.translate(center_x - topleft.x, center_y - topleft.y);
		word_shape.draw();

		// DRAW POLY ROTORS
		if (polyManager.enabled) {
			// Links are drawn opaque black in hard-light mode and at alpha 100 otherwise.
			pushMatrix();
			if (polyManager.hardlight)
				stroke(color(0, 0, 0, 255));
			else
				stroke(color(0, 0, 0, 100));

			// Sorting by distance to this point puts central points first. That order decides
			// which partners a point gets before calculate_connections stops it at max_conn links.
			polyManager
					.orderListByCenter(new RPoint(word_shape.getWidth() / 2,
							word_shape.getHeight() / 2));
			// Connections are rebuilt from this frame's points each time, so a change to min_dist
			// or to the glyphs takes effect on the next frame.
			polyManager.calculate_connections();

			RShape poly_shape = polyManager.getRShape();
			// The points were stored with letterH added to y in drawWord, so letterH is taken off
			// here to line them up with the letters; they then take the word's move and scale.
			poly_shape.translate(center_x - topleft.x, center_y - topleft.y
					- wordObj.letterH);
			// Scaled about the word's current centre after the move, so the links take the same
			// fit scale as the letters.
			poly_shape.scale(view_scale, word_shape.getCenter());
			poly_shape.draw();
			popMatrix();
		}

		// DEBUG rect
		if (_DEBUG) {
			// Marks the word's reported x and y with a small green square when debug mode is on.
			rectMode(CENTER);
			fill(color(0, 255, 0));
			rect(word_shape.getX(), word_shape.getY(), 5, 5);
		}

		popMatrix();
		// The GIF overlay is drawn with a reset matrix so its text and box sit in plain screen
		// pixels.
		pushMatrix();
		resetMatrix();

		// GIFEXPORT
		if (gifRequesting) {
			// GIF export runs in three phases across frames. It waits until the timeline is back
			// on keyframe 0 within the first fifth of a step, then tracks the largest word size
			// over gifTrackedMax sample frames, then captures one image every gifImgModulo frames.
			// The frame that ends the wait does nothing else.
			if (gifWaitForFirst && timeManager.getFrameNow() == 0
					&& timeManager.getPercentage() <= 0.2f) {
				gifWaitForFirst = false;
			} else {
				// Tracking phase: the capture box must fit the biggest word seen during the loop,
				// so its size is measured before any image is saved.
				if (gifImgMaxTracking && !gifWaitForFirst) {
					gifFeedMaxHW(PApplet.parseInt(word_shape.getWidth()), PApplet
							.parseInt(word_shape.getHeight()));

					// Animated dots: one on frames where frameCount % 10 is 0, two at 4 and three
					// at 9, none otherwise.
					String gifFindStr = "GIF export : Calculating size";
					if (frameCount % 10 == 0)
						gifFindStr += ".";
					if (frameCount % 10 == 4)
						gifFindStr += "..";
					if (frameCount % 10 == 9)
						gifFindStr += "...";
					pushMatrix();
					textAlign(LEFT);
					fill(0);
					textFont(LOG_FONT);
					// Box origin matching the one add_GIF will capture, offset 2 pixels for
					// padding; the message sits 7 pixels above it.
					float txtX = controlW + (width - controlW) / 2 - gifMaxW
							/ 2 - 2;
					float txtY = height / 2 - gifMaxH / 2 - 2;
					text(gifFindStr, txtX, txtY - 7);
					rectMode(CORNER);
					noFill();
					// The outline grey cycles through 55, 105, 155 and 205 as frameCount % 4 runs
					// from 0 to 3.
					stroke(55 + 50 * (frameCount % 4));
					rect(txtX, txtY, 20 + gifMaxW, 20 + gifMaxH);
					popMatrix();
					// With gifImgModulo 1 every frame counts, so tracking lasts gifTrackedMax
					// frames, one full loop when started from btn_exportGIF.
					if (frameCount % gifImgModulo == 0) {
						gifTrackedImg++;
						if (gifTrackedImg >= gifTrackedMax) {
							gifImgMaxTracking = false;
						}
					}
				} else {
					// Capture phase: add_GIF grabs the pixels drawn so far this frame, so the
					// panel painted below never enters the image.
					if (!gifImgMaxTracking) {
						if (frameCount % gifImgModulo == 0)
							add_GIF();
					}
				}
			}
		}

		popMatrix();

		// The panel rectangle is drawn at alpha 10 over the scene, ten pixels narrower than
		// controlW.
		pushMatrix();
		// CONTROLS
		// - - - - - - - - - - - - - - -
		fill(color(50, 50, 50, 10));
		noStroke();
		rect(0, 0, controlW - 10, height);
		// Needed every frame because auto-draw was turned off in setup.
		controlP5.draw();
		// - - - - - - - - - - - - - - -
		popMatrix();

		// The cancel hint is drawn after the controls so the panel does not cover it.
		if (gifRequesting) {
			String quitStr = "- Press ESC to cancel -";
			pushMatrix();
			textAlign(LEFT);
			fill(125);
			textFont(LOG_FONT);
			text(quitStr, 30, height - 210);
			noFill();
			popMatrix();
		}
	}

	// INTERACTIONS
	public void keyPressed() {

		// Keys typed into the AWT text area must not also edit the word, so all handling stops
		// while the area has focus.
		if (txtField_obj.hasFocus()) {
			return;
		}
		// ESC also serves as the GIF cancel key.
		if (keyCode == ESC) { // swallowed so the sketch does not quit
			// Zeroing key also stops the character check below from adding anything for this
			// press.
			key = (char) 0;
			keyCode = 0;
			if (gifRequesting)
				cancel_GIF();
		}

		// Arrow keys change letter width by 1 and height by 0.5. Word ignores both while it has no
		// letters, and the sliders are not moved.
		if (keyCode == LEFT) {
			wordObj.setW(wordObj.letterW - 1);
		}
		if (keyCode == RIGHT) {
			wordObj.setW(wordObj.letterW + 1);
		}
		if (keyCode == UP) {
			wordObj.setH(wordObj.letterH + 0.5f);
		}
		if (keyCode == DOWN) {
			wordObj.setH(wordObj.letterH - 0.5f);
		}

		// Backspace removes a pending line break first; otherwise it removes the last letter
		// together with any break that starts at it.
		if (keyCode == BACKSPACE) {
			wordObj.deleteLastLetter();
		}

		// ENTER's own character is not in charsAllowed, so only the break is added, not a letter.
		if (keyCode == ENTER) {
			wordObj.addReturn();
		}

		// Typed characters are lowercased to match the whitelist, so 'A' adds an 'a'; key codes
		// with no whitelisted character add nothing.
		String key_str = (key + "").toLowerCase();
		if (charsAllowed.indexOf(key_str.charAt(0)) != -1) {
			wordObj.addLetter(key_str.charAt(0));
		}
		// TAB toggles the small circles Letter.getRShape adds at the nine grid points.
		if (keyCode == TAB) {
			wordObj._DEBUG = !wordObj._DEBUG;
		}
	}

	/**
	 * Ends the pause that a slider drag started; play() from PAUSE resumes through released(),
	 * which shifts frame_start by the paused time.
	 */
	public void mouseReleased() {
		if (PAUSE_ON_MOUSE) {
			PAUSE_ON_MOUSE = false;
			timeManager.play();
		}
	}

	// CLASSES
	// - - - - - - - - - - -
	class Polyrotor_manager {
		/**
		 * Distance below which two glyph points are linked; the start value 0 links nothing,
		 * because no distance is below 0.
		 */
		float min_dist;
		/**
		 * Upper end of the min_dist slider and the divisor in setMaxConn.
		 */
		int min_dist_max = 200;
		/**
		 * Links kept per point on the A side; the cap is checked after a link is added, so 0
		 * behaves like 1.
		 */
		int max_conn;
		int max_conn_max = 10;
		int col_state_0, col_state_1;
		boolean enabled, hardlight;
		/**
		 * list_ref holds private copies of this frame's points; list_conn holds two-element
		 * ArrayLists of RPoints, one per link.
		 */
		ArrayList list_ref, list_conn;

		/**
		 * Starts enabled with no links and a cap of two per point; list_conn stays null until
		 * flush_connections first runs.
		 */
		Polyrotor_manager() {
			min_dist = 0;
			max_conn = 2;
			col_state_0 = color(0xffff0000);
			col_state_1 = color(0xff555555);
			enabled = true;
			hardlight = true;
			init_RPoint_references();
		}

		public void enable() {
			enabled = true;
		}

		public void disable() {
			enabled = false;
			flush_connections();
		}

		public void init_RPoint_references() {
			list_ref = new ArrayList();
		}

		/**
		 * Stores a copy because drawWord passes the same RPoint object for every point and changes
		 * its fields between calls; storing the reference would leave every entry equal to the
		 * last point.
		 */
		public void add_RPoint_to_references(RPoint _RPoint) {
			list_ref.add(new RPoint(_RPoint.x, _RPoint.y));
			return;
		}

		/**
		 * Replaces the list instead of clearing it, so shapes already built from the old list are
		 * untouched.
		 */
		public void flush_connections() {
			list_conn = new ArrayList();
		}

		/**
		 * Ties the link cap to the distance slider. Example: min_dist 50 gives round(50 / 200 *
		 * 10) = round(2.5) = 3, min_dist 10 gives 1, and values under 10 round to 0, which still
		 * allows one link per point.
		 */
		public void setMaxConn() {
			max_conn = round(min_dist / min_dist_max * max_conn_max);
		}

		/**
		 * Tests every ordered pair, so two close points A and B usually give two links, A to B and
		 * B to A, drawn over each other. The cost grows with the square of the point count.
		 */
		public void calculate_connections() {
			flush_connections();
			for (int a = 0; a < list_ref.size(); a++) {
				RPoint refPt_A = (RPoint) list_ref.get(a);
				int count_conn = 0;
				// Partners are tried in list order, so after orderListByCenter the points nearest
				// the centre are taken first.
				for (int b = 0; b < list_ref.size(); b++) {
					if (a != b) { // TEST WITH ALL EXCEPT SELF
						ArrayList list_conn_pair = new ArrayList();
						RPoint refPt_B = (RPoint) list_ref.get(b);
						// Strictly less than min_dist, so points at exactly that distance are not
						// linked.
						if (refPt_A.dist(refPt_B) < min_dist) {
							list_conn_pair.add(refPt_A);
							list_conn_pair.add(refPt_B);
							list_conn.add(list_conn_pair); // add to global list
							count_conn++;
							// Ends only this point's search; the outer loop goes on with the next
							// point.
							if (count_conn >= max_conn)
								break;
						}
					}
				}
			}
		}

		/**
		 * Draws the links straight to the canvas in the current style, without building an RShape.
		 */
		public void draw() {
			if (list_conn.size() == 0)
				return;
			ArrayList list_current_pair;
			for (int i = 0; i < list_conn.size(); i++) {
				list_current_pair = (ArrayList) list_conn.get(i);
				line(((RPoint) list_current_pair.get(0)).x,
						((RPoint) list_current_pair.get(0)).y,
						((RPoint) list_current_pair.get(1)).x,
						((RPoint) list_current_pair.get(1)).y);
			}
			return;
		}
		
		/**
		 * Each link becomes its own move-to and line-to, so the segments stay separate instead of
		 * forming one path. An empty list returns an empty shape.
		 */
		public RShape getRShape(){
			RShape poly_shape = new RShape();

			if (list_conn.size() == 0)
				return poly_shape;
			
			ArrayList list_current_pair;
			
			for (int i = 0; i < list_conn.size(); i++) {
				list_current_pair = (ArrayList) list_conn.get(i);
				poly_shape.addMoveTo(((RPoint) list_current_pair.get(0)).x,
						((RPoint) list_current_pair.get(0)).y);
				poly_shape.addLineTo(((RPoint) list_current_pair.get(1)).x,
						((RPoint) list_current_pair.get(1)).y);
			}
			return poly_shape;
		}

		/**
		 * Insertion sort by distance from center, nearest first; a point tied with one already
		 * placed goes after it. Example with distances 5, 2, 7: [5], then 2 goes before 5 giving
		 * [2, 5], then 7 is not nearer than either and is appended, giving [2, 5, 7].
		 */
		public void orderListByCenter(RPoint center) {
			if (list_ref.size() == 0)
				return;
			// Points are inserted into a new list, which replaces list_ref only when all are
			// placed.
			ArrayList temp = new ArrayList();
			for (int i = 0; i < list_ref.size(); i++) {
				RPoint refPt_current = (RPoint) list_ref.get(i);
				if (temp.size() != 0) {
					Boolean placed = false;
					for (int a = 0; a < temp.size(); a++) {
						// The first already-placed point that lies farther away marks the
						// insertion slot.
						if (center.dist(refPt_current) < center
								.dist(((RPoint) temp.get(a)))) {
							temp.add(a, refPt_current);
							placed = true;
							break; // inserted before the first farther point
						} else if (a >= temp.size() - 1 && placed == false) {
							temp.add(refPt_current);
							break; // farthest so far : appended at the end
						}
					}
				} else {
					temp.add(refPt_current);
				}
			}
			list_ref = temp;
		}
	}

	/**
	 * Keeps a loop of keyframes, each holding the twelve slider values, and a clock derived from
	 * frameCount. The clock gives the current keyframe and how far playback has moved toward the
	 * next one.
	 */
	class TimeFrames_manager {
		int frame_max;
		/**
		 * Index of the current keyframe. It is recomputed from the clock while playing and set by
		 * forceGoToStep and setRadioTo otherwise.
		 */
		int frame_now;
		/**
		 * frameCount at the start of keyframe 0; pause, resume and step changes move it so the
		 * clock formula stays continuous.
		 */
		int frame_start; // frameCount when start
		/**
		 * Sketch frames spent on each keyframe; setFrameRate maps the speed slider onto it.
		 */
		int frame_rate; // frames per step

		/**
		 * frameCount when the pause began; released() uses it to measure the pause and then sets
		 * it to -1.
		 */
		int frame_pauseStarted;
		int frame_pauseReleased;

		/**
		 * One ArrayList of twelve Floats per keyframe, in the order: font height, letter spacing,
		 * line spacing, middle h, middle v, slanting, skewing, break h, break v, tilting, point
		 * radius, min_dist. The overrideParams indices use the same order.
		 */
		ArrayList list_paramAllFrames;
		/**
		 * All twelve start at 1, so every parameter is interpolated while playing.
		 */
		int[] array_easedParams; // array : ID = param IDs

		int state;
		/**
		 * OFF means no keyframes have been taken yet; ONSTEP holds one chosen keyframe without
		 * interpolation.
		 */
		int STATE_OFF = 0, STATE_PLAY = 1, STATE_PAUSE = 2,
				STATE_ONSTEP = 3;

		TimeFrames_manager() {
			// Twelve matches the number of parameters stored per keyframe.
			array_easedParams = new int[12];
			// Eight keyframes of ten sketch frames each by default, matching the STEPS slider's
			// start value of 8.
			frame_max = 8;
			frame_rate = 10;
			list_paramAllFrames = new ArrayList();
			for (int a = 0; a < 12; a++) {
				array_easedParams[a] = 1;
			}
			state = STATE_OFF;
		}

		/**
		 * Handles three starting states. From PAUSE it resumes through released(); from OFF it
		 * restarts the clock and snapshots the sliders into every keyframe; from ONSTEP it rewinds
		 * frame_start so the clock lands on the held keyframe.
		 */
		public void play() {
			if (state == STATE_PAUSE){
				released();
				return;// resume if paused
			}
			if (state == STATE_OFF){
				frame_start = frameCount; // reset frame count
				frame_now = 0;
				init_paramAllFrames(); // add firsts frames
			}
			// Example: frameCount 500, frame_now 3 and frame_rate 10 give frame_start 470, and
			// getFrameNow then yields (500 - 470) / 10 = 3.
			if (state == STATE_ONSTEP)
				frame_start = frameCount - frame_now * (frame_rate); // if ontime offset shifted for this frame !
			// set STATE to PLAY
			state = STATE_PLAY;
		}

		/**
		 * Only the state and the pause's start frame change; frame_now stays where it was, and
		 * update() stops writing to the sliders.
		 */
		public void pause() { // PAUSE !
			frame_pauseStarted = frameCount;
			// set STATE to PAUSE
			state = STATE_PAUSE;
		}

		public void released() { // RESUME after pause
			frame_pauseReleased = frameCount;
			// Shifts the clock start by the length of the pause. Example: paused at frame 300 and
			// resumed at 360, frame_start 100 becomes 160, so playback continues from the same
			// keyframe and progress.
			frame_start = frame_start
					+ (frame_pauseReleased - frame_pauseStarted);
			frame_pauseStarted = -1;
			frame_pauseReleased = -1;
			// set STATE to PLAY
			state = STATE_PLAY;
		}

		/**
		 * Restarts the clock at keyframe 0 with zero progress but keeps the state, so it only
		 * moves playback while in PLAY.
		 */
		public void forceGoToFirst() {
			frame_start = frameCount;
		}

		/**
		 * Holds keyframe step; update() then writes that keyframe's exact values and no longer
		 * moves frame_now. No range check is made, so step must be below the keyframe count.
		 */
		public void forceGoToStep(int step) {
			state = STATE_ONSTEP;
			frame_now = step;
			println("force to :" + step);
		}

		public void init_paramAllFrames() { // frame_max identical frames from the current slider values
			list_paramAllFrames = new ArrayList();
			ArrayList paramTemp = new ArrayList();
			paramTemp.add(Float.valueOf(slider_charH.value()));
			paramTemp.add(Float.valueOf(slider_charInterL.value()));
			paramTemp.add(Float.valueOf(slider_lineSpaceL.value()));
			paramTemp.add(Float.valueOf(slider_centerH.value()));
			paramTemp.add(Float.valueOf(slider_centerV.value()));
			paramTemp.add(Float.valueOf(slider_slanting.value()));
			paramTemp.add(Float.valueOf(slider_skewing.value()));
			paramTemp.add(Float.valueOf(slider_breakH.value()));
			paramTemp.add(Float.valueOf(slider_breakV.value()));
			paramTemp.add(Float.valueOf(slider_tilting.value()));
			paramTemp.add(Float.valueOf(slider_radiusPoint.value()));
			paramTemp.add(Float.valueOf(slider_poly_min_dist.value()));
			// ArrayList.clone makes a shallow copy, giving each keyframe its own list; the Float
			// values inside cannot change, so setting a value in one keyframe never changes
			// another.
			for (int i = 0; i < frame_max; i++) {
				list_paramAllFrames.add(paramTemp.clone());
			}
			println("paramAllFrames init, with length : "
					+ list_paramAllFrames.size());
		}

		/**
		 * Called from draw() every frame. In PLAY it interpolates toward the next keyframe, in
		 * ONSTEP it applies the held keyframe as it is, and in both cases it highlights the
		 * matching radio item.
		 */
		public void update() {

			if (state == STATE_OFF)
				return;
			if (state == STATE_PLAY) {// STATE_PLAY
				echoValues(true); // LIVE editing behavior
			}
			if (state == STATE_ONSTEP) {
				echoValues(false); // frame_now is kept as forced on step
			}
			displayRadioFrame(frame_now);
		}

		/**
		 * The speed slider runs from 1 to 20 and is inverted into frames per keyframe: 1 gives 20
		 * frames, 20 gives 1, and a value of 10 gives 11.
		 */
		public void setFrameRate(int fRate) {
			frame_rate = 20 - fRate + 1;
		}

		/**
		 * Resizes the keyframe loop to fMax, raised to at least 1. Growing clones the last
		 * keyframe onto the end and shrinking drops keyframes from the end; in STATE_OFF the list
		 * is instead rebuilt from the current sliders.
		 */
		public void setFrameMax(int fMax) {
			if (fMax < 1)
				fMax = 1;

			if (state == STATE_OFF) {
				init_paramAllFrames();
			} else {
				if (fMax > list_paramAllFrames.size()) { // Upgrade
					if (list_paramAllFrames.size() > 0) {
						ArrayList paramTemp = (ArrayList) list_paramAllFrames
								.get(list_paramAllFrames.size() - 1);
						while (fMax > list_paramAllFrames.size()) {
							list_paramAllFrames.add(paramTemp.clone());
						}
					}

				} else if (fMax < list_paramAllFrames.size()) { // Downgrade
					if (list_paramAllFrames.size() > 0) {
						while (fMax < list_paramAllFrames.size()) {
							list_paramAllFrames.remove(list_paramAllFrames
									.size() - 1);
						}
					}
				}
			}
			// The radio row is rebuilt for the new count, and setRadioTo moves frame_now to the
			// last keyframe so it stays inside a shortened loop.
			frame_max = fMax;

			setRadioTo(frame_max);
		}

		/**
		 * Writes a value into the keyframe returned by getFrameNow: the clock's keyframe while
		 * playing, the held one in ONSTEP or PAUSE. param_id must be 0 to 11, in the order of
		 * list_paramAllFrames.
		 */
		public void overrideParams(int param_id, float param_val) {
			// get frame id current
			int frame_now = getFrameNow();
			// get par, call list, get frame_now, and assign id value param
			((ArrayList) list_paramAllFrames.get(frame_now)).set(param_id,
					param_val);
		}

		/**
		 * Writes the value into every keyframe, then holds keyframe 0 so the change shows at once;
		 * callers that were playing call play() again afterwards.
		 */
		public void overrideParamsForAll(int param_id, float param_val) {
			// assign the param value on every frame
			for (int i = 0; i < list_paramAllFrames.size(); i++) {
				((ArrayList) list_paramAllFrames.get(i)).set(param_id,
						param_val);
			}
			forceGoToStep(0);
		}

		public void toggleEaseByParam(int index, int val) {
			array_easedParams[index] = val;
		}

		/**
		 * For each parameter, interpolates linearly between the current and the next keyframe by
		 * the step's progress and writes the result into its slider. With live false, or for a
		 * parameter whose ease flag is off, the current keyframe's value is written unchanged.
		 */
		public void echoValues(boolean live) {
			if (live)
				frame_now = getFrameNow();
			// The next keyframe wraps, so the last keyframe eases back toward keyframe 0 and the
			// loop closes.
			int frame_next = getNextFrame();
			float percentage = getPercentage();
			// interpolate each param between the current and the next frame
			ArrayList param_frame_now = (ArrayList) list_paramAllFrames
					.get(frame_now);
			ArrayList param_frame_next = (ArrayList) list_paramAllFrames
					.get(frame_next);
			// Values are stored as Float objects and read back through toString and parseFloat.
			// Example: font height 35 in this keyframe and 70 in the next, at progress 0.4, gives
			// 35 + 35 * 0.4 = 49.
			float val_pack_0 = PApplet.parseFloat(param_frame_now.get(0).toString());
			val_pack_0 += (PApplet.parseFloat(param_frame_next.get(0).toString()) - val_pack_0)
					* percentage;
			// The value reaches the Word through sliderListener, which controlP5 calls when the
			// slider's value changes.
			if (isEased(0) && live)
				slider_charH.setValue(val_pack_0);
			else
				slider_charH.setValue(PApplet.parseFloat(param_frame_now.get(0).toString()));

			// Same pattern for letter spacing, index 1, and for every index up to 11 below.
			float val_pack_1 = PApplet.parseFloat(param_frame_now.get(1).toString());
			val_pack_1 += (PApplet.parseFloat(param_frame_next.get(1).toString()) - val_pack_1)
					* percentage;
			if (isEased(1) && live)
				slider_charInterL.setValue(val_pack_1);
			else
				slider_charInterL.setValue(PApplet.parseFloat(param_frame_now.get(1).toString()));

			float val_pack_2 = PApplet.parseFloat(param_frame_now.get(2).toString());
			val_pack_2 += (PApplet.parseFloat(param_frame_next.get(2).toString()) - val_pack_2)
					* percentage;
			if (isEased(2) && live)
				slider_lineSpaceL.setValue(val_pack_2);
			else
				slider_lineSpaceL.setValue(PApplet.parseFloat(param_frame_now.get(2).toString()));

			float val_pack_3 = PApplet.parseFloat(param_frame_now.get(3).toString());
			val_pack_3 += (PApplet.parseFloat(param_frame_next.get(3).toString()) - val_pack_3)
					* percentage;
			if (isEased(3) && live)
				slider_centerH.setValue(val_pack_3);
			else
				slider_centerH.setValue(PApplet.parseFloat(param_frame_now.get(3).toString()));

			float val_pack_4 = PApplet.parseFloat(param_frame_now.get(4).toString());
			val_pack_4 += (PApplet.parseFloat(param_frame_next.get(4).toString()) - val_pack_4)
					* percentage;
			if (isEased(4) && live)
				slider_centerV.setValue(val_pack_4);
			else
				slider_centerV.setValue(PApplet.parseFloat(param_frame_now.get(4).toString()));

			float val_pack_5 = PApplet.parseFloat(param_frame_now.get(5).toString());
			val_pack_5 += (PApplet.parseFloat(param_frame_next.get(5).toString()) - val_pack_5)
					* percentage;
			if (isEased(5) && live)
				slider_slanting.setValue(val_pack_5);
			else
				slider_slanting.setValue(PApplet.parseFloat(param_frame_now.get(5).toString()));

			float val_pack_6 = PApplet.parseFloat(param_frame_now.get(6).toString());
			val_pack_6 += (PApplet.parseFloat(param_frame_next.get(6).toString()) - val_pack_6)
					* percentage;
			if (isEased(6) && live)
				slider_skewing.setValue(val_pack_6);
			else
				slider_skewing.setValue(PApplet.parseFloat(param_frame_now.get(6).toString()));

			float val_pack_7 = PApplet.parseFloat(param_frame_now.get(7).toString());
			val_pack_7 += (PApplet.parseFloat(param_frame_next.get(7).toString()) - val_pack_7)
					* percentage;
			if (isEased(7) && live)
				slider_breakH.setValue(val_pack_7);
			else
				slider_breakH.setValue(PApplet.parseFloat(param_frame_now.get(7).toString()));

			float val_pack_8 = PApplet.parseFloat(param_frame_now.get(8).toString());
			val_pack_8 += (PApplet.parseFloat(param_frame_next.get(8).toString()) - val_pack_8)
					* percentage;
			if (isEased(8) && live)
				slider_breakV.setValue(val_pack_8);
			else
				slider_breakV.setValue(PApplet.parseFloat(param_frame_now.get(8).toString()));

			float val_pack_9 = PApplet.parseFloat(param_frame_now.get(9).toString());
			val_pack_9 += (PApplet.parseFloat(param_frame_next.get(9).toString()) - val_pack_9)
					* percentage;
			if (isEased(9) && live)
				slider_tilting.setValue(val_pack_9);
			else
				slider_tilting.setValue(PApplet.parseFloat(param_frame_now.get(9).toString()));

			float val_pack_10 = PApplet.parseFloat(param_frame_now.get(10)
					.toString());
			val_pack_10 += (PApplet.parseFloat(param_frame_next.get(10).toString()) - val_pack_10)
					* percentage;
			if (isEased(10) && live)
				slider_radiusPoint.setValue(val_pack_10);
			else
				slider_radiusPoint.setValue(PApplet.parseFloat(param_frame_now.get(10).toString()));

			float val_pack_11 = PApplet.parseFloat(param_frame_now.get(11)
					.toString());
			val_pack_11 += (PApplet.parseFloat(param_frame_next.get(11).toString()) - val_pack_11)
					* percentage;
			// Index 11 drives min_dist, so the link distance and the link cap animate along with
			// the glyph settings.
			if (isEased(11) && live)
				slider_poly_min_dist.setValue(val_pack_11);
			else
				slider_poly_min_dist.setValue(PApplet.parseFloat(param_frame_now.get(11).toString()));
		}

		/**
		 * In PLAY, recomputes the keyframe from the clock and stores it in frame_now; in PAUSE and
		 * ONSTEP the stored value is returned unchanged.
		 */
		public int getFrameNow() {
			if (state == STATE_PLAY) {
				// The division is done on ints before parseFloat and floor, so it already
				// truncates. Example: frameCount 1234, frame_start 1000 and frame_rate 10 give 23
				// steps, and 23 % 8 = 7.
				frame_now = floor(PApplet.parseFloat((frameCount - frame_start)
						/ frame_rate))
						% frame_max;
			} else if (state == STATE_PAUSE) {
				// frame_now is kept while paused
			} else {
				// STATE_ONSTEP : frame_now is only set through forceGoToStep
			}
			return frame_now;
		}

		public int getNextFrame() {
			int frame_next = getFrameNow() + 1;
			// Wraps the last keyframe to 0; for frame_max 8, keyframe 7 leads to 0.
			return frame_next % frame_max;
		}

		public int getPrevFrame() {
			int frame_prev = getFrameNow() - 1;
			// Wraps keyframe 0 back to the last one.
			if (frame_prev == -1)
				frame_prev = frame_max - 1;
			return frame_prev;
		}

		/**
		 * Progress through the current step, in the range 0 to just under 1, read from the clock
		 * in any state. Example: 234 frames since frame_start with frame_rate 10 give 4 / 10 =
		 * 0.4.
		 */
		public float getPercentage() {
			float percentage = (float) (frameCount - frame_start) % frame_rate
					/ frame_rate;
			return percentage;
		}

		/**
		 * 1 means eased; any other value makes the parameter jump from keyframe to keyframe.
		 */
		public boolean isEased(int strID) {
			return array_easedParams[strID] == 1;
		}

		public void resetAll() {
		}
	}

	/**
	 * One glyph. Nine unit-grid points are bent by the Word's settings into nine transformed
	 * points, and the matching command_ method strokes a path through them. The result is in glyph
	 * space, with y running from about minus the letter height at the top to 0 at the bottom,
	 * until Word.drawWord offsets it.
	 */
	class Letter {
		/**
		 * Letter size in pixels, copied from the Word at creation and overwritten by Word.setW and
		 * setH.
		 */
		float W, H;
		float x, y;

		/**
		 * Where the middle column (offsetVCenter) and the middle row (offsetHCenter) sit between
		 * the outer ones, as fractions from 0 to 1; 0.5 is centred.
		 */
		public float offsetVCenter = 0.5f;
		public float offsetHCenter = 0.5f;
		/**
		 * Row shifts as fractions of W: line0off moves the top row, line2off the bottom row, and
		 * the middle row takes a share of line0off set by its height.
		 */
		float line0off = 0f, line1off = 0f, line2off = 0f;
		/**
		 * breakMDLine pushes the middle row sideways by a fraction of W; breakMDCol pushes the
		 * middle column vertically, also by a fraction of W.
		 */
		float breakMDLine = 0f, breakMDCol = 0f;
		/**
		 * Column lifts as fractions of H: col0off lifts the left column and col2off the right one,
		 * and the middle column takes col2off times offsetVCenter.
		 */
		float col0off = 0f, col1off = 0f, col2off = 0f;

		/**
		 * The angles are in radians, as random(TWO_PI) and the sin and cos calls expect.
		 */
		float tabDeg[]; //deg for random circle
		/**
		 * Radius of each point's wobble as a fraction of the letter size; 0 turns the wobble off.
		 */
		float anim_radius = 0;
		/**
		 * 0.5 keeps the middle row level; other values raise one end and lower the other.
		 */
		float tilt = 0.5f;

		RPoint p0, p1, p2, p3, p4, p5, p6, p7, p8; // base grid, 0 to 1
		RPoint t0, t1, t2, t3, t4, t5, t6, t7, t8; // transformed points

		/**
		 * Already lowercase, because it always comes through charsAllowed.
		 */
		char id_letter; // object properties
		/**
		 * Points this glyph hands to Polyrotor_manager. Most commands fill it once with references
		 * to the t points, so later frames see the moved points without refilling it; several
		 * commands that build extra points replace it on every call.
		 */
		ArrayList usedPoints;

		/**
		 * Lays out the unit grid with y pointing up, row 1 on top and row 0 at the bottom; the t
		 * points start at the origin and are set on each getRShape call.
		 */
		Letter(char LetterID) {
			W = wordObj.letterW;
			H = wordObj.letterH;
			id_letter = LetterID;
			p0 = new RPoint(0, 1);
			p1 = new RPoint(0.5f, 1);
			p2 = new RPoint(1, 1);
			p3 = new RPoint(0, 0.5f);
			p4 = new RPoint(0.5f, 0.5f);
			p5 = new RPoint(1, 0.5f);
			p6 = new RPoint(0, 0);
			p7 = new RPoint(0.5f, 0);
			p8 = new RPoint(1, 0);
			t0 = new RPoint();
			t1 = new RPoint();
			t2 = new RPoint();
			t3 = new RPoint();
			t4 = new RPoint();
			t5 = new RPoint();
			t6 = new RPoint();
			t7 = new RPoint();
			t8 = new RPoint();
			// Neutral tilt until setALL, which Word.addLetter runs right after construction,
			// copies the Word's value.
			setTilt(0.5f);

			// Each letter gets its own random angles, so the wobble points of different letters do
			// not move in step.
			initTabDeg();
			usedPoints = new ArrayList();
		}

		/**
		 * Recomputes all nine points from the current settings and then builds the glyph path, so
		 * every call reflects the latest slider values; Word.drawWord calls it once per letter per
		 * frame.
		 */
		public RShape getRShape() {
			RShape letter_shape = new RShape();

			// -----GEOMETRIES CALCULATIONS-----------------------------------------
			// p3 & co are defined by tilt
			p3.y = p0.y + (p6.y - p0.y) * (offsetHCenter + (tilt - 0.5f));
			// Example of the tilted middle row, with offsetHCenter 0.5 and tilt 0.7: p3.y = 1 -
			// 0.7 = 0.3, p4.y = 0.5 and p5.y = 1 - 0.3 = 0.7, so the row rises to the right.
			p4.y = p1.y + (p7.y - p1.y) * (offsetHCenter);
			p5.y = p2.y + (p8.y - p2.y) * (offsetHCenter - (tilt - 0.5f));
			// The middle column slides between the outer columns by offsetVCenter; its middle
			// point also follows the tilted row from p3 to p5.
			p1.x = p0.x + (p2.x - p0.x) * offsetVCenter;
			p4.x = p3.x + (p5.x - p3.x) * offsetVCenter;
			p7.x = p6.x + (p8.x - p6.x) * offsetVCenter;
			// The x of each point is p.x * (W + 1) plus the row shift; p0.x is 0, so its scale
			// term is left out. Example: W 20 puts the columns at 0, 10.5 and 21.
			t0.x = p0.x + line0off * (W);
			t1.x = p1.x + p1.x * (W) + line0off * (W);
			t2.x = p2.x + p2.x * (W) + line0off * (W);
			// The middle row shifts by its own height times line0off, plus the break. Example:
			// slanting 0.5 sets line0off to 1.0, so with W 20 the top row moves 20 pixels right
			// and the default middle row 10.
			t3.x = p3.x + p3.x * (W) + p3.y * line0off * (W) + breakMDLine
					* (W);
			t4.x = p4.x + p4.x * (W) + p4.y * line0off * (W) + breakMDLine
					* (W);
			t5.x = p5.x + p5.x * (W) + p5.y * line0off * (W) + breakMDLine
					* (W);
			// line2off is always 0 from setslanting and updateSlanting, so the bottom row stays in
			// place and the slant pivots on it.
			t6.x = p6.x + p6.x * (W) + line2off * (W);
			t7.x = p7.x + p7.x * (W) + line2off * (W);
			t8.x = p8.x + p8.x * (W) + line2off * (W);
			// y is p.y * (1 - H) minus the column lift, which turns the y-up unit grid into screen
			// space with the top row near -H and the bottom row at 0. Example: H 35 and col0off 0
			// put t0 at y = -34.
			t0.y = p0.y - p0.y * (H) - col0off * (H);
			// The middle column's lift works out to col2off * offsetVCenter * H, and the break
			// adds breakMDCol * W, pushing it down for positive values. Example: skewing 0.4 with
			// H 35 lifts the right column by 14 pixels and the centred middle column by 7.
			t1.y = p1.y - p1.y
					* (H)
					- (col0off + (col2off - col0off)) * (offsetVCenter)
					* (H) + breakMDCol * (W);
			t2.y = p2.y - p2.y * (H) - col2off * (H);
			t3.y = p3.y - p3.y * (H) - col0off * (H);
			t4.y = p4.y - p4.y
					* (H)
					- (col0off + (col2off - col0off)) * (offsetVCenter)
					* (H) + breakMDCol * (W);
			t5.y = p5.y - p5.y * (H) - col2off * (H);
			t6.y = p6.y - p6.y * (H) - col0off * (H);
			t7.y = p7.y - p7.y
					* (H)
					- (col0off + (col2off - col0off)) * (offsetVCenter)
					* (H) + breakMDCol * (W);
			t8.y = p8.y - p8.y * (H) - col2off * (H);

			// Moves each point around an ellipse of radius anim_radius * W across and anim_radius
			// * H up and down; the sine is subtracted so positive angles point upward on screen.
			// Example: radius 0.1 with W 20 and H 35 gives up to 2 pixels across and 3.5 up or
			// down.
			if (anim_radius != 0) {
					t0.x += cos(tabDeg[0]) * anim_radius * W;
					t1.x += cos(tabDeg[1]) * anim_radius * W;
					t2.x += cos(tabDeg[2]) * anim_radius * W;
					t3.x += cos(tabDeg[3]) * anim_radius * W;
					t4.x += cos(tabDeg[4]) * anim_radius * W;
					t5.x += cos(tabDeg[5]) * anim_radius * W;
					t6.x += cos(tabDeg[6]) * anim_radius * W;
					t7.x += cos(tabDeg[7]) * anim_radius * W;
					t8.x += cos(tabDeg[8]) * anim_radius * W;
					
					t0.y -= sin(tabDeg[0]) * anim_radius * H;
					t1.y -= sin(tabDeg[1]) * anim_radius * H;
					t2.y -= sin(tabDeg[2]) * anim_radius * H;
					t3.y -= sin(tabDeg[3]) * anim_radius * H;
					t4.y -= sin(tabDeg[4]) * anim_radius * H;
					t5.y -= sin(tabDeg[5]) * anim_radius * H;
					t6.y -= sin(tabDeg[6]) * anim_radius * H;
					t7.y -= sin(tabDeg[7]) * anim_radius * H;
					t8.y -= sin(tabDeg[8]) * anim_radius * H;

			}

			// -----SHAPE CALCULATION-----------------------------------------------
			// CMD LETTER DEFINITION
			if (id_letter == 'a')
				command_A(this, letter_shape);
			// Exactly one branch matches each whitelisted character; the chosen command both
			// strokes the path and records the points it uses.
			if (id_letter == 'b')
				command_B(this, letter_shape);
			if (id_letter == 'c')
				command_C(this, letter_shape);
			if (id_letter == 'd')
				command_D(this, letter_shape);
			if (id_letter == 'e')
				command_E(this, letter_shape);
			if (id_letter == 'f')
				command_F(this, letter_shape);
			if (id_letter == 'g')
				command_G(this, letter_shape);
			if (id_letter == 'h')
				command_H(this, letter_shape);
			if (id_letter == 'i')
				command_I(this, letter_shape);
			if (id_letter == 'j')
				command_J(this, letter_shape);
			if (id_letter == 'k')
				command_K(this, letter_shape);
			if (id_letter == 'l')
				command_L(this, letter_shape);
			if (id_letter == 'm')
				command_M(this, letter_shape);
			if (id_letter == 'n')
				command_N(this, letter_shape);
			if (id_letter == 'o')
				command_O(this, letter_shape);
			if (id_letter == 'p')
				command_P(this, letter_shape);
			if (id_letter == 'q')
				command_Q(this, letter_shape);
			if (id_letter == 'r')
				command_R(this, letter_shape);
			if (id_letter == 's')
				command_S(this, letter_shape);
			if (id_letter == 't')
				command_T(this, letter_shape);
			if (id_letter == 'u')
				command_U(this, letter_shape);
			if (id_letter == 'v')
				command_V(this, letter_shape);
			if (id_letter == 'w')
				command_W(this, letter_shape);
			if (id_letter == 'x')
				command_X(this, letter_shape);
			if (id_letter == 'y')
				command_Y(this, letter_shape);
			if (id_letter == 'z')
				command_Z(this, letter_shape);

			// NUM COMMANDS
			if (id_letter == '0')
				command_NUM_0(this, letter_shape);
			if (id_letter == '1')
				command_NUM_1(this, letter_shape);
			if (id_letter == '2')
				command_NUM_2(this, letter_shape);
			if (id_letter == '3')
				command_NUM_3(this, letter_shape);
			if (id_letter == '4')
				command_NUM_4(this, letter_shape);
			if (id_letter == '5')
				command_NUM_5(this, letter_shape);
			if (id_letter == '6')
				command_NUM_6(this, letter_shape);
			if (id_letter == '7')
				command_NUM_7(this, letter_shape);
			if (id_letter == '8')
				command_NUM_8(this, letter_shape);
			if (id_letter == '9')
				command_NUM_9(this, letter_shape);
			// A space draws nothing and records no points, but Word.drawWord still advances the
			// pen by a full letter width.
			if (id_letter == ' ')
				command_SPACE(this, letter_shape);

			// GLYPHS COMMANDS

			if (id_letter == '\'')
				command_APOS(this, letter_shape);

			if (id_letter == '"')
				command_DOUBLEQUOTE(this, letter_shape);

			if (id_letter == '°')
				command_DEGREE(this, letter_shape);

			if (id_letter == ',')
				command_VIRG(this, letter_shape);

			if (id_letter == '.')
				command_DOT(this, letter_shape);

			if (id_letter == ':')
				command_DOUBLEDOT(this, letter_shape);

			if (id_letter == ';')
				command_DOT_VIRG(this, letter_shape);

			if (id_letter == '!')
				command_EXCLAM(this, letter_shape);

			if (id_letter == '?')
				command_QUESTIONMARK(this, letter_shape);

			if (id_letter == '(')
				command_PARENTHESIS_OPEN(this, letter_shape);

			if (id_letter == ')')
				command_PARENTHESIS_CLOSE(this, letter_shape);

			if (id_letter == '[')
				command_BRACKET_OPEN(this, letter_shape);

			if (id_letter == ']')
				command_BRACKET_CLOSE(this, letter_shape);

			if (id_letter == '{')
				command_ACCOLADE_OPEN(this, letter_shape);

			if (id_letter == '}')
				command_ACCOLADE_CLOSE(this, letter_shape);

			if (id_letter == '@')
				command_AROBASE(this, letter_shape);

			if (id_letter == '#')
				command_DIESE(this, letter_shape);

			if (id_letter == '_')
				command_UNDERSCORE(this, letter_shape);

			if (id_letter == '/')
				command_SLASH(this, letter_shape);

			if (id_letter == '+')
				command_PLUS(this, letter_shape);

			if (id_letter == '-')
				command_DASH(this, letter_shape);

			if (id_letter == '=')
				command_EQUAL(this, letter_shape);

			if (id_letter == '*')
				command_ASTERISQUE(this, letter_shape);

			if (id_letter == '%')
				command_PERCENT(this, letter_shape);

			// DEBUG POINTS
			if (wordObj._DEBUG) {
				// Debug circles of 2 pixels at the nine transformed points, added to the glyph so
				// they take the same offset and scale.
				letter_shape.addShape(RShape
						.createEllipse(t0.x, t0.y, 2, 2));
				letter_shape.addShape(RShape
						.createEllipse(t1.x, t1.y, 2, 2));
				letter_shape.addShape(RShape
						.createEllipse(t2.x, t2.y, 2, 2));
				letter_shape.addShape(RShape
						.createEllipse(t3.x, t3.y, 2, 2));
				letter_shape.addShape(RShape
						.createEllipse(t4.x, t4.y, 2, 2));
				letter_shape.addShape(RShape
						.createEllipse(t5.x, t5.y, 2, 2));
				letter_shape.addShape(RShape
						.createEllipse(t6.x, t6.y, 2, 2));
				letter_shape.addShape(RShape
						.createEllipse(t7.x, t7.y, 2, 2));
				letter_shape.addShape(RShape
						.createEllipse(t8.x, t8.y, 2, 2));
			}
			return letter_shape;
		}

		public void setTilt(float n) {
			tilt = n;
		}

		/**
		 * Nine random starting angles, one per grid point.
		 */
		public void initTabDeg() {
			tabDeg = new float[9];
			for (int a = 0; a < 9; a++) {
				tabDeg[a] = random(TWO_PI);
			}
		}

		/**
		 * Advances every angle by 0.06 radians per call; at 30 frames per second a point goes
		 * round in about 2π / 0.06 ≈ 105 frames, roughly 3.5 seconds.
		 */
		public void incTabDeg() {
			for (int b = 0; b < tabDeg.length; b++) {
				tabDeg[b] += 0.06f;
			}
		}
	}

	/**
	 * Holds the ordered letters, the line breaks and the shared shape settings, copies each
	 * setting into every Letter, and lays the glyphs out in rows.
	 */
	class Word {
		/**
		 * Letter objects in typing order.
		 */
		ArrayList letters;
		float W, H;
		/**
		 * Default letter size of 20 by 35; default_charH in initControls repeats the 35.
		 */
		float letterW = 20, letterH = 35;
		float interLetter = 10;
		/**
		 * Starts at letterH + interLetter = 45 and afterwards changes only through setlineSpace.
		 */
		float interLine = letterH + interLetter;
		float offsetVCenter = 0.5f; // 0 to 1
		float offsetHCenter = 0.5f; // 0 to 1
		float line0off = 0.0f, line1off = 0.0f, line2off = 0.0f ;
		float col0off = 0.0f, col1off = 0.0f, col2off = 0.0f ;
		float breakMDLine = 0f, breakMDCol = 0f;
		float tilt = 0.5f; // 0 to 1
		float anim_radius = 0.0f;
		/**
		 * Pen advance factors: an 'i' counts as a quarter of letterW and the characters in numStr
		 * as half.
		 */
		float width_I = 0.25f; // letter width for I
		float width_NUM = 0.5f; // letter width for NUMS
		/**
		 * _DEBUG turns on the grid-point circles; is_ANIM lets drawWord turn each letter's wobble
		 * angles.
		 */
		Boolean _DEBUG = false,
				is_ANIM = false;
		/**
		 * Letter indices at which a new row starts, stored as Integers in the order they were
		 * typed; the value letters.size() marks a break after the last letter.
		 */
		ArrayList returnsID;
		/**
		 * The point collector drawWord feeds; it must be set before drawWord runs.
		 */
		Polyrotor_manager refPoly;
		String numStr;

		Word() {
			numStr = "0123456789,.:;-+*='°"; // narrow glyphs ; 'i' has its own gap size
			letters = new ArrayList();
			returnsID = new ArrayList();
		}

		/**
		 * Replaces the whole text with one addLetter per character, so unlisted characters are
		 * skipped; line breaks are not parsed here.
		 */
		public void setWord(String wordStr) {
			deleteLetters();
			for (int i = 0; i < wordStr.length(); i++) {
				addLetter(wordStr.charAt(i));
			}
		}

		public void setPolyrotorManager(Polyrotor_manager _refPoly) {
			refPoly = _refPoly;
		}

		public void addLetter(char letterChar) {
			// Characters outside charsAllowed are dropped, yet setALL still runs.
			if (charsAllowed.indexOf(letterChar)!= -1){
				letters.add(new Letter(letterChar));
			}
			// Pushes every stored setting into all letters so the new one matches the rest;
			// setALL's setters return early while the list is empty.
			setALL();
		}

		/**
		 * Records letters.size(), the index the next letter will take, as the start of a new row.
		 */
		public void addReturn() {
			// A break before any letter is ignored.
			if (letters.size() == 0)
				return;

			if (returnsID.size() != 0) {
				// CHECK IF EXISTS
				if (!returnsID.contains(letters.size())) {
					returnsID.add(letters.size());
				} else {
					// A second break at the same index becomes a space plus a break, so an empty
					// row holds one space. Example: "ab" then ENTER gives breaks [2]; ENTER again
					// adds a space at index 2 and records [2, 3].
					addLetter(' ');
					addReturn();
				}
			} else {
				returnsID.add(letters.size()); // in any case
			}
		}

		/**
		 * Counts line breaks, so a single row gives 0.
		 */
		public int getNumLines() {
			return returnsID.size();
		}

		/**
		 * Lays the glyphs out left to right with a pen position X, starting a new row at each
		 * recorded break, and returns one shape holding all of them. It also turns the wobble
		 * angles when is_ANIM is set and feeds each glyph's used points into refPoly, so draw()
		 * calls it once per frame.
		 */
		public RShape drawWord() {
			RShape word_shape = new RShape();
			float X = 0;
			float Y = 0;
			for (int i = 0; i < letters.size(); i++) {
				// A leading 'i' starts half a letter left of 0.
				if (i == 0) {
					if (((Letter) letters.get(i)).id_letter == 'i') {
						X -= letterW / 2;
					}
				}

				if (i != 0) {
					// The pen advance depends on the previous glyph: W/2 + W/4 + interLetter after
					// an 'i', W/2 + interLetter after a numStr glyph, W + interLetter otherwise.
					// Example with W 20 and interLetter 10: "ab" puts b at 30.
					if (((Letter) letters.get(i - 1)).id_letter == 'i') {
						X += letterW / 2 + letterW * width_I
								+ interLetter;
					} else {
						int test = numStr.indexOf(((Letter) letters
								.get(i - 1)).id_letter);
						if (test != -1) {
							X += letterW * width_NUM + interLetter;
						} else {
							X += letterW + interLetter;
						}
					}

					// An 'i' is then pulled back by W/2 - W/4. Example: "ai" puts the i at 30 - 5
					// = 25, and the letter after it at 25 + 10 + 5 + 10 = 50.
					if (((Letter) letters.get(i)).id_letter == 'i') {
						X -= letterW / 2 - letterW * width_I;
					}
				}
				// The angles turn here, before getRShape, so this frame's wobble already uses
				// them.
				if (is_ANIM)
					((Letter) letters.get(i)).incTabDeg();

				// A break drops one row by interLine and resets X to 0, discarding the advance
				// just computed, including any 'i' shift.
				if (returnsID.contains(i)) {
					Y += (interLine);
					X = 0;
				}
				// getRShape recomputes the letter's points, so the usedPoints read below already
				// hold this frame's positions.
				RShape letter_shape = new RShape(((Letter) letters
						.get(i)).getRShape());
				letter_shape.translate(X, Y);

				// feed the polyrotor with the points used by this letter
				Letter letter = (Letter) letters.get(i);
				// One scratch point is reused for every point; add_RPoint_to_references copies it,
				// so the shared object itself is never stored.
				RPoint pt_temp = new RPoint();

				if (letter.usedPoints.size() > 0) {
					for (int j = 0; j < letter.usedPoints.size(); j++) {
						pt_temp.x = ((RPoint) letter.usedPoints.get(j)).x
								+ X;
						// letterH is added to y here and taken off again in draw() and exportSVG
						// before the links are shown.
						pt_temp.y = ((RPoint) letter.usedPoints.get(j)).y
								+ Y + letterH;
						refPoly.add_RPoint_to_references(pt_temp);
					}
				}

				word_shape.addShape(letter_shape);
			}
			return word_shape;
		}

		/**
		 * Undoes one keystroke. A break pending after the last letter goes first, alone; otherwise
		 * the last letter goes, and with it any break that made it start a row.
		 */
		public void deleteLastLetter() {
			// IF EMPTY
			if (letters.size() == 0) {
				return;
			} else {
				// A return typed after the last letter goes first, alone.
				if (returnsID.contains(letters.size())) {
					returnsID.remove((returnsID.size() - 1));
					return;
				}
				// DELETE RETURN IF EXISTS too !!!
				if (returnsID.contains(letters.size() - 1)){
					// Removes the last recorded break, which is the largest index because breaks
					// are recorded in increasing order.
					returnsID.remove((returnsID.size() - 1));
				}
				// Example: "ab" with a break before b has breaks [1]; backspace removes the break
				// at 1 and the b together.
				letters.remove(letters.size() - 1);
			}
		}

		/**
		 * Fresh lists, so the word ends up empty and without breaks.
		 */
		public void deleteLetters() {
			letters = new ArrayList();
			returnsID = new ArrayList();
		}

		// //GET>>>>
		public float getW() {
			// Estimated width of a single row, ignoring breaks and the narrow numStr glyphs. The
			// first letter counts W, or W/2 for an 'i', and each later one W, or W/4 for an 'i',
			// plus interLetter. Example: "abc" with W 20 and spacing 10 gives 20 + 30 + 30 = 80.
			float totalwidth = 0;
			if (letters.size() == 0)
				return totalwidth;
			for (int i = 0; i < letters.size(); i++) {
				if (i == 0) {
					if (((Letter) letters.get(i)).id_letter == 'i') {
						totalwidth += (letterW * width_I) * 2;
					} else {
						totalwidth += (letterW);
					}
				}
				if (i != 0) {
					if (((Letter) letters.get(i)).id_letter == 'i') {
						totalwidth += letterW * width_I;
					} else {
						totalwidth += (letterW);
					}
				}
				if (i != 0) {
					totalwidth = totalwidth + interLetter;
				}
			}
			return totalwidth;
		}

		public float getH() {
			// Returns one letter height whatever the number of rows, and 0 for an empty word.
			float totalheight = 0;
			if (letters.size() == 0)
				return totalheight;
			totalheight = letterH;
			return totalheight;
		}

		// SETS >>>>
		public void setW(float width) {
			// While the word is empty the new width is not even stored, so an arrow key then has
			// no effect.
			if (letters.size() == 0)
				return;// empty list exception
			letterW = width;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).W = letterW;
			}
		}

		public void setH(float height) {
			if (letters.size() == 0)
				return;// empty list exception
			letterH = height;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).H = letterH;
			}
			setinterLetter(interLetter);
			// Keeps the line-spacing slider's range at twice the letter height, never below 40.
			// Example: height 35 gives a maximum of 70, and height 15 gives 40.
			if (letterH * 2 < 40)
				slider_lineSpaceL.setMax(40);
			else
				slider_lineSpaceL.setMax(letterH * 2);
		}

		public void setinterLetter(float _interLetter) {
			interLetter = _interLetter;
		}

		/**
		 * No empty-word guard here: line spacing lives only in the Word and is read by drawWord.
		 */
		public void setlineSpace(float _interLine) {
			interLine = _interLine;
		}

		/**
		 * Like the other per-letter setters, it stores nothing while the word is empty; the stored
		 * value is what setALL later copies into new letters.
		 */
		public void setoffsetVCenter(float _offsetVCenter) {
			if (letters.size() == 0)
				return;// empty list exception
			offsetVCenter = _offsetVCenter;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).offsetVCenter = offsetVCenter;
			}

		}

		public void setoffsetHCenter(float _offsetHCenter) {
			if (letters.size() == 0)
				return;// empty list exception
			offsetHCenter = _offsetHCenter;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).offsetHCenter = offsetHCenter;
			}
			
		}

		/**
		 * Rebuilds the three row shifts from line0off alone: the middle row gets half of it and
		 * the bottom row 0.
		 */
		public void updateSlanting() {
			setline0off(line0off); // AUTO UPDATE AT TOP
			setline1off(line0off / 2); // AUTO UPDATE
			setline2off(0); // AUTO UPDATE
		}

		/**
		 * A slider value s gives line0off 2s, line1off s and line2off 0. Example: s = -0.25 shifts
		 * the top row half a letter width to the left.
		 */
		public void setslanting(float _slanting) {
			setline0off(_slanting * 2); // AUTO UPDATE AT TOP
			setline1off(_slanting * 2 / 2); // AUTO UPDATE
			setline2off(0); // AUTO UPDATE
		}

		public void setline0off(float _line0off) {
			if (letters.size() == 0)
				return;// empty list exception
			line0off = _line0off;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).line0off = line0off;
			}

		}

		public void setline1off(float _line1off) {
			if (letters.size() == 0)
				return;// empty list exception
			line1off = _line1off;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).line1off = line1off;
			}
		}

		public void setline2off(float _line2off) {
			if (letters.size() == 0)
				return;// empty list exception
			line2off = _line2off;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).line2off = line2off;
			}
		}

		/**
		 * A slider value s lifts the right column by s * H and leaves the left one at 0, and
		 * col1off gets s/2. setALL passes col2off back in, which reproduces the same three values.
		 */
		public void setskewing(float _skewing) {
			setcol0off(0);
			setcol1off(_skewing / 2);
			setcol2off(_skewing);
		}

		public void setcol0off(float _col0off) {
			if (letters.size() == 0)
				return;// empty list exception
			col0off = _col0off;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).col0off = col0off;
			}
		}

		public void setcol1off(float _col1off) {
			if (letters.size() == 0)
				return;// empty list exception
			col1off = _col1off;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).col1off = col1off;
			}
		}

		public void setcol2off(float _col2off) {
			if (letters.size() == 0)
				return;// empty list exception
			col2off = _col2off;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).col2off = col2off;
			}
		}

		public void setbreakH(float _breakMDLine) {
			if (letters.size() == 0)
				return;// empty list exception
			breakMDLine = _breakMDLine;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).breakMDLine = breakMDLine;
			}
		}

		public void setbreakV(float _breakMDCol) {
			if (letters.size() == 0)
				return;// empty list exception
			breakMDCol = _breakMDCol;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).breakMDCol = breakMDCol;
			}
		}

		public void setTilt(float _tilt) {
			if (letters.size() == 0)
				return;// empty list exception
			tilt = _tilt;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).setTilt(tilt); // TILT
			}
		}

		public void setPointRadius(float _anim_radius) {
			if (letters.size() == 0)
				return;// empty list exception
			anim_radius = _anim_radius;
			for (int i = 0; i < letters.size(); i++) {
				((Letter) letters.get(i)).anim_radius = anim_radius;
			}
		}

		/**
		 * Copies every stored setting into all letters; the slant and skew helpers derive their
		 * partner values from the stored ones. Letter width and height are not copied here because
		 * each Letter reads them in its constructor.
		 */
		public void setALL() {
			setoffsetVCenter(offsetVCenter);
			setoffsetHCenter(offsetHCenter);
			updateSlanting();
			setskewing(col2off);
			setbreakH(breakMDLine);
			setbreakV(breakMDCol);
			setTilt(tilt);
			setPointRadius(anim_radius);
		}
	}

	// LETTERS COMMANDS
	// grid : t0 t1 t2 (top) / t3 t4 t5 (middle) / t6 t7 t8 (bottom)

	public void command_A(Letter letter, RShape letter_shape) {
		// Every command_ method follows the same contract: strokes go into letter_shape through
		// move-to and line-to on the transformed grid, and the points to hand to the linker go
		// into letter.usedPoints. Here the list is filled only on the first call and holds
		// references to t points, so later frames reuse it and still see the current coordinates.
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t8);
		}
		// Path: left side up from t6 through t3 to t0, across the top to t2, down the right side
		// to t8, then a separate bar from t3 to t5 across the middle.
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t5);
	}

	/**
	 * Draws a closed loop: up the left side from t6, over the top, diagonally from t2 to t4, out
	 * to t5, down to t8 and back along the bottom to t6, plus a middle bar from t3 to t4.
	 */
	public void command_B(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
	}

	/**
	 * Open path round three sides from t8 to t2, leaving the right side open.
	 */
	public void command_C(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
	}

	/**
	 * Closed six-point outline t0, t3, t6, t7, t5, t1 that cuts both right corners diagonally; t2
	 * and t8 are not used.
	 */
	public void command_D(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t0);
	}

	/**
	 * The three-sided path of 'c' plus a full middle bar from t3 to t5.
	 */
	public void command_E(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t5);
	}

	/**
	 * Left side and top bar from t6 to t2, plus a middle bar from t3 to t5.
	 */
	public void command_F(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t5);
	}

	/**
	 * Starts at the centre t4, runs down to t8, then follows the 'c' path round to t2.
	 */
	public void command_G(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t4);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
	}

	/**
	 * Two full-height sides, t0 to t6 and t2 to t8, joined by a middle bar.
	 */
	public void command_H(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addMoveTo(letter.t5);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t3);
	}

	/**
	 * A single vertical stroke down the middle column; Word.drawWord gives 'i' a narrow advance.
	 */
	public void command_I(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
	}

	/**
	 * Right side down, along the bottom to t6, then up to the middle row at t3.
	 */
	public void command_J(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
	}

	/**
	 * Left side, a short bar to the centre t4, and a stroke from t2 through t4 to t8.
	 */
	public void command_K(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t8);
	}

	/**
	 * Left side down and along the bottom.
	 */
	public void command_L(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t8);
	}

	/**
	 * Left side up, diagonals from t0 to t4 and on to t2, then the right side down through t5 to
	 * t8.
	 */
	public void command_M(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t8);
	}

	/**
	 * Left side up, a diagonal from t0 through t4 to t8, then the right side up to t2.
	 */
	public void command_N(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t2);
	}

	/**
	 * Closed outline through all eight outer points, starting and ending at t6.
	 */
	public void command_O(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
	}

	/**
	 * Left side plus a closed upper bowl running through t2 and t5 and back to t3 by way of t4.
	 */
	public void command_P(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t3);
	}

	/**
	 * The outline of 'o' plus a tail from t8 to the centre t4.
	 */
	public void command_Q(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);

		letter_shape.addMoveTo(letter.t8);
		letter_shape.addLineTo(letter.t4);
	}

	/**
	 * The bowl of 'p', closed at t3, plus a leg from t8 to t4.
	 */
	public void command_R(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addMoveTo(letter.t8);
		letter_shape.addLineTo(letter.t4);
	}

	/**
	 * One path from the bottom left through t8, t5, t4, t3 and t0 to the top right.
	 */
	public void command_S(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
	}

	/**
	 * Stem from t7 up to t1, then a separate top bar from t0 to t2.
	 */
	public void command_T(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t7);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
	}

	/**
	 * Open outline from t0 down, along the bottom and up to t2.
	 */
	public void command_U(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t2);
	}

	/**
	 * Both sides down to the middle row, then diagonals meeting at t7.
	 */
	public void command_V(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t2);
	}

	/**
	 * Both sides down to the bottom corners, then diagonals up to and down from the centre t4.
	 */
	public void command_W(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t2);
	}

	/**
	 * Two diagonals crossing at t4.
	 */
	public void command_X(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t6);
	}

	/**
	 * Two upper diagonals meeting at t4 and a stem down to t7.
	 */
	public void command_Y(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addMoveTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
	}

	/**
	 * Top bar, a diagonal from t2 through t4 to t6, then the bottom bar.
	 */
	public void command_Z(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t8);
	}

	/**
	 * Digits use only the left half of the grid, columns 0 and 1, matching their half-width
	 * advance in drawWord.
	 */
	public void command_NUM_0(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);

		letter_shape.addMoveTo(letter.t1);
		// The slash's middle point sits halfway between t3 and t4.
		RPoint t01 = new RPoint((letter.t3.x + letter.t4.x) / 2,
				(letter.t3.y + letter.t4.y) / 2);
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(t01);
		letter_shape.addLineTo(letter.t6);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(new RPoint(t01.x, t01.y));
		}
	}

	/**
	 * Flag from t3 up to t1, then down the middle column.
	 */
	public void command_NUM_1(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
	}

	/**
	 * Top bar, down to the centre t4, back to t3, then down and along the bottom.
	 */
	public void command_NUM_2(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
	}

	/**
	 * Top bar and right side to t4 with a bar back to t3, then the lower right side and the
	 * bottom.
	 */
	public void command_NUM_3(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t3);

		letter_shape.addMoveTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
	}

	/**
	 * Left arm down to t3, across to t4, up to t1, and a separate stem from t4 to t7.
	 */
	public void command_NUM_4(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t1);

		letter_shape.addMoveTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
	}

	/**
	 * Top from t1 to t0, down to t3, across to t4, down to t7 and back to t6.
	 */
	public void command_NUM_5(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
	}

	/**
	 * Left side down, along the bottom, up to t4 and back to t3, closing the lower bowl.
	 */
	public void command_NUM_6(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t3);
	}

	/**
	 * The extra point is recomputed on each call, so usedPoints is replaced each time as well.
	 */
	public void command_NUM_7(Letter letter, RShape letter_shape) {
		// Midpoint of t3 and t4, where the diagonal from the top bar meets the middle row.
		RPoint t01 = new RPoint((letter.t3.x + letter.t4.x) / 2,
				(letter.t3.y + letter.t4.y) / 2);
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(t01);
		letter_shape.addLineTo(letter.t6);

		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
		// The derived point is a new object each call, so the list is rebuilt to follow the grid.
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(new RPoint(t01.x, t01.y));
		}
	}

	/**
	 * Closed box of the left half plus a middle bar.
	 */
	public void command_NUM_8(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);

		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
	}

	/**
	 * Top bar and right stroke down to t7, plus the upper bowl closed through t3 and t4.
	 */
	public void command_NUM_9(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t7);
		}
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t7);

		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
	}

	// GLYPHS

	public void command_SPACE(Letter letter, RShape letter_shape) {
		// NOTHING TODO

	}

	/**
	 * Apostrophe: one diagonal from the top middle t1 down to t3.
	 */
	public void command_APOS(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
		}
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(letter.t3);
	}

	/**
	 * Comma: a short stroke from t6 halfway toward t4.
	 */
	public void command_VIRG(Letter letter, RShape letter_shape) {
		float lerp = 0.5f;
		// Example with t6 at (0, 0) and t4 at (10.5, -17): the stroke ends at (5.25, -8.5).
		RPoint t01 = new RPoint(letter.t6.x + (letter.t4.x - letter.t6.x)
				* lerp, letter.t6.y + (letter.t4.y - letter.t6.y) * lerp);
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(t01);
		// The list is replaced on every call because t01 is a new object each time; keeping the
		// first list would freeze the point where it was on the first frame.
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(t01);
			letter.usedPoints.add(letter.t6);
		}
	}

	/**
	 * Dash: the middle row from t3 to t4.
	 */
	public void command_DASH(Letter letter, RShape letter_shape) {
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
		}
		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t4);
	}

	/**
	 * Period: a dot halfway between t6 and t7.
	 */
	public void command_DOT(Letter letter, RShape letter_shape) {
		RPoint t01 = new RPoint((letter.t6.x + letter.t7.x) / 2,
				(letter.t6.y + letter.t7.y) / 2);
		// drawCrossAt adds a tiny square, so the dot still shows when the shape is only stroked.
		drawCrossAt(letter_shape, t01);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(t01);
		}
	}

	/**
	 * Colon: dots at the centres of the upper and lower left cells.
	 */
	public void command_DOUBLEDOT(Letter letter, RShape letter_shape) {
		RPoint t01 = getCenterOf4(letter.t0, letter.t1, letter.t4,
				letter.t3);
		RPoint t02 = getCenterOf4(letter.t3, letter.t4, letter.t7,
				letter.t6);
		drawCrossAt(letter_shape, t01);
		drawCrossAt(letter_shape, t02);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(t01);
			letter.usedPoints.add(t02);
		}
	}

	/**
	 * Semicolon: the upper dot of the colon plus the comma stroke.
	 */
	public void command_DOT_VIRG(Letter letter, RShape letter_shape) {
		RPoint t01 = getCenterOf4(letter.t0, letter.t1, letter.t4,
				letter.t3);
		drawCrossAt(letter_shape, t01);
		float lerp = 0.5f;
		RPoint t02 = new RPoint(letter.t6.x + (letter.t4.x - letter.t6.x)
				* lerp, letter.t6.y + (letter.t4.y - letter.t6.y) * lerp);
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(t02);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(t01);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(t02);
		}
	}

	/**
	 * Exclamation mark: a stroke down the middle column that stops two thirds of the way from t7
	 * up to t4, and a dot at t7.
	 */
	public void command_EXCLAM(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		// Example with t4 at y -17 and t7 at y 0: the stroke ends at y = -17 * 0.66 ≈ -11.2.
		RPoint t02 = new RPoint(letter.t7.x + (letter.t4.x - letter.t7.x)
				* 0.66f, letter.t7.y + (letter.t4.y - letter.t7.y) * 0.66f);
		letter_shape.addLineTo(t02);
		drawCrossAt(letter_shape, letter.t7);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(t02);
			letter.usedPoints.add(letter.t7);
		}
	}

	/**
	 * Question mark: a hook from t3 over the top and back to t4, the same shortened stem as '!',
	 * and a dot at t7.
	 */
	public void command_QUESTIONMARK(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t4);
		RPoint t02 = new RPoint(letter.t7.x + (letter.t4.x - letter.t7.x)
				* 0.66f, letter.t7.y + (letter.t4.y - letter.t7.y) * 0.66f);
		letter_shape.addLineTo(t02);
		drawCrossAt(letter_shape, letter.t7);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(t02);
			letter.usedPoints.add(letter.t7);
		}
	}

	/**
	 * Plus: a horizontal bar along the left half's middle row and a vertical bar through its
	 * centre that spans the middle half of the height.
	 */
	public void command_PLUS(Letter letter, RShape letter_shape) {
		float lerp = 0.5f;
		// t04 is the midpoint of t3 and t4, t01 of t0 and t1, t07 of t6 and t7; the vertical bar
		// runs between the points halfway from t04 toward t01 and toward t07.
		RPoint t04 = new RPoint((letter.t3.x + letter.t4.x) / 2,
				(letter.t3.y + letter.t4.y) / 2);
		RPoint t01 = new RPoint((letter.t0.x + letter.t1.x) / 2,
				(letter.t0.y + letter.t1.y) / 2);
		RPoint t07 = new RPoint((letter.t6.x + letter.t7.x) / 2,
				(letter.t6.y + letter.t7.y) / 2);
		// vertical bar ends, halfway from the center to the top and bottom
		RPoint t02 = new RPoint(t04.x + (t01.x - t04.x) * lerp,
				t04.y + (t01.y - t04.y) * lerp);
		RPoint t03 = new RPoint(t04.x + (t07.x - t04.x) * lerp,
				t04.y + (t07.y - t04.y) * lerp);

		letter_shape.addMoveTo(letter.t3);
		letter_shape.addLineTo(t04);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addMoveTo(t02);
		letter_shape.addLineTo(t04);
		letter_shape.addLineTo(t03);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(t04);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(t02);
			letter.usedPoints.add(t03);
		}
	}

	/**
	 * Equals: two bars across the left half, one halfway between the middle and top rows and one
	 * halfway between the middle and bottom rows.
	 */
	public void command_EQUAL(Letter letter, RShape letter_shape) {
		float lerp = 0.5f;
		RPoint t02 = new RPoint((letter.t3.x) + (letter.t0.x - letter.t3.x)
				* lerp, (letter.t3.y) + (letter.t0.y - letter.t3.y) * lerp);
		RPoint t03 = new RPoint((letter.t4.x) + (letter.t1.x - letter.t4.x)
				* lerp, (letter.t4.y) + (letter.t1.y - letter.t4.y) * lerp);
		RPoint t04 = new RPoint((letter.t3.x) + (letter.t6.x - letter.t3.x)
				* lerp, (letter.t3.y) + (letter.t6.y - letter.t3.y) * lerp);
		RPoint t05 = new RPoint((letter.t4.x) + (letter.t7.x - letter.t4.x)
				* lerp, (letter.t4.y) + (letter.t7.y - letter.t4.y) * lerp);
		letter_shape.addMoveTo(t02);
		letter_shape.addLineTo(t03);
		letter_shape.addMoveTo(t04);
		letter_shape.addLineTo(t05);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(t02);
			letter.usedPoints.add(t03);
			letter.usedPoints.add(t04);
			letter.usedPoints.add(t05);
		}
	}

	/**
	 * Percent: small closed quads in the top-left and bottom-right corners and a diagonal from t2
	 * through t4 to t6.
	 */
	public void command_PERCENT(Letter letter, RShape letter_shape) {
		// getXCrossCornered returns the corner itself first, then the points a third of the way
		// toward the three other given points; the fifth entry, a midpoint, is not used here.
		ArrayList t01 = getXCrossCornered(letter.t0, letter.t1, letter.t3,
				letter.t4);
		// The bottom-right quad mirrors the first, with t8 as its corner.
		ArrayList t02 = getXCrossCornered(letter.t8, letter.t5, letter.t7,
				letter.t4);
		RPoint t01_A = (RPoint) t01.get(0);
		RPoint t01_B = (RPoint) t01.get(1);
		RPoint t01_C = (RPoint) t01.get(2);
		RPoint t01_D = (RPoint) t01.get(3);
		RPoint t02_A = (RPoint) t02.get(0);
		RPoint t02_B = (RPoint) t02.get(1);
		RPoint t02_C = (RPoint) t02.get(2);
		RPoint t02_D = (RPoint) t02.get(3);
		// The order A, B, D, C visits the corner, then the point toward the first neighbour, then
		// the point toward the diagonal, then the point toward the second neighbour, so the
		// outline does not cross itself.
		letter_shape.addMoveTo(t01_A);
		letter_shape.addLineTo(t01_B);
		letter_shape.addLineTo(t01_D);
		letter_shape.addLineTo(t01_C);
		letter_shape.addLineTo(t01_A);
		letter_shape.addMoveTo(t02_A);
		letter_shape.addLineTo(t02_B);
		letter_shape.addLineTo(t02_D);
		letter_shape.addLineTo(t02_C);
		letter_shape.addLineTo(t02_A);

		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t6);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(t01_A);
			letter.usedPoints.add(t01_B);
			letter.usedPoints.add(t01_C);
			letter.usedPoints.add(t01_D);
			letter.usedPoints.add(t02_A);
			letter.usedPoints.add(t02_B);
			letter.usedPoints.add(t02_C);
			letter.usedPoints.add(t02_D);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
		}
	}

	/**
	 * Opening parenthesis: an angle from t1 out to t3 and back to t7. Like the letters, the
	 * bracket commands fill usedPoints only once.
	 */
	public void command_PARENTHESIS_OPEN(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t7);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t7);
		}
	}

	/**
	 * Closing parenthesis: the mirror angle through t5.
	 */
	public void command_PARENTHESIS_CLOSE(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t7);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t7);
		}
	}

	/**
	 * Opening bracket: along the top from t1 to t0, down the left side, and along the bottom to
	 * t7.
	 */
	public void command_BRACKET_OPEN(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
	}

	/**
	 * Closing bracket: the mirror of the opening bracket along the right column.
	 */
	public void command_BRACKET_CLOSE(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addLineTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t8);
			letter.usedPoints.add(letter.t7);
		}
	}

	/**
	 * Opening brace: top arm from t2 to t1, down to the centre t4 with a point out to t3, then
	 * down to t7 and out to t8.
	 */
	public void command_ACCOLADE_OPEN(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addMoveTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t8);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
	}

	/**
	 * Closing brace: the mirror shape, with its point out to t5.
	 */
	public void command_ACCOLADE_CLOSE(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t5);
		letter_shape.addMoveTo(letter.t4);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
		}
	}

	/**
	 * Asterisk: two crossing strokes, each joining points halfway between the middle row and one
	 * of the outer rows.
	 */
	public void command_ASTERISQUE(Letter letter, RShape letter_shape) {
		float lerp = 0.5f;
		RPoint t02 = new RPoint((letter.t3.x) + (letter.t0.x - letter.t3.x)
				* lerp, (letter.t3.y) + (letter.t0.y - letter.t3.y) * lerp);
		RPoint t03 = new RPoint((letter.t4.x) + (letter.t1.x - letter.t4.x)
				* lerp, (letter.t4.y) + (letter.t1.y - letter.t4.y) * lerp);
		RPoint t04 = new RPoint((letter.t3.x) + (letter.t6.x - letter.t3.x)
				* lerp, (letter.t3.y) + (letter.t6.y - letter.t3.y) * lerp);
		RPoint t05 = new RPoint((letter.t4.x) + (letter.t7.x - letter.t4.x)
				* lerp, (letter.t4.y) + (letter.t7.y - letter.t4.y) * lerp);
		letter_shape.addMoveTo(t02);
		letter_shape.addLineTo(t05);
		letter_shape.addMoveTo(t04);
		letter_shape.addLineTo(t03);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(t02);
			letter.usedPoints.add(t03);
			letter.usedPoints.add(t04);
			letter.usedPoints.add(t05);
		}
	}

	/**
	 * Degree sign: only the top-left corner quad that '%' also uses.
	 */
	public void command_DEGREE(Letter letter, RShape letter_shape) {
		ArrayList t01 = getXCrossCornered(letter.t0, letter.t1, letter.t3,
				letter.t4);
		RPoint t01_A = (RPoint) t01.get(0);
		RPoint t01_B = (RPoint) t01.get(1);
		RPoint t01_C = (RPoint) t01.get(2);
		RPoint t01_D = (RPoint) t01.get(3);
		letter_shape.addMoveTo(t01_A);
		letter_shape.addLineTo(t01_B);
		letter_shape.addLineTo(t01_D);
		letter_shape.addLineTo(t01_C);
		letter_shape.addLineTo(t01_A);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(t01_A);
			letter.usedPoints.add(t01_B);
			letter.usedPoints.add(t01_C);
			letter.usedPoints.add(t01_D);
		}
	}

	/**
	 * At sign: an outer path from t8 round to t5 that continues inward into a ring of eight points
	 * halfway between the centre t4 and the outer grid points.
	 */
	public void command_AROBASE(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t8);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addLineTo(letter.t0);
		letter_shape.addLineTo(letter.t1);
		letter_shape.addLineTo(letter.t2);
		letter_shape.addLineTo(letter.t5);

		// O sits halfway from t5 to t8; P to W sit halfway from t4 toward t8, t7, t6, t3, t0, t1,
		// t2 and t5. Example with t4 at (10.5, -17) and t8 at (21, 0): P is at (15.75, -8.5).
		float offRate = 0.5f;
		RPoint O = new RPoint(letter.t5.x + (letter.t8.x - letter.t5.x)
				* offRate, letter.t5.y + (letter.t8.y - letter.t5.y)
				* offRate);
		RPoint P = new RPoint(letter.t4.x + (letter.t8.x - letter.t4.x)
				* offRate, letter.t4.y + (letter.t8.y - letter.t4.y)
				* offRate);
		RPoint Q = new RPoint(letter.t4.x + (letter.t7.x - letter.t4.x)
				* offRate, letter.t4.y + (letter.t7.y - letter.t4.y)
				* offRate);
		RPoint R = new RPoint(letter.t4.x + (letter.t6.x - letter.t4.x)
				* offRate, letter.t4.y + (letter.t6.y - letter.t4.y)
				* offRate);
		RPoint S = new RPoint(letter.t4.x + (letter.t3.x - letter.t4.x)
				* offRate, letter.t4.y + (letter.t3.y - letter.t4.y)
				* offRate);
		RPoint T = new RPoint(letter.t4.x + (letter.t0.x - letter.t4.x)
				* offRate, letter.t4.y + (letter.t0.y - letter.t4.y)
				* offRate);
		RPoint U = new RPoint(letter.t4.x + (letter.t1.x - letter.t4.x)
				* offRate, letter.t4.y + (letter.t1.y - letter.t4.y)
				* offRate);
		RPoint V = new RPoint(letter.t4.x + (letter.t2.x - letter.t4.x)
				* offRate, letter.t4.y + (letter.t2.y - letter.t4.y)
				* offRate);
		RPoint W = new RPoint(letter.t4.x + (letter.t5.x - letter.t4.x)
				* offRate, letter.t4.y + (letter.t5.y - letter.t4.y)
				* offRate);

		// The ring runs from P to W and returns to P, closing it after the lead-in from O.
		letter_shape.addLineTo(O);
		letter_shape.addLineTo(P);
		letter_shape.addLineTo(Q);
		letter_shape.addLineTo(R);
		letter_shape.addLineTo(S);
		letter_shape.addLineTo(T);
		letter_shape.addLineTo(U);
		letter_shape.addLineTo(V);
		letter_shape.addLineTo(W);
		letter_shape.addLineTo(P);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t0);
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t5);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
			letter.usedPoints.add(O);
			letter.usedPoints.add(P);
			letter.usedPoints.add(Q);
			letter.usedPoints.add(R);
			letter.usedPoints.add(S);
			letter.usedPoints.add(T);
			letter.usedPoints.add(U);
			letter.usedPoints.add(V);
			letter.usedPoints.add(W);
		}
	}

	/**
	 * Hash: two horizontal bars halfway between the rows, and two slanted strokes, t1 to t6 and t2
	 * to t7, bent through the points halfway from t4 to t3 and to t5.
	 */
	public void command_DIESE(Letter letter, RShape letter_shape) {
		float lerp = 0.5f;
		// t08 to t10 lie halfway between the top and middle rows, t13 to t15 halfway between the
		// middle and bottom rows.
		RPoint t08 = new RPoint((letter.t0.x) + (letter.t3.x - letter.t0.x)
				* lerp, (letter.t0.y) + (letter.t3.y - letter.t0.y) * lerp);
		RPoint t09 = new RPoint((letter.t1.x) + (letter.t4.x - letter.t1.x)
				* lerp, (letter.t1.y) + (letter.t4.y - letter.t1.y) * lerp);
		RPoint t10 = new RPoint((letter.t2.x) + (letter.t5.x - letter.t2.x)
				* lerp, (letter.t2.y) + (letter.t5.y - letter.t2.y) * lerp);
		RPoint t11 = new RPoint((letter.t4.x) + (letter.t3.x - letter.t4.x)
				* lerp, (letter.t4.y) + (letter.t3.y - letter.t4.y) * lerp);
		RPoint t12 = new RPoint((letter.t4.x) + (letter.t5.x - letter.t4.x)
				* lerp, (letter.t4.y) + (letter.t5.y - letter.t4.y) * lerp);
		RPoint t13 = new RPoint((letter.t6.x) + (letter.t3.x - letter.t6.x)
				* lerp, (letter.t6.y) + (letter.t3.y - letter.t6.y) * lerp);
		RPoint t14 = new RPoint((letter.t7.x) + (letter.t4.x - letter.t7.x)
				* lerp, (letter.t7.y) + (letter.t4.y - letter.t7.y) * lerp);
		RPoint t15 = new RPoint((letter.t8.x) + (letter.t5.x - letter.t8.x)
				* lerp, (letter.t8.y) + (letter.t5.y - letter.t8.y) * lerp);
		letter_shape.addMoveTo(t08);
		letter_shape.addLineTo(t09);
		letter_shape.addLineTo(t10);
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(t11);
		letter_shape.addLineTo(letter.t6);
		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(t12);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addMoveTo(t13);
		letter_shape.addLineTo(t14);
		letter_shape.addLineTo(t15);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			// BASIC POINTS
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			// SIDES POINTS
			letter.usedPoints.add(t08);
			letter.usedPoints.add(t09);
			letter.usedPoints.add(t10);
			letter.usedPoints.add(t13);
			letter.usedPoints.add(t14);
			letter.usedPoints.add(t15);
			// INTERSECTS POINTS
			letter.usedPoints.add(t11);
			letter.usedPoints.add(t12);
		}
	}

	/**
	 * Underscore: the full bottom row.
	 */
	public void command_UNDERSCORE(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t6);
		letter_shape.addLineTo(letter.t7);
		letter_shape.addLineTo(letter.t8);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t6);
			letter.usedPoints.add(letter.t7);
			letter.usedPoints.add(letter.t8);
		}
	}

	/**
	 * Slash: from t2 through t4 to t6.
	 */
	public void command_SLASH(Letter letter, RShape letter_shape) {
		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(letter.t4);
		letter_shape.addLineTo(letter.t6);
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(letter.t6);
		}
	}

	/**
	 * Double quote: two ticks, t1 to t3 and t2 to t4, each passing through its own midpoint so the
	 * path has an extra vertex for the linker.
	 */
	public void command_DOUBLEQUOTE(Letter letter, RShape letter_shape) {
		float lerp = 0.5f;
		RPoint t01 = new RPoint(letter.t1.x + (letter.t3.x - letter.t1.x)
				* lerp, letter.t1.y + (letter.t3.y - letter.t1.y) * lerp);
		RPoint t02 = new RPoint(letter.t2.x + (letter.t4.x - letter.t2.x)
				* lerp, letter.t2.y + (letter.t4.y - letter.t2.y) * lerp);
		letter_shape.addMoveTo(letter.t1);
		letter_shape.addLineTo(t01);
		letter_shape.addLineTo(letter.t3);
		letter_shape.addMoveTo(letter.t2);
		letter_shape.addLineTo(t02);
		letter_shape.addLineTo(letter.t4);
		letter.usedPoints = new ArrayList();
		if (letter.usedPoints.size() == 0) {
			letter.usedPoints.add(letter.t1);
			letter.usedPoints.add(letter.t2);
			letter.usedPoints.add(letter.t3);
			letter.usedPoints.add(letter.t4);
			letter.usedPoints.add(t01);
			letter.usedPoints.add(t02);
		}
	}

	// small quad in the t0 corner : corner, toward t1, toward t3, toward t4, mid point
	public ArrayList getXCrossCornered(RPoint t0, RPoint t1, RPoint t3,
			RPoint t4) {
		// Offsets are a third of each vector from t0. Example: t0 at (0, 0), t1 at (9, 0), t3 at
		// (0, 9) and t4 at (9, 9) give (2.97, 0), (0, 2.97), (2.97, 2.97) and the mid point
		// (1.485, 1.485).
		ArrayList o = new ArrayList();
		float dist_ratio = 0.33f;
		RPoint vec_0 = new RPoint(t0.x, t0.y);
		RPoint vec_B = new RPoint(((t1.x - t0.x) * dist_ratio), ((t1.y - t0.y) * dist_ratio));
		RPoint vec_D = new RPoint(((t3.x - t0.x) * dist_ratio), ((t3.y - t0.y) * dist_ratio));
		RPoint vec_E = new RPoint(((t4.x - t0.x) * dist_ratio), ((t4.y - t0.y) * dist_ratio));
		RPoint t01_A = new RPoint(vec_0.x + vec_B.x, vec_0.y + vec_B.y);
		RPoint t01_B = new RPoint(vec_0.x + vec_D.x, vec_0.y + vec_D.y);
		RPoint t01_C = new RPoint(vec_0.x + vec_E.x, vec_0.y + vec_E.y);
		RPoint t01_D = new RPoint(vec_0.x + (vec_E.x) / 2, vec_0.y
				+ vec_E.y / 2);

		o.add(vec_0);
		o.add(t01_A);
		o.add(t01_B);
		o.add(t01_C);
		o.add(t01_D); // mid point
		return o;
	}

	/**
	 * Builds five points from two rows of three. K and L sit dist_ratio / 2 along t0 toward t1 and
	 * toward t2, G and H likewise along t3 toward t4 and t5, M and N sit dist_mid of the way from
	 * K to G and from L to H, and J sits dist_mid / 2 from t0 toward t3. Returned in the order K,
	 * L, M, N, J; for example, dist_ratio 0.5 places K a quarter of the way from t0 to t1.
	 */
	public ArrayList getXCrossCentered(RPoint t0, RPoint t1,
			RPoint t2, RPoint t3, RPoint t4, RPoint t5,
			float dist_ratio, float dist_mid) {
		ArrayList o = new ArrayList();

		RPoint t02_G = new RPoint((t3.x) + (t4.x - t3.x)
				* (dist_ratio / 2), (t3.y)
				+ (t4.y - t3.y) * (dist_ratio / 2));
		RPoint t02_H = new RPoint((t3.x) + (t5.x - t3.x)
				* (dist_ratio / 2), (t3.y)
				+ (t5.y - t3.y) * (dist_ratio / 2));
		RPoint t02_J = new RPoint((t0.x) + (t3.x - t0.x)
				* (dist_mid / 2), (t0.y)
				+ (t3.y - t0.y) * (dist_mid / 2));
		RPoint t02_K = new RPoint((t0.x) + (t1.x - t0.x)
				* (dist_ratio / 2), (t0.y)
				+ ((t1.y) - t0.y) * (dist_ratio / 2));
		RPoint t02_L = new RPoint((t0.x) + ((t2.x) - t0.x)
				* (dist_ratio / 2), (t0.y)
				+ (t2.y - t0.y) * (dist_ratio / 2));
		RPoint t02_M = new RPoint(t02_K.x
				+ (t02_G.x - t02_K.x) * dist_mid, t02_K.y
				+ (t02_G.y - t02_K.y) * dist_mid);
		RPoint t02_N = new RPoint(t02_L.x
				+ (t02_H.x - t02_L.x) * dist_mid, t02_L.y
				+ (t02_H.y - t02_L.y) * dist_mid);

		o.add(t02_K); //a
		o.add(t02_L); //b
		o.add(t02_M); //c
		o.add(t02_N); //d
		o.add(t02_J); //e
		return o;
	}

	// returns the ends of a centered segment on t0-t2 and on t1-t3
	public ArrayList getXCrossBy4(RPoint t0, RPoint t1,
			RPoint t2, RPoint t3, float dist_mid) {
		ArrayList o = new ArrayList();
		// Example: dist_mid 0.4 puts the ends at 0.3 and 0.7 of each segment, so each piece covers
		// its middle 40 percent.
		float end_A = 0.5f - dist_mid / 2;
		float end_B = 0.5f + dist_mid / 2;

		RPoint t01_A = new RPoint(t0.x
				+ (t2.x - t0.x) * end_A, t0.y
				+ (t2.y - t0.y) * end_A);
		RPoint t01_B = new RPoint(t0.x
				+ (t2.x - t0.x) * end_B, t0.y
				+ (t2.y - t0.y) * end_B);
		RPoint t01_C = new RPoint(t1.x
				+ (t3.x - t1.x) * end_A, t1.y
				+ (t3.y - t1.y) * end_A);
		RPoint t01_D = new RPoint(t1.x
				+ (t3.x - t1.x) * end_B, t1.y
				+ (t3.y - t1.y) * end_B);

		o.add(t01_A);
		o.add(t01_B);
		o.add(t01_C);
		o.add(t01_D);
		return o;
	}

	/**
	 * Averages the midpoint of t0 and t1 with the midpoint of t2 and t3, which equals the mean of
	 * all four points. Example: (0, 0), (10, 0), (10, 10) and (0, 10) give (5, 5).
	 */
	public RPoint getCenterOf4(RPoint t0, RPoint t1, RPoint t2,
			RPoint t3) {
		RPoint temp_A = new RPoint((t0.x + t1.x) / 2, (t0.y + t1.y) / 2);
		RPoint temp_B = new RPoint((t2.x + t3.x) / 2, (t2.y + t3.y) / 2);
		RPoint o = new RPoint((temp_A.x + temp_B.x) / 2, (temp_A.y + temp_B.y) / 2);
		return (o);
	}

	/**
	 * Adds a 1-by-1 rectangle centred on pt as a separate child shape, so dots still show when the
	 * shape is only stroked, on screen and in SVG export.
	 */
	public void drawCrossAt(RShape letter_shape, RPoint pt) {
		float crossSize = 1f;
		letter_shape.addShape(RShape.createRectangle(pt.x - crossSize / 2, pt.y
				- crossSize / 2, crossSize, crossSize));

	}

	// //////////////////////////////////////////////////////////////
	// ////// UI controls section ///////
	// //////////////////////////////////////////////////////////////

	public void initControls() {
		// INIT CONTROLP5 & UI
		radio_str_base = "togg";

		// Builds every controller in one left-hand column laid out by a running y position, and
		// attaches the slider listeners; controlP5 routes buttons and toggles to the sketch
		// methods that share their names. It reads wordObj and polyManager, so setup calls it
		// after creating them.
		col_FG = color(180, 180, 180);
		col_BG = color(230, 230, 230);
		col_ACTIVE = color(200, 200, 200);
		col_CAPTIONLABEL = color(30, 30, 30);
		// Global colours for all controllers created after this point.
		controlP5.setColorLabel(col_CAPTIONLABEL);
		controlP5.setColorValue(col_CAPTIONLABEL);
		controlP5.setColorActive(col_ACTIVE);
		controlP5.setColorForeground(col_FG);
		controlP5.setColorBackground(col_BG);

		// DEFAULT VALS--------------------------
		default_charH = 35;
		// The defaults match the sliders' starting values, so the reset buttons restore the
		// startup look.
		default_charInterL = 10;
		// Taken from the Word, 45 at startup.
		default_lineSpace = wordObj.interLine;
		default_centerH = 0.5f;
		default_centerV = 0.5f;
		default_slanting = 0;
		default_skewing = 0;
		default_breakH = 0;
		default_breakV = 0;
		default_tilting = 0.5f;
		default_radiusPoint = 0;
		default_min_dist = 0;
		// The leading spaces push the caption toward the middle of the 200-pixel button.
		label_PLAY = "              P  L  A  Y";
		label_PAUSE = "            P  A  U  S  E";
		// ARRANGEMENT ===================================
		int margin = 5; // most outer margin
		// bigGap separates groups of controls.
		int gap = 5;
		int bigGap = 22;
		// FIRST SLIDER
		slider_w = 200;
		// Every slider is 200 by 15 pixels, so each row takes slider_h + gap = 20 pixels.
		slider_h = 15;
		// text area geometry based on W and H
		textArea_W = width / 3;
		// Example: a 1280 by 800 window gives a 426 by 266 area at (427, 267).
		textArea_H = height / 3;
		textArea_X = width / 2 - textArea_W / 2;
		textArea_Y = height / 2 - textArea_H / 2;

		int inc_X = margin;
		int inc_Y = gap;
		// __________ S L I D E R S -------------------------
		slider_charH = controlP5.addSlider("font height", 0.1f, 500f,
				default_charH, inc_X, inc_Y, slider_w, slider_h);
		// Each controller's name is what sliderListener matches on; the caption can be changed
		// later without affecting it.
		inc_Y += (slider_h + gap); // GO DOWN
		slider_charInterL = controlP5.addSlider("letter spacing", 0.1f,
				100f, default_charInterL, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		slider_lineSpaceL = controlP5.addSlider("line spacing", 0.1f, 100f,
				wordObj.interLine, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		slider_centerH = controlP5.addSlider("middle h offset", 0.0f, 1.0f,
				default_centerH, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		slider_centerV = controlP5.addSlider("middle v offset", 0.0f, 1.0f,
				default_centerV, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		// Created under a code name and given a readable caption further down, because
		// sliderListener compares names, not captions.
		slider_slanting = controlP5.addSlider("slider_slanting", -1.0f, 1.0f,
				default_slanting, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		slider_skewing = controlP5.addSlider("slider_skewing", -1.0f, 1.0f,
				default_skewing, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		slider_slanting.setCaptionLabel("slanting"); // rename slider
		slider_skewing.setCaptionLabel("skewing"); // rename slider
		slider_breakH = controlP5.addSlider("break horizontal", -1.0f, 1.0f,
				default_breakH, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		slider_breakV = controlP5.addSlider("break vertical", -1.0f, 1.0f,
				default_breakV, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		slider_tilting = controlP5.addSlider("tilting", 0.0f, 1.0f,
				default_tilting, inc_X, inc_Y, slider_w, slider_h);
		inc_Y += (slider_h + gap); // GO DOWN
		// A range of 0 to 0.2 of the letter size keeps the wobble small.
		slider_radiusPoint = controlP5.addSlider("point radius", 0.0f, 0.2f,
				default_radiusPoint, inc_X, inc_Y, slider_w, slider_h);
		// The toggle's name is also the name of the sketch method it calls,
		// toggle_radiusAnim(boolean).
		toggle_radiusAnim = controlP5.addToggle("toggle_radiusAnim", true,
				inc_X + slider_w + gap, inc_Y, slider_h, slider_h);
		// Switched off right after creation, so the wobble starts still.
		toggle_radiusAnim.setValue(false);

		inc_Y += (slider_h + gap); // GO DOWN
		// min_dist runs from 0.1 to 200, the same 200 that setMaxConn divides by.
		slider_poly_min_dist = controlP5.addSlider("min_dist", 0.1f, polyManager.min_dist_max,
				default_min_dist, inc_X, inc_Y, slider_w, slider_h);
		// Toggle for the links, which calls toggle_polyrotor; it starts on, matching
		// polyManager.enabled.
		toggle_polyrotor = controlP5.addToggle("toggle_polyrotor", true,
				inc_X + slider_w + gap, inc_Y, slider_h, slider_h);

		// Extra space separates the shape sliders from the timeline controls.
		inc_Y += (bigGap * 2 + gap); // GO DOWN
		btn_timePlayPause = controlP5.addButton("btn_timePlayPause", 0f,
				inc_X, inc_Y, slider_w, 25);
		inc_Y += (25 + gap); // GO DOWN
		// RADIO BUTTON
		radio_frames = controlP5.addRadioButton("radio_group", inc_X, inc_Y);

		// Eight radio items to match the default keyframe count; timeManager is still null at this
		// point.
		setRadioTo(8);
		inc_Y += (slider_h + gap); // GO DOWN
		// STEPS slider for 1 to 8 keyframes, starting at 8; the SPEED slider sits one row below
		// it, with range 1 to 20 and a start of 10.
		slider_timeFrameMax = controlP5.addSlider("slider_timeFrameMax", 1,
				8, 8, // maxframes
				inc_X, inc_Y, slider_w, slider_h);
		slider_timeFrameSpeed = controlP5.addSlider("slider_timeFrameSpeed",
				1, 20, 10,
				inc_X, inc_Y + slider_h + gap, slider_w, slider_h);
		inc_Y += (slider_h + gap) * 2; // GO DOWN

		// Two half-width buttons on one row: with slider_w 200 and gap 5, the first is 98 wide at
		// x 5 and the second 97 wide at x 108.
		btn_resetOne = controlP5.addButton("btn_resetOne", 0f, inc_X, inc_Y,
				slider_w / 2 - gap / 2, 25);
		btn_resetAll = controlP5.addButton("btn_resetAll", 0f, inc_X
				+ (slider_w / 2 - gap / 2) + gap, inc_Y, slider_w / 2 - gap
				/ 2 - 1, 25);
		// B U T T O N S
		inc_Y += (25 + bigGap + gap);
		btn_showTextArea = controlP5.addButton("btn_showTextArea", 0f,
				inc_X, inc_Y, slider_w, 25);
		// An AWT component, added to the applet only while the editor is shown.
		txtField_obj = new TextArea();
		txtField_obj.setSize(PApplet.parseInt(textArea_W), PApplet.parseInt(textArea_H));
		txtField_obj.setLocation(PApplet.parseInt(textArea_X), PApplet.parseInt(textArea_Y));

		// Validate and cancel sit under the text area, 130 pixels wide each, and stay hidden until
		// the editor opens.
		btn_validateTextArea = controlP5.addButton("btn_validateTextArea",
				0f, PApplet.parseInt(textArea_X), PApplet
						.parseInt(textArea_Y)
				+ PApplet.parseInt(textArea_H)
				+ gap, 130, 25);
		btn_cancelTextArea = controlP5.addButton("btn_cancelTextArea",
				0f, PApplet.parseInt(textArea_X) + 130 + gap, PApplet
						.parseInt(textArea_Y)
				+ PApplet.parseInt(textArea_H) + gap, 130, 25);
		inc_Y += (25 + gap);
		btn_exportSVG = controlP5.addButton("btn_exportSVG", 0f, inc_X,
				inc_Y, slider_w / 2 - gap / 2, 25);

		btn_exportGIF = controlP5.addButton("btn_exportGIF", 0f, inc_X
				+ (slider_w / 2 - gap / 2) + gap, inc_Y, slider_w / 2 - gap
				/ 2, 25);

		// Pinned to the bottom of the window rather than placed at the running y position.
		btn_quit = controlP5.addButton("btn_quit", 0f, inc_X, height - gap
				- 25, slider_w, 25);

		// RENAMING
		btn_showTextArea.setCaptionLabel("           E D I T    T E X T");
		btn_validateTextArea.setCaptionLabel("        VALIDATE");
		btn_cancelTextArea.setCaptionLabel("         CANCEL");

		btn_validateTextArea.hide();
		btn_cancelTextArea.hide();

		btn_resetOne.setCaptionLabel("      RESET");
		btn_resetAll.setCaptionLabel("     RESET ALL");
		btn_exportSVG.setCaptionLabel("      S V G");
		btn_timePlayPause.setCaptionLabel(label_PLAY);
		btn_exportGIF.setCaptionLabel("       G I F");
		btn_quit.setCaptionLabel("           Q  U  I  T   [ X ]            ");

		// BLOCKS
		toggle_radiusAnim.setColorActive(col_FG);
		// The toggles show no caption of their own; the slider beside each one labels the row.
		toggle_radiusAnim.setCaptionLabel("");
		toggle_polyrotor.setColorActive(col_FG);
		toggle_polyrotor.setCaptionLabel("");
		slider_radiusPoint.setCaptionLabel("    RADIUS");
		slider_poly_min_dist.setCaptionLabel("    CONNECTION");

		// L I S T E N E R S // FOR ALL CONTROLS
		slider_charH.addListener(new sliderListener());
		// Each slider gets its own listener instance, and all of them share the same logic.
		slider_charInterL.addListener(new sliderListener());
		slider_lineSpaceL.addListener(new sliderListener());
		slider_centerH.addListener(new sliderListener());
		slider_centerV.addListener(new sliderListener());
		slider_slanting.addListener(new sliderListener());
		slider_skewing.addListener(new sliderListener());
		slider_breakH.addListener(new sliderListener());
		slider_breakV.addListener(new sliderListener());
		slider_tilting.addListener(new sliderListener());
		slider_radiusPoint.addListener(new sliderListener());
		slider_poly_min_dist.addListener(new sliderListener());
		slider_timeFrameMax.addListener(new sliderListener());
		// Value labels are cleared so only the captions show.
		slider_timeFrameMax.setCaptionLabel(" STEPS");
		slider_timeFrameMax.setValueLabel("");
		slider_timeFrameSpeed.addListener(new sliderListener());
		slider_timeFrameSpeed.setCaptionLabel(" SPEED");
		slider_timeFrameSpeed.setValueLabel("");

	
	}

	/**
	 * Rebuilds the radio row with nVars items: the old items are removed by name, then new ones
	 * are created, sized to fit eight per 200-pixel row, and given a radioListener.
	 */
	public void setRadioTo(int nVars) {
		// remove the existing items before rebuilding
		if (radio_frames.arrayValue() != null) { // DO NOT INDEX if NULL
			// Removes as many names as the current array has entries, from the last index down.
			for (int f = radio_frames.arrayValue().length - 1; f >= 0; f--) {
				controlP5.remove(radio_str_base + f);
				radio_frames.removeItem(radio_str_base + f);
			}
		}
		for (int v = 0; v < nVars; v++) {
			radio_frames.addItem(radio_str_base + v, v);

			toggTmp = radio_frames.getItem(v);
			toggTmp.setCaptionLabel("");
			// Width ceil(200 / 8) - 2 = 23 pixels; slider_w / 8 is already an integer division.
			toggTmp.setWidth((ceil(slider_w / 8) - 2));
			toggTmp.setHeight(slider_h);
			toggTmp.addListener(new radioListener());
		}

		radio_frames.setItemsPerRow(8);
		radio_frames.setSpacingRow(2);
		// Lets every item be off, which radioListener reads as the value -1.
		radio_frames.setNoneSelectedAllowed(true);
		if (timeManager != null) // null on the first call from initControls
			timeManager.frame_now = nVars - 1;
	}

	/**
	 * Lights the item for keyframe fid; update() calls it every frame.
	 */
	public void displayRadioFrame(int fid) {
		radio_frames.activate(fid);
	}

	/**
	 * Passes a click on a radio item to the timeline: the chosen keyframe is held in ONSTEP, and a
	 * click that leaves nothing selected holds the current one.
	 */
	class radioListener implements ControlListener {
		public void controlEvent(ControlEvent theEvent) {
			if (theEvent.name().indexOf(radio_str_base) != -1) {
				if (round(radio_frames.value()) == -1) { // none selected : stay on the current frame
					timeManager.forceGoToStep(timeManager.frame_now);
				} else {
					timeManager.forceGoToStep(round(radio_frames.value()));
				}
			}
		}
	}

	class sliderListener implements ControlListener {
		public void controlEvent(ControlEvent theEvent) {
			// Controller name, compared against the names given in initControls.
			String val_id = theEvent.controller().name();
			// Keyframes are written only when the change happens while the mouse is pressed on the
			// slider, so values the timeline itself writes into the sliders are not stored back.
			boolean overrideOK = theEvent.controller().isMousePressed();
			// Before the first play there are no keyframes to write into.
			if (timeManager.state == timeManager.STATE_OFF) { // NO OVERRIDE
				overrideOK = false;
			}
			// Dragging a shape slider while playing pauses the loop so the edit lands on one
			// keyframe, and mouseReleased resumes it. The STEPS and SPEED sliders are left out so
			// the loop can be retimed while it runs.
			if (theEvent.controller().isMousePressed()
					&& timeManager.state == timeManager.STATE_PLAY && val_id != "slider_timeFrameMax" && val_id != "slider_timeFrameSpeed"){
				// PAUSE !
				PAUSE_ON_MOUSE  = true;
				timeManager.pause();
			}

			// Each branch applies the value to the Word at once and, when allowed, stores it in
			// the current keyframe at the index listed for list_paramAllFrames.
			if (val_id == "font height") {
				wordObj.setH(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(0, theEvent.controller().value());
			}
			if (val_id == "letter spacing") {
				wordObj.setinterLetter(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(1, theEvent.controller().value());
			}
			if (val_id == "line spacing") {
				wordObj.setlineSpace(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(2, theEvent.controller().value());
			}
			if (val_id == "middle h offset") {
				wordObj.setoffsetHCenter(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(3, theEvent.controller().value());
			}
			if (val_id == "middle v offset") {
				wordObj.setoffsetVCenter(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(4, theEvent.controller().value());
			}
			if (val_id == "slider_slanting") {
				wordObj.setslanting(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(5, theEvent.controller().value());
			}
			if (val_id == "slider_skewing") {
				wordObj.setskewing(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(6, theEvent.controller().value());
			}
			if (val_id == "break horizontal") {
				wordObj.setbreakH(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(7, theEvent.controller().value());
			}
			if (val_id == "break vertical") {
				wordObj.setbreakV(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(8, theEvent.controller().value());
			}
			if (val_id == "tilting") {
				wordObj.setTilt(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(9, theEvent.controller().value());
			}
			if (val_id == "point radius") {
				wordObj.setPointRadius(theEvent.controller().value());
				if (overrideOK)
					timeManager.overrideParams(10, theEvent.controller().value());
			}
			// min_dist is set on the manager directly, and the link cap is recomputed from it.
			if (val_id == "min_dist") {
				polyManager.min_dist = theEvent.controller().value();
				polyManager.setMaxConn();
				if (overrideOK)
					timeManager.overrideParams(11, theEvent.controller().value());
			}

			if (val_id == "slider_timeFrameMax") {
				// Rounds to the nearest whole keyframe count, so 5.6 gives 6.
				timeManager.setFrameMax(floor(theEvent.controller().value() + 0.5f));
			}
			if (val_id == "slider_timeFrameSpeed") {
				// parseInt truncates the slider value before it is inverted into frames per
				// keyframe.
				timeManager.setFrameRate(PApplet.parseInt(theEvent.controller().value()));
				slider_timeFrameSpeed.setValueLabel("");
			}
		}
	}

	class knobListener implements ControlListener {
		public void controlEvent(ControlEvent theEvent) {
		}
	}

	/**
	 * Called by controlP5 for the toggle of the same name.
	 */
	public void toggle_radiusAnim(boolean theValue) {
		wordObj.is_ANIM = theValue;
	}

	/**
	 * Only the flag changes; draw() checks it each frame before building links.
	 */
	public void toggle_polyrotor(boolean theValue) {
		polyManager.enabled = theValue;
	}

	public void btn_quit(float theValue) {
		exit();
	}

	public void btn_exportSVG(float theValue) {
		exportSVG();
	}

	/**
	 * Requests one image per sketch frame for one full loop. Example: 8 keyframes of 10 frames
	 * give 80 images.
	 */
	public void btn_exportGIF(float theValue) {
		request_GIF((timeManager.frame_max * timeManager.frame_rate), 1);
	}

	/**
	 * Writes all twelve defaults into the current keyframe, then holds that keyframe so the
	 * sliders show them. If the loop was playing, play() from ONSTEP recomputes frame_start so
	 * playback resumes at the same keyframe.
	 */
	public void btn_resetOne(float theValue) {
		timeManager.overrideParams(0, default_charH);
		timeManager.overrideParams(1, default_charInterL);
		timeManager.overrideParams(2, default_lineSpace);
		timeManager.overrideParams(3, default_centerH);
		timeManager.overrideParams(4, default_centerV);
		timeManager.overrideParams(5, default_slanting);
		timeManager.overrideParams(6, default_skewing);
		timeManager.overrideParams(7, default_breakH);
		timeManager.overrideParams(8, default_breakV);
		timeManager.overrideParams(9, default_tilting);
		timeManager.overrideParams(10, default_radiusPoint);
		timeManager.overrideParams(11, default_min_dist);
		// The state is read before forceGoToStep switches it to ONSTEP.
		int playState = timeManager.state;
		timeManager.forceGoToStep(timeManager.getFrameNow());
		if (playState == timeManager.STATE_PLAY)
			timeManager.play(); // resume playing if it was
	}

	/**
	 * Writes the defaults into every keyframe. The first call already holds keyframe 0, and play()
	 * restarts from there when the loop was playing.
	 */
	public void btn_resetAll(float theValue) {
		int playState = timeManager.state;
		timeManager.overrideParamsForAll(0, default_charH);
		timeManager.overrideParamsForAll(1, default_charInterL);
		timeManager.overrideParamsForAll(2, default_lineSpace);
		timeManager.overrideParamsForAll(3, default_centerH);
		timeManager.overrideParamsForAll(4, default_centerV);
		timeManager.overrideParamsForAll(5, default_slanting);
		timeManager.overrideParamsForAll(6, default_skewing);
		timeManager.overrideParamsForAll(7, default_breakH);
		timeManager.overrideParamsForAll(8, default_breakV);
		timeManager.overrideParamsForAll(9, default_tilting);
		timeManager.overrideParamsForAll(10, default_radiusPoint);
		timeManager.overrideParamsForAll(11, default_min_dist);
		if (playState == timeManager.STATE_PLAY)
			timeManager.play(); // resume playing if it was
	}

	/**
	 * Cycles the loop: OFF and ONSTEP start playback, PLAY pauses, and PAUSE resumes.
	 */
	public void btn_timePlayPause(float theValue) {
		if (timeManager.state == timeManager.STATE_OFF)
			timeManager.play();
		else if (timeManager.state == timeManager.STATE_PLAY)
			timeManager.pause();
		else if (timeManager.state == timeManager.STATE_PAUSE)
			timeManager.released();
		else if (timeManager.state == timeManager.STATE_ONSTEP) // play
			timeManager.play();
	}

	/**
	 * Whether the AWT text area is attached; the same button opens and closes it.
	 */
	Boolean txtArea_visible = false;

	public void btn_showTextArea(float theValue) {
		println("button clicked");
		if (!txtArea_visible)
			show_textArea();
		else
			hide_textArea();
	}

	public void btn_validateTextArea(float theValue) {
		validate_textArea();
	}

	public void btn_cancelTextArea(float theValue) {
		cancel_textArea();
	}

	// TEXT AREA PARSING

	public void parse_fromWordToArea() {
		// Builds the editor text from the letters, writing the system line separator after each
		// letter whose next index is the next recorded break. Example: "abc" with breaks [2] gives
		// "ab", a line separator, then "c".
		str_textArea = ""; // RESET
		int idCheck = 0;
		for (int a = 0; a < wordObj.letters.size(); a++) {
			str_textArea += ((Letter) wordObj.letters.get(a)).id_letter;
			// Breaks are used in order, which relies on their being recorded in increasing order;
			// a break at letters.size() is written after the last letter.
			if (idCheck < wordObj.returnsID.size()) {
				// Breaks are stored as Integer objects and compared through toString and parseInt.
				if (Integer.parseInt(wordObj.returnsID.get(idCheck).toString()) == (a + 1)) {
					str_textArea += char_NL;
					idCheck++;
				}
			}
		}
	}

	/**
	 * Rebuilds the word from the editor text, lowercasing each character and dropping any outside
	 * charsAllowed. The first character of the system line separator marks a break, and the rest
	 * of the separator is skipped.
	 */
	public void parse_fromAreaToWord() {
		println("string value "
				+ ", with string length=" + txtField_obj.getText().length()
				+ "   :");
		println(txtField_obj.getText());
		String strBig = txtField_obj.getText();
		// The old word and its breaks are cleared before parsing; cancel, not validate, is the way
		// to keep them.
		wordObj.deleteLetters();

		for (int i = 0; i < strBig.length(); i++) {
			char textChar = strBig.charAt(i);
			if (textChar == char_NL.charAt(0)) {
				wordObj.addReturn();
				// Example: with a two-character separator, the loop skips one extra character
				// after the break.
				i += char_NL.length() - 1;
			} else {
				wordObj.addLetter((textChar + "").toLowerCase().charAt(0));
			}
		}
	}

	/**
	 * Attaches the AWT text area over the sketch, fills it with the current word and selects
	 * everything, so typing replaces the text.
	 */
	public void show_textArea() {
		txtArea_visible = true;
		add(txtField_obj);
		btn_validateTextArea.show();
		btn_cancelTextArea.show();

		parse_fromWordToArea();

		txtField_obj.setText(str_textArea);
		txtField_obj.requestFocus();
		txtField_obj.selectAll();
	}

	/**
	 * Detaching the area and taking focus back lets keyPressed handle keys again.
	 */
	public void hide_textArea() {
		txtArea_visible = false;
		remove(txtField_obj);
		btn_validateTextArea.hide();
		btn_cancelTextArea.hide();
		requestFocusInWindow();
	}

	public void validate_textArea() {
		parse_fromAreaToWord();
		hide_textArea();
	}

	public void cancel_textArea() {
		hide_textArea();
	}

	/**
	 * Asks for a file name, adds .svg if it is missing, and saves the word with its links at
	 * unscaled size, not at the on-screen fit.
	 */
	public void exportSVG() {
		String svgName = selectOutput();
		if (svgName == null) {
			println("No file was selected...");
		} else {
			if (!svgName.endsWith(".svg")) {
				svgName += ".svg";
			}
			// word_shape is set by draw(), so nothing is saved before the first frame.
			if (word_shape != null) {
				RShape export_shape = new RShape();
				// drawWord runs again here, in raw glyph coordinates; it also appends its points
				// to the linker's list, but the links saved are the ones computed in the last
				// draw().
				export_shape.addChild(wordObj.drawWord());
				if (polyManager.enabled) {
					RShape poly_shape = polyManager.getRShape();
					// Removes the letterH offset that drawWord added to the points, as draw()
					// does.
					poly_shape.translate(0, wordObj.letterH*-1);
					export_shape.addChild(poly_shape);
				}
				// Stroke only and no fill, matching the on-screen drawing.
				export_shape.setFill(false);
				export_shape.setStroke(1);
				RG.saveShape(svgName, export_shape);
			}
		}
	}

	/**
	 * GIF export state, shared by request_GIF, draw() and add_GIF across many frames.
	 */
	Boolean gifRequesting = false;
	String gifName;
	PImage gifImg;
	/**
	 * Number of images to save before the file is finished.
	 */
	int gifImgMax = 0;
	int gifImgDone = 0; // current img on export
	int gifImgModulo = 0; // add one img each X img
	Boolean gifImgMaxTracking = false; // the tracking phase
	Boolean gifWaitForFirst = false; // wait for first
	int gifTrackedImg, gifTrackedMax; // first track and track max
	/**
	 * Largest word size seen in the tracking phase; it sets the size of the capture box.
	 */
	int gifMaxW, gifMaxH;

	GifMaker gifExport;

	/**
	 * Asks for a path, restarts the loop from keyframe 0 and arms the three-phase export in
	 * draw(); a cancelled dialog leaves everything as it was.
	 */
	public void request_GIF(int _numImgMax, int _imgInterVal) {
		String gifPath = selectOutput();
		if (gifPath == null) {
			return;
		}
		// play() runs first so the clock is running, then forceGoToFirst makes the export start at
		// keyframe 0 with no progress.
		timeManager.play();
		timeManager.forceGoToFirst();
		gifRequesting = true;
		gifImgMax = _numImgMax;
		gifImgDone = 0; // current img on export
		gifImgModulo = _imgInterVal; // add one img each X img
		gifName = "NORMALTYPE";
		gifImgMaxTracking = true; // the tracking phase
		gifWaitForFirst = true; // wait for first
		gifTrackedImg = 0;
		// Tracking covers as many frames as will be saved, so the box fits every pose in the loop.
		gifTrackedMax = _numImgMax;
		gifMaxH = 0;
		gifMaxW = 0; // reset tracked width
		// ".gif" is appended to the chosen path unconditionally.
		gifExport = new GifMaker(this, gifPath + ".gif", 1);
		// A repeat count of 0 makes the GIF loop endlessly.
		gifExport.setRepeat(0);
		// White, the scene background, becomes transparent.
		gifExport.setTransparent(255, 255, 255);
	}

	/**
	 * Keeps the running maximum of width and height, so a smaller value never shrinks the box.
	 */
	public void gifFeedMaxHW(int _w, int _h) {
		gifMaxW = (_w > gifMaxW) ? _w : gifMaxW;
		gifMaxH = (_h > gifMaxH) ? _h : gifMaxH;
		println("gifFeedMaxHw " + _w + " -> " + gifMaxW);
		println("gifFeedMaxHh " + _h + " -> " + gifMaxH);
	}

	/**
	 * Captures one GIF frame from the box around the word and ends the export once enough frames
	 * are in.
	 */
	public void add_GIF() {
		int gif_delay = 0;
		int padY = 2;
		int padX = 2;
		// capture area centered in the scene, right of the controls
		float startX = controlW + (width - controlW) / 2 - gifMaxW / 2
				- padX;
		// The box is centred in the area right of the panel with 2 pixels of padding, the same box
		// draw() shows while tracking.
		float startY = height / 2 - gifMaxH / 2 - padY;
		println(startX + " " + startY + " " + (gifMaxW + padX * 2) + " "
				+ (gifMaxH + padY * 2));
		// get() copies the pixels drawn so far this frame, before the progress text and outline
		// below are painted, so neither appears in the image.
		gifImg = get(PApplet.parseInt(startX), PApplet.parseInt(startY), gifMaxW + (padX * 2), gifMaxH
				+ (padY * 2));
		println(gifImg.width + "  " + gifImg.height);
		// Progress estimate from the clock. Example: keyframe 3, frame_rate 10 and progress 0.4
		// give ceil(30 + 4) = 34.
		int imgTot = ceil(timeManager.frame_now * timeManager.frame_rate + (timeManager.getPercentage() * timeManager.frame_rate));
		String txt = "GIF export : saving frames "
				+ imgTot + " / "
				+ (timeManager.frame_max * timeManager.frame_rate);

		pushMatrix();
		textAlign(LEFT);
		fill(0);
		textFont(LOG_FONT);
		text(txt, startX, startY - 7);
		noFill();
		popMatrix();
		rectMode(CORNER);
		rect(startX, startY, gifMaxW + padX * 2, gifMaxH + padY * 2);

		gifExport.setDelay(gif_delay);
		gifExport.addFrame(gifImg);
		// incr number of exported images
		gifImgDone++;
		println("GifMaker : image " + gifImgDone);
		// TERMINATE if
		if (gifImgDone >= gifImgMax) {
			// finish() in save_GIF writes the file, and gifRequesting is cleared there so draw()
			// stops exporting.
			save_GIF();
		}
	}

	public void save_GIF() {
		gifRequesting = false;
		gifExport.finish();
		println("GifMaker : image saved \"" + gifName + ".gif\"");
	}

	/**
	 * Stops the export and drops the GifMaker without finishing it.
	 */
	public void cancel_GIF() {
		gifRequesting = false;
		gifExport = null;
		println("/!\\ GifMaker cancelled -- -  -   -       -");
	}

	/**
	 * Starts the sketch full screen in present mode on a grey backdrop, without the stop button.
	 */
	public static void main(String[] args) {
		PApplet.main(new String[] { "--present", "--bgcolor=#666666",
				"--hide-stop", "N_O_R_M_A_L_T_Y_P_E_v_1_5d_staticDots" });
	}
}
