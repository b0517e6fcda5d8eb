package blink.game.fingerrevolution;

// Levels are declared in reverse order because an enum constant can only
// reference constants declared before it, so each level's nextLevel is the
// constant declared just above it.
public enum Level {
	/**
	 * nextLevel null marks the final level.
	 */
	nine 	(null,  9, 9, Song.SENORITA,	80,  50, R.id.levelNine),
	eight	(nine,  8, 8, Song.COTTON,	   	80,  50, R.id.levelEight), 
	seven	(eight, 7, 7, Song.PINK, 		80,  40, R.id.levelSeven),
	six		(seven, 6, 6, Song.TUBTHUMPING, 80,  40, R.id.levelSix),
	five	(six,   5, 5, Song.LABAMBA,		80,  40, R.id.levelFive),
	four	(five,  4, 4, Song.VIDEO, 		80,  40, R.id.levelFour),
	/**
	 * From here down velocity is one above lvlNbr; levels three and four both use 4.
	 */
	three	(four,  3, 4, Song.BOOM, 		80,  40, R.id.levelThree),
	two		(three, 2, 3, Song.THE_WAY,	 	80,  40, R.id.levelTwo),
	one		(two, 	1, 2, Song.KUNG, 	    80,  40, R.id.levelOne);
	
	public Level nextLevel;
	public int lvlNbr;
	public int velocity;
	public Song song;
	public double percentToPass;
	public int sensitivity;
	public int viewRes;
	
	Level(Level nextLevel, int lvlNbr, int velocity, Song song, double percentToPass,
			int sensitivity, int viewRes)
	{
		this.nextLevel = nextLevel;
		this.lvlNbr = lvlNbr;
		this.velocity = velocity;
		this.song = song;
		this.percentToPass = percentToPass;
		this.sensitivity = sensitivity;
		this.viewRes = viewRes;
	}

	/**
	 * Inclusive limit, so exactly 80.0 passes at 80.
	 */
	public boolean passed(double percent) {
		return percent >= percentToPass; 
		
	}
}
