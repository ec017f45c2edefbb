public final class PauseScreen extends MessagePanel {
	public PauseScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {
		super(canvas, gameManager, gameState, "", "", "", true, true, true, false);
	}

	public final void reset() {
	}
}
