/**
 * Shows a full-screen message panel: an optional centred icon, a title box holding the message,
 * and an optional footer strip with left and right soft-key labels. Each update first routes key
 * state from Layout to the handler methods, which are all empty here, and then draws. The
 * background is cleared only while game.needsRedraw is false, and setMessage can reset that flag
 * so the next draw repaints. The footer labels are inset by a shared space width that starts at -1
 * until initPanel measures it.
 */
public class MessagePanel extends BaseScreen {
	public static short bottomMargin = 0;

	public String leftLabel;

	public String rightLabel;

	public String message;

	private static int spaceWidth = -1;

	private boolean showIcon;

	private boolean showFooter;

	boolean hasLeftLabel;

	boolean hasRightLabel;

	private boolean dismissable;

	public MessagePanel(final GameCanvas canvas, final GameManager gameManager, final GameState gameState,
			final String leftLabel, final String rightLabel, final String message, final boolean footer,
			final boolean showMessage, final boolean showIcon, final boolean dismissable) {
		super(canvas, gameManager, gameState);
		this.dismissable = dismissable;
		// The message is kept only when showMessage is true; otherwise it stays null and drawPanel
		// skips the title box entirely.
		if (showMessage) {
			this.message = message;
		}
		this.showFooter = footer;
		// Labels are stored only when there is a footer; setSoftLabels needs both strings to be
		// non-null, and an empty string hides that side.
		if (this.showFooter) {
			this.setSoftLabels(leftLabel, rightLabel);
		}
		this.showIcon = showIcon;
	}

	@Override
	public void initPanel() {
		if (this.showFooter && this.spaceWidth < 0) {
			measureSpaceWidth();
		}
	}

	public void setMessage(String message) {
		TextRenderer.getImage((byte) 55);
		TextRenderer.getImage((byte) 59);
		this.message = message;
		if (this.showIcon) {
			TextRenderer.getImage((byte) 57);
		}
		// A non-dismissable panel sets needsRedraw to false, so the next drawPanel clears the
		// screen and redraws the background; a dismissable one clears the screen at once.
		if (!this.dismissable) {
			game.needsRedraw = this.dismissable;
		} else
			TextRenderer.clearScreen();
	}

	private static final void measureSpaceWidth() {
		spaceWidth = TextRenderer.measureWidth(" ", Layout.charWidths);
	}

	@Override
	public final int getState() {
		return 0;
	}

	@Override
	public void handleInput() {
		// Presses are checked before releases: fire and the arrow keys return on press, while the
		// soft keys go on to the release checks below.
		if (Layout.anyPressed) {
			if (Layout.softLeftPressed) {
				this.onCancel();
			} else if (Layout.softRightPressed) {
				this.onConfirm();
			} else if (Layout.firePressed) {
				this.onSelect();
				return;
			} else if (Layout.leftPressed) {
				return;
			} else if (Layout.rightPressed) {
				return;
			} else if (Layout.upPressed) {
				return;
			} else if (Layout.downPressed) {
				return;
			}
		}
		if (Layout.anyReleased) {
			if (Layout.leftPressed) {
				this.onLeft();
			} else if (Layout.rightPressed) {
				this.onRight();
			} else if (Layout.upPressed) {
				this.onOpen();
			} else if (Layout.downPressed) {
				this.onClose();
			} else if (Layout.firePressed) {
				this.onSelect();
			} else if (Layout.softLeftPressed) {
				this.onCancel();
			} else if (Layout.softRightPressed) {
				this.onConfirm();
			}
		}
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onLeft() {
	}

	@Override
	public void onRight() {
	}

	@Override
	public void onSelect() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
	}

	private void drawPanel() {
		// The screen is cleared once and the flag is set, so later frames draw over the previous
		// one until something resets needsRedraw.
		if (!game.needsRedraw) {
			TextRenderer.clearScreen();
			if (Layout.backgroundTile != null) {
				GameManager.drawBackground();
			}
			game.needsRedraw = true;
		}
		if (this.showIcon) {
			TextRenderer.drawImage(Layout.panelImage, Layout.screenWidth - Layout.panelImage.getWidth() >> 1, Layout.panelY, 20);
		}
		if (this.message != null) {
			TextRenderer.drawImage(Layout.titleImage, Layout.screenWidth >> 1, 9, 17);
			// The text is centred vertically in the title image: with a 30-pixel title and
			// 12-pixel lines it starts at 9 + 9 = 18.
			if (this.message.compareTo("") != 0) {
				TextRenderer.drawText(this.message, Layout.screenWidth >> 1, 9 + (Layout.titleImage.getHeight() - Layout.lineHeight >> 1),
						17, Layout.titleFontImage, Layout.charWidths,
						Layout.lineHeight);
			}
		}
		if (this.showFooter) {
			TextRenderer.setColor(14333316);
			TextRenderer.fillRect(0, Layout.screenHeight - bottomMargin, Layout
			.screenWidth, bottomMargin);
			if (this.hasLeftLabel) {
				// spaceWidth insets the left label from the left edge, and below it insets the
				// right label from the right edge, by the width of one space.
				TextRenderer.drawText(this.leftLabel, spaceWidth, Layout.screenHeight - bottomMargin, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
			}
			if (this.hasRightLabel) {
				TextRenderer.drawText(this.rightLabel, Layout.screenWidth - spaceWidth, Layout.screenHeight - bottomMargin, 24, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
			}
		}
	}

	@Override
	public final void setSoftLabels(final String leftLabel, final String rightLabel) {
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.hasLeftLabel = this.leftLabel.compareTo("") != 0;
		this.hasRightLabel = this.rightLabel.compareTo("") != 0;
	}

	@Override
	public int update() {
		// Input runs before drawing so that any state a handler changes shows in this same frame.
		this.handleInput();
		this.drawPanel();
		return 0;
	}
}
