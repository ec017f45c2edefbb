/*
 * Checks start-up after Midlet.launch: the loading text, the splash timing, the menu music and the
 * language. It also checks that the language chosen from the locale is saved and then wins over
 * the locale on a later launch made with false.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Start-up: loading bar, splashes, the language taken from the locale, then the menu music. */
public class StartupTest {
	@Test
	public void startLoadsSplashesAndOpensMenuWithMusic() throws Exception {
		Midlet.launch("pt-BR", true);
		long started = System.currentTimeMillis();
		// The loading text is already set from the locale before any wait.
		assertEquals("Carregando...", Midlet.field(null, LoadingBar.class, "loadingText"));
		Midlet.waitForScreen(10);
		// Allows some margin below the two 2-second splashes.
		assertTrue("two splashes of 2 s each", System.currentTimeMillis() - started >= 3500);
		assertEquals(1, GameManager.currentMusic);
		assertEquals(1, SoundPlayer.loadedMusic);
		assertNotNull("menu.mid opened through MMAPI", SoundPlayer.player);
		assertEquals(0, GameState.language);
		assertFalse(GameState.useSystemLocale);
		assertNotNull("settings saved", Midlet.record(0));
	}

	@Test
	public void localeBranchesPickLanguageSplashAndLoadingText() throws Exception {
		// Each row gives the locale, the expected language index, the loading text and the select
		// label.
		String[][] cases = { { "es-ES", "1", "Cargando...", "Elegir" }, { "en-US", "2", "Loading...", "Select" } };
		for (int i = 0; i < cases.length; i++) {
			Midlet.launch(cases[i][0], true);
			assertEquals(cases[i][2], Midlet.field(null, LoadingBar.class, "loadingText"));
			Midlet.waitFor("language chosen", () -> GameCanvas.game.languageChosen == 1);
			assertEquals(Integer.parseInt(cases[i][1]), GameState.language);
			assertEquals(cases[i][3], Strings.selectLabel);
			Midlet.waitFor("game splash", () -> Midlet.field(GameCanvas.game, GameManager.class, "splashPhase").equals(0));
			Object splash = Midlet.field(GameCanvas.game, GameManager.class, "splashScreen");
			Object image = Midlet.field(splash, TimedImageScreen.class, "image");
			// Only English, at index 1, uses the English splash image.
			assertSame(i == 1 ? Layout.splashGameEn : Layout.splashGame, image);
		}
		// the saved language outlives the locale
		Midlet.launch("pt-BR", false);
		// The English language saved by the last case stays at index 2 despite the pt-BR locale.
		Midlet.waitFor("language chosen", () -> GameCanvas.game.languageChosen == 1);
		assertEquals(2, GameState.language);
	}
}
