public final class OptionsScreen extends MessagePanel {
	public OptionsScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {
		super(canvas, gameManager, gameState, "", "", "", true, true, true, false);
	}

	public final void reset() {
	}
}
