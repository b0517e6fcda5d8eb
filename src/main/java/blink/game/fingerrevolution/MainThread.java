package blink.game.fingerrevolution;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Fixed-step game loop aiming for MAX_FPS, which gives a 20 ms frame period.
 */
public class MainThread extends Thread {
	private static final String TAG = MainThread.class.getSimpleName();
	
	private SurfaceHolder surfaceHolder;
	private MainGamePanel gamePanel;
	/**
	 * Written by the UI thread and read by this loop; volatile, so the loop sees the change.
	 */
	private volatile boolean running;
		
	//set the FPS
	private static final int MAX_FPS = 50;
	// maximum number of frames that can be skipped
	private static final int MAX_FRAME_SKIPS = 5;
	// the frame period
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}
		
	@Override
	public void run() {
		Canvas canvas;
		Log.d(TAG, "Starting game loop");		
		
		while (running) {
			
			canvas = null;
			//try locking the canvas for pixel editing
			try {
				// lockCanvas can return null when the surface is unavailable; the frame is then
				// updated but not drawn. The finally block unlocks only a canvas that was actually
				// obtained.
				canvas = this.surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					long beginTime = System.currentTimeMillis();
					// number of frames being skipped
					int framesSkipped = 0;
					this.gamePanel.update();
					if (canvas != null) {
						this.gamePanel.render(canvas);
					}
					
					long timeDiff = System.currentTimeMillis() - beginTime;
					// calculate sleep time
					int sleepTime = (int)(FRAME_PERIOD - timeDiff);
					
					if (sleepTime > 0) {
					// if sleepTime > 0 we're OK
						try {
							// send thread to sleep for sleepTime
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {}
						
					}
					// When a frame overran, extra updates run without drawing so the game speed
					// keeps up, capped at MAX_FRAME_SKIPS. For example, a 55 ms frame gives -35,
					// then two catch-up updates.
					while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
						// we need to catch up
						// update without rendering
						this.gamePanel.update();
						// add frame period to check if in next frame
						sleepTime += FRAME_PERIOD;
						framesSkipped++;
					}
				}	
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			
		}
	}
}
