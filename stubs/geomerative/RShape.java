// Stand-in for the geomerative library, written for this sketch: paths of
// straight segments plus child shapes, with bounds, scale, translate and draw.
package geomerative;

import java.util.ArrayList;

import processing.core.PConstants;

public class RShape {
	// one path : its points, and whether it ends closed
	static class Path {
		ArrayList<RPoint> pts = new ArrayList<RPoint>();
		boolean closed;
	}

	ArrayList<Path> paths = new ArrayList<Path>();
	ArrayList<RShape> children = new ArrayList<RShape>();
	// style, only used by RG.saveShape ; null means not set
	Boolean fill;
	Integer stroke;

	public RShape() {
	}

	// deep copy : points, children and style
	public RShape(RShape s) {
		for (Path p : s.paths) {
			Path c = new Path();
			for (RPoint pt : p.pts)
				c.pts.add(new RPoint(pt.x, pt.y));
			c.closed = p.closed;
			paths.add(c);
		}
		for (RShape ch : s.children)
			children.add(new RShape(ch));
		fill = s.fill;
		stroke = s.stroke;
	}

	// PATHS : points are always copied, never the caller's RPoint
	public void addMoveTo(float x, float y) {
		paths.add(new Path());
		addLineTo(x, y);
	}

	public void addMoveTo(RPoint p) {
		addMoveTo(p.x, p.y);
	}

	public void addLineTo(float x, float y) {
		if (paths.isEmpty())
			paths.add(new Path());
		paths.get(paths.size() - 1).pts.add(new RPoint(x, y));
	}

	public void addLineTo(RPoint p) {
		addLineTo(p.x, p.y);
	}

	public void addShape(RShape s) {
		children.add(s);
	}

	public void addChild(RShape s) {
		children.add(s);
	}

	// PRIMITIVES
	public static RShape createRectangle(float x, float y, float w, float h) {
		RShape s = new RShape();
		s.addMoveTo(x, y);
		s.addLineTo(x + w, y);
		s.addLineTo(x + w, y + h);
		s.addLineTo(x, y + h);
		s.paths.get(0).closed = true;
		return s;
	}

	// ellipse around centre (x, y), w and h are the diameters
	public static RShape createEllipse(float x, float y, float w, float h) {
		RShape s = new RShape();
		// This stub approximates the ellipse with a closed polygon of 24 points, where geomerative
		// builds it from Bezier curves.
		int n = 24;
		for (int i = 0; i < n; i++) {
			double a = Math.PI * 2 * i / n;
			float px = x + (float) Math.cos(a) * w / 2;
			float py = y + (float) Math.sin(a) * h / 2;
			if (i == 0)
				s.addMoveTo(px, py);
			else
				s.addLineTo(px, py);
		}
		s.paths.get(0).closed = true;
		return s;
	}

	// STYLE (for the SVG export)
	public void setFill(boolean f) {
		fill = f;
	}

	public void setStroke(int c) {
		stroke = c;
	}

	// BOUNDS : {minX, minY, maxX, maxY} over all points and children, zeros when empty
	float[] bounds() {
		float[] b = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		grow(b);
		if (b[0] > b[2])
			return new float[4];
		return b;
	}

	void grow(float[] b) {
		for (Path p : paths)
			for (RPoint pt : p.pts) {
				b[0] = Math.min(b[0], pt.x);
				b[1] = Math.min(b[1], pt.y);
				b[2] = Math.max(b[2], pt.x);
				b[3] = Math.max(b[3], pt.y);
			}
		for (RShape ch : children)
			ch.grow(b);
	}

	public float getX() {
		return bounds()[0];
	}

	public float getY() {
		return bounds()[1];
	}

	public float getWidth() {
		float[] b = bounds();
		return b[2] - b[0];
	}

	public float getHeight() {
		float[] b = bounds();
		return b[3] - b[1];
	}

	public RPoint getTopLeft() {
		float[] b = bounds();
		return new RPoint(b[0], b[1]);
	}

	public RPoint getCenter() {
		float[] b = bounds();
		return new RPoint((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
	}

	// TRANSFORMS : every point, children included
	public void scale(float s, RPoint c) {
		float cx = c.x, cy = c.y; // read once, c may be one of our points
		for (Path p : paths)
			for (RPoint pt : p.pts) {
				pt.x = cx + (pt.x - cx) * s;
				pt.y = cy + (pt.y - cy) * s;
			}
		for (RShape ch : children)
			ch.scale(s, new RPoint(cx, cy));
	}

	public void translate(float dx, float dy) {
		for (Path p : paths)
			for (RPoint pt : p.pts) {
				pt.x += dx;
				pt.y += dy;
			}
		for (RShape ch : children)
			ch.translate(dx, dy);
	}

	// DRAW with the sketch's current stroke and fill
	public void draw() {
		for (Path p : paths) {
			RG.parent.beginShape();
			for (RPoint pt : p.pts)
				RG.parent.vertex(pt.x, pt.y);
			if (p.closed)
				RG.parent.endShape(PConstants.CLOSE);
			else
				RG.parent.endShape();
		}
		for (RShape ch : children)
			ch.draw();
	}
}
