/*
 * Mutable holder for one level's stored score, percent and pass flag.
 */
package blink.game.fingerrevolution;

public class HighScore {

	public Integer id = null;
	public Integer highScore = 0;
	public Double highPercent = 0.0;
	public boolean passed = false;
}
