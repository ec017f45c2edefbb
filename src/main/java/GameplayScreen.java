import javax.microedition.lcdui.Image;

/**
 * One ride. The gate opens (IntroAnimation) over the arena; then the bull bucks (Rider) across
 * the moving arena (ParallaxBackground) while the eight-second clock (VictoryScreen) runs. Each
 * buck shows an arrow: its key pressed in time brings the balance back toward the middle, a wrong
 * key or none tips it, and a balance past BALANCE_LIMIT throws the rider. The clock's end wins
 * the ride. The ride's points go to GameState.partScores; a won ride that is not the last of its
 * level goes on to the next stage, any other end to the results (18).
 */
public final class GameplayScreen extends BaseScreen {
	static final int BALANCE_LIMIT = 100;
	/** How far the right key brings the balance back toward the middle. */
	static final int RECOVER = 40;
	/** How far a wrong or missed key tips it. */
	static final int TIP = 30;
	/** How far each buck throws the rider, at speed 0; each speed step adds 5. */
	static final int PUSH = 15;

	private ParallaxBackground background;
	private SineTable sineTable;
	private IntroAnimation intro;
	private VictoryScreen victory;

	public int balance;
	public int hits;
	/** The key the buck asks for: -1 none, 0 left, 1 right, 2 up. */
	public int arrow;
	private boolean answered;
	private boolean done;
	private boolean over;
	private int nextState;
	/** The level ridden; the results of a level's last ride move GameState.level on. */
	private int level;
	private long time;
	private long endTime;
	private int swayAngle;

	public GameplayScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {
		super(canvas, gameManager, gameState);
		background = new ParallaxBackground(canvas);
		sineTable = new SineTable();
		reset();
	}

	/**
	 * Starts the ride over: the bull back in the chute, the clock at zero.
	 */
	public final void reset() {
		Rider.start(GameState.level, GameState.stage);
		intro = new IntroAnimation();
		victory = new VictoryScreen();
		balance = 0;
		hits = 0;
		arrow = -1;
		done = false;
		over = false;
		time = 0;
		level = GameState.level;
		GameState.gameMode = 4;
		GameState.levelResult = 1;
		// leaving the ride from its settings loses the points won so far: page 2 (20) says so
		GameState.stateId = GameState.returnStateId = GameState.level > 1 || GameState.stage > 0 ? 20 : 0;
	}

	/**
	 * Frees the ride's images. The gate's stay: IntroAnimation draws image 49 straight from Layout,
	 * and the host may free them (hideNotify) while a frame draws.
	 */
	public final void releaseResources() {
		for (int id = 0; id <= 60; id++) {
			if (id < 22 || (id >= 25 && id <= 43) || id == 60) {
				TextRenderer.releaseImage((byte) id);
			}
		}
		System.gc();
	}

	public final boolean isDone() {
		return done;
	}

	public final boolean isOver() {
		return over;
	}

	/**
	 * Entering the screen: a ride that was paused goes on where it stood.
	 */
	public final int getState() {
		if (victory.paused) {
			victory.loadState();
			victory.paused = false;
		}
		return 0;
	}

	public final int update() {
		long elapsed = GameCanvas.frameDuration;
		time += elapsed;
		TextRenderer.clearScreen();
		if (!IntroAnimation.isFinished()) {
			intro.updateAnimation();
			drawArena();
			intro.draw();
			if (IntroAnimation.isFinished()) {
				Rider.release(GameState.level);
			}
		} else {
			ride(elapsed);
			drawRide();
		}
		return 0;
	}

	private void ride(long elapsed) {
		if (done || over) {
			if (time >= endTime) {
				GameState.gameMode = 0;
				// back from the settings between levels (the results moved the level on): the pause
				game.pendingState = level != GameState.level ? 8 : nextState;
			}
			return;
		}
		if (Layout.softRightPressed) {
			victory.paused = true;
			victory.saveState();
			game.pendingState = 8;
			return;
		}
		victory.tick();
		if (victory.finished) {
			if (Rider.victoryReached) {
				finish(true);
			}
			return;
		}
		int key = Layout.leftPressed ? 0 : Layout.rightPressed ? 1 : Layout.upPressed ? 2 : -1;
		if (arrow >= 0 && !answered && key >= 0) {
			answered = true;
			if (key == arrow) {
				hits++;
				balance = balance > 0 ? Math.max(0, balance - RECOVER) : Math.min(0, balance + RECOVER);
			} else {
				tip();
			}
		}
		if (Rider.update(elapsed)) {
			if (arrow >= 0 && !answered) {
				tip();
			}
			balance += (Rider.direction == 0 ? -1 : 1) * (PUSH + 5 * Rider.speed);
			arrow = Rider.nextArrow();
			answered = false;
		}
		if (Math.abs(balance) > BALANCE_LIMIT) {
			finish(false);
		}
		background.update();
	}

	/** Tips the balance further the way it leans (the way the bull threw the rider when level). */
	private void tip() {
		balance += (balance != 0 ? balance : Rider.direction == 0 ? -1 : 1) > 0 ? TIP : -TIP;
	}

	private void finish(boolean won) {
		GameState.Part part = GameState.partScores[GameState.level - 1][GameState.stage];
		part.first = victory.elapsed / 10;
		part.second = hits * 50;
		part.third = won ? (BALANCE_LIMIT - Math.abs(balance)) * 2 : 0;
		GameState.bonus = won;
		arrow = -1;
		if (won) {
			done = true;
			game.playMusic(2);
		} else {
			over = true;
			GameState.levelResult = 0;
			game.playMusic(3);
		}
		nextState = 18;
		if (won && GameState.stage < (GameState.level < 3 ? 3 : 4)) {
			GameState.stage++;
			nextState = 9;
		}
		gameData.save(2);
		endTime = time + 2000;
	}

	private void drawArena() {
		int w = Layout.screenWidth;
		TextRenderer.drawImage(TextRenderer.getImage((byte) (time / 300 % 2)), w >> 1, 0, 17);
		int step = IntroAnimation.stepCount;
		TextRenderer.drawImage(TextRenderer.getImage((byte) (step < 6 ? 6 + step : 12)), w >> 1, Layout.screenHeight, 33);
	}

	private void drawRide() {
		int w = Layout.screenWidth;
		int h = Layout.screenHeight;
		background.render();

		// the bull: back and head frames by the buck's state, raised while it rises
		int frame = over ? 4 : Rider.subState == 0 ? 0 : Rider.subState == 6 ? 3 : Rider.direction + 1;
		int rise = Rider.subState == 2 || Rider.subState == 9 ? 10 : 0;
		Image back = TextRenderer.getImage((byte) (30 + frame));
		Image head = TextRenderer.getImage((byte) (35 + frame));
		int bullY = h - 30 - rise;
		TextRenderer.drawImage(back, w >> 1, bullY, 33);
		TextRenderer.drawImage(head, (w >> 1) + (Rider.direction == 0 ? back.getWidth() >> 1 : -(back.getWidth() >> 1)),
				bullY - (back.getHeight() >> 1), Rider.direction == 0 ? 6 : 10);

		// the cowboy sways on the bull, further the more he leans
		if (!over) {
			FixedPoint sway = FixedPoint.multiplyInt(2 + Math.abs(balance) / 10, sineTable.sineAt(swayAngle));
			swayAngle += 15;
			int x = (w >> 1) + balance * 40 / BALANCE_LIMIT + FixedPoint.toInt(sway);
			int y = bullY - back.getHeight();
			Image hand = TextRenderer.getImage((byte) 42);
			Image hats = TextRenderer.getImage((byte) 43);
			int hatWidth = hats.getWidth() / 4;
			int hatFrame = Math.min(3, Math.abs(balance) * 4 / (BALANCE_LIMIT + 1));
			TextRenderer.drawImage(hand, x, y, 33);
			TextRenderer.setClip(x - (hatWidth >> 1), y - hand.getHeight() - hats.getHeight(), hatWidth, hats.getHeight());
			TextRenderer.drawImage(hats, x - (hatWidth >> 1) - hatFrame * hatWidth, y - hand.getHeight() - hats.getHeight(), 20);
			TextRenderer.setClip(0, 0, w, h);
		}

		// the balance bar fills while the rider keeps his balance: bottom, middle and top pieces
		Image bar = TextRenderer.getImage((byte) 25);
		Image bottom = TextRenderer.getImage((byte) 26);
		Image middle = TextRenderer.getImage((byte) 27);
		Image top = TextRenderer.getImage((byte) 28);
		int barY = h - bar.getHeight() >> 1;
		TextRenderer.drawImage(bar, 4, barY, 20);
		int fill = (BALANCE_LIMIT - Math.min(BALANCE_LIMIT, Math.abs(balance))) * (bar.getHeight() - bottom.getHeight() - top.getHeight()) / BALANCE_LIMIT;
		int y = barY + bar.getHeight() - bottom.getHeight();
		TextRenderer.drawImage(bottom, 4, y, 20);
		for (int i = 1; i <= fill; i++) {
			TextRenderer.drawImage(middle, 4, y - i * middle.getHeight(), 20);
		}
		TextRenderer.drawImage(top, 4, y - fill * middle.getHeight() - top.getHeight(), 20);

		// the arrow of the buck blinks between its two palette frames until it is answered
		if (arrow >= 0 && !answered) {
			Image image = TextRenderer.getImage((byte) (13 + arrow * 3 + (time / 150 % 2 == 0 ? 0 : 2)));
			TextRenderer.drawImage(image, arrow == 0 ? 30 : arrow == 1 ? w - 30 : w >> 1, arrow == 2 ? 50 : h >> 1, 3);
		}

		victory.draw();
		TextRenderer.drawImage(TextRenderer.getImage((byte) 60), w - 2, h - 2, 40);
	}
}
