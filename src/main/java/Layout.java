import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared state of the game: the screen and its back buffer, the panel layout that GameManager
 * measures while loading, the key flags that GameCanvas sets, and the images that
 * TextRenderer.getImage loads on demand.
 */
public final class Layout {

	// ---- Screen and back buffer ----
	public static int screenWidth;
	public static int screenHeight;
	public static Image backBuffer;
	public static Graphics graphics;
	public static boolean quitRequested = false;

	// ---- Panel layout ----
	public static int panelY;
	public static int panelWidth;
	public static int panelTextWidth;
	public static int contentX;
	public static int contentY;
	public static int verticalMargin;

	// ---- Font: width table from font.dat and line height ----
	public static short[] charWidths;
	public static int lineHeight;

	// ---- Keys: pending flags set by the system thread, pressed flags live for one frame ----
	public static boolean upPending, downPending, leftPending, rightPending, firePending;
	public static boolean softLeftPending, softRightPending, extraPending, auxPending;
	public static boolean anyPendingPressed, anyPendingReleased;
	public static boolean upPressed, downPressed, leftPressed, rightPressed, firePressed;
	public static boolean softLeftPressed, softRightPressed, extraPressed, auxPressed;
	public static boolean anyPressed, anyReleased;

	// ---- Images of TextRenderer.getImage ----
	public static Image arenaBackgroundCrowdLarge, arenaBackgroundCrowdLarge2;
	public static Image arenaBackgroundGateLarge1, arenaBackgroundGateLarge2, arenaBackgroundGateLarge3;
	public static Image arenaBackgroundGateLarge4, arenaBackgroundGateLarge5, arenaBackgroundGateLarge6;
	public static Image arenaBackgroundGateLarge6Alt;
	public static Image arrowsIngameLeft, arrowsIngameLeftFrame3, arrowsIngameLeftFrame4;
	public static Image arrowsIngameRight, arrowsIngameRightFrame5, arrowsIngameRightFrame6;
	public static Image arrowsIngameUp, arrowsIngameUpFrame7, arrowsIngameUpFrame8;
	public static Image arrowsScrolling, arrowsSideScrollingFrameMinus1, cursorImage;
	public static Image balanceBarBackground, balanceBarFillingBottom, balanceBarFillingMiddle, balanceBarFillingTop;
	public static Image bullBack1, bullBack2, bullBack3, bullBack4, bullBack5;
	public static Image bullHeadFrames1, bullHeadFrames2, bullHeadFrames3, bullHeadFrames4, bullHeadFrames5;
	public static Image bulls, clouds, cowboyHand, cowboyHatFrames, cowboys;
	public static Image fontNormal, titleFontImage, fontHighlight;
	public static Image gateClosed, gateOpened, gateOpening1, gateOpening2, gateOpening3;
	public static Image mainMenuLogo, mainMenuTitle, mainMenuTitleEn;
	public static Image backgroundTile, panelImage, menuItemBackground, titleImage;
	public static Image softkeyPause, softkeyOptions, softkeyPlay, barImage;
	public static Image splashDevelopers, splashGame, splashGameEn, star;
	public static Image timerNumbers, timerOverMinus1, timerOver2, versusSymbol, pause, pauseEn;
}
