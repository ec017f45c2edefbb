/*
 * Drives the help and about screens by key presses on the running MIDlet and reads HelpScreen's
 * private page and lines by reflection. The first test opens each topic of both lists and scrolls
 * it to both ends. The second checks English wrapping against the panel width. The third opens
 * pages by writing pendingState directly and checks which screen FIRE returns to.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** Help and about: topic lists, pages that scroll, and where each page goes back to. */
public class HelpTest {
	private static HelpScreen help() throws Exception {
		return (HelpScreen) Midlet.field(GameCanvas.game, GameManager.class, "helpScreen");
	}

	@Test
	public void everyTopicOpensItsPageWhichScrollsAndGoesBack() throws Exception {
		Midlet.launch("pt-BR", true);
		// Each row holds a main-menu entry, the screen id of its list, then the page each topic
		// opens in order; help topics 0 to 4 open pages 0, 1, 3, 4 and 5.
		int[][] lists = { { 2, 22, 0, 1, 3, 4, 5 }, { 4, 23, 8, 9, 10 } };
		for (int l = 0; l < lists.length; l++) {
			Midlet.waitForScreen(10);
			Midlet.choose(lists[l][0]);
			Midlet.waitForScreen(lists[l][1]);
			for (int topic = 0; topic < lists[l].length - 2; topic++) {
				Midlet.choose(topic);
				Midlet.waitFor("the page", () -> help() != null && Midlet.field(GameCanvas.game, GameManager.class, "currentScreen") == help());
				HelpScreen page = help();
				assertEquals(lists[l][topic + 2], Midlet.field(page, HelpScreen.class, "page"));
				int lines = ((Vector) Midlet.field(page, HelpScreen.class, "lines")).size();
				int visible = (Layout.panelImage.getHeight() - 56) / Layout.lineHeight;
				// One press more than the lines can scroll, so the check shows the scroll stops.
				// With fewer lines than fit, no press is made and scroll must stay 0.
				for (int i = 0; i <= lines - visible; i++) {
					Midlet.press(Midlet.DOWN);
				}
				assertEquals("scrolling stops at the last line", Math.max(0, lines - visible), page.scroll);
				for (int i = 0; i <= lines - visible; i++) {
					Midlet.press(Midlet.UP);
				}
				assertEquals("scrolling stops at the top", 0, page.scroll);
				Midlet.press(Midlet.SOFT_LEFT);
				Midlet.waitForScreen(lists[l][1]);
			}
			Midlet.press(Midlet.SOFT_RIGHT);
		}
		Midlet.waitForScreen(10);
	}

	@Test
	public void pagesFollowTheLanguageAndWrapAtThePanelWidth() throws Exception {
		Midlet.launch("en-US", true);
		Midlet.waitForScreen(10);
		Midlet.choose(2);
		Midlet.waitForScreen(22);
		Midlet.choose(0);
		Midlet.waitForScreen(16);
		assertEquals("How to play", help().message);
		Vector lines = (Vector) Midlet.field(help(), HelpScreen.class, "lines");
		StringBuffer words = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			assertTrue(line, TextRenderer.measureWidth(line, Layout.charWidths) <= Layout.panelWidth);
			words.append(line).append(' ');
		}
		// Lines joined by single spaces must rebuild the page with its breaks as spaces, so each
		// wrap replaces exactly one space or break.
		assertEquals("no word is lost", Strings.helpPages[0].replace('\n', ' ') + " ", words.toString());
	}

	@Test
	public void pagesOpenedByOtherScreensGoBackWhereTheirCallersSay() throws Exception {
		Midlet.launch("pt-BR", true);
		Midlet.waitForScreen(10);
		ScoreScreen.screenMode = 8;
		// Each pair is a state written into pendingState and the screen that FIRE must lead to
		// from that page.
		int[][] pages = { { 20, 10 }, { 55, 15 }, { 56, 24 } };
		for (int i = 0; i < pages.length; i++) {
			GameCanvas.game.pendingState = pages[i][0];
			Midlet.waitFor("the page", () -> GameCanvas.game.pendingState == 0);
			Midlet.press(Midlet.FIRE);
			Midlet.waitForScreen(pages[i][1]);
		}
	}
}
