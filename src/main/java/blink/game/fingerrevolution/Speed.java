package blink.game.fingerrevolution;

/**
 * Velocity of an ArrowImg in pixels per update; a y direction of -1 is upward.
 */
public class Speed {
	/**
	 * Only yv and yDirection are read by update.
	 */
	private int xv;
	private int yv;
	/**
	 * Defaults to 0 until set, and an arrow with direction 0 does not move.
	 */
	private int yDirection;
	
	public void setXv(int xv) {
		this.xv = xv;
	}
	
	public void setYv(int yv) {
		this.yv = yv;
	}
	
	public void setyDirection(int yDirection) {
		this.yDirection = yDirection;
	}
	
	public int getYv() {
		return yv;
	}
	
	public int getyDirection() {
		return yDirection;
	}
}
