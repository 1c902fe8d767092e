/*
 * Immutable 2D point: x and y are fixed by the constructor and exposed only through getters.
 */
package com.bm.meiya.bean;

/**
 * 动画中的点
 */
public class PointBean {
	private float x;
	private float y;

	public PointBean(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
