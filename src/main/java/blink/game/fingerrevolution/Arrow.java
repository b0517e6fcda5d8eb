package blink.game.fingerrevolution;

/**
 * The four arrow kinds and the blank, each with the x of its lane: four lanes spread evenly over
 * a 320-px-wide screen. A blank rides in the lane the panel gives it, so its own x is unused.
 */
public enum Arrow {
	/**
	 * Each x is the centre of an 80-px lane: 40 + 80 × lane index, so 320 px hold four lanes.
	 */
	left	(40),
	down	(120),
	up		(200),
	right	(280),
	blank	(0);
	
	public int x;
	
	Arrow(int x) {
		this.x = x;
	}
}
