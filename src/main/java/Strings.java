/*
 * Holds every on-screen text as public static fields that the rest of the game reads directly.
 * loadLanguage refills all of them together: read turns the language's resource into a key-to-text
 * Hashtable, then each field takes one lookup, so a key absent from the file leaves its field
 * null. The static block fills the fields before any other code can read them. Lists stay as one
 * joined string, except the cowboy names, which are split at load.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every text of the game in the language chosen. loadLanguage reads the language's file from the
 * jar (/pt.txt, /sp.txt, /en.txt): one "key=value" a line, "\n" for a line break inside a text
 * and "|" between the items of a list.
 */
public final class Strings {
	/**
	 * Index order is the language number: setHighlightedLanguage(2) loads /en.txt, and an index
	 * outside 0 to 2 throws.
	 */
	private static final String[] FILES = { "pt", "sp", "en" };
	/**
	 * Null until the static block runs, so the first load always reads its file.
	 */
	private static String loaded;

	// ---- Language menu ----
	public static String languageTitle, selectLabel, exitLabel, portugueseLabel, spanishLabel, englishLabel;

	// ---- Settings ----
	public static String optionsBackLabel, optionsQuitLabel, optionsTitle, optionsInGameTitle;
	public static String keyVolume, keyLanguage, keyMusic, keySound;
	public static String labelMusicOn, labelMusicOff, labelSfxOn, labelSfxOff;
	public static String langPortuguese, langSpanish, langEnglish;

	// ---- Menus: titles, and lists of entries ("|" between them) ----
	public static String mainMenuTitle, helpMenuTitle, aboutMenuTitle, menuText;
	public static String mainMenuItems, helpTopics, aboutTopics;

	// ---- Help pages 0 to 10: their titles ("|" between them) and texts ----
	public static String helpTitles;
	/**
	 * Filled from the keys page0 to page10, so the array's length decides which keys are read.
	 */
	public static String[] helpPages = new String[11];

	// ---- Results ----
	public static String menuLabel, resultsTitle, nextLabel, recordsLabel, okLabel, singular, plural;
	public static String labelFirst, labelFirstAlt, labelSecond, labelThird, labelThirdAlt, labelTotal;
	public static String[] cowboyNames;

	// ---- Records ----
	public static String scoreTitle, backLabel, secondaryActionLabel, pointsSuffix, recordLabel;
	public static String firstPlaceLabel, secondPlaceLabel, thirdPlaceLabel;

	static {
		loadLanguage(FILES[0]);
	}

	/**
	 * The phone's language: the first two letters of microedition.locale, lowercased, or "" where
	 * the locale is missing or shorter.
	 */
	public static String localeLanguage() {
		String locale = System.getProperty("microedition.locale");
		// "pt-BR" gives "pt" and "fr-FR" gives "fr"; lowercasing before cutting turns "EN-US" into
		// "en".
		return locale == null || locale.length() < 2 ? "" : locale.toLowerCase().substring(0, 2);
	}

	public static void setHighlightedLanguage(int index) {
		loadLanguage(FILES[index]);
	}

	public static void loadLanguage(String code) {
		// The fields already hold this code's texts, so the file is not read again.
		if (code.equals(loaded)) {
			return;
		}
		Hashtable t = read("/" + code + ".txt");
		// Set even when read failed and returned an empty table, so a later call with the same
		// code does not retry.
		loaded = code;
		languageTitle = (String) t.get("languageTitle");
		selectLabel = (String) t.get("selectLabel");
		exitLabel = (String) t.get("exitLabel");
		portugueseLabel = (String) t.get("portugueseLabel");
		spanishLabel = (String) t.get("spanishLabel");
		englishLabel = (String) t.get("englishLabel");
		optionsBackLabel = (String) t.get("optionsBackLabel");
		optionsQuitLabel = (String) t.get("optionsQuitLabel");
		optionsTitle = (String) t.get("optionsTitle");
		optionsInGameTitle = (String) t.get("optionsInGameTitle");
		keyVolume = (String) t.get("keyVolume");
		keyLanguage = (String) t.get("keyLanguage");
		keyMusic = (String) t.get("keyMusic");
		keySound = (String) t.get("keySound");
		labelMusicOn = (String) t.get("labelMusicOn");
		labelMusicOff = (String) t.get("labelMusicOff");
		labelSfxOn = (String) t.get("labelSfxOn");
		labelSfxOff = (String) t.get("labelSfxOff");
		langPortuguese = (String) t.get("langPortuguese");
		langSpanish = (String) t.get("langSpanish");
		langEnglish = (String) t.get("langEnglish");
		mainMenuTitle = (String) t.get("mainMenuTitle");
		mainMenuItems = (String) t.get("mainMenuItems");
		helpTopics = (String) t.get("helpTopics");
		aboutTopics = (String) t.get("aboutTopics");
		helpTitles = (String) t.get("helpTitles");
		for (int i = 0; i < helpPages.length; i++) {
			helpPages[i] = (String) t.get("page" + i);
		}
		helpMenuTitle = (String) t.get("helpMenuTitle");
		aboutMenuTitle = (String) t.get("aboutMenuTitle");
		menuText = (String) t.get("menuText");
		menuLabel = (String) t.get("menuLabel");
		resultsTitle = (String) t.get("resultsTitle");
		nextLabel = (String) t.get("nextLabel");
		recordsLabel = (String) t.get("recordsLabel");
		okLabel = (String) t.get("okLabel");
		singular = (String) t.get("singular");
		plural = (String) t.get("plural");
		labelFirst = (String) t.get("labelFirst");
		labelFirstAlt = (String) t.get("labelFirstAlt");
		labelSecond = (String) t.get("labelSecond");
		labelThird = (String) t.get("labelThird");
		labelThirdAlt = (String) t.get("labelThirdAlt");
		labelTotal = (String) t.get("labelTotal");
		cowboyNames = list((String) t.get("cowboyNames"));
		scoreTitle = (String) t.get("scoreTitle");
		backLabel = (String) t.get("backLabel");
		secondaryActionLabel = (String) t.get("secondaryActionLabel");
		pointsSuffix = (String) t.get("pointsSuffix");
		recordLabel = (String) t.get("recordLabel");
		firstPlaceLabel = (String) t.get("firstPlaceLabel");
		secondPlaceLabel = (String) t.get("secondPlaceLabel");
		thirdPlaceLabel = (String) t.get("thirdPlaceLabel");
	}

	/**
	 * Splits a "|" separated list into its items.
	 */
	static String[] list(String text) {
		Vector items = new Vector();
		int start = 0;
		// Each '|' found closes the item begun at start, so "a||b" gives "a", "" and "b".
		for (int end = text.indexOf('|'); end >= 0; end = text.indexOf('|', start)) {
			items.addElement(text.substring(start, end));
			start = end + 1;
		}
		// The text after the last '|' is always added: a text with no '|' gives one item, and a
		// trailing '|' gives an empty last item.
		items.addElement(text.substring(start));
		String[] result = new String[items.size()];
		items.copyInto(result);
		return result;
	}

	private static Hashtable read(String file) {
		Hashtable texts = new Hashtable();
		try {
			InputStream in = Strings.class.getResourceAsStream(file);
			// A missing resource gives a null stream, and the exception this constructor then
			// throws lands in the catch below with the table still empty.
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			// The end of the stream, -1, is handled like a line break, so a last line with no
			// break is still stored.
			for (int c = reader.read(); ; c = reader.read()) {
				if (c == '\n' || c < 0) {
					String text = line.toString();
					int equals = text.indexOf('=');
					// Lines with no '=' or starting with '=' are skipped. A value keeps everything
					// after the first '=', and a repeated key keeps its last value.
					if (equals > 0) {
						texts.put(text.substring(0, equals), text.substring(equals + 1));
					}
					line.setLength(0);
					if (c < 0) {
						break;
					}
				} else if (c == '\\' && (c = reader.read()) == 'n') {
					line.append('\n');
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
			reader.close();
		} catch (Exception e) {
			System.out.println("Error loading texts " + file + ": " + e);
		}
		return texts;
	}
}
