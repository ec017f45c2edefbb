/*
 * Plays real games to a fall, and also sets GameState's part scores by hand before opening the
 * results with setMessage. The private total is read by reflection. Checks how each level's parts
 * sum, when a total enters the three-row table, that the all-time record grows by each game's
 * points once, and how the records screen shows a record too long to print.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Results, records and the score table kept across restarts. */
public class ResultsTest {
	private static ScoreScreen results() throws Exception {
		return (ScoreScreen) Midlet.field(GameCanvas.game, GameManager.class, "resultsScreen");
	}

	private static int total() throws Exception {
		return (Integer) Midlet.field(results(), ScoreScreen.class, "total");
	}

	/** A new game whose first ride ends in a fall; the results open. */
	private static void fall() throws Exception {
		// Cowboy 1 is picked and no arrow is pressed, so the rider is thrown.
		Midlet.newGame(1);
		GameplayScreen ride = Midlet.ride();
		Midlet.waitFor("a fall", () -> ride.isOver());
		Midlet.waitForScreen(6);
	}

	@Test
	public void newHighScoreEntersTheRecordsAndSurvivesARestart() throws Exception {
		Midlet.launch("pt-BR", true);
		fall();
		int total = total();
		assertTrue(total > 0);
		Midlet.press(Midlet.FIRE);
		Midlet.waitForScreen(15);
		ScoreEntry[] table = GameCanvas.game.gameData.scores;
		assertEquals(total, table[0].score);
		assertEquals(Strings.cowboyNames[1], table[0].name);
		assertEquals("the points are added once", total, GameCanvas.game.gameData.recordScore);
		Midlet.press(Midlet.SOFT_LEFT);
		Midlet.waitForScreen(10);

		Midlet.launch("pt-BR", false);
		Midlet.waitForScreen(10);
		Midlet.choose(3);
		Midlet.waitForScreen(15);
		assertEquals(total, GameCanvas.game.gameData.scores[0].score);
		assertEquals(Strings.cowboyNames[1], GameCanvas.game.gameData.scores[0].name);
		assertEquals(total, GameCanvas.game.gameData.recordScore);
		assertTrue(((String) Midlet.field(Midlet.field(GameCanvas.game, GameManager.class, "recordsScreen"), RecordsScreen.class, "scoreText")).endsWith(" " + total));
	}

	@Test
	public void lowScoreIsLeftOutAndAddedOnceToTheRecord() throws Exception {
		Midlet.launch("pt-BR", true);
		Midlet.waitForScreen(10);
		GameState data = GameCanvas.game.gameData;
		for (int i = 0; i < 3; i++) {
			// The table rows 90000, 89999 and 89998 rank above the total of the fall that follows.
			data.scores[i] = new ScoreEntry(90000 - i, 0, "X");
		}
		data.save(1);
		data.setRecordScore(500);
		fall();
		int total = total();
		Midlet.press(Midlet.FIRE);
		// A total that does not rank skips the records screen, so FIRE goes straight to the menu.
		Midlet.waitForScreen(10);
		assertEquals(89998, data.scores[2].score);
		assertEquals(500 + total, data.recordScore);

		// a fall in level 2 adds level 2's points once too
		for (int stage = 0; stage < 4; stage++) {
			// Ten points for each of level 2's four stages, 40 in all.
			GameState.partScores[1][stage] = part(10, 0, 0);
		}
		int before = data.recordScore;
		totalOf(2, 1, false);
		results().onSelect();
		Midlet.waitForScreen(10);
		assertEquals(before + 40, data.recordScore);
	}

	/** Sets the part scores of the levels that a game has played and opens the results. */
	private static int totalOf(int level, int stage, boolean bonus) throws Exception {
		GameState.level = level;
		GameState.stage = stage;
		GameState.bonus = bonus;
		results().setMessage(Strings.resultsTitle);
		return total();
	}

	@Test
	public void partSumsRankInsertionUnlockAndRecordClamp() throws Exception {
		Midlet.launch("pt-BR", true);
		fall();
		for (int stage = 0; stage < 4; stage++) {
			GameState.partScores[0][stage] = part(1, 2, 3);
		}
		// Each stage gives 1 + 2 + 3 = 6, four stages give 24, and the bonus doubles the sum to
		// 48.
		assertEquals("level 1 fall", 24, totalOf(1, 2, false));
		assertEquals("level 1 with its bonus", 48, totalOf(1, 3, true));
		for (int stage = 0; stage < 4; stage++) {
			GameState.partScores[1][stage] = part(10, 0, 0);
		}
		// A level-2 fall counts level 1 with its bonus: 48 + 4 × 10 = 88. With level 2's bonus it
		// is 48 + 80 = 128.
		assertEquals("level 2 fall", 88, totalOf(2, 1, false));
		assertEquals("level 2 with its bonus", 128, totalOf(2, 3, true));
		GameState.partScores[2][4] = part(100, 0, 0);
		// Stage 4 of level 3 holds 100, so 128 + 100 = 228, and its bonus gives 128 + 200 = 328.
		assertEquals("level 3 fall", 228, totalOf(3, 4, false));
		assertEquals("level 3 with its bonus", 328, totalOf(3, 4, true));

		GameState data = GameCanvas.game.gameData;
		int[] table = { 300, 20, 10 };
		for (int i = 0; i < 3; i++) {
			data.scores[i] = new ScoreEntry(table[i], 3, "N" + i);
		}
		GameState.cowboyIndex = 0;
		GameState.bonusStage = 3;
		data.setRecordScore(11990);
		for (int stage = 0; stage < 4; stage++) {
			GameState.partScores[1][stage] = part(0, 0, 0);
		}
		// A total of 24 beats 20 and takes the second row; 20 moves to third and 10 leaves the
		// table.
		totalOf(1, 2, false);
		results().onSelect();
		Midlet.waitForScreen(15);
		assertEquals(300, data.scores[0].score);
		assertEquals(24, data.scores[1].score);
		assertEquals(Strings.cowboyNames[0], data.scores[1].name);
		assertEquals("N1", data.scores[2].name);
		assertEquals(20, data.scores[2].score);
		Midlet.press(Midlet.SOFT_LEFT);
		// With the record raised from 11990 to 12014, SOFT_LEFT leads to screen 56 before the
		// menu.
		Midlet.waitForScreen(56);
		assertEquals("the unlock shows once", 4, GameState.bonusStage);
		Midlet.press(Midlet.FIRE);
		Midlet.waitForScreen(10);

		data.setRecordScore(2000000000);
		Midlet.choose(3);
		Midlet.waitForScreen(15);
		String record = (String) Midlet.field(Midlet.field(GameCanvas.game, GameManager.class, "recordsScreen"), RecordsScreen.class, "scoreText");
		// A record of 2000000000 is shown as a run of nines, shorter than the label with the full
		// number.
		assertTrue(record, record.matches(".* 9+") && record.length() < (Strings.recordLabel + " 2000000000").length());
		Midlet.press(Midlet.SOFT_LEFT);
		Midlet.waitForScreen(10);
	}

	private static GameState.Part part(int first, int second, int third) {
		GameState.Part part = new GameState.Part();
		part.first = first;
		part.second = second;
		part.third = third;
		return part;
	}
}
