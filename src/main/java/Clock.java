/**
 * Time since the game canvas was created.
 */
public final class Clock {
	public static long startTime;

	public static void start(long now) {
		startTime = now;
	}
}
