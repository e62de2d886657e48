/*
 * Serializable mutable integer point; mul and add2 return new Points, while add and set change
 * this one.
 */
package com.smarthome.acisapp.configs;

import java.io.Serializable;

public class Point implements Serializable {
	private static final long serialVersionUID = 1L;
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point clone() {
		return new Point(x, y);
	}
	
	public Point mul(float x, float y){
		return new Point((int)(this.x * x), (int)(this.y * y));
	}

	public void set(Point pos) {
		x = pos.x;
		y = pos.y;
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The compound assignment truncates back to int, so x = 5 plus 2.7 becomes 7.
	 */
	public Point add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Point add2(int x, int y) {
		return new Point(this.x + x, this.y + y);
	}

	public Point add2(Point a) {
		return new Point(this.x + a.x, this.y + a.y);
	}

	/**
	 * True when either axis differs from oldSave by more than 10; a difference of exactly 10 gives
	 * false.
	 */
	public boolean isMustRefresh(Point oldSave) {
		boolean result = false;
		if ((oldSave.x - this.x) > 10 || (oldSave.x - this.x) < -10
				|| (oldSave.y - this.y) > 10 || (oldSave.y - this.y) < -10)
			result = true;
		return result;
	}
}
