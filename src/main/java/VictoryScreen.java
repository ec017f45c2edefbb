/*
 * Runs an end-of-level score count and then shows a result. tick advances elapsed by half the
 * frame duration per call until it reaches 8000, and draw shows the count as five digit cells cut
 * from the timerNumbers strip. Once the count is finished, draw either slides up a victory banner
 * or alternates two frames. loadState and saveState copy progress to and from GameState so the
 * count can resume.
 */
import javax.microedition.lcdui.Image;

public final class VictoryScreen {
	public int elapsed;
	private boolean started;
	public boolean finished;
	public boolean paused;
	private Image victoryImage;
	private int bannerY;
	private Image frame;
	private short frameTicks;	
	
	// victory score animation
	private int thousands;
	private int hundreds;
	private int tens;
	private int startX;
	private int rowY;
	private int digitWidth;
	
	private int score;
	public short animTick = 0;

	// loads the victory screen resources
	public VictoryScreen() {
		TextRenderer.getImage((byte) 66);
		TextRenderer.getImage((byte) 67);
		TextRenderer.getImage((byte) 65);

		frame = Layout.timerOverMinus1;
		
		victoryImage = TextRenderer.loadImage("victory.png");
		bannerY = Layout.screenHeight + 5;

		frameTicks = 0;

		elapsed = 0;
		started = false;
		finished = false;
		paused = false;

		// victory animation
		digitWidth = Layout.timerNumbers.getWidth() / 11;
		startX = Layout.screenWidth - digitWidth * 5 >> 1;
		rowY = Layout.screenHeight / 50;
		thousands = 0;
		hundreds = 0;
		tens = 0;
		
		score = 0;
	}

	// splits the score into its digits
	private void splitScore() {
		int remainder = score;
		
		// integer division
		thousands = remainder / 1000;
		remainder %= 1000;

		hundreds = remainder / 100;
		remainder %= 100;

		tens = remainder / 10;
	}

	// advances the score count
	public final void tick() {
		// The first call only marks the count as started at zero, so advancing begins on the
		// second call.
		if (started) {
			if (paused) {
				return;
			} else {
				// 8000 * frameDuration / 16000 is half the frame duration, so a 50 ms frame adds
				// 25.
				elapsed = (int) (elapsed + 8000L * GameCanvas.frameDuration / 16000L);
				score = elapsed;
				if(elapsed < 8000){
					splitScore();
				} else {
					elapsed = 8000;
					finished = true;
					return;
				}
			}
		} else {
			elapsed = 0;
			started = true;
		}
	}

	// draws the score or the victory banner
	public final void draw() {
		
		if (!finished){
			int ox = TextRenderer.getClipX(), oy = TextRenderer.getClipY(), ow = TextRenderer.getClipWidth(), oh = TextRenderer
			.getClipHeight();

			// Each cell clips to one glyph width and shifts the strip left by the glyph index
			// times digitWidth, so only that glyph shows; the cells hold glyph 0, thousands, glyph
			// 10, hundreds and tens.
			TextRenderer.setClip(startX, rowY, digitWidth, Layout.timerNumbers.getHeight());
			TextRenderer.drawImage(Layout.timerNumbers, startX, rowY, 20);

			TextRenderer.setClip(startX + digitWidth, rowY, digitWidth, Layout.timerNumbers.getHeight());
			TextRenderer.drawImage(Layout.timerNumbers, (startX + digitWidth) - (thousands * digitWidth), rowY, 20);
		
			TextRenderer.setClip(startX + digitWidth + digitWidth, rowY, digitWidth, Layout.timerNumbers.getHeight());
			TextRenderer.drawImage(Layout.timerNumbers, (startX + digitWidth + digitWidth) - (10 * digitWidth), rowY, 20);

			TextRenderer.setClip(startX + digitWidth + digitWidth + digitWidth, rowY, digitWidth, Layout.timerNumbers
					.getHeight());
			TextRenderer.drawImage(Layout.timerNumbers, (startX + digitWidth + digitWidth + digitWidth)
					- (hundreds * digitWidth), rowY, 20);

			TextRenderer.setClip(startX + digitWidth + digitWidth + digitWidth + digitWidth, rowY, digitWidth, Layout.timerNumbers
					.getHeight());
			TextRenderer.drawImage(Layout.timerNumbers, (startX + digitWidth + digitWidth + digitWidth + digitWidth)
					- (tens * digitWidth), rowY, 20);

			// The caller's clip is restored so later drawing is not confined to the last cell.
			TextRenderer.setClip(ox, oy, ow, oh);
			
		} else {	
			if(GameState.gameMode == 4 && GameState.levelResult != 0) {
				Rider.victoryReached = true;
				// The banner rises 5 pixels per draw until bannerY drops below screenHeight minus
				// its height plus 5, leaving it resting near the bottom.
				if (bannerY >= Layout.screenHeight - victoryImage.getHeight() + 5) {
					bannerY -= 5;
				}
				TextRenderer.drawImage(victoryImage, Layout.screenWidth >> 1, bannerY, 17);	
			} else {
				TextRenderer.drawImage(frame, Layout.screenWidth >> 1, Layout.screenHeight >> 1, 3);	

				animTick += 1;
				frameTicks += 1;
				// The two frames swap on every third draw.
				if (frameTicks >= 3) {
					frameTicks = 0;
					frame = frame == Layout.timerOverMinus1 ? Layout.timerOver2 : Layout.timerOverMinus1;
				}	
			}
		}
	}

	public final void loadState() {
		elapsed = GameState.victoryElapsed;
		finished = GameState.victoryFinished;
		// started is set so that the next tick advances from the restored value instead of
		// resetting it to zero.
		started = true;
	}

	public final void saveState() {
		GameState.victoryElapsed = elapsed;
		GameState.victoryFinished = finished;
	}
}
