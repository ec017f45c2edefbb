public final class HelpScreen extends MessagePanel {
	public HelpScreen(GameCanvas canvas, GameManager gameManager, GameState gameState, int page) {
		super(canvas, gameManager, gameState, "", "", "", true, true, true, false);
	}

	/**
	 * Loads the images that the help pages draw (the background tile, title bar, panel and the
	 * scroll arrows), so that they are there before any page opens.
	 */
	public static void preload(int page) {
		TextRenderer.getImage((byte) 55);
		TextRenderer.getImage((byte) 59);
		TextRenderer.getImage((byte) 57);
		TextRenderer.getImage((byte) 22);
	}

	public final void setPage(int page) {
	}
}
