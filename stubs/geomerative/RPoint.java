// Stand-in for the geomerative library, written for this sketch: a 2D point.
package geomerative;

public class RPoint {
	public float x, y;

	public RPoint() {
		this(0, 0);
	}

	public RPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float dist(RPoint p) {
		float dx = p.x - x, dy = p.y - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
