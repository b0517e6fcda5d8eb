/*
 * Builds the level-selection screen from stored results. It reads every saved score row once,
 * takes the highest level id marked passed as the unlock frontier, and shows a lock image on each
 * level more than one past it. Each level image gets a listener that checks the same frontier and
 * the free-edition limit again when tapped. Only a playable level is returned to the caller, as
 * its enum name in an OK result, after which the screen finishes.
 */
package blink.game.fingerrevolution;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

public class ChooseLevel extends Activity {
	private DbAdapter mDbHelper;
	private int mLastLevelPassed = 0;
	/**
	 * Extra key under which the chosen level's enum name travels in result intents; DroidzActivity
	 * reuses it when reporting what to play next.
	 */
	public static String LEVEL_CHOSEN = "level_chosen";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The pro version starts with all the free levels already unlocked
		mLastLevelPassed = Main.PRO ? Main.HIGHEST_FREE_LEVEL : 0;

		// The adapter is opened and closed around the single read below, so nothing later on this
		// screen may touch mDbHelper.
		mDbHelper = new DbAdapter(this);
		mDbHelper.open();

		setContentView(R.layout.levels);

		List<HighScore> highScores = mDbHelper.getAllHighScores();
		mDbHelper.close();
		for (HighScore hs : highScores) {
			if (hs.passed) {
				// Keeps the maximum, so rows may arrive in any order: passed ids 1 and 3 give 3,
				// which unlocks levels up to 4.
				mLastLevelPassed = hs.id > mLastLevelPassed ? hs.id : mLastLevelPassed;
			}
		}
		
		// If the DB is empty, display instructions
		if (highScores.size() == 0) {
	    	new AlertDialog.Builder(this)
	        .setMessage("Welcome to Finger Dance Revolution!\n\nTo begin playing tap on the stationary arrows at the bottom when the corresponding moving arrow reaches the top of the screen.\n\nIf you get 80% or higher you will advance to the next level. Good luck!")
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        	// Do nothing here, just continue with the main application
	        	public void onClick(DialogInterface dialog, int which) {
	        	}
	        })
	        .show();
		}
		
		for (Level level : Level.values()) {
			ImageView imgView = findViewById(level.viewRes);
			imgView.setOnClickListener(new LevelOnClickListener(level));
			// A level is playable up to one past the last pass; with nothing passed and the free
			// edition, only level 1 stays unlocked.
			if (level.lvlNbr > mLastLevelPassed + 1) {
				imgView.setImageResource(R.drawable.lock);
			}
		}
		
		Button goProButton = findViewById(R.id.goproButon);
		goProButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("market://details?id=blink.game.fingerrevolution_pro")));
			}
		});
		
		goProButton.setVisibility(Main.PRO ? View.GONE : View.VISIBLE);
	}
	
	private class LevelOnClickListener implements View.OnClickListener {
		public Level level; 
		public LevelOnClickListener(Level chosenLevel) {
			level = chosenLevel;
		}
		
		public void onClick(View v) {
    		// If this level has not yet been unlocked, inform the user
			if (level.lvlNbr > mLastLevelPassed + 1) {
    			Toast.makeText(getApplicationContext(), 
    					"You haven't unlocked this level yet!", 
    					Toast.LENGTH_LONG).show();
			} else if (!Main.PRO && level.lvlNbr > Main.HIGHEST_FREE_LEVEL) {
		    	// Reached only for an unlocked level above the free limit while not in the pro
		    	// edition.
		    	new AlertDialog.Builder(ChooseLevel.this)
		    		.setMessage("To unlock more levels install Finger Dance Revolution Pro!")
		    		.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int which) {
		    				startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
		    						Uri.parse("market://details?id=blink.game.fingerrevolution_pro")));
		    			}
		    		})
			    	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				    	public void onClick(DialogInterface dialog, int which) {
				    		// Do nothing, just close the dialog
				    	}
			    	})
			    .show();
			} else {
    			final Intent resultIntent = new Intent();
    			// Level.toString() gives the constant name, e.g. "three", which Level.valueOf
    			// turns back into the enum on the receiving side.
    			resultIntent.putExtra(LEVEL_CHOSEN, level.toString());
    			setResult(Activity.RESULT_OK, resultIntent);
    			finish();
			}
		}
	}
}
