import java.util.Random;

/**
 * The bull and its rider, which ParallaxBackground and VictoryScreen read. mode 2 is the bull in
 * the chute (phase 0 at rest), mode 3 (levels 1 and 2) or 4 (level 3) the bull bucking, through
 * subState 0 (still), 2 or 9 (jumping to the right or the left, rising) and 6 (landing, moving the
 * way it jumped: direction 0 right, 1 left). speed 0 to 3 grows with level and stage.
 */
public final class Rider {
	public static int mode;
	public static int phase;
	public static int subState;
	public static int speed;
	public static int direction;
	public static boolean victoryReached;

	/** Milliseconds that the bull stands still between bucks, by speed. */
	private static final int[] STILL_TIME = { 500, 400, 300, 200 };
	/** Milliseconds of the rise and of the landing of a buck. */
	private static final int JUMP_TIME = 250;

	private static final Random random = new Random();
	private static long stateTime;

	/**
	 * The bull of a new ride, in the chute.
	 */
	public static void start(int level, int stage) {
		mode = 2;
		phase = 0;
		subState = 0;
		direction = 0;
		stateTime = 0;
		victoryReached = false;
		speed = Math.min(3, level - 1 + stage / 2);
	}

	/**
	 * Lets the bull out of the chute: from now on it bucks.
	 */
	public static void release(int level) {
		mode = level < 3 ? 3 : 4;
		subState = 0;
		stateTime = 0;
	}

	/**
	 * Moves the buck on by elapsed milliseconds; true when a new buck has just begun.
	 */
	public static boolean update(long elapsed) {
		stateTime += elapsed;
		if (subState == 0 && stateTime >= STILL_TIME[speed]) {
			direction = random.nextInt(2);
			subState = direction == 0 ? 2 : 9;
			stateTime = 0;
			return true;
		}
		if ((subState == 2 || subState == 9) && stateTime >= JUMP_TIME) {
			subState = 6;
			stateTime = 0;
		} else if (subState == 6 && stateTime >= JUMP_TIME) {
			subState = 0;
			stateTime = 0;
		}
		return false;
	}

	/**
	 * The key that a buck asks for: 0 left, 1 right, 2 up.
	 */
	public static int nextArrow() {
		return random.nextInt(3);
	}
}
