/*
 * Runs a MIDP game loop on its own thread: each frame snapshots keys, ticks the GameManager,
 * flushes the back buffer and repaints, then sleeps to hold about 30 frames per second until
 * Layout.quitRequested. Key events from the system thread only set pending flags in Layout, which
 * copyKeysToState and clearKeysState turn into per-frame pressed flags around game.tick.
 * sizeChanged creates Layout.backBuffer and its Graphics, which paint copies to the screen.
 * showNotify and hideNotify stop music and hand the manager a state when the app is hidden or
 * shown again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game canvas. Owns the backbuffer image and coordinates the
 * game loop, rendering, and input forwarding.
 */
public final class GameCanvas extends Canvas implements Runnable {

	// ---- Timing ----

	public static int      frameDelay = 1000 / 30;

	// ---- Game manager (created in createGame()) ----

	public static GameManager game = null;
	/**
	 * paint copies the back buffer only while this is set, and clears it afterwards.
	 */
	public static boolean  repaintNeeded = false;

	// ---- Frame timing (updated in run()) ----

	public static long now = 0;
	/**
	 * -1 marks that no frame has run yet, so the first frame records no duration.
	 */
	public static long lastFrameTime  = -1;
	public static long frameDuration  = -1;
	public static long totalTime      = 0;

	// ---- Misc ----

	public  static boolean ready = false;
	private boolean        sizeReady = false; // true once sizeChanged() has fired
	/**
	 * Starts true and is cleared by hideNotify, so showNotify acts only after the canvas has been
	 * hidden at least once.
	 */
	private boolean        wasHidden = true;

	public GameCanvas(OitoSegundos myMIDlet) {
		// The statics are reset because they outlive any earlier canvas instance.
		game = null;
		repaintNeeded = false;
		ready = false;
		now = 0;
		lastFrameTime = -1;
		frameDuration = -1;
		OitoSegundos.myMIDlet = myMIDlet;
		setFullScreenMode(true);
		sizeChanged(getWidth(), getHeight());
		Clock.start(System.currentTimeMillis());
	}

	public final void paint(Graphics g) {
		if (Layout.backBuffer != null && repaintNeeded) {
			g.drawImage(Layout.backBuffer, 0, 0, 0);
			repaintNeeded = false;
		}
	}

	public final void sizeChanged(int w, int h) {
		Layout.screenWidth = w;
		Layout.screenHeight = h;
		// A new back buffer replaces the old one, so its content is lost on each size change.
		Layout.backBuffer = Image.createImage(Layout.screenWidth, Layout.screenHeight);
		Layout.graphics = Layout.backBuffer.getGraphics();
		sizeReady = true;
	}

	private void createGame() {
		game = new GameManager(this);
	}

	public final void run() {
		createGame();

		// Tell Java this thread is willing to give up its CPU time
		// because the sizeChanged() event in not yet involked
		if (!sizeReady) {
			Thread.yield();
		}

		try {
			do {
				// Exceptions within a frame are printed and the loop goes on with the next frame.
				try {
					now = System.currentTimeMillis();
					if (lastFrameTime != -1L) {
						frameDuration = now - lastFrameTime;
					}
					lastFrameTime = now;

					updateGame();
					flushGraphics();
					repaint();
					serviceRepaints();

					// The duration is remeasured as this frame's work time, so the sleep fills the
					// rest: 20 ms of work against a 33 ms delay sleeps 13 ms.
					frameDuration = System.currentTimeMillis() - now;

					// optional throttle
					if (frameDuration < frameDelay) {
						Thread.sleep(frameDelay - frameDuration);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println(ex.getMessage());
				}
			} while (!Layout.quitRequested);

			SoundPlayer.stop();
			OitoSegundos.myMIDlet.destroyApp(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
			// Reached only on a failure outside the frame loop; references are dropped and the
			// MIDlet ends itself.
			OitoSegundos.myCanvas = null;
			OitoSegundos.myThread = null;
			System.gc();
			OitoSegundos.myMIDlet.notifyDestroyed();
		}
	}

	public final void showNotify() {
		// On return from hidden, playback is released and volume zeroed. The manager then gets
		// state 4 if track 1 was current, otherwise 19.
		if (!wasHidden) {
			SoundPlayer.stop();
			SoundPlayer.player = null;
			SoundPlayer.isPlaying = false;
			GameState.soundActive = false;
			GameState.volume = 0;
			if (GameManager.currentMusic != 1) {
				game.pendingState = 19;
			} else if (GameManager.currentMusic == 1) {
				game.pendingState = 4;
			}
			System.gc();
		}
	}

	public final void hideNotify() {
		wasHidden = false;

		// Only a running game is affected. Music stops except on screens 6 and 24, with screen 7
		// skipping the whole block, and then startGameplay is called.
		if (game != null && !game.isGameplayOver() && !game.isGameplayDone() && GameManager.screenId != 7) {
			if (GameManager.screenId != 7 && GameManager.screenId != 6 && GameManager.screenId != 24) {
				game.stopMusic();
			}
			game.startGameplay();
		}
	}

	// ---- Update and render ----

	private static void updateGame() throws InterruptedException {
		// Order matters: the tick sees one key snapshot taken at frame start, and only then are
		// the seen keys cleared.
		copyKeysToState();
		game.tick();
		clearKeysState();
	}

	private static void flushGraphics() {
		TextRenderer.repaintScreen();
	}

	// ---- Input ----

	public final void keyPressed(int keyCode) {
		Layout.anyPendingPressed = true;
		switch (keyCode) {
		case -1: case '2':
			Layout.upPending = true;
			return;
		case -2: case '8':
			Layout.downPending = true;
			return;
		case -3: case '4':
			Layout.leftPending = true;
			return;
		case -4: case '6':
			Layout.rightPending = true;
			return;
		case -5: case '5':
			Layout.firePending = true;
			return;
		case -6:
			Layout.softLeftPending = true;
			return;
		case -7:
			Layout.softRightPending = true;
			return;
		}
	}

	public final void keyReleased(int keyCode) {
		// Records only that some key was released, not which one.
		Layout.anyPendingReleased = true;
	}

	// Copies pending key events into the live (pressed/released) state.
	private static synchronized void copyKeysToState() {
		Layout.upPressed        = Layout.upPending;
		Layout.downPressed      = Layout.downPending;
		Layout.rightPressed     = Layout.rightPending;
		Layout.leftPressed      = Layout.leftPending;
		Layout.firePressed      = Layout.firePending;
		Layout.softLeftPressed  = Layout.softLeftPending;
		Layout.softRightPressed = Layout.softRightPending;
		Layout.extraPressed     = Layout.extraPending;
		Layout.anyPressed       = Layout.anyPendingPressed;
		Layout.anyReleased      = Layout.anyPendingReleased;
		Layout.auxPressed       = Layout.auxPending;
	}

	// Clears live key state back to unpressed/unreleased after the frame has been processed.
	private static synchronized void clearKeysState() {
		// Only flags that were live this frame are reset, so a key that became pending after the
		// copy stays pending for the next frame.
		if (Layout.upPressed)        { Layout.upPressed = false;        Layout.upPending = false; }
		if (Layout.downPressed)      { Layout.downPressed = false;      Layout.downPending = false; }
		if (Layout.rightPressed)     { Layout.rightPressed = false;     Layout.rightPending = false; }
		if (Layout.leftPressed)      { Layout.leftPressed = false;      Layout.leftPending = false; }
		if (Layout.auxPressed)       { Layout.auxPressed = false;       Layout.auxPending = false; }
		if (Layout.firePressed)      { Layout.firePressed = false;      Layout.firePending = false; }
		if (Layout.softLeftPressed)  { Layout.softLeftPressed = false;  Layout.softLeftPending = false; }
		if (Layout.softRightPressed) { Layout.softRightPressed = false; Layout.softRightPending = false; }
		if (Layout.extraPressed)     { Layout.extraPressed = false;     Layout.extraPending = false; }
		if (Layout.anyPressed)       { Layout.anyPressed = false;       Layout.anyPendingPressed = false; }
		if (Layout.anyReleased)      { Layout.anyReleased = false;      Layout.anyPendingReleased = false; }
	}
}
