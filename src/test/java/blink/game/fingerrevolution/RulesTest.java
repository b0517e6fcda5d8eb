/*
 * Checks the scoring rules outside any activity: the pass mark, which rows DbAdapter keeps, and
 * how the grade bands split at their edges. The database opens on Robolectric's application
 * context.
 */
package blink.game.fingerrevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void levelPassesAtEightyPercent() {
		// 80 percent is the pass mark; any percent below it fails.
		assertTrue(Level.one.passed(80));
		assertFalse(Level.one.passed(79.99));
	}

	/**
	 * Builds a level-two row whose passed flag follows the level's own rule for that percent.
	 */
	private static HighScore score(int highScore, double percent) {
		HighScore hs = new HighScore();
		hs.id = 2;
		hs.highScore = highScore;
		hs.highPercent = percent;
		hs.passed = Level.two.passed(percent);
		return hs;
	}

	@Test
	public void onlyAHigherScoreReplacesTheStoredOne() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		// updateScores reports whether it wrote. It writes the first row and a strictly higher
		// score, and refuses a lower or an equal one.
		assertTrue("first score", db.updateScores(score(50, 50.0)));
		assertTrue("higher", db.updateScores(score(90, 85.379)));
		assertFalse("lower", db.updateScores(score(70, 70.0)));
		assertFalse("equal", db.updateScores(score(90, 90.0)));

		HighScore stored = db.fetchHighScore(2);
		assertEquals(90, (int) stored.highScore);
		// 85.379 comes back as 85.37, cut to two places rather than rounded to 85.38.
		assertEquals(85.37, stored.highPercent, 1e-9);
		assertTrue(stored.passed);
		// After four updates, only one row exists for the level.
		assertEquals(1, db.getAllHighScores().size());
	}

	/** The grade endGamePlay picks: the first band, from A down, that holds the percent. */
	private static Score grade(double percent) {
		// values() runs in declared order, so 90 fits both A (90 to 100) and B (80 to 90) and A is
		// returned.
		for (Score s : Score.values()) {
			if (percent >= s.lowEnd && percent <= s.highEnd) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void gradeBandsMeetAtTheirEdges() {
		assertEquals(Score.a_score, grade(100));
		assertEquals(Score.a_score, grade(90));
		// 89.99 drops to B, while 90 stays A.
		assertEquals(Score.b_score, grade(89.99));
		assertEquals(Score.b_score, grade(80));
		assertEquals(Score.c_score, grade(79.99));
		assertEquals(Score.d_score, grade(60));
		assertEquals(Score.f_score, grade(59.99));
		assertEquals(Score.f_score, grade(0));
	}
}
