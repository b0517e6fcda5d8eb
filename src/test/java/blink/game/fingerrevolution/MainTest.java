/*
 * Checks Main's flow through the activities it starts for results: ChooseLevel first, then
 * DroidzActivity with the level's name under extra_level. Results are handed back with
 * receiveResult, carrying the extras Main reads. Only the first test runs a real ChooseLevel. A
 * fresh Main is built before each test.
 */
package blink.game.fingerrevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main main;
	private ShadowActivity shadow;

	@Before
	public void launch() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		shadow = shadowOf(main);
	}

	/** Taps Start and returns the ChooseLevel intent that Main started for a result. */
	private Intent start() {
		main.findViewById(R.id.start_button).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees the next started
		// activity.
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(ChooseLevel.class.getName(), chooser.getComponent().getClassName());
		return chooser;
	}

	/** Checks that Main's next started activity plays the level and returns its intent. */
	private Intent assertPlays(Level level) {
		Intent play = shadow.getNextStartedActivity();
		assertEquals(DroidzActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(level.toString(), play.getStringExtra("extra_level"));
		return play;
	}

	private void roundEnds(Intent play, Level level, int option) {
		shadow.receiveResult(play, Activity.RESULT_OK, new Intent()
				.putExtra(DroidzActivity.CONTINUE_OPTION, option)
				.putExtra(ChooseLevel.LEVEL_CHOSEN, level.toString()));
	}

	@Test
	public void startOpensLevelChoiceAndPlaysTheChosenLevel() {
		Intent chooser = start();
		ChooseLevel levels = Robolectric.buildActivity(ChooseLevel.class, chooser).setup().get();
		levels.findViewById(Level.one.viewRes).performClick();
		// Hands back the chooser's real result code and intent, so the extra is the one
		// ChooseLevel itself writes.
		shadow.receiveResult(chooser, shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());
		assertPlays(Level.one);
	}

	@Test
	public void backingOutLeavesTheStartScreen() {
		// A cancelled result with null data must make Main return before it reads any extra.
		shadow.receiveResult(start(), Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void roundEndChoicesLeadOn() {
		shadow.receiveResult(start(), Activity.RESULT_OK,
				new Intent().putExtra(ChooseLevel.LEVEL_CHOSEN, Level.one.toString()));
		Intent play = assertPlays(Level.one);

		roundEnds(play, Level.one, DroidzActivity.CONTINUE_OPT_RETRY);
		play = assertPlays(Level.one);
		// NEXT after level two plays three, which is still a free level.
		roundEnds(play, Level.two, DroidzActivity.CONTINUE_OPT_NEXT);
		play = assertPlays(Level.three);

		// Past the free levels, and after the last, the level choice opens instead.
		roundEnds(play, Level.three, DroidzActivity.CONTINUE_OPT_NEXT);
		assertEquals(ChooseLevel.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// receiveResult needs an intent Main started for a result, so the earlier play intent
		// serves for each of these round ends.
		roundEnds(play, Level.nine, DroidzActivity.CONTINUE_OPT_NEXT);
		assertEquals(ChooseLevel.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// QUIT starts nothing.
		roundEnds(play, Level.one, DroidzActivity.CONTINUE_OPT_QUIT);
		assertNull(shadow.getNextStartedActivity());
	}
}
