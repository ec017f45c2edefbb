public final class GameplayScreen extends BaseScreen {
	public GameplayScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {
		super(canvas, gameManager, gameState);
	}

	public final void reset() {
	}

	public final void releaseResources() {
	}

	public final boolean isDone() {
		return false;
	}

	public final boolean isOver() {
		return false;
	}
}
