/**
 * Shows the three entries of the score table, each with its points and name, and below a rule line
 * the cumulative record, inside the message panel. The panel positions are measured on the first
 * construction only and kept in statics for every later screen, while initTexts rebuilds the row
 * strings each time from the score table read again from the record store. update draws the panel
 * and then the rows. The left soft key leaves (to state 56 once the record unlocks the fourth
 * bonus stage, else to 5), and the right soft key goes to state 55 only while GameState.gameMode
 * is 1.
 */
public final class RecordsScreen extends MessagePanel {
    /**
     * -1 marks the layout as not yet measured; measureLayout sets it to a real x.
     */
    private static int labelX = -1;
    private static int valueX;
    private static int firstRowY;
    private static int rowSpacing;
    private static int lineStartX;
    private String row1Text;
    private String row2Text;
    private String row3Text;
    private String row1Detail;
    private String row2Detail;
    private String row3Detail;
    private String scoreText;

    public RecordsScreen(GameCanvas gameCanvas, GameManager gameManager, GameState gameState, String rightLabel) {
        super(gameCanvas, gameManager, gameState, "", "", Strings.scoreTitle, true, true, true, false);
        this.init(Strings.scoreTitle, rightLabel);
    }

    private void init(String title, String rightLabel) {
        super.initPanel();
        // The statics persist across screens, so the measurement runs only for the first
        // RecordsScreen.
        if (labelX < 0) {
            RecordsScreen.measureLayout();
        }
        this.initTexts(title, rightLabel);
    }

    public final void initTexts(String title, String rightLabel) {
        super.setMessage(title);
        super.setSoftLabels(Strings.backLabel, rightLabel);
        TextRenderer.getImage((byte)47);
        // Reloads record 1 so the rows show what was last saved, not a table held in memory.
        this.gameData.loadScores(1);
        ScoreEntry[] scores = this.gameData.scores;
        this.row1Text = new StringBuffer().append(scores[0].score).append(" ").append(Strings.pointsSuffix).toString();
        this.row2Text = new StringBuffer().append(scores[1].score).append(" ").append(Strings.pointsSuffix).toString();
        this.row3Text = new StringBuffer().append(scores[2].score).append(" ").append(Strings.pointsSuffix).toString();
        String maxScoreText = Integer.toString(this.gameData.recordScore);
        int availableWidth = Layout.panelImage.getWidth() - 56 - TextRenderer.measureWidth(new StringBuffer().append(Strings.recordLabel).append(" ").toString(), Layout.charWidths);
        // The largest all-nines number that fits the width left after the record label.
        long maxValue = RecordsScreen.parseMaxScore(availableWidth);
        // Clamp the record to the largest number of nines that fits the panel
        if (this.gameData.recordScore > maxValue) {
            maxScoreText = new StringBuffer().append(maxValue).append("").toString();
        }
        this.row1Detail = new StringBuffer().append("- ").append(scores[0].name).toString();
        this.row2Detail = new StringBuffer().append("- ").append(scores[1].name).toString();
        this.row3Detail = new StringBuffer().append("- ").append(scores[2].name).toString();
        this.scoreText = new StringBuffer().append(Strings.recordLabel).append(" ").append(maxScoreText).toString();
    }

    private static long parseMaxScore(int availableWidth) {
        int digitWidth = TextRenderer.measureWidth("9", Layout.charWidths);
        // 18 nines still fit in a long; one more would overflow parseLong. A width narrower than
        // one digit gives 0 digits and so 0.
        int maxDigits = Math.min(availableWidth / digitWidth, 18);
        // The leading 0 keeps the string parseable when no nines are appended.
        String digits = "0";
        for (int i = 0; i < maxDigits; ++i) {
            digits = new StringBuffer().append(digits).append("9").toString();
        }
        return Long.parseLong(digits);
    }

    private static void measureLayout() {
        TextRenderer.getImage((byte)57);
        labelX = (Layout.screenWidth >> 1) - (Layout.panelImage.getWidth() >> 1) + 28;
        // The value column starts after the width of a sample row, so scores and names line up
        // across the three rows.
        valueX = labelX + TextRenderer.measureWidth(new StringBuffer().append("0. 0000 ").append(Strings.pointsSuffix).toString(), Layout.charWidths);
        firstRowY = Layout.panelY + 28;
        // The panel height left after its margins and four text lines is split into the three gaps
        // between them.
        rowSpacing = (Layout.panelImage.getHeight() - 56 - Layout.lineHeight * 4 + 2) / 3;
        lineStartX = Layout.screenWidth - Layout.panelWidth >> 1;
    }

    private void drawPanel() {
        int rowY = firstRowY;
        TextRenderer.drawText(Strings.firstPlaceLabel, labelX, rowY, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
        // Anchor 24 (TOP|RIGHT) ends the points at valueX, and the name that follows starts there
        // with TOP|LEFT.
        TextRenderer.drawText(this.row1Text, valueX, rowY, 24, Layout.fontHighlight, Layout.charWidths, Layout.lineHeight);
        TextRenderer.drawText(this.row1Detail, valueX, rowY, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
        rowY += Layout.lineHeight + rowSpacing;
        TextRenderer.drawText(Strings.secondPlaceLabel, labelX, rowY, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
        TextRenderer.drawText(this.row2Text, valueX, rowY, 24, Layout.fontHighlight, Layout.charWidths, Layout.lineHeight);
        TextRenderer.drawText(this.row2Detail, valueX, rowY, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
        rowY += Layout.lineHeight + rowSpacing;
        TextRenderer.drawText(Strings.thirdPlaceLabel, labelX, rowY, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
        TextRenderer.drawText(this.row3Text, valueX, rowY, 24, Layout.fontHighlight, Layout.charWidths, Layout.lineHeight);
        TextRenderer.drawText(this.row3Detail, valueX, rowY, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
        // The rule line takes the upper half of the gap, rounded up, so a spacing of 5 puts it 3
        // pixels below the third row and the record 2 pixels below it.
        rowY += Layout.lineHeight + (rowSpacing + 1 >> 1);
        TextRenderer.setColor(65793);
        TextRenderer.drawLine(RecordsScreen.lineStartX, rowY, RecordsScreen.lineStartX + Layout.panelWidth, rowY);
        rowY += rowSpacing - (rowSpacing + 1 >> 1);
        TextRenderer.drawText(this.scoreText, labelX, rowY, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
    }

    public final void onOpen() {
    }

    public final void onClose() {
    }

    public final void onConfirm() {
         game.pendingState = 55;
    }

    public final void onCancel() {
        // gameMode is 0 only after a ride has ended. Raising bonusStage to 4 and saving it keeps
        // this branch from firing twice.
        if (GameState.gameMode == 0 && this.gameData.recordScore >= 12000 && GameState.bonusStage == 3) {
            GameState.bonusStage = 4;
            this.gameData.save(0);
            
            game.pendingState = 56;
            
            return;
        }
        game.pendingState = 5;
    }

    public final void handleInput() {
        if (Layout.softLeftPressed) {
            this.onCancel();
            return;
        }
        // The right soft key acts only in gameMode 1; in other modes it is ignored here.
        if (Layout.softRightPressed && GameState.gameMode == 1) {
            this.onConfirm();
            return;
        }
    }

    public final int update() {
        super.update();
        this.drawPanel();
        return 0;
    }
}
