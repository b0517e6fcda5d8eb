/*
 * Drives whole rounds and checks how arrows move, scoring by pad taps, the end-of-song dialog with
 * the stored score, and the menu and pause paths. MainGamePanel's private fields are read by
 * reflection under names built from an Arrow constant plus a suffix, so the tests depend on those
 * field names. Every test calls play first. Afterwards the song is moved on only by advancing the
 * main looper's clock with songPlaysFor, and the game only by frame().
 */
package blink.game.fingerrevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays rounds through DroidzActivity, MainGamePanel and MainThread. The test gives the song's
 * length to Robolectric's MediaPlayer, as a phone's decoder would, and a surface that hands out a
 * canvas; the game loop runs for a few frames, then the test steps update and render itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.ShadowCanvasSurfaceView.class)
public class GameTest {

	/**
	 * A surface whose holder hands out a canvas on a screen-sized bitmap, or none while noCanvas
	 * is set, and counts the frames asked for.
	 */
	@Implements(SurfaceView.class)
	public static class ShadowCanvasSurfaceView extends ShadowSurfaceView {
		/**
		 * Static, so the count carries across surfaces and tests. runLoop therefore compares
		 * against the count it read first instead of resetting it. It is atomic because lockCanvas
		 * runs on the loop's thread while the test thread reads the count.
		 */
		static final AtomicInteger frames = new AtomicInteger();
		/**
		 * Volatile because the test thread sets it while the loop's thread reads it.
		 */
		static volatile boolean noCanvas;
		/**
		 * Every request is counted, including those answered with null, so the loop is seen
		 * running even when no canvas is given.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				frames.incrementAndGet();
				return noCanvas ? null : new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
			}
		};

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/**
	 * The y of the target arrows; scorable measures each arrow's distance from it.
	 */
	private static final int TARGET_Y = 100;

	private ActivityController<DroidzActivity> controller;
	private DroidzActivity activity;
	private MainGamePanel panel;
	private ShadowMediaPlayer song;
	/**
	 * The canvas the test renders into on each frame(), separate from the ones the surface hands
	 * out.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	/** Starts the level and lets the game loop run a few frames while the surface lasts. */
	private void play(Level level, int songMillis) throws Exception {
		// Registers the song's length for the resource URI built from the level's raw id. That
		// length decides when songPlaysFor reaches the end of the round.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"android.resource://blink.game.fingerrevolution/" + level.song.rawRes),
				new ShadowMediaPlayer.MediaInfo(songMillis, 0));
		// Captures the shadow of the player the activity creates, so tests can check its source
		// and state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> song = shadow);
		controller = Robolectric.buildActivity(DroidzActivity.class,
				new Intent().putExtra("extra_level", level.toString())).setup();
		activity = controller.get();
		// The panel is the first child of the activity's content frame.
		panel = (MainGamePanel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// runLoop ends with the surface destroyed, so after play only frame() advances the game
		// and the test controls every step.
		runLoop();
	}

	private void runLoop() throws Exception {
		int before = ShadowCanvasSurfaceView.frames.get();
		// The surface callbacks are called directly. Creating the surface lets the loop request
		// canvases, and destroying it stops them before the test steps frames by hand.
		panel.surfaceCreated(panel.getHolder());
		// Waits up to 200 × 10 ms = 2 s for three more canvas requests. The assertion is checked
		// after the surface is destroyed, so a loop that never ran still fails.
		for (int i = 0; i < 200 && ShadowCanvasSurfaceView.frames.get() < before + 3; i++) {
			Thread.sleep(10);
		}
		panel.surfaceDestroyed(panel.getHolder());
		assertTrue("the game loop runs", ShadowCanvasSurfaceView.frames.get() >= before + 3);
	}

	private void songPlaysFor(long millis) {
		// Advancing the main looper's clock is what moves the MediaPlayer shadow's playback on, up
		// to its completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void frame() {
		panel.update();
		panel.render(canvas);
	}

	@SuppressWarnings("unchecked")
	private List<ArrowImg> arrows() throws Exception {
		// Returns whatever object the field holds at the moment of the call. The tests call
		// arrows() again after each frame instead of keeping the list.
		return (List<ArrowImg>) field("arrow_list");
	}

	private ArrowImg field(Arrow arrow, String suffix) throws Exception {
		// The field name is the constant's name followed by the suffix; for example Arrow.left
		// with "ArrowPad" reads the field leftArrowPad.
		return (ArrowImg) field(arrow + suffix);
	}

	private Object field(String name) throws Exception {
		Field f = MainGamePanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}

	private void touch(int action, int x, int y) {
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tapPad(Arrow arrow) throws Exception {
		ArrowImg pad = field(arrow, "ArrowPad");
		// A down then an up at the pad's centre, so the tap can score and any flash it starts is
		// ended.
		touch(MotionEvent.ACTION_DOWN, pad.getX(), pad.getY());
		touch(MotionEvent.ACTION_UP, pad.getX(), pad.getY());
	}

	/** The oldest arrow, not a blank, within the given distance of its target, or null. */
	private ArrowImg scorable(int distance) throws Exception {
		// The list holds arrows in the order they were added (see the check on get(1) below), so
		// the first match is the oldest.
		for (ArrowImg a : arrows()) {
			// The comparison is strict: with the distance set to the sensitivity, an arrow exactly
			// that far away is not counted. Integer.MAX_VALUE matches any real arrow.
			if (a.getArrow() != Arrow.blank && Math.abs(a.getY() - TARGET_Y) < distance) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void levelPlaysItsSongAndArrowsRiseInTheirLanes() throws Exception {
		play(Level.one, 30000);
		assertEquals(Song.KUNG.rawRes, song.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, song.getState());

		ArrowImg first = arrows().get(0);
		// The first arrow started at the bottom edge, and the loop's few frames have already moved
		// it up.
		assertTrue("the loop moved it up", first.getY() < panel.getHeight());
		// A blank can ride in any lane, so only a real arrow is checked against its own lane's x.
		if (first.getArrow() != Arrow.blank) {
			assertEquals(first.getArrow().x, first.getX());
		}
		int y = first.getY();
		// One frame moves an arrow up by exactly the level's velocity in pixels.
		frame();
		assertEquals(y - Level.one.velocity, first.getY());

		// While more than 5 s remain, a new arrow rises from the bottom once the last is a
		// bitmap's height up.
		songPlaysFor(10);
		// Steps frames until the panel adds a second arrow.
		while (arrows().size() < 2) {
			frame();
		}
		// A new arrow starts at the panel's height, its bottom edge.
		assertEquals(panel.getHeight(), arrows().get(1).getY());
		assertTrue(panel.getHeight() - first.getY() >= first.getBitmap().getHeight());
		for (ArrowImg a : arrows()) {
			// Every x, blanks included, is one of the four lane centres.
			assertTrue(List.of(40, 120, 200, 280).contains(a.getX()));
		}

		// Arrows leave at the top.
		for (int i = 0; i < 500 && arrows().contains(first); i++) {
			frame();
		}
		assertFalse(arrows().contains(first));
		// An arrow is dropped from the list once its y reaches 0 or less.
		assertTrue(first.getY() <= 0);

		// With 5 s or less left no new arrow comes, so the screen empties.
		songPlaysFor(25000);
		for (int i = 0; i < 500 && !arrows().isEmpty(); i++) {
			frame();
		}
		assertTrue(arrows().isEmpty());
	}

	@Test
	public void loopGoesOnWhileTheSurfaceGivesNoCanvas() throws Exception {
		// Passes if runLoop counts three canvas requests even though each one returned null. The
		// finally block clears the static flag so later tests get canvases.
		ShadowCanvasSurfaceView.noCanvas = true;
		try {
			play(Level.one, 30000);
		} finally {
			ShadowCanvasSurfaceView.noCanvas = false;
		}
	}

	@Test
	public void tapOnMatchingPadNearTargetScoresAndFlashes() throws Exception {
		play(Level.one, 30000);
		songPlaysFor(10);
		// Waits for any real arrow and taps its pad while the arrow is still far from the target;
		// the score must stay 0.
		while (scorable(Integer.MAX_VALUE) == null) {
			frame();
		}
		ArrowImg arrow = scorable(Integer.MAX_VALUE);
		tapPad(arrow.getArrow());
		assertEquals("too early", 0, panel.getScore());
		// Steps until that same arrow is within level one's sensitivity of TARGET_Y.
		while (scorable(Level.one.sensitivity) != arrow) {
			frame();
		}
		// A touch at (5, 5) lands on no pad and scores nothing.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals("elsewhere", 0, panel.getScore());

		ArrowImg target = field(arrow.getArrow(), "Arrow");
		Bitmap plain = target.getBitmap();
		ArrowImg pad = field(arrow.getArrow(), "ArrowPad");
		// A down on the matching pad near the target adds 10 points, swaps the target's bitmap for
		// a flash and removes the arrow. The up then restores the very same bitmap object.
		touch(MotionEvent.ACTION_DOWN, pad.getX(), pad.getY());
		assertEquals(10, panel.getScore());
		assertNotSame("the target flashes", plain, target.getBitmap());
		assertFalse(arrows().contains(arrow));
		touch(MotionEvent.ACTION_UP, pad.getX(), pad.getY());
		assertSame(plain, target.getBitmap());
	}

	@Test
	public void failedRoundStoresScoreAndOffersRetryOrQuit() throws Exception {
		// An 8000 ms song with no taps ends at 0 percent, grade F, and a failed pass.
		play(Level.one, 8000);
		songPlaysFor(10);
		// Steps frames until the maximum score is nonzero, so the round ends at 0 out of some
		// total rather than with nothing played.
		while (panel.getMaxScore() == 0) {
			frame();
		}
		// Moves the clock past the song's end, which stores the score and shows the end dialog.
		songPlaysFor(8000);

		HighScore stored = new DbAdapter(activity).open().fetchHighScore(1);
		assertEquals(0, (int) stored.highScore);
		assertFalse(stored.passed);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.TextView01).getVisibility());
		assertEquals(R.drawable.letterf, shadowOf(((ImageView) dialog.findViewById(R.id.ImageView01))
				.getDrawable()).getCreatedFromResId());
		assertTrue(((TextView) dialog.findViewById(R.id.TextView02)).getText().toString().startsWith("FAILURE!"));
		assertChoice(dialog, R.id.Button02, "Quit", DroidzActivity.CONTINUE_OPT_QUIT);
		assertChoice(dialog, R.id.Button01, "RETRY", DroidzActivity.CONTINUE_OPT_RETRY);
	}

	/**
	 * Clicks the button, then checks that the activity finishes with RESULT_OK, the option under
	 * CONTINUE_OPTION and the level's name under ChooseLevel.LEVEL_CHOSEN. These are the extras
	 * Main.onActivityResult reads.
	 */
	private void assertChoice(Dialog dialog, int buttonId, String text, int option) {
		Button button = dialog.findViewById(buttonId);
		assertEquals(text, button.getText().toString());
		button.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(option, result.getIntExtra(DroidzActivity.CONTINUE_OPTION, -1));
		assertEquals("one", result.getStringExtra(ChooseLevel.LEVEL_CHOSEN));
	}

	@Test
	public void passedRoundOffersNextLevelAndOpensIt() throws Exception {
		play(Level.one, 8000);
		songPlaysFor(10);
		// Hit every arrow while new ones come, then let the last ones reach their targets.
		for (int i = 0; i < 1000 && (i < 200 || !arrows().isEmpty()); i++) {
			if (i == 200) {
				songPlaysFor(3000);
			}
			frame();
			// Taps every arrow in range in turn; each hit removes its arrow, so scorable returns
			// the next one or null.
			for (ArrowImg a = scorable(Level.one.sensitivity); a != null; a = scorable(Level.one.sensitivity)) {
				tapPad(a.getArrow());
			}
		}
		assertTrue(panel.getMaxScore() > 0);
		// With every arrow hit, the score equals the maximum, which is 100 percent and grade A.
		assertEquals(panel.getMaxScore(), panel.getScore());
		// This takes the clock to 3010 + 5000 = 8010 ms, just past the song's end.
		songPlaysFor(5000);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.lettera, shadowOf(((ImageView) dialog.findViewById(R.id.ImageView01))
				.getDrawable()).getCreatedFromResId());
		assertTrue(((TextView) dialog.findViewById(R.id.TextView02)).getText().toString().startsWith("Congratulations!"));
		assertChoice(dialog, R.id.Button01, "NEXT LEVEL", DroidzActivity.CONTINUE_OPT_NEXT);

		// The pass is kept: the level choice now opens level two.
		ChooseLevel levels = Robolectric.buildActivity(ChooseLevel.class).setup().get();
		assertFalse(ChooseLevelTest.locked(levels, Level.two));
		assertTrue(ChooseLevelTest.locked(levels, Level.three));
	}

	@Test
	public void leavingTheLevelEndsTheRound() throws Exception {
		play(Level.one, 30000);
		// The Menu.FIRST item leaves the level. Pausing afterwards must still leave a stored score
		// of 0 for level 1.
		shadowOf(activity).clickMenuItem(Menu.FIRST);
		assertTrue(activity.isFinishing());
		controller.pause();
		assertEquals(0, (int) new DbAdapter(activity).open().fetchHighScore(1).highScore);
	}

	@Test
	public void leavingMidSongEndsTheRoundOnceAndReturningDrawsAgain() throws Exception {
		play(Level.one, 30000);
		// After the pause the clock passes the song's end, and exactly one dialog has been shown.
		// Resuming and running the loop again checks that drawing starts once more.
		controller.pause();
		songPlaysFor(30000);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		controller.resume();
		runLoop();
	}
}
