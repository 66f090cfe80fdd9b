/*
 * Builds the game on the first startApp; later starts only clear GameScreen.busy and signal the
 * BaseCanvas frame lock, while pauseApp sets busy.
 */
package com.dorladex.util;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.GameAssets;
import unnamed.GameScreen;
import unnamed.BaseCanvas;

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
		// On first start the view size is set before the GameScreen is built, a blank Form becomes
		// the current display, and the game runs on its own thread. An Error here destroys the
		// app.
		if (game == null) {
			try {
				new GameAssets();
				GameAssets.setViewSize();
				game = new GameScreen(this);
				BaseCanvas.form = new Form(" ");
				BaseCanvas.form.append(new StringItem(null," "));
                        
				Display.getDisplay(this).setCurrent(BaseCanvas.form);
				new Thread(game).start();
			}
			catch (Error err) {
				destroyApp(false);
				notifyDestroyed();
			}
		} else {
			GameScreen.busy = false;
			BaseCanvas.signal(BaseCanvas.frameLock, BaseCanvas.frameReady);
		}
	}

	public void run()
	{
		// Signals the timer lock only once a game exists.
		if (game != null)
			BaseCanvas.signal(BaseCanvas.timerLock, BaseCanvas.timerReady);
	}
}
