package com.dorladex.util;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.GameAssets;
import unnamed.GameScreen;
import unnamed.GameScreen2;

/**
 * Owns the single game screen and the thread that runs it, and drives pause and resume through the
 * GameScreen.busy flag.
 */
public class Midlet extends MIDlet implements Runnable {
	
	private GameScreen game;
	
	public void destroyApp(boolean unconditional)
	{
		if (game != null) {
			game.shutdown();
			game = null;
		}
			
		Display.getDisplay(this).setCurrent(null);
	}

	//after hiding AMS calls this
	protected void pauseApp()
	{
		GameScreen.busy = true;
	}

	//when starting midlet, or after AMS shows it
	protected void startApp()
	{
		// Setup runs only on the first start; later calls come after a pause, so they clear busy
		// and wake whatever waits on the frame lock.
		if (game == null) {
			try {
				new GameAssets();
				GameAssets.setViewSize();
				game = new GameScreen(this);
				GameScreen2.form = new Form(" ");
				GameScreen2.form.append(new StringItem(null," "));
                        
				Display.getDisplay(this).setCurrent(GameScreen2.form);
				new Thread(game).start();
			}
			catch (Error err) {
				destroyApp(false);
				notifyDestroyed();
			}
		} else {
			GameScreen.busy = false;
			GameScreen2.signal(GameScreen2.frameLock, GameScreen2.frameReady);
		}
	}

	public void run()
	{
		// Signals the timer only once a game exists.
		if (game != null)
			GameScreen2.signal(GameScreen2.timerLock, GameScreen2.timerReady);
	}
}
