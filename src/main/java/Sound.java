/**
 * Keeps what the options menu changed: clear(record) writes that record of GameState (0 holds
 * the volume and the language) so that the choice outlives the MIDlet.
 */
public final class Sound {
	public static void clear(int record) {
		BaseScreen.game.gameData.setMode(record);
	}
}
