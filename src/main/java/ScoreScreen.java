/**
 * Builds and draws the results panel for a finished stretch of play and applies its outcome.
 * setMessage reads GameState.level, stage and bonus to decide how many parts exist, sums
 * GameState.partScores into part totals, formats one text line per value and picks the soft-key
 * labels. update draws those lines each time it is called, and handleInput routes keys to
 * onConfirm (which runs onSelect) or onCancel. Both exits can add part totals to
 * gameData.recordScore, insert the total into the three-entry gameData.scores table, move
 * GameState to a next level and set game.pendingState; rowHeight and centerX are static and shared
 * by all instances.
 */
public final class ScoreScreen extends MessagePanel {

	/**
	 * Vertical gap between drawn rows, shared by all instances; -1 marks it as not yet measured,
	 * so measureLayout runs only for the first panel built.
	 */
	private static int rowHeight = -1;

	/**
	 * Left x of the separator line, chosen so a Layout.panelWidth span is centered on the screen.
	 */
	private static int centerX;

	/**
	 * Set from qualifies() in setMessage; selects the records soft label and, in onSelect, decides
	 * between insertScore and onCancel.
	 */
	private boolean isHighScore;

	/**
	 * Index 0..2 in gameData.scores where the total belongs; only meaningful when isHighScore is
	 * true.
	 */
	private int rank;

	private int total;

	private int firstPart;

	private int secondPart;

	private int thirdPart;

	private int fourthPart;

	private int fifthPart;

	private int sixthPart;

	/**
	 * Cleared by update for a level-3 result with a third part that is not a high score; while
	 * false, onSelect does nothing, so only onCancel (soft left) leaves the panel.
	 */
	private boolean active;

	private String firstLine;

	private String secondLine;

	private String thirdLine;

	private String fourthLine;

	private String fifthLine;

	private String sixthLine;

	private String seventhLine;

	private String eighthLine;

	private String totalLine;

	/**
	 * Part flags set in setMessage: hasFourthPart is only set together with the other two and
	 * hasThirdPart only with hasSecondPart, so each implies the ones before it.
	 */
	public boolean hasSecondPart;

	public boolean hasThirdPart;

	public boolean hasFourthPart;

	/**
	 * Static mode code that onSelect and onCancel set to 0x5, 0x8 or 0xA on their way to a new
	 * game.pendingState.
	 */
	public static int screenMode = 0x0;

	public ScoreScreen(GameCanvas canvas, GameManager gameManager, GameState gameState) {

		super(
		canvas, gameManager, gameState, Strings.menuLabel, "", Strings.resultsTitle, true, true, true, false);
		initialize(Strings.resultsTitle);
	}

	private void initialize(String message) {
		super.initPanel();

		// Because rowHeight keeps its measured value, later panels skip measuring and reuse the
		// first layout.
		if (rowHeight < 0) {
			measureLayout();
		}
		this.setMessage(message);
	}

	
/**
 * Recomputes all part totals, text lines and soft labels from the current GameState; every part
 * and flag is reset first, so calling it again for a new result carries nothing over from the last
 * one.
 */
public final void setMessage(String message) {
	
		super.setMessage(message);

		// The returned images are discarded, so these calls are made only for the effect
		// TextRenderer has when an image is requested.
		TextRenderer.getImage((byte) 45);
		TextRenderer.getImage((byte) 46);
		TextRenderer.getImage((byte) 47);

		this.hasSecondPart = false;
		this.hasThirdPart = false;
		this.hasFourthPart = false;
		this.rank = 0;
		this.active = true;
		this.firstPart = 0;
		this.secondPart = 0;
		this.thirdPart = 0;
		this.fourthPart = 0;
		this.fifthPart = 0;
		this.sixthPart = 0;

		// Level 1, stage 3 with bonus gives two parts.
		if (GameState.level == 1 && GameState.stage == 3
				&& GameState.bonus == true) {
			this.hasSecondPart = true;
		}

		// Any level-2 result at stage 3 or below, or without bonus, has a second part; the next
		// test adds a third part only for stage 3 with bonus.
		if (GameState.level == 2 && (GameState.stage <= 3 || GameState.bonus == false)) {
			this.hasSecondPart = true;
		}

		if (GameState.level == 2 && GameState.stage == 3
				&& GameState.bonus == true) {
			this.hasSecondPart = true;
			this.hasThirdPart = true;
		}

		// Level 3 stage 4 gives three parts without bonus and four with bonus.
		if (GameState.level == 3 && GameState.stage == 4
				&& GameState.bonus == false) {
			this.hasSecondPart = true;
			this.hasThirdPart = true;
		}

		if (GameState.level == 3 && GameState.stage == 4
				&& GameState.bonus == true) {
			this.hasSecondPart = true;
			this.hasThirdPart = true;
			this.hasFourthPart = true;
		}

		// Calc First Part score...
		for (int i = 0; i <= 3; i++) {
			// Each entry adds its first, second and third fields; entries 0..3 of row 0 summing to
			// 40, 30, 20 and 10 give firstPart 100.
			this.firstPart = this.firstPart
					+ GameState.partScores[0][i].third
					+ GameState.partScores[0][i].second
					+ GameState.partScores[0][i].first;
		}

		// secondPart is a copy of firstPart, and thirdPart sums row 1 entries 0..3 the same way;
		// the later parts stay 0 unless their flags are set.
		if (this.hasSecondPart) {

			// Calc Second Part score...
			this.secondPart = this.firstPart;
			
			for (int i = 0; i <= 3; i++) {
				this.thirdPart = this.thirdPart + GameState.partScores[1][i].third
						+ GameState.partScores[1][i].second
						+ GameState.partScores[1][i].first;
			}
		}

		// fourthPart copies thirdPart, while fifthPart comes from the single entry
		// partScores[2][4].
		if (hasThirdPart) {
			this.fourthPart = this.thirdPart;

			this.fifthPart = this.fifthPart + GameState.partScores[2][4].third
					+ GameState.partScores[2][4].second
					+ GameState.partScores[2][4].first;
		}

		// sixthPart copies fifthPart.
		if (this.hasFourthPart) {
			this.sixthPart = this.fifthPart;
		}

		// Copied parts are counted again here: firstPart 100 with a second part and thirdPart 50
		// gives total 100 + 100 + 50 = 250.
		this.total = this.secondPart + this.firstPart + this.thirdPart
				+ this.fourthPart + this.fifthPart + this.sixthPart;
		
		
		// qualifies also stores rank, which insertScore uses later.
		this.isHighScore = this.qualifies();

		//construir textos
		String firstPartLabel = (this.firstPart != 1) ?

		Strings.plural : Strings.singular;

		// Each line is a leading space, the number, a space and Strings.singular when the value is
		// exactly 1, otherwise Strings.plural, so zero and negative values take the plural.
		this.firstLine =

		new StringBuffer().append(" ").append(this.firstPart)
				.append(" ").append(firstPartLabel).toString();

		String secondPartLabel = (this.secondPart != 1) ?

		Strings.plural : Strings.singular;

		this.secondLine =

		new StringBuffer().append(" ").append(this.secondPart)
				.append(" ").append(secondPartLabel).toString();

		String thirdPartLabel = (this.thirdPart != 1) ? Strings.plural : Strings.singular;

		this.thirdLine = new StringBuffer().append(" ").append(this.thirdPart)
				.append(" ").append(thirdPartLabel).toString();

		String fourthPartLabel = (this.fourthPart != 1) ? Strings.plural : Strings.singular;

		this.fourthLine = new StringBuffer().append(" ")
				.append(this.fourthPart).append(" ").append(fourthPartLabel).toString();

		// fifthLine and sixthLine show sums of two parts; update draws them in place of firstLine
		// and secondLine when hasFourthPart is set.
		String fifthTotalLabel = ((this.thirdPart + this.firstPart) != 1) ? Strings.plural
				: Strings.singular;

		this.fifthLine = new StringBuffer().append(" ")
				.append(this.thirdPart + this.firstPart).append(" ")
				.append(fifthTotalLabel).toString();

		String sixthTotalLabel = ((this.fourthPart + this.secondPart) != 1) ? Strings.plural
				: Strings.singular;

		this.sixthLine = new StringBuffer().append(" ")
				.append(this.fourthPart + this.secondPart).append(" ")
				.append(sixthTotalLabel).toString();

		// seventhLine and eighthLine take the places of thirdLine and fourthLine in the four-part
		// layout.
		String seventhLabel = (this.fifthPart != 1) ? Strings.plural
				: Strings.singular;

		this.seventhLine = new StringBuffer().append(" ")
				.append(this.fifthPart).append(" ").append(seventhLabel).toString();

		String eighthLabel = (this.sixthPart != 1) ? Strings.plural : Strings.singular;

		this.eighthLine = new StringBuffer().append(" ").append(this.sixthPart)
				.append(" ").append(eighthLabel).toString();

		String totalLabel = (this.total != 1) ? Strings.plural : Strings.singular;

		this.totalLine = new StringBuffer().append(" ").append(this.total)
				.append(" ").append(totalLabel).toString();

		// Levels 1 and 2 with bonus offer next whatever the score; otherwise a high score offers
		// records and anything else ok. The left key always shows the menu label.
		if (GameState.level == 1 && GameState.bonus == true) {
			super.setSoftLabels(Strings.menuLabel, Strings.nextLabel);
		} else if (GameState.level == 2 && GameState.bonus == true) {
			super.setSoftLabels(Strings.menuLabel, Strings.nextLabel);
		} else if (this.isHighScore) {
			super.setSoftLabels(Strings.menuLabel, Strings.recordsLabel);
		} else {
			super.setSoftLabels(Strings.menuLabel, Strings.okLabel);
		}
	}

	/**
	 * Needs Layout.panelImage and the Layout sizes to be ready when the first panel is built,
	 * since the result is kept for the whole run.
	 */
	private static void measureLayout() {

		TextRenderer.getImage((byte) 57);

		// Height left after the fixed 56 pixels and five text rows is split over four gaps,
		// rounding up because (n + 3) / 4 is a ceiling for non-negative n; e.g. panel 200 and
		// lineHeight 20 give (200 - 56 - 100 + 3) / 4 = 11.
		ScoreScreen.rowHeight = ((Layout.panelImage.getHeight() - 56 - 5 * Layout.lineHeight) + 3) / 4;
		// E.g. screen width 240 and panel width 200 give 20, so the separator runs from x 20 to
		// 220.
		centerX = (Layout.screenWidth - Layout.panelWidth) >> 1;
	}

	

	/**
	 * Draws five rows from Layout.contentX and contentY, each a label in the normal font followed
	 * by its value in the highlight font at the label's returned width; the four-part layout swaps
	 * in the alternate labels and the fifth to eighth lines. Rows sit lineHeight + rowHeight
	 * apart, with the separator inside the gap before the total, and the method always returns 0
	 * after super.update().
	 */
	public final int update() {

		super.update();

		int x1 = Layout.contentX;
		int y1 = Layout.contentY;
		int width = 0;

		if (this.hasFourthPart == false) {

			// Print first part score label...
			width += TextRenderer.drawText(Strings.labelFirst, x1, y1,
					20, Layout.fontNormal, Layout.charWidths,
					Layout.lineHeight);

			// Print first part total...
			TextRenderer.drawText(this.firstLine, (x1 + width), y1,
					20, Layout.fontHighlight, Layout.charWidths,
					Layout.lineHeight);
		} else {
			// Print first part score label alternate...
			width += TextRenderer.drawText(Strings.labelFirstAlt, x1, y1,
					20, Layout.fontNormal, Layout.charWidths,
					Layout.lineHeight);

			// Print first part total alternate...
			TextRenderer.drawText(this.fifthLine, (x1 + width), y1,
					20, Layout.fontHighlight, Layout.charWidths,
					Layout.lineHeight);
		}

		// x and width are reset before each row so each value starts right after its own row's
		// label.
		width = 0;
		x1 = Layout.contentX;
		
		// Next line is rowHeight pixels further down...
		y1 += Layout.lineHeight + ScoreScreen.rowHeight;

		// Print second part score label...
		width += TextRenderer.drawText(Strings.labelSecond, x1, y1,
				20, Layout.fontNormal, Layout.charWidths,
				Layout.lineHeight);

		if (this.hasFourthPart == false) {
			// Print second part total...
			TextRenderer.drawText(this.secondLine, (x1 + width), y1,
					20, Layout.fontHighlight, Layout.charWidths,
					Layout.lineHeight);
		} else {
			// Print second part total alternate...
			TextRenderer.drawText(this.sixthLine, (x1 + width), y1,
					20, Layout.fontHighlight, Layout.charWidths,
					Layout.lineHeight);
		}

		x1 = Layout.contentX;
		width = 0;

		// Next line is rowHeight pixels further down...
		y1 += Layout.lineHeight + ScoreScreen.rowHeight;

		if (this.hasFourthPart == false) {
			// Print third part score label...
			width += TextRenderer.drawText(Strings.labelThird, x1, y1,
					20, Layout.fontNormal, Layout.charWidths,
					Layout.lineHeight);

			// Print third part total...
			TextRenderer.drawText(this.thirdLine, (x1 + width), y1,
					20, Layout.fontHighlight, Layout.charWidths,
					Layout.lineHeight);
		} else {

			// Print third part score label alternate...
			width += TextRenderer.drawText(Strings.labelThirdAlt, x1, y1,
					20, Layout.fontNormal, Layout.charWidths,
					Layout.lineHeight);

			// Print third part total alternate...
			TextRenderer.drawText(this.seventhLine, (x1 + width), y1,
					20, Layout.fontHighlight, Layout.charWidths,
					Layout.lineHeight);
		}

		// The fourth row uses Strings.labelSecond as its label in both layouts.
		width = 0;
		x1 = Layout.contentX;
		// Next line is rowHeight pixels further down...
		y1 += Layout.lineHeight + ScoreScreen.rowHeight;

		// Print fourth line...
		width += TextRenderer.drawText(Strings.labelSecond, x1, y1,
				20, Layout.fontNormal, Layout.charWidths,
				Layout.lineHeight);

		if (this.hasFourthPart == false) {
			// Print fourth line...
			TextRenderer.drawText(this.fourthLine, (x1 + width), y1,
					20, Layout.fontHighlight, Layout.charWidths,
					Layout.lineHeight);
		} else {
			// Print fourth line alternate...
			TextRenderer.drawText(this.eighthLine, (x1 + width), y1,
					20, Layout.fontHighlight, Layout.charWidths,
					Layout.lineHeight);
		}

		// Separator sits half a row gap below the last line
		y1 += Layout.lineHeight
				+ (ScoreScreen.rowHeight + 1 >> 1);

		// Draw line separator...
		TextRenderer.setColor(65793);
		// Since + binds tighter than >>, the gap above is (rowHeight + 1) >> 1, rounded up; with
		// rowHeight 11 that is 6 pixels above the separator.
		TextRenderer.drawLine(ScoreScreen.centerX, y1, ScoreScreen.centerX
				+ Layout.panelWidth, y1);

		// The rest of the gap, 5 for rowHeight 11, goes below the line, so the two halves always
		// add up to rowHeight and the total row keeps the regular spacing.
		y1 += ((ScoreScreen.rowHeight) - ((ScoreScreen.rowHeight + 1) >> 1));

		width = 0;
		x1 = Layout.contentX;

		// Draw Total score label...
		width += TextRenderer.drawText(Strings.labelTotal, x1, y1,
				20, Layout.fontNormal, Layout.charWidths,
				Layout.lineHeight);

		// Print Total...
		TextRenderer.drawText(this.totalLine, (x1 + width), y1,
				20, Layout.fontHighlight, Layout.charWidths,
				Layout.lineHeight);

		// Checked on every draw; once cleared, active stays false for this panel because only
		// setMessage sets it back to true.
		if (this.hasThirdPart && GameState.level == 3 && !this.isHighScore) {
			this.active = false;
		} 

		return 0;
	}

	/**
	 * Soft left is tested first, so it wins when several keys are flagged at once; fire and soft
	 * right both confirm.
	 */
	public final void handleInput() {
		if (Layout.softLeftPressed) {
			this.onCancel();
		} else if (Layout.firePressed) {
			this.onConfirm();
		} else if (Layout.softRightPressed) {
			this.onConfirm();
		}
	}
	
	

	public final void onSelect() {

		// Nothing happens while active is false.
		if (this.active) {

			// A result that is not a high score reaches onCancel in the final else, which adds
			// firstPart itself, so firstPart reaches recordScore once on either path.
			if (this.hasSecondPart == false && this.isHighScore) {
				gameData.setRecordScore(gameData.recordScore + this.firstPart);
			}

			if (this.hasSecondPart && this.hasThirdPart == false) {

				// Two parts at level 2: thirdPart is added here only for a high score, because
				// onCancel adds it in the other case.
				if(GameState.level==2){
					
					if (this.isHighScore) gameData.setRecordScore(gameData.recordScore + this.thirdPart);

					GameState.timer=0;
					GameState.delay = 10;
					screenMode = 0x5;
					if (this.isHighScore) {

						insertScore();
						GameState.timerRunning =false;
						gameData.save(1);
						gameData.save(2);
						game.pendingState = 10;

					} else {
						onCancel();
					}
					
					
				}else{
					
					// Level-1 two-part result: both parts are added and play moves to level 2,
					// stage 0.
					gameData.setRecordScore(gameData.recordScore + this.secondPart + this.firstPart);

					// Passing needs bonusStage 3, which is then set to 4 so the same test fails on
					// later results unless bonusStage is reset to 3; this path ends in
					// pendingState 56 instead of 8.
					if (gameData.recordScore >= 12000 && GameState.bonusStage==3) {
						GameState.nextLevel = 2;
						GameState.level = 2;
						GameState.stage=0;
						GameState.delay = 8;
						gameData.save(2);
						GameState.bonusStage=4;
						gameData.save(0);
						screenMode = 0x8;
						game.pendingState = 56;

					} else {
					
					GameState.nextLevel = 2;
					GameState.level = 2;
					GameState.stage=0;
					GameState.delay = 8;
					gameData.save(2);
					game.pendingState = 8; 		
					}
				}

			}else if (this.hasSecondPart && this.hasThirdPart) {

				// A level-3 result with three or four parts ends play with nextLevel -1 and the
				// timer stopped; when it is not a high score, onCancel adds the fifth and sixth
				// parts instead.
				if(GameState.level==3){
					GameState.nextLevel = -1;
					GameState.timerRunning =false;
					GameState.timer=0;
					screenMode = 0xA;
					GameState.delay = 10;
					gameData.save(2);
					if (this.isHighScore) gameData.setRecordScore(gameData.recordScore + this.sixthPart + this.fifthPart);
					if (this.isHighScore) {

						insertScore();
						gameData.save(1);
						game.pendingState = 10;

					} else {
						onCancel();
					}
					
					
				}else{
					
					// Level 2 with a third part: the fourth and third parts are added and play
					// moves to level 3, stage 4, through the same 12000 test as the level-1
					// branch.
					gameData.setRecordScore(gameData.recordScore + this.fourthPart + this.thirdPart);

					if (gameData.recordScore >= 12000 && GameState.bonusStage==3) {
						GameState.nextLevel = 3;
						GameState.level = 3;
						GameState.stage=4;
						GameState.delay = 8;
						gameData.save(2);
						GameState.bonusStage=4;
						gameData.save(0);

						screenMode = 0x8;
						game.pendingState = 56;

					} else {
					
					GameState.nextLevel = 3;
					GameState.level = 3;
					GameState.stage=4;
					GameState.delay = 8;
					gameData.save(2);
					game.pendingState = 8; 		
					}
				}

			} else {
				
				// No second part: a high score is written into the table at rank and saved before
				// pendingState 10; otherwise onCancel handles the exit.
				GameState.timer=0;
				screenMode = 0x5;
				if (this.isHighScore) {

					insertScore();
					GameState.timerRunning =false;
					gameData.save(1);
					gameData.save(2);
					game.pendingState = 10;

				} else {
					onCancel();
				}
			}

		}
	}
	
	public final void onOpen() {
	}
	
	public final void onClose() {
	}

	/**
	 * Confirm is simply onSelect, including its active check.
	 */
	public final void onConfirm() {
		this.onSelect();
	}

	/**
	 * Makes the same part additions as onSelect without any table insertion and without checking
	 * active; every path ends with game.pendingState set to 56 or 5.
	 */
	public final void onCancel() {


		if (this.hasSecondPart == false) {
			gameData.setRecordScore(gameData.recordScore + this.firstPart);
		}

		if (this.hasSecondPart && this.hasThirdPart == false) {

			if(GameState.level==2){
				gameData.setRecordScore(gameData.recordScore + this.thirdPart);

				// On this path only bonusStage and screenMode change; level and stage are left as
				// they are.
				if (gameData.recordScore >= 12000 && GameState.bonusStage==3) {

					GameState.bonusStage=4;
					gameData.save(0);
					screenMode = 0x5;
					game.pendingState = 56;
					return;

				} else {
					
					GameState.nextLevel = 2;	
					GameState.delay = 8;
				}	
				
				
			}else{

				gameData.setRecordScore(gameData.recordScore + this.secondPart + this.firstPart);
			if (gameData.recordScore >= 12000 && GameState.bonusStage==3) {
				GameState.nextLevel = 2;
				GameState.level = 2;
				GameState.stage=0;
				GameState.delay = 8;
				gameData.save(2);
				GameState.bonusStage=4;
				gameData.save(0);
				screenMode = 0x5;
				game.pendingState = 56;
				return;

			} else {
			
			GameState.nextLevel = 2;
			GameState.level = 2;
			GameState.stage=0;
			GameState.delay = 8;
			gameData.save(2);
		}
			}
			
			
		}else if (this.hasSecondPart && this.hasThirdPart) {

			// Level-3 results always return from this branch, with pendingState 56 when the 12000
			// test passes and 5 otherwise.
			if(GameState.level==3){
				GameState.nextLevel = -1;
				GameState.timerRunning =false;		
				gameData.setRecordScore(gameData.recordScore + this.sixthPart + this.fifthPart);
				gameData.save(2);
				if (gameData.recordScore >= 12000 && GameState.bonusStage==3) {

					GameState.bonusStage=4;
					gameData.save(0);
					screenMode = 0x5;
					game.pendingState = 56;
					return;

				} else {
					
					game.pendingState = 5;
					return;
				}					
				
			}else{

				gameData.setRecordScore(gameData.recordScore + this.fourthPart + this.thirdPart);

			if (gameData.recordScore >= 12000 && GameState.bonusStage==3) {
				GameState.nextLevel = 3;
				GameState.level = 3;
				GameState.stage=4;
				GameState.delay = 8;
				gameData.save(2);
				GameState.bonusStage=4;
				gameData.save(0);
				screenMode = 0x5;
				game.pendingState = 56;
				return;

			} else {
			
			GameState.nextLevel = 3;
			GameState.level = 3;
			GameState.stage=4;
			GameState.delay = 8;
			gameData.save(2);
			}
			}		
			
		}else{
			// Slots 0 and 2 are saved before the threshold test, which saves slot 0 again when it
			// passes.
			gameData.save(0);
			gameData.save(2);
			
			GameState.delay = 8;

			if (gameData.recordScore >= 12000 && GameState.bonusStage==3) {
				GameState.bonusStage=4;
				gameData.save(0);
				screenMode = 0x5;
				game.pendingState = 56;
				return;

			}
		}

			// Reached by every path that did not return earlier.
			game.pendingState = 5;
	}

	/**
	 * Scans the three table entries from index 0 and keeps the first one the total strictly beats;
	 * e.g. scores 500, 300, 100 with total 300 give rank 2, since a tie does not beat an entry.
	 */
	private boolean qualifies() {
		ScoreEntry[] scores = null;
		boolean rankOpen = false;
		int i = 0;
		scores = gameData.scores;
		for ( i = 0x0; i < 3; i++) {
			if ((rankOpen == false) && (this.total > scores[i].score)) {
				this.rank = i;
				rankOpen = true;
			}
		}
		return rankOpen;
	}

	// Inserts the total at the reached rank, shifts lower entries down and saves the table
	private void insertScore() {
		ScoreEntry[] scores = null;

		int i = 0;

		scores = gameData.scores;

		// Copies run bottom-up so no entry is overwritten before it is read; with rank 0, entry 1
		// moves to 2 and entry 0 to 1, and the old entry 2 is dropped. Fields are copied one by
		// one, so the ScoreEntry objects themselves stay in place.
		for (i = 3 - 1; i > rank; --i) {
			scores[i].score = scores[i - 1].score;
			scores[i].cowboyIndex = scores[i - 1].cowboyIndex;
			scores[i].name = scores[i - 1].name;
		}

		scores[rank].score = this.total;
		scores[rank].cowboyIndex = GameState.cowboyIndex;
		// The stored name is looked up in Strings.cowboyNames by the current
		// GameState.cowboyIndex.
		scores[rank].name = Strings.cowboyNames[scores[rank].cowboyIndex];

		gameData.saveScores(scores);
	}
}
