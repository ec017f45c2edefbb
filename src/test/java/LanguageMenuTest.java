/*
 * Checks the language menu that appears when the locale has no texts, whether it is fr-FR or no
 * locale at all. Covers the cursor bounds, the texts following the cursor, picking with the left
 * soft key or FIRE, keeping the pick across a relaunch that keeps the record store, and ending the
 * MIDlet with the right soft key.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** First start with a locale that the game has no texts for: the language menu. */
public class LanguageMenuTest {
	@Test
	public void pickedLanguageIsSavedAndSkipsTheMenuNextTime() throws Exception {
		Midlet.launch("fr-FR", true);
		Midlet.waitFor("the language menu", () -> Strings.languageTitle != null && GameCanvas.game.pendingState == 50);
		Midlet.press(Midlet.DOWN);
		// Moving the cursor already loads the texts of the row under it; "Elegir" is the Spanish
		// select label.
		Midlet.waitFor("Spanish under the cursor", () -> "Elegir".equals(Strings.selectLabel));
		Midlet.press(Midlet.UP);
		Midlet.press(Midlet.UP);
		assertEquals("the cursor stops at the first row", 0, GameCanvas.game.selectedIndex);
		for (int i = 0; i < 3; i++) {
			Midlet.press(Midlet.DOWN);
		}
		assertEquals("the cursor stops at the last row", 2, GameCanvas.game.selectedIndex);
		assertEquals(0, GameCanvas.game.languageChosen);
		Midlet.press(Midlet.SOFT_LEFT);
		assertEquals(1, GameCanvas.game.languageChosen);
		assertEquals(2, GameState.language);
		Midlet.waitForScreen(10);

		// Not fresh, so the saved pick, 2 for English, skips the menu even though the locale still
		// has no texts.
		Midlet.launch("fr-FR", false);
		Midlet.waitFor("language chosen", () -> GameCanvas.game.languageChosen == 1);
		assertEquals(2, GameState.language);
		assertEquals("Select", Strings.selectLabel);
		Midlet.waitForScreen(10);
	}

	@Test
	public void fireAlsoPicksAndTheRightSoftKeyEndsTheMidlet() throws Exception {
		Midlet.launch("fr-FR", true);
		Midlet.waitFor("the language menu", () -> GameCanvas.game.pendingState == 50);
		Midlet.press(Midlet.FIRE);
		assertEquals(0, GameState.language);

		Midlet.launch("fr-FR", true);
		Midlet.waitFor("the language menu", () -> GameCanvas.game.pendingState == 50);
		Midlet.press(Midlet.SOFT_RIGHT);
		Midlet.waitFor("the MIDlet to end", () -> OitoSegundos.myThread == null);
		assertTrue(Layout.quitRequested);

		// a phone that has no locale
		Midlet.launch(null, true);
		// An absent locale leads to the same menu, and it still takes keys.
		Midlet.waitFor("the language menu", () -> GameCanvas.game.pendingState == 50);
		Midlet.press(Midlet.DOWN);
		assertEquals("the menu takes keys", 1, GameCanvas.game.selectedIndex);
	}
}
