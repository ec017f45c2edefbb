public class MessagePanel extends BaseScreen {
	public static short bottomMargin = 0;

	public String title;

	public String subtitle;

	public String message;

	private static int spaceWidth = -1;

	private boolean showIcon;

	private boolean showFooter;

	private boolean hasTitle;

	private boolean hasSubtitle;

	private boolean dismissable;

	public MessagePanel(final GameCanvas screen, final GameManager game, final GameState nextState,
			final String title, final String subtitle, final String message, final boolean footer,
			final boolean showMessage, final boolean showIcon, final boolean dismissable) {
		super(screen, game, nextState);
		this.dismissable = dismissable;
		if (showMessage) {
			this.message = message;
		}
		this.showFooter = footer;
		if (this.showFooter) {
			this.setTitles(title, subtitle);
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
		Renderer.getImage((byte) 55);
		Renderer.getImage((byte) 59);
		this.message = message;
		if (this.showIcon) {
			Renderer.getImage((byte) 57);
		}
		if (!this.dismissable) {
			this.owner.backgroundDrawn = this.dismissable;
		} else
			Renderer.clearScreen();
	}

	private static final void measureSpaceWidth() {
		spaceWidth = Renderer.measureWidth(" ", Globals.font);
	}

	@Override
	public final int getState() {
		return 0;
	}

	@Override
	public void handleInput() {
		if (Globals.keyPressed) {
			if (Globals.cancelKey) {
				this.onCancel();
			} else if (Globals.confirmKey) {
				this.onConfirm();
			} else if (Globals.selectKey) {
				this.onSelect();
				return;
			} else if (Globals.leftKey) {
				return;
			} else if (Globals.rightKey) {
				return;
			} else if (Globals.openKey) {
				return;
			} else if (Globals.closeKey) {
				return;
			}
		}
		if (Globals.keyReleased) {
			if (Globals.leftKey) {
				this.onLeft();
			} else if (Globals.rightKey) {
				this.onRight();
			} else if (Globals.openKey) {
				this.onOpen();
			} else if (Globals.closeKey) {
				this.onClose();
			} else if (Globals.selectKey) {
				this.onSelect();
			} else if (Globals.cancelKey) {
				this.onCancel();
			} else if (Globals.confirmKey) {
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
		if (!this.owner.backgroundDrawn) {
			Renderer.clearScreen();
			if (Globals.backgroundImage != null) {
				GameManager.drawBackground();
			}
			this.owner.backgroundDrawn = true;
		}
		if (this.showIcon) {
			Renderer.drawImage(Globals.logoImage, Globals.screenWidth - Globals.logoImage.getWidth() >> 1, Globals.logoY, 20);
		}
		if (this.message != null) {
			Renderer.drawImage(Globals.titleBarImage, Globals.screenWidth >> 1, 9, 17);
			if (this.message.compareTo("") != 0) {
				Renderer.drawText(this.message, Globals.screenWidth >> 1, 9 + (Globals.titleBarImage.getHeight() - Globals.fontHeight >> 1),
						17, Globals.titleTextColor, Globals.font,
						Globals.fontHeight);
			}
		}
		if (this.showFooter) {
			Renderer.setColor(14333316);
			Renderer.fillRect(0, Globals.screenHeight - bottomMargin, Globals
			.screenWidth, bottomMargin);
			if (this.hasTitle) {
				Renderer.drawText(this.title, spaceWidth, Globals.screenHeight - bottomMargin, 20, Globals.footerTextColor, Globals.font, Globals.fontHeight);
			}
			if (this.hasSubtitle) {
				Renderer.drawText(this.subtitle, Globals.screenWidth - spaceWidth, Globals.screenHeight - bottomMargin, 24, Globals.footerTextColor, Globals.font, Globals.fontHeight);
			}
		}
	}

	@Override
	public final void setTitles(final String title2, final String subtitle2) {
		this.title = title2;
		this.subtitle = subtitle2;
		this.hasTitle = this.title.compareTo("") != 0;
		this.hasSubtitle = this.subtitle.compareTo("") != 0;
	}

	@Override
	public int getSubState() {
		this.handleInput();
		this.drawPanel();
		return 0;
	}
}
