public final class ItemMenuScreen extends MessagePanel {
	public ItemMenuScreen(GameCanvas canvas, GameManager gameManager, GameState gameState, int index, String text) {
		super(canvas, gameManager, gameState, "", "", text, true, true, true, false);
	}

	public final void setText(String text) {
		setMessage(text);
	}
}
