import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator headless (memory record store, system class loader)
 * and presses keys on its canvas as a player does.
 */
final class Midlet {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private static boolean emulatorStarted;

	/**
	 * Launches the MIDlet, ending the one that runs; fresh launches it as on a new phone, with no
	 * record store. Statics are reset as a new launch would find them.
	 */
	static void launch(String locale, boolean fresh) throws Exception {
		stop();
		if (fresh && emulatorStarted) {
			try {
				RecordStore.deleteRecordStore("OitoSegundos");
			} catch (RecordStoreNotFoundException e) {
			}
		}
		Layout.quitRequested = false;
		GameCanvas.game = null;
		GameManager.screenId = 0;
		GameManager.currentMusic = 0;
		SoundPlayer.loadedMusic = 0;
		SoundPlayer.player = null;
		SoundPlayer.isPlaying = false;
		GameState.language = -1;
		GameState.useSystemLocale = true;
		GameState.volume = SoundPlayer.maxVolume;
		GameState.soundActive = true;
		GameState.cowboyIndex = 0;
		GameState.nextLevel = 1;
		GameState.bonusStage = 3;
		if (locale == null) {
			System.getProperties().remove("microedition.locale");
		} else {
			System.setProperty("microedition.locale", locale);
		}
		if (emulatorStarted) {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		} else {
			emulatorStarted = true;
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "OitoSegundos" });
		}
		waitFor("the game loop to start", () -> GameCanvas.game != null);
		gameThread = OitoSegundos.myThread;
	}

	private static Thread gameThread;

	/** Ends the game loop, which destroys the MIDlet, and waits for its thread to finish. */
	static void stop() throws Exception {
		if (gameThread != null) {
			Layout.quitRequested = true;
			gameThread.join(15000);
		}
	}

	static void press(int keyCode) throws InterruptedException {
		GameCanvas canvas = OitoSegundos.myCanvas;
		canvas.keyPressed(keyCode);
		Thread.sleep(40);
		canvas.keyReleased(keyCode);
		Thread.sleep(120);
	}

	/** Moves the cursor down to a list's entry and opens it. */
	static void choose(int entry) throws InterruptedException {
		for (int i = 0; i < entry; i++) {
			press(DOWN);
		}
		press(FIRE);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	static void waitForScreen(final int screenId) throws Exception {
		// the screen id is set before the screen is built: pendingState goes back to 0 once it is
		waitFor("screen " + screenId, () -> GameManager.screenId == screenId && GameCanvas.game.pendingState == 0);
	}

	static Object field(Object owner, Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The bytes of record mode + 1 of the game's record store (0 settings, 1 scores, 2 progress). */
	static byte[] record(int mode) throws Exception {
		RecordStore store = RecordStore.openRecordStore("OitoSegundos", false);
		try {
			return store.getRecord(mode + 1);
		} finally {
			store.closeRecordStore();
		}
	}

	static final int[] ARROW_KEYS = { Midlet.LEFT, Midlet.RIGHT, Midlet.UP };

	static GameplayScreen ride() throws Exception {
		return (GameplayScreen) Midlet.field(GameCanvas.game, GameManager.class, "gameplayScreen");
	}

	static boolean awaitingKey(GameplayScreen ride) throws Exception {
		return ride.arrow >= 0 && !((Boolean) Midlet.field(ride, GameplayScreen.class, "answered"));
	}

	/** From the main menu: play, move the cowboy picker, confirm; the first ride opens. */
	static void newGame(int cowboyMoves) throws Exception {
		Midlet.waitForScreen(10);
		Midlet.press(Midlet.FIRE);
		Midlet.waitForScreen(7);
		for (int i = 0; i < cowboyMoves; i++) {
			Midlet.press(Midlet.RIGHT);
		}
		Midlet.press(Midlet.FIRE);
		waitFor("the first ride", () -> GameManager.screenId == 8 && ride() != null
				&& field(GameCanvas.game, GameManager.class, "currentScreen") == ride());
	}

	/** Presses every arrow the bull shows until the ride is won. */
	static void winRide(GameplayScreen ride) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		while (!ride.isDone()) {
			if (ride.isOver()) {
				throw new AssertionError("the rider fell");
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the ride lasts too long");
			}
			if (awaitingKey(ride)) {
				Midlet.press(ARROW_KEYS[ride.arrow]);
			}
			Thread.sleep(10);
		}
	}
}
