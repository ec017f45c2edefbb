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
		Renderer.getImage((byte) 66);
		Renderer.getImage((byte) 67);
		Renderer.getImage((byte) 65);

		frame = Globals.blinkFrameA;
		
		victoryImage = Renderer.loadImage("victory.png");
		bannerY = Globals.screenHeight + 5;

		frameTicks = 0;

		elapsed = 0;
		started = false;
		finished = false;
		paused = false;

		// victory animation
		digitWidth = Globals.digitsImage.getWidth() / 11;
		startX = Globals.screenWidth - digitWidth * 5 >> 1;
		rowY = Globals.screenHeight / 50;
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
		if (started) {
			if (paused) {
				return;
			} else {
				elapsed = (int) (elapsed + 8000L * GameCanvas.deltaTime / 16000L);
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
			int cx = Renderer.getClipX(), ox = cx, cy = Renderer.getClipY(), oy = cy, cw = Renderer.getClipWidth(), ow = cw, ch = Renderer
			.getClipHeight(), oh = ch;

			Renderer.setClip(startX, rowY, digitWidth, Globals.digitsImage.getHeight());
			Renderer.drawImage(Globals.digitsImage, startX, rowY, 20);

			Renderer.setClip(startX + digitWidth, rowY, digitWidth, Globals.digitsImage.getHeight());
			Renderer.drawImage(Globals.digitsImage, (startX + digitWidth) - (thousands * digitWidth), rowY, 20);
		
			Renderer.setClip(startX + digitWidth + digitWidth, rowY, digitWidth, Globals.digitsImage.getHeight());
			Renderer.drawImage(Globals.digitsImage, (startX + digitWidth + digitWidth) - (10 * digitWidth), rowY, 20);

			Renderer.setClip(startX + digitWidth + digitWidth + digitWidth, rowY, digitWidth, Globals.digitsImage
					.getHeight());
			Renderer.drawImage(Globals.digitsImage, (startX + digitWidth + digitWidth + digitWidth)
					- (hundreds * digitWidth), rowY, 20);

			Renderer.setClip(startX + digitWidth + digitWidth + digitWidth + digitWidth, rowY, digitWidth, Globals.digitsImage
					.getHeight());
			Renderer.drawImage(Globals.digitsImage, (startX + digitWidth + digitWidth + digitWidth + digitWidth)
					- (tens * digitWidth), rowY, 20);

			Renderer.setClip(ox, oy, ow, oh);
			
		} else {	
			if(GameState.gameMode == 4 && GameState.levelResult != 0) {
				Rider.victoryReached = true;
				if (bannerY >= Globals.screenHeight - victoryImage.getHeight() + 5) {
					bannerY -= 5;
				}
				Renderer.drawImage(victoryImage, Globals.screenWidth >> 1, bannerY, 17);	
			} else {
				Renderer.drawImage(frame, Globals.screenWidth >> 1, Globals.screenHeight >> 1, 3);	

				animTick += 1;
				frameTicks += 1;
				if (frameTicks >= 3) {
					frameTicks = 0;
					frame = frame == Globals.blinkFrameA ? Globals.blinkFrameB : Globals.blinkFrameA;
				}	
			}
		}
	}

	public final void loadState() {
		elapsed = GameState.victoryElapsed;
		finished = GameState.victoryFinished;
	}

	public final void saveState() {
		GameState.victoryElapsed = elapsed;
		GameState.victoryFinished = finished;
	}
}
