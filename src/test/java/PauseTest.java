/*
 * Runs a real ride and checks pause and its settings. The clock is read from the ride's private
 * victory field: it freezes on pause and goes on from the same value. Cancelling the settings
 * returns to the same ride. Leaving a ride that already has points passes through help page 2.
 * Hiding the canvas behind another Displayable restarts the ride and stops the music.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Pause, go on, the settings of a ride, leaving it, and the MIDlet hidden and shown again. */
public class PauseTest {
	private static VictoryScreen clock(GameplayScreen ride) throws Exception {
		return (VictoryScreen) Midlet.field(ride, GameplayScreen.class, "victory");
	}

	/** A new game whose first ride has run its clock for a while. */
	private static GameplayScreen riding() throws Exception {
		Midlet.newGame(0);
		GameplayScreen ride = Midlet.ride();
		// Waiting past 300 lets a later freeze or restart show up as a change in elapsed.
		Midlet.waitFor("the clock", () -> clock(ride).elapsed > 300);
		return ride;
	}

	/** Pauses the ride and opens its settings from the pause. */
	private static void openRideSettings() throws Exception {
		Midlet.press(Midlet.SOFT_RIGHT);
		Midlet.waitForScreen(24);
		Midlet.press(Midlet.SOFT_RIGHT);
		Midlet.waitForScreen(50);
	}

	@Test
	public void pausedRideStandsStillAndGoesOnWhereItStood() throws Exception {
		Midlet.launch("pt-BR", true);
		GameplayScreen ride = riding();
		Midlet.press(Midlet.SOFT_RIGHT);
		Midlet.waitForScreen(24);
		int stood = clock(ride).elapsed;
		// The pause also keeps the clock's value in GameState.victoryElapsed.
		assertEquals(stood, GameState.victoryElapsed);
		Thread.sleep(600);
		assertEquals("the clock stands still", stood, clock(ride).elapsed);
		assertNotNull("the music goes on", SoundPlayer.player);
		Midlet.press(Midlet.FIRE);
		Midlet.waitForScreen(9);
		assertSame(ride, Midlet.ride());
		Midlet.waitFor("the clock to go on", () -> clock(ride).elapsed > stood);
		// The ride must go on from the stored value rather than add the paused 600; 1000 bounds
		// the time run since resuming.
		assertTrue(clock(ride).elapsed < stood + 1000);

		openRideSettings();
		Midlet.press(Midlet.SOFT_LEFT);
		Midlet.waitForScreen(9);
		assertSame("cancelled settings go back to the ride", ride, Midlet.ride());
		assertFalse(ride.isOver() || ride.isDone());
	}

	@Test
	public void leavingARideGoesToTheMenuThroughPage2OnceItHasPoints() throws Exception {
		Midlet.launch("pt-BR", true);
		riding();
		assertEquals("the first ride has nothing to lose", 0, GameState.stateId);
		openRideSettings();
		Midlet.press(Midlet.SOFT_RIGHT);
		Midlet.waitForScreen(10);

		Midlet.newGame(0);
		Midlet.winRide(Midlet.ride());
		// After a won first ride, stateId is 20, and leaving the ride no longer goes straight to
		// the menu.
		Midlet.waitFor("the second ride", () -> GameState.stage == 1 && GameManager.screenId == 8 && GameState.stateId == 20);
		GameplayScreen second = Midlet.ride();
		Midlet.waitFor("its clock", () -> clock(second).elapsed > 0);
		openRideSettings();
		Midlet.press(Midlet.SOFT_LEFT);
		Midlet.waitForScreen(9);
		openRideSettings();
		Midlet.press(Midlet.SOFT_RIGHT);
		// Page 2 is shown first; FIRE then goes on to the menu, screen 10.
		Midlet.waitFor("page 2", () -> ((Integer) 2).equals(Midlet.field(Midlet.field(GameCanvas.game, GameManager.class, "helpScreen"), HelpScreen.class, "page")));
		Midlet.press(Midlet.FIRE);
		Midlet.waitForScreen(10);
	}

	@Test
	public void hiddenAndShownAgainLeadsToTheSettingsWithTheVolumeAt0() throws Exception {
		Midlet.launch("pt-BR", true);
		GameplayScreen ride = riding();
		Display display = Display.getDisplay(OitoSegundos.myMIDlet);
		// Showing a Form hides the canvas as an incoming call would; the ride's clock drops back
		// to 0 and the music player is released.
		display.setCurrent(new Form("call"));
		Midlet.waitFor("the ride to start over", () -> clock(ride).elapsed == 0);
		assertNull("the music stops", SoundPlayer.player);
		display.setCurrent(OitoSegundos.myCanvas);
		// Shown again during a ride, the canvas opens the ride settings, screen 50, with the
		// volume set to 0.
		Midlet.waitForScreen(50);
		assertEquals(0, GameState.volume);
		Midlet.press(Midlet.SOFT_LEFT);
		Midlet.waitForScreen(9);
		Midlet.waitFor("the ride again", () -> clock(ride).elapsed > 0);
		openRideSettings();
		Midlet.press(Midlet.SOFT_RIGHT);
		Midlet.waitForScreen(10);
		// Hidden from the menu instead, the canvas comes back to the menu's settings, screen 14.
		display.setCurrent(new Form("call"));
		Thread.sleep(300);
		display.setCurrent(OitoSegundos.myCanvas);
		Midlet.waitForScreen(14);
		Midlet.press(Midlet.RIGHT);
		assertNotNull("raising the volume plays the menu music again", SoundPlayer.player);
	}
}
