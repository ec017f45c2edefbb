/**
 * A list of entries under a title, with the star cursor: up and down move it, fire or the left
 * soft key opens the entry's state, the right soft key goes back to the main menu. Index 0 lists
 * the help topics, 1 the about topics and 2 the main menu's entries.
 */
public class ItemMenuScreen extends MessagePanel {
	private static final int[][] ENTRY_STATES = { { 12, 13, 21, 53, 54 }, { 57, 58, 59 }, { 2, 11, 4, 3, 10, 7, 6 } };

	private int index;
	/** The first entry shown: the main menu's first (go on) shows only where a game can go on. */
	private int first;
	private String[] entries;
	public int selected;

	public ItemMenuScreen(GameCanvas canvas, GameManager gameManager, GameState gameState, int index, String text) {
		super(canvas, gameManager, gameState, "", "", text, true, true, true, false);
		this.index = index;
		initPanel();
		setText(text);
	}

	/**
	 * Opens the list again with text as its title, in the language now chosen.
	 */
	public final void setText(String text) {
		setMessage(text);
		TextRenderer.getImage((byte) 64);
		TextRenderer.getImage((byte) 47);
		entries = Strings.list(index == 0 ? Strings.helpTopics : index == 1 ? Strings.aboutTopics : Strings.mainMenuItems);
		setSoftLabels(Strings.selectLabel, index == 2 ? "" : Strings.backLabel);
		first = index == 2 && GameState.nextLevel != 2 && GameState.nextLevel != 3 ? 1 : 0;
		selected = first;
	}

	public final void handleInput() {
		if (Layout.softLeftPressed || Layout.firePressed) {
			onSelect();
		} else if (Layout.softRightPressed && index != 2) {
			onCancel();
		} else if (Layout.upPressed) {
			onOpen();
		} else if (Layout.downPressed) {
			onClose();
		}
	}

	public final void onSelect() {
		game.pendingState = ENTRY_STATES[index][selected];
		if (game.pendingState == 2) {
			// the saved game goes on at the first ride of its next level, the earlier levels' points kept
			GameState.startLevel(GameState.nextLevel);
		}
	}

	public final void onCancel() {
		game.pendingState = 5;
	}

	public final void onOpen() {
		if (selected > first) {
			selected--;
		}
	}

	public final void onClose() {
		if (selected < entries.length - 1) {
			selected++;
		}
	}

	public final int update() {
		super.update();
		int rowHeight = (Layout.panelImage.getHeight() - 56) / (entries.length - first);
		for (int i = first; i < entries.length; i++) {
			int y = Layout.contentY + (i - first) * rowHeight + (rowHeight - Layout.lineHeight >> 1);
			int width = TextRenderer.drawText(entries[i], Layout.screenWidth >> 1, y, 17,
					i == selected ? Layout.fontHighlight : Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
			if (i == selected) {
				TextRenderer.drawImage(Layout.star, (Layout.screenWidth - width >> 1) - 3, y + (Layout.lineHeight >> 1), 10);
			}
		}
		return 0;
	}
}
