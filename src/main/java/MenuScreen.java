import javax.microedition.lcdui.Image;

/**
 * A new game: the player picks a cowboy (left and right go through Strings.cowboyNames and the
 * frames of cowboys.png) and confirms to ride the first bull of level 1; the right soft key goes
 * back to the main menu.
 */
public final class MenuScreen extends MessagePanel {
	public MenuScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {
		super(canvas, gameManager, gameState, "", "", Strings.menuText, true, true, true, false);
		initPanel();
		setText(Strings.menuText);
	}

	/**
	 * Opens the screen again with text as its title, in the language now chosen.
	 */
	public final void setText(String text) {
		setMessage(text);
		setSoftLabels(Strings.selectLabel, Strings.backLabel);
		TextRenderer.getImage((byte) 44);
		TextRenderer.getImage((byte) 24);
		TextRenderer.getImage((byte) 47);
	}

	public final void handleInput() {
		if (Layout.softLeftPressed || Layout.firePressed) {
			onSelect();
		} else if (Layout.softRightPressed) {
			onCancel();
		} else if (Layout.rightPressed) {
			onRight();
		} else if (Layout.leftPressed) {
			onLeft();
		}
	}

	public final void onLeft() {
		GameState.cowboyIndex = (GameState.cowboyIndex + Strings.cowboyNames.length - 1) % Strings.cowboyNames.length;
	}

	public final void onRight() {
		GameState.cowboyIndex = (GameState.cowboyIndex + 1) % Strings.cowboyNames.length;
	}

	public final void onCancel() {
		game.pendingState = 5;
	}

	/**
	 * Starts a new game: level 1, stage 0, no points yet, saved; then the first ride.
	 */
	public final void onSelect() {
		GameState.nextLevel = 1;
		GameState.startLevel(1);
		gameData.save(2);
		game.pendingState = 9;
	}

	public final int update() {
		super.update();
		Image cowboys = Layout.cowboys;
		int frameWidth = cowboys.getWidth() / Strings.cowboyNames.length;
		int x = Layout.screenWidth - frameWidth >> 1;
		int y = Layout.contentY;
		TextRenderer.setClip(x, y, frameWidth, cowboys.getHeight());
		TextRenderer.drawImage(cowboys, x - GameState.cowboyIndex * frameWidth, y, 20);
		// the side arrows: the left half of the image before the cowboy, the right half after him
		int arrowWidth = Layout.cursorImage.getWidth() >> 1;
		int arrowY = y + (cowboys.getHeight() - Layout.cursorImage.getHeight() >> 1);
		TextRenderer.setClip(x - arrowWidth - 6, arrowY, arrowWidth, Layout.cursorImage.getHeight());
		TextRenderer.drawImage(Layout.cursorImage, x - arrowWidth - 6, arrowY, 20);
		TextRenderer.setClip(x + frameWidth + 6, arrowY, arrowWidth, Layout.cursorImage.getHeight());
		TextRenderer.drawImage(Layout.cursorImage, x + frameWidth + 6 - arrowWidth, arrowY, 20);
		TextRenderer.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
		TextRenderer.drawText(Strings.cowboyNames[GameState.cowboyIndex], Layout.screenWidth >> 1, y + cowboys.getHeight() + 8,
				17, Layout.fontHighlight, Layout.charWidths, Layout.lineHeight);
		return 0;
	}
}
