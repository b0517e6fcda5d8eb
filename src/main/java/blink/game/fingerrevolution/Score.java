package blink.game.fingerrevolution;

/**
 * Letter grades by percent, each with its inclusive band and its letter image. Bands meet at their
 * edges; endGamePlay tries A first, so an edge such as 90 takes the higher grade.
 */
public enum Score {
	/**
	 * Order matters: taking bands from a_score down gives 90 an A and 89.99 a B.
	 */
	a_score	(90, 100, R.drawable.lettera),
	b_score	(80,  90, R.drawable.letterb),
	c_score	(70,  80, R.drawable.letterc),
	d_score	(60,  70, R.drawable.letterd),
	/**
	 * f_score starts at 0, so every percent from 0 to 100 gets a grade.
	 */
	f_score	( 0,  60, R.drawable.letterf);
	
	public double lowEnd;
	public double highEnd;
	public int bitmap;
	
	Score(double lowEnd, double highEnd, int bitmap) {
		this.lowEnd = lowEnd;
		this.highEnd = highEnd;
		this.bitmap = bitmap;
	}
}
