/*
 * Runs one round of an arrow-matching rhythm game on a SurfaceView. Arrows spawn at the bottom
 * edge and move with a y direction of -1 toward fixed target arrows near the top. A touch scores
 * when it lands on the matching pad while that arrow is close enough to its target. surfaceCreated
 * builds the targets, pads and first arrow, then starts a MainThread loop that calls update and
 * then render; surfaceDestroyed stops and joins that loop. update, render and onTouchEvent share
 * arrow_list and the score, and all three are synchronized on the panel.
 */
package blink.game.fingerrevolution;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedList;
import java.util.Random;

public class MainGamePanel extends SurfaceView   
		implements SurfaceHolder.Callback {

	/**
	 * Replaced in surfaceCreated whenever the current one has already been started, so this
	 * reference can change over the panel's life.
	 */
	private MainThread thread;
    /**
     * Static and shared; picks both the arrow kind and the column of a blank arrow.
     */
    private static Random randomGenerator = new Random();

    /**
     * Static bitmaps are shared by every panel; each constructor overwrites the arrow images, and
     * surfaceCreated rescales the background.
     */
    private static Bitmap background = null; 
    private static Bitmap left_arrow_pic = null;
    private static Bitmap right_arrow_pic = null;
    private static Bitmap up_arrow_pic = null;
    private static Bitmap down_arrow_pic = null;
    private static Bitmap blank_arrow_pic = null;
    
	/**
	 * Fixed target arrows on row y = 100, one per column; a hit swaps in a flash image, and
	 * finger-up restores the plain one.
	 */
	private ArrowImg leftArrow; 
	private ArrowImg downArrow;
	private ArrowImg upArrow;
	private ArrowImg rightArrow;
	
	/**
	 * Touch regions hit-tested in onTouchEvent; each is tied to one arrow direction.
	 */
	private ArrowImg leftArrowPad; 
	private ArrowImg downArrowPad;
	private ArrowImg upArrowPad;
	private ArrowImg rightArrowPad;
	
    /**
     * The list is read and changed both by the game thread (update, render) and by the UI thread
     * (onTouchEvent); those methods are synchronized on the panel.
     */
    private LinkedList<ArrowImg> arrow_list = new LinkedList<ArrowImg>();
    
    private int score = 0;
    /**
     * Last value given to updateDisplayTimer; drives the clock text and the 5000 ms spawn gate in
     * render.
     */
    private long milliseconds = 0;
    
    /**
     * Grows by 10 for each non-blank arrow spawned, so it is the score reachable if every such
     * arrow were hit.
     */
    private int max_score = 0;
    private int high_score;

    /**
     * Supplies sensitivity for hit tolerance, velocity for arrow speed and flash delay, and lvlNbr
     * for display.
     */
    private Level level;
    
	public MainGamePanel(Context context, Level level, int high_score) {
		super(context);
		
		// Added 'this' as callback interface
		this.level = level;
		this.high_score = high_score;
		// Without this registration surfaceCreated and surfaceDestroyed would never run, and the
		// loop would never start.
		getHolder().addCallback(this);
		
		// create the game loop thread and load the arrow bitmaps
		
		this.thread = new MainThread(getHolder(), this);
		
		left_arrow_pic = Bitmap.createBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow));
		
		right_arrow_pic = Bitmap.createBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow));
		
		up_arrow_pic = Bitmap.createBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.up_arrow)); 
		
		down_arrow_pic = Bitmap.createBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.down_arrow));
		
		blank_arrow_pic = Bitmap.createBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.blank_arrow));
		
		// make the GameView focusable so it can handle events
		setFocusable(true);
	}
	
	
	@Override

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {	
	    // Built here rather than in the constructor, because the view's width and height are
	    // needed to scale it.
	    background = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.dance_background2),
				this.getWidth(),this.getHeight(), true);
		
		  	int arrow_y = 100;
		
			leftArrow    = new ArrowImg(BitmapFactory.decodeResource(
					getResources(), R.drawable.left_arrow),   
					Arrow.left.x, arrow_y, Arrow.left);
			
			downArrow    = new ArrowImg(BitmapFactory.decodeResource(
					getResources(), R.drawable.down_arrow),	 
					Arrow.down.x, arrow_y, Arrow.down);
			
			upArrow      = new ArrowImg(BitmapFactory.decodeResource(
					getResources(), R.drawable.up_arrow),     
					Arrow.up.x, arrow_y, Arrow.up);
			
			rightArrow   = new ArrowImg(BitmapFactory.decodeResource(
					getResources(), R.drawable.right_arrow),  
					Arrow.right.x, arrow_y, Arrow.right);	
			
			
			// Left and right pads sit at three quarters of the height, with up above centre and
			// down near the bottom; on a 480x800 view they are left (75,600), right (410,600), up
			// (240,450) and down (240,750).
			leftArrowPad  = new ArrowImg(BitmapFactory.decodeResource(
					getResources(), R.drawable.left_arrow_pad),   
					75, this.getHeight()/4*3, Arrow.left);
			
			downArrowPad  = new ArrowImg(BitmapFactory.decodeResource(
					getResources(), R.drawable.down_arrow_pad),	 
					this.getWidth()/2, this.getHeight() - 50, Arrow.down);
			
			upArrowPad    = new ArrowImg(BitmapFactory.decodeResource(
					getResources(), R.drawable.up_arrow_pad),     
					this.getWidth()/2, this.getHeight()/2 + 50, Arrow.up);
			
			rightArrowPad = new ArrowImg(BitmapFactory.decodeResource(
					getResources(), R.drawable.right_arrow_pad),  
					this.getWidth() - 70, this.getHeight()/4*3, Arrow.right);	
		// Seeds the list, because render only spawns more arrows while the list is non-empty.
		createNewArrow();
		
		// The thread must not start before the arrows and pads above exist, because update and
		// render use them right away.
		// A thread runs only once, so a surface created again gets a new one.
		if (thread.getState() != Thread.State.NEW) thread = new MainThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// join keeps being retried until it succeeds, so the surface is not released while the
		// loop may still draw on it.
		thread.setRunning(false);
		boolean retry = true;
		while(retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// try again shutting down the thread
			}
		}
	}
	
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int k = 0; k < arrow_list.size(); k++) {
				// Blank arrows keep this false, so touching never scores or removes them.
				boolean check_arrows = true;
				ArrowImg movingArrow = arrow_list.get(k);
				ArrowImg refArrow = null;
				ArrowImg padArrow = null;
				int flashArrow = 0;
				
				if (movingArrow.getArrow() == Arrow.left) {
					refArrow = leftArrow;
					padArrow = leftArrowPad;
					flashArrow = R.drawable.left_arrow_flash;
				} else if (movingArrow.getArrow() == Arrow.down) {
					refArrow = downArrow;
					padArrow = downArrowPad;
					flashArrow = R.drawable.down_arrow_flash;
				} else if (movingArrow.getArrow() == Arrow.up) {
					refArrow = upArrow;
					padArrow = upArrowPad;
					flashArrow = R.drawable.up_arrow_flash;
				} else if (movingArrow.getArrow() == Arrow.right) {
					refArrow = rightArrow;
					padArrow = rightArrowPad;
					flashArrow = R.drawable.right_arrow_flash;
				} else if (movingArrow.getArrow() == Arrow.blank) {
					check_arrows = false;
				}
				
				if (check_arrows) {
					padArrow.handleActionDown((int)event.getX(), (int)event.getY());
				
					// A hit needs the pad touched and the arrow within level.sensitivity of its
					// target on both axes, strictly; with sensitivity 30 and target y 100, an
					// arrow at y 120 scores but one at y 130 does not.
					if (padArrow.isTouched()
							&& Math.abs(movingArrow.getY() - refArrow.getY()) < level.sensitivity 
							&& Math.abs(movingArrow.getX() - refArrow.getX()) < level.sensitivity) {
						refArrow.setBitmap(BitmapFactory.decodeResource(getResources(), flashArrow));
						score += 10;
						padArrow.setTouched(false);
						arrow_list.remove(movingArrow);
					}
				}
			}
		}
		
		if ( event.getAction() == MotionEvent.ACTION_UP) {
			// busy-wait so the flash image stays visible briefly
			int k = 0;
			// The delay is an iteration count, not a time: 400000 loops below velocity 5,
			// otherwise 200000, so real duration depends on the device.
			if (level.velocity < 5) {
				while (k <= 400000) { k++; }
			} else {
				while (k <= 200000) { k++; }
			}
			// Restores the plain images from the static bitmaps, undoing any flash set on
			// ACTION_DOWN.
			leftArrow.setBitmap(left_arrow_pic);
			upArrow.setBitmap(up_arrow_pic);
			downArrow.setBitmap(down_arrow_pic);
			rightArrow.setBitmap(right_arrow_pic);			
		}
		// Returning true consumes the gesture, so the later ACTION_UP is delivered here as well.
		return true;
	}
	
	/**
	 * Draw order sets layering: background, text, pads, moving arrows, then targets on top.
	 */
	public synchronized void render(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, new Paint());
		
		// For 65432 ms, seconds becomes 65, minutes 1 and seconds 5; the one-digit check then sets
		// ext to "0", giving "1:05".
		int seconds = (int) milliseconds / 1000;
		int minutes = seconds / 60;
		seconds = seconds % 60;
		String ext = "";
		if ((seconds + ext).length() == 1) ext = "0";
		
		int y = 20;
		
		Paint p1 = new Paint();
		p1.setTextSize(18);
		p1.setTypeface(Typeface.DEFAULT_BOLD);
		p1.setColor(Color.WHITE);
		canvas.drawText(minutes + ":" + ext + seconds, 15, y, p1);
		canvas.drawText("Level: " + level.lvlNbr, 15, y + 25, p1);
		
	    // Right-hand text starts 150 pixels from the right edge, and score sits 25 pixels below
	    // high score.
	    canvas.drawText("High score: " + high_score, this.getWidth() - 150, y, p1);
		canvas.drawText("Score: " + score, this.getWidth() - 150, y + 25, p1);
		
		leftArrowPad.draw(canvas);
		downArrowPad.draw(canvas);
		upArrowPad.draw(canvas);
		rightArrowPad.draw(canvas);
		
		for (int i = 0; i < arrow_list.size(); i++){
			ArrowImg movingArrow = arrow_list.get(i);
			movingArrow.draw(canvas);

		}
		
		leftArrow.draw(canvas);
		downArrow.draw(canvas);
		upArrow.draw(canvas);
		rightArrow.draw(canvas);
		
		// Spawns the next arrow once the newest one has risen at least its own bitmap height above
		// its spawn y (the view height) and more than 5000 ms have passed; getLast would throw on
		// an empty list, hence the size check.
		if (arrow_list.size() > 0 && arrow_list.getLast().getY() <= this.getHeight() - arrow_list.getLast().getBitmap().getHeight()
				&& milliseconds > 5000) {
			createNewArrow();
		}	
	}
	
	/**
	 * Called from outside the game loop and not synchronized; render reads the value on its next
	 * frame.
	 */
	public void updateDisplayTimer(long milliseconds) {
		this.milliseconds = milliseconds;
	}
	
	/**
	 * The loop checks the flag only between frames, so the current frame still finishes; nothing
	 * here waits for the thread.
	 */
	public void end() {
		thread.setRunning(false);
	}
	
	/**
	 * Advances every listed arrow one step, and removes any whose y has reached 0 or less.
	 */
	public synchronized void update() {
		int i = 0;
		while( i < arrow_list.size()) {
			ArrowImg movingArrow = arrow_list.get(i);
			if (movingArrow.getY() <= 0) {
				arrow_list.remove(i);
			}
			movingArrow.update();
			i++;
		}

	}
	
	private void createNewArrow(){
		// Values 0 to 3 pick a colored arrow in its own column; 4, a one-in-five chance, picks a
		// blank arrow.
		int whichArrow = randomGenerator.nextInt(5);
		
		ArrowImg newArrow = null;
		
		if (whichArrow == 0) {
			 newArrow = new ArrowImg(left_arrow_pic, Arrow.left.x,
					this.getHeight(), Arrow.left);
			 newArrow.getSpeed().setyDirection(-1);
			 arrow_list.add(newArrow);
			 max_score += 10;
		} else if (whichArrow == 1) {
			newArrow = new ArrowImg(down_arrow_pic, Arrow.down.x,
					this.getHeight(),  Arrow.down);
			newArrow.getSpeed().setyDirection(-1);
			arrow_list.add(newArrow);
			max_score += 10;
		} else if (whichArrow == 2) {
			newArrow = new ArrowImg(up_arrow_pic, Arrow.up.x,
					this.getHeight(), Arrow.up);
			newArrow.getSpeed().setyDirection(-1);
			arrow_list.add(newArrow);
			max_score += 10;
		} else if (whichArrow == 3) {
			newArrow = new ArrowImg(right_arrow_pic, Arrow.right.x,
					this.getHeight(), Arrow.right);
			newArrow.getSpeed().setyDirection(-1);
			arrow_list.add(newArrow);
			max_score += 10;
		} else if (whichArrow == 4) {
			// Places the blank arrow in one of the four columns; blanks do not add to max_score.
			int whichBlank = randomGenerator.nextInt(4);
			
			if (whichBlank == 0) {
				newArrow = new ArrowImg(blank_arrow_pic, Arrow.left.x,
						this.getHeight(), Arrow.blank);
			} else if (whichBlank == 1) {
				newArrow = new ArrowImg(blank_arrow_pic, Arrow.down.x,
						this.getHeight(), Arrow.blank);		
			} else if (whichBlank == 2) {
				newArrow = new ArrowImg(blank_arrow_pic, Arrow.up.x,
						this.getHeight(), Arrow.blank);
			} else if (whichBlank == 3) {
				newArrow = new ArrowImg(blank_arrow_pic, Arrow.right.x,
						this.getHeight(), Arrow.blank);
			}
			newArrow.getSpeed().setyDirection(-1);
			arrow_list.add(newArrow);
		}
		
		// Every branch above assigns newArrow, since nextInt(5) and nextInt(4) only return the
		// handled values; both speed components take level.velocity.
		newArrow.getSpeed().setXv(level.velocity);
		newArrow.getSpeed().setYv(level.velocity);
	}

	public int getScore() {
		return score;
	}
	
	public int getMaxScore() {
		return max_score;
	}

}
