// Stand-in for the gifAnimation library's GifMaker, written for this sketch: it hands the
// frames on to the AnimatedGifEncoder of com.madgag:animated-gif-lib.
package gifAnimation;

import java.awt.Color;
import java.awt.image.BufferedImage;

import processing.core.PApplet;
import processing.core.PImage;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

/**
 * Forwards settings to an encoder opened at construction; frames are copied to RGB images,
 * dropping alpha; parent goes unused.
 */
public class GifMaker {
	AnimatedGifEncoder encoder = new AnimatedGifEncoder();

	public GifMaker(PApplet parent, String filename, int quality) {
		encoder.setQuality(quality);
		encoder.start(filename);
	}

	public void setRepeat(int count) {
		encoder.setRepeat(count);
	}

	public void setDelay(int ms) {
		encoder.setDelay(ms);
	}

	public void setTransparent(int red, int green, int blue) {
		encoder.setTransparent(new Color(red, green, blue));
	}

	public void addFrame(PImage img) {
		img.loadPixels();
		BufferedImage frame = new BufferedImage(img.width, img.height, BufferedImage.TYPE_INT_RGB);
		frame.setRGB(0, 0, img.width, img.height, img.pixels, 0, img.width);
		encoder.addFrame(frame);
	}

	public boolean finish() {
		return encoder.finish();
	}
}
