/*
 * Checks ChooseLevel under Robolectric: which level images show the lock drawable, what a tap on a
 * locked or Pro-only level does, and that both Pro paths start a view intent for the store page.
 * Passing scores written through DbAdapter before the activity is built decide which levels open.
 * With no scores stored, the instructions dialog appears at launch; with scores stored, it does
 * not. Each test builds its own activity after writing any scores it needs.
 */
package blink.game.fingerrevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseLevelTest {
	private static final Uri STORE = Uri.parse("market://details?id=blink.game.fingerrevolution_pro");

	/**
	 * A level counts as locked when the drawable on its image view was created from the lock
	 * resource; the check reads the resource id that the shadow recorded, not the pixels.
	 */
	static boolean locked(Activity levels, Level level) {
		ImageView view = levels.findViewById(level.viewRes);
		return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.lock;
	}

	/**
	 * Writes a passing row for each level number given, using the number as the row id, with score
	 * 100 and 90 percent. A fresh adapter is opened and then closed after the loop. Writing rows
	 * for levels 1 to 3 is what opens level four below.
	 */
	private static void pass(int... levels) {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		for (int lvlNbr : levels) {
			HighScore hs = new HighScore();
			hs.id = lvlNbr;
			hs.highScore = 100;
			hs.highPercent = 90.0;
			hs.passed = true;
			db.updateScores(hs);
		}
		db.close();
	}

	private static void assertStoreOpened(Activity activity) {
		// Idles the main looper first, so work posted by the click runs before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(STORE, intent.getData());
	}

	@Test
	public void firstLaunchShowsInstructionsAndLocksAllButLevelOne() {
		ChooseLevel levels = Robolectric.buildActivity(ChooseLevel.class).setup().get();
		AlertDialog instructions = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(instructions).getMessage().toString().startsWith("Welcome to Finger Dance Revolution!"));
		assertFalse(locked(levels, Level.one));
		// Level one is the only open level; every other level shows the lock.
		for (Level level : Level.values()) {
			assertEquals(level != Level.one, locked(levels, level));
		}

		// A tap on a locked level only shows a toast. The chooser neither finishes nor starts
		// anything.
		levels.findViewById(Level.two.viewRes).performClick();
		assertEquals("You haven't unlocked this level yet!", ShadowToast.getTextOfLatestToast());
		assertFalse(levels.isFinishing());
		assertNull(shadowOf(levels).getNextStartedActivity());
	}

	@Test
	public void levelAboveTheFreeOnesAsksToBuyPro() {
		// With levels 1 to 3 passed, four shows open and five stays locked. Four is above
		// HIGHEST_FREE_LEVEL (3), so in the free build a tap asks for Pro instead of returning the
		// level.
		pass(1, 2, 3);
		ChooseLevel levels = Robolectric.buildActivity(ChooseLevel.class).setup().get();
		assertNull("no instructions once scores exist", ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(locked(levels, Level.four));
		assertTrue(locked(levels, Level.five));

		levels.findViewById(Level.four.viewRes).performClick();
		AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("To unlock more levels install Finger Dance Revolution Pro!",
				shadowOf(pro).getMessage().toString());
		// The negative button only closes the dialog and starts nothing.
		pro.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pro.isShowing());
		assertNull(shadowOf(levels).getNextStartedActivity());

		// A second tap shows the dialog again. Its positive button opens the store page, and the
		// chooser stays open because no level was chosen.
		levels.findViewById(Level.four.viewRes).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertStoreOpened(levels);
		assertFalse("no level starts", levels.isFinishing());
	}

	@Test
	public void goProButtonOpensTheStore() {
		ChooseLevel levels = Robolectric.buildActivity(ChooseLevel.class).setup().get();
		// The Pro button opens the same store page on a first launch with no scores stored.
		levels.findViewById(R.id.goproButon).performClick();
		assertStoreOpened(levels);
	}
}
