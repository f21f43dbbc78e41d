// Stand-in for the controlP5 library, written for the NORMALTYPE sketch
// from the sketch's own calls only.
package controlP5;

import java.util.ArrayList;

/** A row (or rows) of toggles of which at most one is lit. */
public class RadioButton {
	ControlP5 cp5;
	int x, y;
	ArrayList<Toggle> items = new ArrayList<Toggle>();
	int itemsPerRow = 1;
	int spacingRow = 1;
	int spacingColumn = 2;
	boolean noneSelectedAllowed;

	RadioButton(ControlP5 cp5, int x, int y) {
		this.cp5 = cp5;
		this.x = x;
		this.y = y;
	}

	public void addItem(String itemName, float v) {
		Toggle t = new Toggle(cp5, itemName, false, 0, 0, 10, 10);
		t.group = this;
		t.itemValue = v;
		items.add(t);
		cp5.add(t);
		layout();
	}

	public Toggle getItem(int i) {
		return items.get(i);
	}

	public void removeItem(String itemName) {
		for (int i = items.size() - 1; i >= 0; i--)
			if (items.get(i).name.equals(itemName))
				items.remove(i);
		cp5.remove(itemName);
		layout();
	}

	public void setItemsPerRow(int n) {
		itemsPerRow = n;
		layout();
	}

	public void setSpacingRow(int n) {
		spacingRow = n;
		layout();
	}

	public void setNoneSelectedAllowed(boolean b) {
		noneSelectedAllowed = b;
	}

	// the lit item's value, -1 when none
	public float value() {
		for (Toggle t : items)
			if (t.on)
				return t.itemValue;
		return -1;
	}

	// one entry per item: 1 lit, 0 not
	public float[] arrayValue() {
		float[] a = new float[items.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = items.get(i).on ? 1 : 0;
		return a;
	}

	// lights item i alone, notifies nobody
	public void activate(int i) {
		if (i < 0 || i >= items.size())
			return;
		for (int j = 0; j < items.size(); j++)
			items.get(j).on = (j == i);
	}

	void clicked(Toggle t) {
		if (!items.contains(t))
			return;
		boolean wasOn = t.on;
		for (Toggle o : items)
			o.on = false;
		t.on = !(wasOn && noneSelectedAllowed);
		t.notifyListeners();
	}

	void layout() {
		int xx = x, yy = y, rowH = 0;
		for (int i = 0; i < items.size(); i++) {
			Toggle t = items.get(i);
			if (i > 0 && i % itemsPerRow == 0) {
				xx = x;
				yy += rowH + spacingRow;
				rowH = 0;
			}
			t.x = xx;
			t.y = yy;
			xx += t.w + spacingColumn;
			rowH = Math.max(rowH, t.h);
		}
	}
}
