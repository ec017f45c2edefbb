import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The game's settings, score table and progress. Each is one record of the record store, read
 * back at start and written again by save: 0 settings, 1 score table, 2 game progress.
 */
public final class GameState {
	private static final String STORE_NAME = "OitoSegundos";

	// ---- Settings (record 0) ----
	public static int language = 0;
	public static boolean useSystemLocale = true;
	public static boolean showLanguageMenu = true;
	public static int volume = SoundPlayer.maxVolume;
	public static boolean soundActive = true;
	public static int bonusStage = 3;

	// ---- Game progress (record 2) ----
	public static int level = 1;
	public static int stage = 0;
	public static int nextLevel = 1;
	public static int cowboyIndex = 0;
	public static Part[][] partScores = new Part[3][5];
	public int recordScore = 0;

	// ---- Score table (record 1) ----
	public ScoreEntry[] scores = new ScoreEntry[3];

	// ---- State of the game under way, not stored ----
	public static boolean bonus;
	public static int gameMode = 1;
	public static int levelResult;
	public static int delay;
	public static int transitionTime;
	public static int stateId;
	public static int returnStateId;
	public static boolean pendingRestart;
	public static boolean playing;
	public static int timer;
	public static boolean timerRunning;
	public static int victoryElapsed;
	public static boolean victoryFinished;

	/**
	 * The three scores that one ride gives.
	 */
	public static final class Part {
		public int first;
		public int second;
		public int third;
	}

	public GameState() {
		for (int i = 0; i < 3; i++) {
			scores[i] = new ScoreEntry(0, 0, "---");
			for (int j = 0; j < 5; j++) {
				partScores[i][j] = new Part();
			}
		}
		for (int mode = 0; mode < 3; mode++) {
			load(mode);
		}
	}

	/**
	 * Goes to the first ride of level (level 3 has one bull, stage 4), with no points yet from it
	 * or the levels after it.
	 */
	public static void startLevel(int level) {
		GameState.level = level;
		stage = level == 3 ? 4 : 0;
		for (int i = level - 1; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				partScores[i][j] = new Part();
			}
		}
	}

	/**
	 * Sets the cumulative record of points and saves it with the game progress.
	 */
	public final void setRecordScore(int recordScore) {
		this.recordScore = recordScore;
		save(2);
	}

	public final void saveScores(ScoreEntry[] scores) {
		this.scores = scores;
		save(1);
	}

	public final void loadScores(int mode) {
		load(mode);
	}

	/**
	 * Writes record mode (0 settings, 1 score table, 2 game progress).
	 */
	public final void save(int mode) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			if (mode == 0) {
				out.writeInt(language);
				out.writeBoolean(useSystemLocale);
				out.writeBoolean(showLanguageMenu);
				out.writeInt(volume);
				out.writeBoolean(soundActive);
				out.writeInt(bonusStage);
			} else if (mode == 1) {
				for (int i = 0; i < 3; i++) {
					out.writeInt(scores[i].score);
					out.writeInt(scores[i].cowboyIndex);
					out.writeUTF(scores[i].name);
				}
			} else {
				out.writeInt(recordScore);
				out.writeInt(level);
				out.writeInt(stage);
				out.writeInt(nextLevel);
				out.writeInt(cowboyIndex);
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 5; j++) {
						out.writeInt(partScores[i][j].first);
						out.writeInt(partScores[i][j].second);
						out.writeInt(partScores[i][j].third);
					}
				}
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			while (store.getNumRecords() < 3) {
				store.addRecord(null, 0, 0);
			}
			store.setRecord(mode + 1, data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Error saving record " + mode + ": " + e);
		}
	}

	/**
	 * Reads record mode back; a record that was never written keeps the values it has.
	 */
	private void load(int mode) {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			byte[] data = store.getNumRecords() > mode ? store.getRecord(mode + 1) : null;
			store.closeRecordStore();
			if (data == null) {
				return;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if (mode == 0) {
				language = in.readInt();
				useSystemLocale = in.readBoolean();
				showLanguageMenu = in.readBoolean();
				volume = in.readInt();
				soundActive = in.readBoolean();
				bonusStage = in.readInt();
			} else if (mode == 1) {
				for (int i = 0; i < 3; i++) {
					scores[i] = new ScoreEntry(in.readInt(), in.readInt(), in.readUTF());
				}
			} else {
				recordScore = in.readInt();
				level = in.readInt();
				stage = in.readInt();
				nextLevel = in.readInt();
				cowboyIndex = in.readInt();
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 5; j++) {
						partScores[i][j].first = in.readInt();
						partScores[i][j].second = in.readInt();
						partScores[i][j].third = in.readInt();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Error loading record " + mode + ": " + e);
		}
	}
}
