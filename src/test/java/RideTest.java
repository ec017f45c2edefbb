/*
 * Plays whole rides through the Midlet helper and checks the results in the static GameState
 * fields and in fields read with Midlet.field. Each test calls Midlet.launch, then newGame, then
 * takes the active ride from Midlet.ride(), because the checks rely on the state those calls
 * reset. A ride is won with winRide or lost by waiting for a fall. The scores for each stage are
 * then read from GameState.partScores, indexed by level and then by stage.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** A new game and the ride: a won ride, a fall, the key rules and the end of a level. */
public class RideTest {
	@Test
	public void wonRideGoesOnToTheNextStageAndAFallEndsInTheResults() throws Exception {
		Midlet.launch("pt-BR", true);
		Midlet.newGame(2);
		assertEquals(2, GameState.cowboyIndex);
		long opening = System.currentTimeMillis();
		Midlet.waitFor("the gate open", () -> IntroAnimation.isFinished());
		// The time is measured from newGame, so the full opening animation has to take at least 11
		// seconds.
		assertTrue("the gate opens a step every 2 s", System.currentTimeMillis() - opening >= 11000);
		GameplayScreen first = Midlet.ride();
		Midlet.winRide(first);
		assertEquals(8000, ((VictoryScreen) Midlet.field(first, GameplayScreen.class, "victory")).elapsed);
		// The next stage has started once Midlet.ride() returns a different GameplayScreen.
		Midlet.waitFor("the next ride", () -> Midlet.ride() != first);
		assertEquals(1, GameState.stage);
		GameState.Part won = GameState.partScores[0][0];
		assertEquals("time held", 800, won.first);
		// Each hit key is worth 50 points, so 6 hits gives 300.
		assertEquals("keys hit", first.hits * 50, won.second);
		assertTrue(won.second > 0 && won.third > 0);

		GameplayScreen second = Midlet.ride();
		// No keys are pressed, so the balance drifts until it passes BALANCE_LIMIT in either
		// direction.
		Midlet.waitFor("a fall", () -> second.isOver());
		assertTrue(Math.abs(second.balance) > GameplayScreen.BALANCE_LIMIT);
		assertFalse(GameState.bonus);
		Midlet.waitForScreen(6);
		// A fall scores nothing in the third part, and the held time stays below the 800 of a full
		// ride.
		assertEquals(0, GameState.partScores[0][1].third);
		assertTrue(GameState.partScores[0][1].first < 800);
	}

	@Test
	public void keysMoveTheBalanceAndACompletedLevelGoesOnToTheNext() throws Exception {
		Midlet.launch("pt-BR", true);
		Midlet.newGame(0);
		GameplayScreen ride = Midlet.ride();
		// Setting the stage to 3 makes this ride the last stage of the level.
		GameState.stage = 3;
		Midlet.waitFor("an arrow", () -> Midlet.awaitingKey(ride));
		int before = ride.balance;
		// Adding one modulo 3 always picks another of the three arrows, so arrow 2 maps to key 0.
		Midlet.press(Midlet.ARROW_KEYS[(ride.arrow + 1) % 3]);
		assertEquals("a wrong key tips the balance", Math.abs(before) + GameplayScreen.TIP, Math.abs(ride.balance));
		Midlet.waitFor("an arrow", () -> Midlet.awaitingKey(ride));
		before = ride.balance;
		Midlet.press(Midlet.ARROW_KEYS[ride.arrow]);
		// A correct key takes RECOVER off the size of the balance but never goes below zero.
		assertEquals("the right key brings it back", Math.max(0, Math.abs(before) - GameplayScreen.RECOVER), Math.abs(ride.balance));
		Midlet.winRide(ride);
		assertTrue(GameState.bonus);
		Midlet.waitForScreen(6);
		assertEquals("the level's last stage", 3, GameState.stage);
		assertEquals(800, GameState.partScores[0][3].first);
		// The level total adds all three parts of the four stages, and the bonus doubles it.
		int level = 0;
		for (int stage = 0; stage < 4; stage++) {
			level += GameState.partScores[0][stage].first + GameState.partScores[0][stage].second + GameState.partScores[0][stage].third;
		}
		ScoreScreen results = (ScoreScreen) Midlet.field(GameCanvas.game, GameManager.class, "resultsScreen");
		assertEquals("level 1 and its bonus", 2 * level, Midlet.field(results, ScoreScreen.class, "total"));
		Midlet.press(Midlet.FIRE);
		Midlet.waitForScreen(24);
		// The right soft key on screen 24 opens screen 50, and the left soft key returns from it.
		Midlet.press(Midlet.SOFT_RIGHT);
		Midlet.waitForScreen(50);
		Midlet.press(Midlet.SOFT_LEFT);
		Midlet.waitForScreen(24);
		assertEquals("back from the settings to the pause between levels", 2, GameState.level);
		assertEquals(0, GameState.stage);
		Midlet.press(Midlet.FIRE);
		Midlet.waitFor("the first ride of level 2", () -> Midlet.ride() != ride && GameManager.screenId == 8);
	}

	@Test
	public void aGameLeftBetweenLevelsGoesOnAtTheNextLevelAfterARestart() throws Exception {
		Midlet.launch("pt-BR", true);
		Midlet.newGame(0);
		GameState.stage = 3;
		Midlet.winRide(Midlet.ride());
		Midlet.waitForScreen(6);
		int level1 = (Integer) Midlet.field(Midlet.field(GameCanvas.game, GameManager.class, "resultsScreen"), ScoreScreen.class, "firstPart");
		// The left soft key on the results screen leaves to screen 10.
		Midlet.press(Midlet.SOFT_LEFT);
		Midlet.waitForScreen(10);

		// Launching with false keeps the data stored by the run before, so the game resumes
		// between levels.
		Midlet.launch("pt-BR", false);
		Midlet.waitForScreen(10);
		Midlet.press(Midlet.FIRE);
		Midlet.waitFor("level 2's first ride", () -> GameManager.screenId == 9 && Midlet.ride() != null);
		assertEquals(2, GameState.level);
		assertEquals(0, GameState.stage);
		GameplayScreen ride = Midlet.ride();
		Midlet.waitFor("a fall", () -> ride.isOver());
		Midlet.waitForScreen(6);
		// Level 1's points have to survive the restart and match the value taken before it.
		assertEquals("level 1's points count", level1, Midlet.field(Midlet.field(GameCanvas.game, GameManager.class, "resultsScreen"), ScoreScreen.class, "firstPart"));
	}
}
