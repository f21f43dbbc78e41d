// Stand-in for the geomerative library, written for this sketch: keeps the
// sketch to draw on and saves a shape as a plain SVG file.
package geomerative;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

import processing.core.PApplet;

public class RG {
	static PApplet parent;

	public static void init(PApplet p) {
		parent = p;
	}

	// Writes the shape as a standalone SVG ; size and viewBox come from its bounds,
	// plus a 1 unit margin so the lines on the edges (and an empty shape) still show.
	public static void saveShape(String filename, RShape shape) {
		float[] b = shape.bounds();
		float m = 1;
		String w = n(b[2] - b[0] + m * 2), h = n(b[3] - b[1] + m * 2);
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + w + "\" height=\"" + h
				+ "\" viewBox=\"" + n(b[0] - m) + " " + n(b[1] - m) + " " + w + " " + h + "\">\n");
		writeShape(sb, shape, "\t");
		sb.append("</svg>\n");
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(filename), "UTF-8");
			out.write(sb.toString());
			out.close();
		} catch (IOException e) {
			System.err.println("RG.saveShape : " + e);
		}
	}

	// one group per shape, its style on the group so the children inherit it
	static void writeShape(StringBuilder sb, RShape s, String tab) {
		sb.append(tab + "<g");
		if (s.fill != null && !s.fill)
			sb.append(" fill=\"none\"");
		if (s.stroke != null)
			sb.append(" stroke=\"" + String.format("#%06x", s.stroke & 0xffffff) + "\"");
		sb.append(">\n");
		for (RShape.Path p : s.paths) {
			sb.append(tab + "\t<path d=\"");
			for (int i = 0; i < p.pts.size(); i++)
				sb.append((i == 0 ? "M " : " L ") + n(p.pts.get(i).x) + " " + n(p.pts.get(i).y));
			sb.append(p.closed ? " Z\"/>\n" : "\"/>\n");
		}
		for (RShape ch : s.children)
			writeShape(sb, ch, tab + "\t");
		sb.append(tab + "</g>\n");
	}

	// locale independent number
	static String n(float v) {
		return String.format(Locale.ROOT, "%.3f", v);
	}
}
