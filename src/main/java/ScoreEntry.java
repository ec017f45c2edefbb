/**
 * One row of the score table: the total, the cowboy's index and his name.
 */
public final class ScoreEntry {
	public int score;
	public int cowboyIndex;
	public String name;

	public ScoreEntry(int score, int cowboyIndex, String name) {
		this.score = score;
		this.cowboyIndex = cowboyIndex;
		this.name = name;
	}
}
