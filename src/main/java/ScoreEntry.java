/**
 * One row of the score table: the total, the cowboy's index and his name.
 */
public final class ScoreEntry {
	public int score;
	public int initialIndex;
	public String initials;

	public ScoreEntry(int score, int initialIndex, String initials) {
		this.score = score;
		this.initialIndex = initialIndex;
		this.initials = initials;
	}
}
