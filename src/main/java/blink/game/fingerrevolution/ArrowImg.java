package blink.game.fingerrevolution;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One arrow sprite: a moving arrow, a target arrow or a touch pad. (x, y) is the bitmap's centre.
 */
public class ArrowImg {
	private Bitmap bitmap;
	private int x;
	private int y;
	private Arrow arrow;
	private boolean touched = false;
	private Speed speed = new Speed();
	
	public ArrowImg(Bitmap bitmap, int x, int y, Arrow arrow) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.arrow = arrow;
	}
	
	public Arrow getArrow() {
		return arrow;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public Speed getSpeed() {
		return speed;
	}
	
	public boolean isTouched() {
		return touched;
	}
	
	public void setTouched(boolean touched) {
		this.touched = touched;
	}
	
	public void draw(Canvas canvas) {
		// Offsets by half the bitmap so (x, y) stays the centre; a 64-px-wide bitmap at x 40 is
		// drawn from 8.
		canvas.drawBitmap(bitmap, x - (bitmap.getWidth() / 2), y - (bitmap.getHeight() / 2), null);
	}
	
	/**
	 * Arrows move only vertically, so the x speed is not used.
	 */
	public void update() {
		// yv is the step in pixels. A y direction of -1 makes y shrink, so the arrow rises. With
		// direction 0 the arrow stays still.
		y += speed.getYv() * speed.getyDirection();
	}
	
	/**
	 * Touched when the point lies on the bitmap, untouched otherwise.
	 */
	public void handleActionDown(int eventX, int eventY) {
		// Both bounds are inclusive, so a tap exactly half a width from the centre still counts.
		touched = Math.abs(eventX - x) <= bitmap.getWidth() / 2
				&& Math.abs(eventY - y) <= bitmap.getHeight() / 2;
	}
}
