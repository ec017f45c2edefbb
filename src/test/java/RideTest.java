import static org.junit.Assert.*;

import org.junit.Test;

/** A new game and the ride: a won ride, a fall, the key rules and the end of a level. */
public class RideTest {
	private static final int[] ARROW_KEYS = { Midlet.LEFT, Midlet.RIGHT, Midlet.UP };

	private static GameplayScreen ride() throws Exception {
		return (GameplayScreen) Midlet.field(GameCanvas.game, GameManager.class, "gameplayScreen");
	}

	private static boolean awaitingKey(GameplayScreen ride) throws Exception {
		return ride.arrow >= 0 && !((Boolean) Midlet.field(ride, GameplayScreen.class, "answered"));
	}

	/** From the main menu: play, move the cowboy picker, confirm; the first ride opens. */
	private static void newGame(int cowboyMoves) throws Exception {
		Midlet.waitForScreen(10);
		Midlet.press(Midlet.FIRE);
		Midlet.waitForScreen(7);
		for (int i = 0; i < cowboyMoves; i++) {
			Midlet.press(Midlet.RIGHT);
		}
		Midlet.press(Midlet.FIRE);
		Midlet.waitForScreen(8);
	}

	/** Presses every arrow the bull shows until the ride is won. */
	private static void winRide(GameplayScreen ride) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		while (!ride.isDone()) {
			assertFalse("the rider fell", ride.isOver());
			assertTrue("the ride lasts too long", System.currentTimeMillis() < end);
			if (awaitingKey(ride)) {
				Midlet.press(ARROW_KEYS[ride.arrow]);
			}
			Thread.sleep(10);
		}
	}

	@Test
	public void wonRideGoesOnToTheNextStageAndAFallEndsInTheResults() throws Exception {
		Midlet.launch("pt-BR", true);
		newGame(2);
		assertEquals(2, GameState.initialIndex);
		GameplayScreen first = ride();
		winRide(first);
		assertEquals(8000, ((VictoryScreen) Midlet.field(first, GameplayScreen.class, "victory")).elapsed);
		Midlet.waitFor("the next ride", () -> ride() != first);
		assertEquals(1, GameState.stage);
		GameState.Part won = GameState.partScores[0][0];
		assertEquals("time held", 800, won.first);
		assertEquals("keys hit", first.hits * 50, won.second);
		assertTrue(won.second > 0 && won.third > 0);

		GameplayScreen second = ride();
		Midlet.waitFor("a fall", () -> second.isOver());
		assertTrue(Math.abs(second.balance) > GameplayScreen.BALANCE_LIMIT);
		assertFalse(GameState.bonus);
		Midlet.waitForScreen(6);
		assertEquals(0, GameState.partScores[0][1].third);
		assertTrue(GameState.partScores[0][1].first < 800);
	}

	@Test
	public void keysMoveTheBalanceAndTheLastStageEndsTheLevel() throws Exception {
		Midlet.launch("pt-BR", true);
		newGame(0);
		GameplayScreen ride = ride();
		GameState.stage = 3;
		Midlet.waitFor("an arrow", () -> awaitingKey(ride));
		int before = ride.balance;
		Midlet.press(ARROW_KEYS[(ride.arrow + 1) % 3]);
		assertEquals("a wrong key tips the balance", Math.abs(before) + GameplayScreen.TIP, Math.abs(ride.balance));
		Midlet.waitFor("an arrow", () -> awaitingKey(ride));
		before = ride.balance;
		Midlet.press(ARROW_KEYS[ride.arrow]);
		assertEquals("the right key brings it back", Math.max(0, Math.abs(before) - GameplayScreen.RECOVER), Math.abs(ride.balance));
		winRide(ride);
		assertTrue(GameState.bonus);
		Midlet.waitForScreen(6);
		assertEquals("the level's last stage", 3, GameState.stage);
		assertEquals(800, GameState.partScores[0][3].first);
	}
}
