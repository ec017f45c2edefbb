/*
 * Walks the main menu on the running MIDlet. Each entry opens its screen and a soft key brings the
 * menu back. The settings step and clamp, and a relaunch that keeps the record store restores
 * volume and language.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The main menu's entries, the settings kept across a restart, and exit. */
public class MainMenuTest {
	private static void select(int entry) throws Exception {
		Midlet.waitForScreen(10);
		Midlet.choose(entry);
	}

	@Test
	public void eachEntryOpensItsScreenAndComesBack() throws Exception {
		Midlet.launch("pt-BR", true);
		// Each row holds an entry index, the screen id it opens, and the soft key that leads back
		// to the menu, screen 10.
		int[][] entries = { { 1, 14, Midlet.SOFT_LEFT }, { 2, 22, Midlet.SOFT_RIGHT }, { 3, 15, Midlet.SOFT_LEFT },
				{ 4, 23, Midlet.SOFT_RIGHT } };
		for (int i = 0; i < entries.length; i++) {
			select(entries[i][0]);
			Midlet.waitForScreen(entries[i][1]);
			Midlet.press(entries[i][2]);
		}
		select(0);
		Midlet.waitForScreen(7);
	}

	@Test
	public void settingsChangeStepByStepAndOutliveARestart() throws Exception {
		Midlet.launch("pt-BR", true);
		select(1);
		Midlet.waitForScreen(14);
		// Volume starts at SoundPlayer.maxVolume, as launch sets it, and moves in steps of 20, so
		// one LEFT gives 80.
		Midlet.press(Midlet.RIGHT);
		assertEquals("volume stops at its top", 100, GameState.volume);
		Midlet.press(Midlet.LEFT);
		assertEquals(80, GameState.volume);
		// From 80, four presses reach 0; the fifth shows the bottom clamp.
		for (int i = 0; i < 5; i++) {
			Midlet.press(Midlet.LEFT);
		}
		assertEquals("volume stops at 0", 0, GameState.volume);
		assertNull("volume 0 stops the music", SoundPlayer.player);
		Midlet.press(Midlet.RIGHT);
		assertEquals(20, GameState.volume);
		assertEquals("raising it plays the menu music again", 1, SoundPlayer.loadedMusic);
		assertNotNull(SoundPlayer.player);
		Midlet.press(Midlet.DOWN);
		Midlet.press(Midlet.DOWN);
		// Language starts at 0 for pt-BR, so the third press shows the clamp at the last row.
		for (int i = 0; i < 3; i++) {
			Midlet.press(Midlet.RIGHT);
		}
		assertEquals("language stops at the last row", 2, GameState.language);
		Midlet.press(Midlet.LEFT);
		assertEquals(1, GameState.language);
		Midlet.press(Midlet.SOFT_RIGHT);
		Midlet.waitForScreen(10);
		assertEquals("the menu reads in Spanish", "Jugar", Strings.list(Strings.mainMenuItems)[1]);

		// The saved settings win over the pt-BR locale on a relaunch.
		Midlet.launch("pt-BR", false);
		Midlet.waitForScreen(10);
		assertEquals(20, GameState.volume);
		assertEquals(1, GameState.language);
		assertEquals("Jugar", Strings.list(Strings.mainMenuItems)[1]);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Midlet.launch("en-US", true);
		select(5);
		Midlet.waitFor("the MIDlet to end", () -> OitoSegundos.myThread == null);
		assertNull(SoundPlayer.player);
	}
}
