/*
 * Runs one round of a level. onCreate reads the level name from the "extra_level" extra, looks up
 * the stored best score, starts the song, and starts a countdown of the song's length that drives
 * the game panel's clock. The round ends when the countdown finishes or when the activity pauses.
 * endGamePlay then computes the percentage, saves it through DbAdapter, and shows a score dialog
 * whose buttons return a continue option plus the level name. The database stays open from
 * onCreate until onDestroy.
 */
package blink.game.fingerrevolution;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DroidzActivity extends Activity {
    private static final int QUIT_ID = Menu.FIRST;
    private static final int HELP_ID = Menu.FIRST + 1;
    
    private MainGamePanel mainGamePanel;
    
    private DbAdapter mDbHelper;
    
    private MediaPlayer mp;
    
    /**
     * Result-extra key whose value is one of the three CONTINUE_OPT codes set by the score
     * dialog's buttons.
     */
    public static String CONTINUE_OPTION = "continue_option";
    public static int CONTINUE_OPT_RETRY = 0;
    public static int CONTINUE_OPT_NEXT = 1;
    public static int CONTINUE_OPT_QUIT = 2;
    
    private Level level;
    
    private CountDownTimer timer;
    
    /**
     * Set by the first endGamePlay call so the song is released and the score saved at most once
     * per activity.
     */
    private boolean ended = false;

    /**
     * At most one decimal place: 85.57 formats as 85.6 and 85.0 as 85.
     */
    DecimalFormat df = new DecimalFormat("#.#");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	mDbHelper = new DbAdapter(this);
    	mDbHelper.open();

        // Full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        String levelStr = getIntent().getStringExtra("extra_level");
        // valueOf throws if the extra is missing or not a constant name, so the launcher must pass
        // Level.toString().
        level = Level.valueOf(levelStr);
        
        HighScore hs = mDbHelper.fetchHighScore(level.lvlNbr);
        // No stored row means no previous best, which the panel receives as 0.
        int previousHighScore = hs == null ? 0 : hs.highScore;
        
		mp = MediaPlayer.create(getApplicationContext(), level.song.rawRes);
		// The duration becomes the timer length below, so a round lasts exactly as long as the
		// song.
		int songLength = mp.getDuration();

		mp.start();
        
        // Set our main panel View as the View for the game
        mainGamePanel = new MainGamePanel(this, level, previousHighScore);
        setContentView(mainGamePanel);
        
        // A 1 ms interval asks for ticks as often as the framework delivers them, keeping the
        // on-screen clock close to the remaining song time.
        timer = new CountDownTimer(songLength, 1) {
			public void onTick(long millisUntilFinished) {
				// update the display time
				mainGamePanel.updateDisplayTimer(millisUntilFinished);
			}

			// end the game when the song finishes
			public void onFinish() {
				endGamePlay();
			}
		}.start();
        
    }


    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
        menu.add(0, QUIT_ID, 0, "Quit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	switch (item.getItemId()) {
	    	case QUIT_ID:
	    		// Falls through to the superclass call; finishing pauses the activity, so the
	    		// round still ends through onPause.
	    		finish();
	    }
    	
    	return super.onMenuItemSelected(featureId, item);
    }

    private void endGamePlay() {
    	// Leaving the screen and the song's end both come here; only the first ends the round.
    	if (ended) return;
    	ended = true;
    	// The player is released before the score is computed and must not be used afterwards.
    	mp.release();

    	mainGamePanel.end();
        int score = mainGamePanel.getScore();
        int maxScore = mainGamePanel.getMaxScore();
        // Example: 170 of a possible 200 gives 85.0.
        double percent = (score/(double) maxScore)*100;
        
        HighScore scoreObj = new HighScore();
        scoreObj.id = level.lvlNbr;
        scoreObj.highScore = score;
        scoreObj.highPercent = percent;
        scoreObj.passed = level.passed(percent);
        
        // True only when no row existed or this score beats the stored one; it decides whether the
        // high-score line is shown.
        boolean newHighScore = mDbHelper.updateScores(scoreObj);
        
        String score_breakdown = "\nA: 100-90% \nB: 89-80%\nC: 79-70%\nD: 69-60%\nF: 60-0%\n";
        String highScoreMessage = "New High Score!! " + score;
        String message = "";

        if(level.passed(percent))
        {
        	message = "Congratulations! \n\nYou scored " + df.format(percent) 
        	+ "%! \n\nMove on to the next level.";
        }
        else
        {
        	message = "FAILURE! " +
        			"\n\nYou scored " + df.format(percent) 
        			+ "%, but you needed at least " + level.percentToPass 
        			+ "% to move on. \n\nTry again!";
        }
        
        // On the final level, whose nextLevel is null, a pass replaces the usual message.
        if (level == Level.nine && percent >= level.percentToPass)
        {
        	message = "Congratulations! You passed the game! " +
        			" Click 'Next Level' to play some more!";
        }
        
        int letter_img;
        // The first range containing percent wins; a value in none of them falls through to the A
        // image.
        if(percent >= Score.a_score.lowEnd 
        		&& percent <= Score.a_score.highEnd){ letter_img = Score.a_score.bitmap;}
        else if(percent >= Score.b_score.lowEnd 
        		&& percent <= Score.b_score.highEnd){ letter_img = Score.b_score.bitmap;}
        else if(percent >= Score.c_score.lowEnd 
        		&& percent <= Score.c_score.highEnd){ letter_img = Score.c_score.bitmap;}
        else if(percent >= Score.d_score.lowEnd 
        		&& percent <= Score.d_score.highEnd){ letter_img = Score.d_score.bitmap;}
        else if(percent >= Score.f_score.lowEnd 
        		&& percent <= Score.f_score.highEnd){ letter_img = Score.f_score.bitmap;}
        else{letter_img = Score.a_score.bitmap;}
        
        final Dialog dialog = new Dialog(this);
        
        dialog.setContentView(R.layout.score_dialog);
        dialog.setTitle("SCORE BREAKDOWN: ");
               
       	TextView text = dialog.findViewById(R.id.TextView01);
       	text.setText(highScoreMessage);
       	// The text is always filled in and merely hidden when no record was set.
       	if (!newHighScore) {
       		text.setVisibility(View.GONE);
       	}

       	ImageView image = dialog.findViewById(R.id.ImageView01);
       	image.setImageResource(letter_img);

       	TextView text2 = dialog.findViewById(R.id.TextView02);
        text2.setText(message + score_breakdown);
       	
   		Button result_button = dialog.findViewById(R.id.Button01);
        // Same test as the message above, so the button label always matches the verdict shown.
        if(level.passed(percent))
        {
            result_button.setText("NEXT LEVEL");
           	result_button.setOnClickListener(new View.OnClickListener() {
           		@Override
           	    public void onClick(View v) {
       		    	final Intent resultIntent = new Intent();
       		    	resultIntent.putExtra(CONTINUE_OPTION, CONTINUE_OPT_NEXT);
       		    	resultIntent.putExtra(ChooseLevel.LEVEL_CHOSEN, level.toString());
       		    	setResult(Activity.RESULT_OK, resultIntent);
       		    	dialog.dismiss();
       		    	finish();
           	    }
           	});
        }
        else
        {
        	result_button.setText("RETRY");
           	result_button.setOnClickListener(new View.OnClickListener() {
           		@Override
           	    public void onClick(View v) {
           			// If replay, return result and finish this activity
       		    	final Intent resultIntent = new Intent();
       		    	resultIntent.putExtra(CONTINUE_OPTION, CONTINUE_OPT_RETRY);
       		    	resultIntent.putExtra(ChooseLevel.LEVEL_CHOSEN, level.toString());
       		    	setResult(Activity.RESULT_OK, resultIntent);
       		    	dialog.dismiss();
       		    	finish();
           	    }
           	});
        }
        
        Button quit_button = dialog.findViewById(R.id.Button02);
        quit_button.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
		    	final Intent resultIntent = new Intent();
		    	resultIntent.putExtra(CONTINUE_OPTION, CONTINUE_OPT_QUIT);
		    	resultIntent.putExtra(ChooseLevel.LEVEL_CHOSEN, level.toString());
				setResult(Activity.RESULT_OK, resultIntent);
		    	dialog.dismiss();
		    	finish();        		
        	}
        });
        
        // Only show the dialog while the activity is not finishing
        if (!isFinishing()) {
        	dialog.show();
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		
		// Pausing ends the round for good, so leaving the screen scores whatever was achieved so
		// far.
		endGamePlay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks and onFinish; by now onPause has already set ended, so endGamePlay
		// would return early anyway.
		timer.cancel();
		// Closed here rather than right after the save because endGamePlay, reached from onPause,
		// needs the database open.
		mDbHelper.close();
	}
}
