/**
 * The game stands still: the pause image over the last frame, with the music kept on. Fire or
 * the left soft key (the play icon) goes on: the ride where it stood, or where no ride is under
 * way (between levels) the next ride of the level and stage that GameState holds. The right soft
 * key (the options icon) opens the settings of a ride.
 */
public final class PauseScreen extends BaseScreen {
	public PauseScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {
		super(canvas, gameManager, gameState);
		reset();
	}

	public final void reset() {
		TextRenderer.getImage((byte) (GameState.language == 2 ? 70 : 69));
		TextRenderer.getImage((byte) 73);
		TextRenderer.getImage((byte) 74);
	}

	public final int update() {
		if (Layout.softLeftPressed || Layout.firePressed) {
			// between levels the last ride is done; a paused ride is neither done nor over
			game.pendingState = game.isGameplayDone() || game.isGameplayOver() ? 9 : 51;
		} else if (Layout.softRightPressed) {
			game.pendingState = 19;
		}
		int w = Layout.screenWidth;
		int h = Layout.screenHeight;
		TextRenderer.drawImage(GameState.language == 2 ? Layout.pauseEn : Layout.pause, w >> 1, h >> 1, 3);
		TextRenderer.drawImage(Layout.softkeyPlay, 2, h - 2, 36);
		TextRenderer.drawImage(Layout.softkeyOptions, w - 2, h - 2, 40);
		return 0;
	}
}
