public final class Rider {
	public static int mode;
	public static int phase;
	public static int subState;
	public static int speed;
	public static int direction;
	public static boolean victoryReached;
}
