package blink.game.fingerrevolution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Start screen. Opens ChooseLevel, plays the level it hands back in DroidzActivity, and acts on
 * the CONTINUE_OPTION that DroidzActivity returns.
 */
public class Main extends Activity {
	/**
	 * The free build: levels above HIGHEST_FREE_LEVEL need the Pro version.
	 */
	public static final boolean PRO = false;
	public static final int HIGHEST_FREE_LEVEL = 3;
	
	/**
	 * Request codes that tell onActivityResult which activity is answering.
	 */
	private static final int CHOOSE_LEVEL = 0;
	private static final int PLAY_LEVEL = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		Button startButton = findViewById(R.id.start_button);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseLevel();
			}
		});
	}
	
	private void chooseLevel() {
		startActivityForResult(new Intent(this, ChooseLevel.class), CHOOSE_LEVEL);
	}
	
	private void playLevel(Level level) {
		Intent intent = new Intent(this, DroidzActivity.class);
		// The level travels by its enum name under "extra_level", the key the tests also use.
		intent.putExtra("extra_level", level.toString());
		startActivityForResult(intent, PLAY_LEVEL);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of either activity returns no result and leaves the start screen showing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// ChooseLevel and DroidzActivity both return the level under LEVEL_CHOSEN, so one lookup
		// serves either request. valueOf throws if the name is no Level.
		Level level = Level.valueOf(data.getStringExtra(ChooseLevel.LEVEL_CHOSEN));
		if (requestCode == CHOOSE_LEVEL) {
			playLevel(level);
			return;
		}
		
		// A result with no option counts as quit and leaves the start screen showing.
		int option = data.getIntExtra(DroidzActivity.CONTINUE_OPTION, DroidzActivity.CONTINUE_OPT_QUIT);
		if (option == DroidzActivity.CONTINUE_OPT_RETRY) {
			playLevel(level);
		} else if (option == DroidzActivity.CONTINUE_OPT_NEXT) {
			// Past the last level, or past the free levels in the free build, the level choice opens
			// instead, so its Pro dialog stays the only way to the locked levels.
			Level next = level.nextLevel;
			// With HIGHEST_FREE_LEVEL 3, level three's next level (four) opens the chooser and
			// level two's opens three.
			if (next == null || (!PRO && next.lvlNbr > HIGHEST_FREE_LEVEL)) {
				chooseLevel();
			} else {
				playLevel(next);
			}
		}
		// CONTINUE_OPT_QUIT leaves the start screen showing.
	}
}
