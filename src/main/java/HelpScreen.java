import java.util.Vector;

/**
 * One help page: its title in the title bar and its text wrapped to the panel's width, scrolled
 * with up and down where it is longer than the panel. Fire or the left soft key goes back where
 * the page was opened from.
 */
public final class HelpScreen extends MessagePanel {
	/**
	 * The state each page goes back to: the help topics (3), the settings of a ride left for the
	 * main menu (5), the records (10), the screen after the results (ScoreScreen.screenMode, -1)
	 * or the about topics (7).
	 */
	private static final int[] BACK_STATES = { 3, 3, 5, 3, 3, 3, 10, -1, 7, 7, 7 };

	private int page;
	private Vector lines;
	public int scroll;

	public HelpScreen(GameCanvas canvas, GameManager gameManager, GameState gameState, int page) {
		super(canvas, gameManager, gameState, "", "", "", true, true, true, false);
		initPanel();
		setPage(page);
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

	/**
	 * Opens page 0 to 10 at its top, in the language now chosen.
	 */
	public final void setPage(int page) {
		preload(page);
		this.page = page;
		setMessage(Strings.list(Strings.helpTitles)[page]);
		setSoftLabels(Strings.backLabel, "");
		// '%' in a page's text stands for the suite's MIDlet-Version
		String text = Strings.helpPages[page];
		int at = text.indexOf('%');
		lines = wrap(at < 0 ? text : text.substring(0, at) + OitoSegundos.myVersion + text.substring(at + 1), Layout.panelWidth);
		scroll = 0;
	}

	/**
	 * Breaks text into lines no wider than width, at spaces and at its line breaks.
	 */
	static Vector wrap(String text, int width) {
		Vector result = new Vector();
		StringBuffer line = new StringBuffer();
		int start = 0;
		while (start < text.length()) {
			int end = start;
			while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
				end++;
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && TextRenderer.measureWidth(joined, Layout.charWidths) > width) {
				result.addElement(line.toString());
				joined = word;
			}
			line.setLength(0);
			line.append(joined);
			if (end >= text.length() || text.charAt(end) == '\n') {
				result.addElement(line.toString());
				line.setLength(0);
			}
			start = end + 1;
		}
		return result;
	}

	private int visibleLines() {
		return (Layout.panelImage.getHeight() - 56) / Layout.lineHeight;
	}

	public final void handleInput() {
		if (Layout.softLeftPressed || Layout.firePressed) {
			onCancel();
		} else if (Layout.upPressed) {
			onOpen();
		} else if (Layout.downPressed) {
			onClose();
		}
	}

	public final void onCancel() {
		game.pendingState = BACK_STATES[page] < 0 ? ScoreScreen.screenMode : BACK_STATES[page];
	}

	public final void onOpen() {
		if (scroll > 0) {
			scroll--;
		}
	}

	public final void onClose() {
		if (scroll < lines.size() - visibleLines()) {
			scroll++;
		}
	}

	public final int update() {
		super.update();
		int visible = visibleLines();
		for (int i = 0; i < visible && scroll + i < lines.size(); i++) {
			TextRenderer.drawText((String) lines.elementAt(scroll + i), Layout.contentX,
					Layout.contentY + i * Layout.lineHeight, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
		}
		// the scroll arrows: the upper half of image 22 where more text lies above, the lower
		// half where more lies below
		int arrowX = Layout.contentX + Layout.panelWidth + 4;
		int half = Layout.arrowsScrolling.getHeight() >> 1;
		if (scroll > 0) {
			TextRenderer.setClip(arrowX, Layout.contentY, Layout.arrowsScrolling.getWidth(), half);
			TextRenderer.drawImage(Layout.arrowsScrolling, arrowX, Layout.contentY, 20);
		}
		if (scroll + visible < lines.size()) {
			int y = Layout.contentY + visible * Layout.lineHeight - half;
			TextRenderer.setClip(arrowX, y, Layout.arrowsScrolling.getWidth(), half);
			TextRenderer.drawImage(Layout.arrowsScrolling, arrowX, y - half, 20);
		}
		TextRenderer.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
		return 0;
	}
}
