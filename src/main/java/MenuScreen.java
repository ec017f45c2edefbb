public final class MenuScreen extends MessagePanel {
	public MenuScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {
		super(canvas, gameManager, gameState, "", "", Strings.menuText, true, true, true, false);
	}

	public final void setText(String text) {
		setMessage(text);
	}
}
