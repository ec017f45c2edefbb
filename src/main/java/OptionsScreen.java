/**
 * The main menu: go on with a saved game (where there is one), play, settings, help, records, about and exit.
 */
public final class OptionsScreen extends ItemMenuScreen {
	public OptionsScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {
		super(canvas, gameManager, gameState, 2, Strings.mainMenuTitle);
	}

	/**
	 * Opens the menu again, in the language now chosen, with the cursor on the first entry.
	 */
	public final void reset() {
		setText(Strings.mainMenuTitle);
	}
}
