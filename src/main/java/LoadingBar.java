/**
 * Simple loading progress bar displayed during asset loading.
 * Text labels are resolved from the system locale or the game's language setting.
 */
public final class LoadingBar {
	/**
	 * Percent complete, kept within 0 to 100 by advance.
	 */
	private int progress = 0;       // 0-100
	private int barWidth;
	private int barHeight;
	private static String loadingText = "Carregando..";

	public LoadingBar() {
		// The bar is 62.5% of the canvas width and an eighth of that tall, so a 240-pixel canvas
		// gives 150 by 18.
		barWidth  = OitoSegundos.myCanvas.getWidth() * 625 / 1000;
		barHeight = barWidth >> 3;

		if (GameState.useSystemLocale) {
			// Only the first two letters of the lowercased device locale are used; anything other
			// than en or es gets the Portuguese text.
			String lang = Strings.localeLanguage();
			if (lang.equals("en")) {
				loadingText = "Loading...";
			} else if (lang.equals("es")) {
				loadingText = "Cargando...";
			} else {
				loadingText = "Carregando...";
			}
		} else if (GameState.language == 1) {
			loadingText = "Cargando...";
		} else if (GameState.language == 2) {
			loadingText = "Loading...";
		} else {
			loadingText = "Carregando...";
		}
	}

	/**
	 * Negative deltas are allowed; the total is clamped and the bar redrawn at once.
	 */
	public final void advance(int delta) {
		progress += delta;
		if (progress < 0) {
			progress = 0;
		} else if (progress > 100) {
			progress = 100;
		}
		drawBar();
	}

	private void drawBar() {
		int textY = (OitoSegundos.myCanvas.getHeight()
				- (barHeight + Layout.graphics.getFont().getHeight() + 3)) >> 1;

		TextRenderer.setColor(0x000000);
		TextRenderer.drawString(loadingText, OitoSegundos.myCanvas.getWidth() >> 1, textY,
				17);

		int barX = (OitoSegundos.myCanvas.getWidth() - barWidth) >> 1;
		int barY = textY + Layout.graphics.getFont().getHeight() + 3;

		// The bar is cleared to the back buffer's white first, so a smaller fill after a negative
		// delta shows.
		TextRenderer.setColor(0xffffff);
		TextRenderer.fillRect(barX, barY, barWidth, barHeight);
		TextRenderer.setColor(0x00aa00);
		// The fill is proportional, so 40 percent of 150 is 60 pixels. The outline is drawn
		// afterwards so it stays on top.
		TextRenderer.fillRect(barX, barY, progress * barWidth / 100, barHeight);

		TextRenderer.setColor(0x000000);
		TextRenderer.drawRect(barX, barY, barWidth, barHeight);

		TextRenderer.repaintScreen();
	}
}
