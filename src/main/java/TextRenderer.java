/*
 * Draws text with a bitmap font, where each glyph is cut from one font strip image using a table
 * of short pairs holding the glyph's x offset and width, and wraps the drawing calls of the shared
 * Layout.graphics. loadWidthTable reads that table from a resource, and measureWidth and drawText
 * map each character to a glyph index the same way, so the width measured matches how far drawing
 * advances. getImage lazily loads images into static fields of Layout keyed by a numeric id,
 * releaseImage clears those fields again, and loadImage is the plain resource read getImage uses
 * for most ids. Every drawing helper needs Layout.graphics assigned before it is called.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {


    /**
     * Expects the resource to start with a glyph count n followed by n pairs of shorts, read in
     * order into a 2n array where entry 2c is glyph c's x offset in the font image and entry 2c+1
     * its width. A missing resource or unreadable count returns null, and a read failing partway
     * returns the array with the unread entries left zero, since every exception is swallowed.
     */
    public static final short[] loadWidthTable(String file) {

        short[] table = null;
        DataInputStream stream = null;

        try {
            // read the table from file
            stream = new DataInputStream( OitoSegundos.myMIDlet.getClass().getResourceAsStream( '/' + file ) );

            // Two shorts per glyph, so a count of 96 allocates 192 entries.
            table = new short[ 2 * stream.readShort()];

            for ( int i = 0; i < table.length; i++) {
                table[i] = stream.readShort();
            }
        } catch ( IOException e ) {}
        catch ( Exception e ) {}
        finally {
            try {
                // Closing in finally releases the stream whether reading succeeded or not; a close
                // error is ignored so the table is still returned.
                if ( stream != null ) stream.close();
            } catch ( IOException e ) {}
        }

        return table;
    }

    /**
     * Sums each glyph's width plus one pixel of spacing, so "AB" with widths 5 and 6 measures 13,
     * the trailing gap included. An empty string measures 0, and a null text throws
     * NullPointerException on text.length().
     */
    public static final int measureWidth( String text, short[] widthTable ) {

        // calculate string width
        int width = 0;
        int character;

        for ( int i = 0; i < text.length(); ++i ) {

            // Newlines add nothing, so a string with line breaks measures as if its lines were
            // joined on one line.
            if ( ( character = text.charAt( i ) ) == '\n' ) {

                continue;
            }

            // Glyph indices start at the space character: 'A' (65) becomes 33, whose width sits at
            // widthTable[67].
            character -= ' ';

            // the same accented letter positions as drawText
            if ( character == 138 ) {
                character = 156;
            }

            else if ( character == 202 ) {
                character = 157;
            }

            // Codes from 192 up read the table 65 slots lower, e.g. code 224 gives index 192 and
            // then glyph 127; drawText repeats this mapping and the two must stay in step.
            if ( character >= 160 ) { // non-ascii

                character -= 65;
            }

            // A character whose index falls outside the loaded table throws
            // ArrayIndexOutOfBoundsException rather than being skipped.
            width += widthTable[ 2 * character + 1 ] + 1;
        }

        return width;
    }

    /**
     * Measures first so the anchor can be resolved, then draws each glyph by clipping to a cell of
     * the glyph's width and the font height and drawing the whole font image shifted left by that
     * glyph's offset, so only that glyph shows. Returns the measured width, which equals the total
     * advance.
     */
    public static final int drawText( String text, int x, int y, int flags, Image font, short[] widthTable, int fontHeight ) {

        int character,
                i,
                width,
                ox,
                oy,
                clipX,
                clipY,
                clipW,
                clipH;

        // save the current clip region
        clipX = getClipX();
        clipY = getClipY();
        clipW = getClipWidth();
        clipH = getClipHeight();

        // ox and oy are added to every glyph position in the loop below; both end at 0 on every
        // path.
        width = ox = oy = 0;

        // calculate string width
        width = measureWidth( text, widthTable );

        // default: anchor = TOP | LEFT;

        if ( ( flags & Graphics.TOP ) != 0 ) {

            oy = 0;
        }

        else if ( ( flags & 64 ) != 0 ) {

            // Bit 64 lifts y by half the font height, e.g. y 100 with a font height of 12 becomes
            // 94.
            y -= (fontHeight >> 1);
        }
        else if ( ( flags & Graphics.BOTTOM ) != 0 ) {

            // With a font height of 12, a bottom-anchored y of 100 draws the glyph rows from 88.
            y -= fontHeight;
        }


        // Horizontal anchoring likewise takes the first set of LEFT, HCENTER and RIGHT, defaulting
        // to a left edge.
        if ( ( flags & Graphics.LEFT ) != 0 ) {

            ox = 0;
        }

        else if ( ( flags & Graphics.HCENTER ) != 0 ) {

            // Centring a 13-pixel string at x 50 starts it at 44, since 13 >> 1 is 6.
            x -= width >> 1;
        }

        else if ( ( flags & Graphics.RIGHT ) != 0 ) {

            // Right-aligning the same 13-pixel string at x 50 starts it at 37, so its trailing
            // spacing pixel ends at 49.
            x -= width;
        }

        // match accented letter positions on font image
        for ( i = 0; i < text.length(); ++i ) {

            if ( text.charAt( i ) == '\n' ) {
                continue;
            }

            // Same index mapping as measureWidth; if one changes without the other, the anchoring
            // offset and the actual advance disagree.
            if ( ( character = text.charAt( i ) - ' ' ) == 138 ) {
                character = 156;
            }

            else if ( character == 202 ) {
                character = 157;
            }

            if ( character >= 160 ) { // non-ascii

                character -= 65;
            }

            // clip character to avoid pixel leaks
            setClip( x, y, widthTable[ 2*character + 1 ], fontHeight );

            // MIDP treats anchor 0 as TOP|LEFT, so the strip's top-left corner lands at x minus
            // the glyph's offset, which puts that glyph exactly at x.
            Layout.graphics.drawImage( font, x + ox - ( widthTable[ 2 * character ] ), y + oy, 0 );

            // Advances by width plus the one-pixel gap, matching measureWidth, so after the loop x
            // has moved by exactly the returned width.
            x += widthTable[ 2*character + 1 ] + 1;
        }

        // restore the previous clip region
        setClip( clipX, clipY, clipW, clipH );

        return width;
    }




    /**
     * The clip accessors and draw helpers below forward to the shared Layout.graphics so callers
     * need no Graphics reference; each throws NullPointerException if that field has not been
     * assigned.
     */
    public static int getClipX()
    {

        return Layout.graphics.getClipX();

    }

    public static int getClipY()
    {

        return Layout.graphics.getClipY();
    }

    public static int getClipWidth()
    {

        return Layout.graphics.getClipWidth();
    }

    public static int getClipHeight()
    {

        return Layout.graphics.getClipHeight();
    }


    public static void setClip(int x, int y, int width, int height)
    {

        Layout.graphics.setClip(x, y, width, height);

    }

    public static void setColor( int colorValue )
    {
        Layout.graphics.setColor( colorValue );
    }


    public static void drawString(String str, int x, int y, int anchor)
    {

        Layout.graphics.drawString(str, x, y, anchor);

    }


    public static void drawImage(Image img, int x, int y, int anchor)
    {

        Layout.graphics.drawImage(img, x, y, anchor);

    }


    public static void drawRect(int x, int y, int width, int height)
    {

        Layout.graphics.drawRect(x, y, width, height);

    }


    public static void fillRect(int x, int y, int width, int height)
    {

        Layout.graphics.fillRect(x, y, width, height);

    }


    public static void drawLine( int x1, int y1, int x2, int y2) {

        Layout.graphics.drawLine( x1, y1, x2, y2);
    }



    /**
     * Sets GameCanvas.repaintNeeded before requesting the repaint, so the flag is already true
     * when the pending paint runs; serviceRepaints blocks until that paint has finished, so the
     * screen is current when this returns.
     */
    public static void repaintScreen() {

        GameCanvas.repaintNeeded = true;

        try
        {
            OitoSegundos.myCanvas.repaint();
            OitoSegundos.myCanvas.serviceRepaints();
        }
        catch( java.lang.NullPointerException ex )
        {
            // A NullPointerException, such as one from OitoSegundos.myCanvas not yet being set, is
            // printed and swallowed instead of propagating to the caller.
            System.out.println("Error repaint()");
        }

    }


    public static void clearScreen() {


        // Fills the whole screen, as sized by Layout, with the near-white 0xfefefe, leaving that
        // colour set for later drawing.
        setColor(0xfefefe);
        fillRect( 0, 0, Layout.screenWidth, Layout.screenHeight );
    }


    /**
     * Returns the cached image for an id, loading it on first request and keeping it in its Layout
     * field until releaseImage clears it. Most ids load a PNG directly through loadImage; the rest
     * go through PaletteImageLoader with an integer argument.
     */
    public static Image getImage( byte imageID )
    {
        switch(imageID) {
            case 0 : if(Layout.arenaBackgroundCrowdLarge==null){Layout.arenaBackgroundCrowdLarge=loadImage("arenaBackgroundCrowdLarge.png");}return Layout.arenaBackgroundCrowdLarge;
            case 1 : if(Layout.arenaBackgroundCrowdLarge2==null){Layout.arenaBackgroundCrowdLarge2=loadImage("arenaBackgroundCrowdLarge2.png");}return Layout.arenaBackgroundCrowdLarge2;
            case 6 : if(Layout.arenaBackgroundGateLarge1==null){Layout.arenaBackgroundGateLarge1=loadImage("arenaBackgroundGateLarge1.png");}return Layout.arenaBackgroundGateLarge1;
            case 7 : if(Layout.arenaBackgroundGateLarge2==null){Layout.arenaBackgroundGateLarge2=loadImage("arenaBackgroundGateLarge2.png");}return Layout.arenaBackgroundGateLarge2;
            case 8 : if(Layout.arenaBackgroundGateLarge3==null){Layout.arenaBackgroundGateLarge3=loadImage("arenaBackgroundGateLarge3.png");}return Layout.arenaBackgroundGateLarge3;
            case 9 : if(Layout.arenaBackgroundGateLarge4==null){Layout.arenaBackgroundGateLarge4=loadImage("arenaBackgroundGateLarge4.png");}return Layout.arenaBackgroundGateLarge4;
            case 10 : if(Layout.arenaBackgroundGateLarge5==null){Layout.arenaBackgroundGateLarge5=loadImage("arenaBackgroundGateLarge5.png");}return Layout.arenaBackgroundGateLarge5;
            case 11 : if(Layout.arenaBackgroundGateLarge6==null){Layout.arenaBackgroundGateLarge6=loadImage("arenaBackgroundGateLarge6.png");}return Layout.arenaBackgroundGateLarge6;
            // Ids 11 and 12 read the same file into two separate fields, so each is loaded and
            // released independently of the other.
            case 12 : if(Layout.arenaBackgroundGateLarge6Alt==null){Layout.arenaBackgroundGateLarge6Alt=loadImage("arenaBackgroundGateLarge6.png");}return Layout.arenaBackgroundGateLarge6Alt;
            // Ids 13 and 15 read the same file as the plain load for id 14 but through
            // PaletteImageLoader with different integer arguments, each result cached in its own
            // field; the right and up arrows follow the same pattern.
            case 13 : if(Layout.arrowsIngameLeftFrame3==null){Layout.arrowsIngameLeftFrame3=new PaletteImageLoader().loadImage("arrowsIngameLeft.png", 3);}return Layout.arrowsIngameLeftFrame3;
            case 14 : if(Layout.arrowsIngameLeft==null){Layout.arrowsIngameLeft=loadImage("arrowsIngameLeft.png");}return Layout.arrowsIngameLeft;
            case 15 : if(Layout.arrowsIngameLeftFrame4==null){Layout.arrowsIngameLeftFrame4=new PaletteImageLoader().loadImage("arrowsIngameLeft.png", 4);}return Layout.arrowsIngameLeftFrame4;
            case 16 : if(Layout.arrowsIngameRightFrame5==null){Layout.arrowsIngameRightFrame5=new PaletteImageLoader().loadImage("arrowsIngameRight.png", 5);}return Layout.arrowsIngameRightFrame5;
            case 17 : if(Layout.arrowsIngameRight==null){Layout.arrowsIngameRight=loadImage("arrowsIngameRight.png");}return Layout.arrowsIngameRight;
            case 18 : if(Layout.arrowsIngameRightFrame6==null){Layout.arrowsIngameRightFrame6=new PaletteImageLoader().loadImage("arrowsIngameRight.png", 6);}return Layout.arrowsIngameRightFrame6;
            case 19 : if(Layout.arrowsIngameUpFrame7==null){Layout.arrowsIngameUpFrame7=new PaletteImageLoader().loadImage("arrowsIngameUp.png", 7);}return Layout.arrowsIngameUpFrame7;
            case 20 : if(Layout.arrowsIngameUp==null){Layout.arrowsIngameUp=loadImage("arrowsIngameUp.png");}return Layout.arrowsIngameUp;
            case 21 : if(Layout.arrowsIngameUpFrame8==null){Layout.arrowsIngameUpFrame8=new PaletteImageLoader().loadImage("arrowsIngameUp.png", 8);}return Layout.arrowsIngameUpFrame8;
            case 22 : if(Layout.arrowsScrolling==null){Layout.arrowsScrolling=new PaletteImageLoader().loadImage("arrowsScrolling.png", 0);}return Layout.arrowsScrolling;
            case 23 : if(Layout.arrowsSideScrollingFrameMinus1==null){Layout.arrowsSideScrollingFrameMinus1=new PaletteImageLoader().loadImage("arrowsSideScrolling.png", -1);}return Layout.arrowsSideScrollingFrameMinus1;
            case 24 : if(Layout.cursorImage==null){Layout.cursorImage=new PaletteImageLoader().loadImage("arrowsSideScrolling.png", 0);}return Layout.cursorImage;
            case 25 : if(Layout.balanceBarBackground==null){Layout.balanceBarBackground=loadImage("balanceBarBackground.png");}return Layout.balanceBarBackground;
            case 26 : if(Layout.balanceBarFillingBottom==null){Layout.balanceBarFillingBottom=loadImage("BalanceBarFillingBottom.png");}return Layout.balanceBarFillingBottom;
            case 27 : if(Layout.balanceBarFillingMiddle==null){Layout.balanceBarFillingMiddle=loadImage("BalanceBarFillingMiddle.png");}return Layout.balanceBarFillingMiddle;
            case 28 : if(Layout.balanceBarFillingTop==null){Layout.balanceBarFillingTop=loadImage("balanceBarFillingTop.png");}return Layout.balanceBarFillingTop;
            case 30 : if(Layout.bullBack1==null){Layout.bullBack1=loadImage("bullBack1.png");}return Layout.bullBack1;
            case 31 : if(Layout.bullBack2==null){Layout.bullBack2=loadImage("bullBack2.png");}return Layout.bullBack2;
            case 32 : if(Layout.bullBack3==null){Layout.bullBack3=loadImage("bullBack3.png");}return Layout.bullBack3;
            case 33 : if(Layout.bullBack4==null){Layout.bullBack4=loadImage("bullBack4.png");}return Layout.bullBack4;
            case 34 : if(Layout.bullBack5==null){Layout.bullBack5=loadImage("bullBack5.png");}return Layout.bullBack5;
            case 35 : if(Layout.bullHeadFrames1==null){Layout.bullHeadFrames1=loadImage("bullHeadFrames1.png");}return Layout.bullHeadFrames1;
            case 36 : if(Layout.bullHeadFrames2==null){Layout.bullHeadFrames2=loadImage("bullHeadFrames2.png");}return Layout.bullHeadFrames2;
            case 37 : if(Layout.bullHeadFrames3==null){Layout.bullHeadFrames3=loadImage("bullHeadFrames3.png");}return Layout.bullHeadFrames3;
            case 38 : if(Layout.bullHeadFrames4==null){Layout.bullHeadFrames4=loadImage("bullHeadFrames4.png");}return Layout.bullHeadFrames4;
            case 39 : if(Layout.bullHeadFrames5==null){Layout.bullHeadFrames5=loadImage("bullHeadFrames5.png");}return Layout.bullHeadFrames5;
            case 40 : if(Layout.bulls==null){Layout.bulls=loadImage("bulls.png");}return Layout.bulls;
            case 41 : if(Layout.clouds==null){Layout.clouds=loadImage("clouds.png");}return Layout.clouds;
            case 42 : if(Layout.cowboyHand==null){Layout.cowboyHand=loadImage("cowboyHand.png");}return Layout.cowboyHand;
            case 43 : if(Layout.cowboyHatFrames==null){Layout.cowboyHatFrames=loadImage("cowboyHatFrames.png");}return Layout.cowboyHatFrames;
            case 44 : if(Layout.cowboys==null){Layout.cowboys=loadImage("cowboys.png");}return Layout.cowboys;
            // Ids 45 to 47 all come from font.png through PaletteImageLoader with arguments -1, 0
            // and 1, and each result is kept in a separate field.
            case 45 : if(Layout.fontNormal==null){Layout.fontNormal=new PaletteImageLoader().loadImage("font.png", -1);}return Layout.fontNormal;
            case 46 : if(Layout.titleFontImage==null){Layout.titleFontImage=new PaletteImageLoader().loadImage("font.png", 0);}return Layout.titleFontImage;
            case 47 : if(Layout.fontHighlight==null){Layout.fontHighlight=new PaletteImageLoader().loadImage("font.png", 1);}return Layout.fontHighlight;
            case 48 : if(Layout.gateClosed==null){Layout.gateClosed=loadImage("gateClosed.png");}return Layout.gateClosed;
            case 49 : if(Layout.gateOpened==null){Layout.gateOpened=loadImage("gateOpened.png");}return Layout.gateOpened;
            case 50 : if(Layout.gateOpening1==null){Layout.gateOpening1=loadImage("gateOpening1.png");}return Layout.gateOpening1;
            case 51 : if(Layout.gateOpening2==null){Layout.gateOpening2=loadImage("gateOpening2.png");}return Layout.gateOpening2;
            case 52 : if(Layout.gateOpening3==null){Layout.gateOpening3=loadImage("gateOpening3.png");}return Layout.gateOpening3;
            case 53 : if(Layout.mainMenuLogo==null){Layout.mainMenuLogo=loadImage("mainMenuLogo.png");}return Layout.mainMenuLogo;
            case 54 : if(Layout.mainMenuTitle==null){Layout.mainMenuTitle=loadImage("mainMenuTitle.png");}return Layout.mainMenuTitle;
            case 55 : if(Layout.backgroundTile==null){Layout.backgroundTile=loadImage("menuBackgroundTile.png");}return Layout.backgroundTile;
            case 57 : if(Layout.panelImage==null){Layout.panelImage=loadImage("menuFrameBackground.png");}return Layout.panelImage;
            case 58 : if(Layout.menuItemBackground==null){Layout.menuItemBackground=loadImage("menuItemBackground.png");}return Layout.menuItemBackground;
            case 59 : if(Layout.titleImage==null){Layout.titleImage=loadImage("menuTitleBackground.png");}return Layout.titleImage;
            case 60 : if(Layout.softkeyPause==null){Layout.softkeyPause=loadImage("softkeyPause.png");}return Layout.softkeyPause;
            case 61 : if(Layout.barImage==null){Layout.barImage=loadImage("soundVolume.png");}return Layout.barImage;
            case 62 : if(Layout.splashDevelopers==null){Layout.splashDevelopers=loadImage("splashDevelopers.png");}return Layout.splashDevelopers;
            case 63 : if(Layout.splashGame==null){Layout.splashGame=loadImage("splashGame.png");}return Layout.splashGame;
            case 64 : if(Layout.star==null){Layout.star=loadImage("star.png");}return Layout.star;
            case 65 : if(Layout.timerNumbers==null){Layout.timerNumbers=loadImage("timerNumbers.png");}return Layout.timerNumbers;
            case 66 : if(Layout.timerOverMinus1==null){Layout.timerOverMinus1=new PaletteImageLoader().loadImage("timerOver.png", -1);}return Layout.timerOverMinus1;
            case 67 : if(Layout.timerOver2==null){Layout.timerOver2=new PaletteImageLoader().loadImage("timerOver.png", 2);}return Layout.timerOver2;
            case 68 : if(Layout.versusSymbol==null){Layout.versusSymbol=loadImage("versusSymbol.png");}return Layout.versusSymbol;
            case 69 : if(Layout.pause==null){Layout.pause=loadImage("pause.png");}return Layout.pause;
            case 70 : if(Layout.pauseEn==null){Layout.pauseEn=loadImage("pause_en.png");}return Layout.pauseEn;
            case 71 : if(Layout.mainMenuTitleEn==null){Layout.mainMenuTitleEn=loadImage("mainMenuTitle_en.png");}return Layout.mainMenuTitleEn;
            case 72 : if(Layout.splashGameEn==null){Layout.splashGameEn=loadImage("splashGame_en.png");}return Layout.splashGameEn;
            case 73 : if(Layout.softkeyOptions==null){Layout.softkeyOptions=loadImage("softkeyOptions.png");}return Layout.softkeyOptions;
            case 74 : if(Layout.softkeyPlay==null){Layout.softkeyPlay=loadImage("softkeyPlay.png");}return Layout.softkeyPlay;
        }
        // Ids with no case, such as 2 to 5, 29 and 56, return null, as does a load that failed; a
        // failed load leaves the field null, so the next call tries again.
        return null;
    }

    /**
     * Clears the Layout field for an id so the image can be garbage collected once no caller still
     * holds it, and returns true only if the field was loaded. Unknown or already released ids
     * return false, and a later getImage for the same id loads the file again.
     */
    public static boolean releaseImage( byte imageID )
    {
        boolean imageReleased = false;

        switch(imageID) {
            case 0: if(Layout.arenaBackgroundCrowdLarge!=null){Layout.arenaBackgroundCrowdLarge=null; imageReleased=true;}break;
            case 1: if(Layout.arenaBackgroundCrowdLarge2!=null){Layout.arenaBackgroundCrowdLarge2=null; imageReleased=true;}break;
            case 6: if(Layout.arenaBackgroundGateLarge1!=null){Layout.arenaBackgroundGateLarge1=null; imageReleased=true;}break;
            case 7: if(Layout.arenaBackgroundGateLarge2!=null){Layout.arenaBackgroundGateLarge2=null; imageReleased=true;}break;
            case 8: if(Layout.arenaBackgroundGateLarge3!=null){Layout.arenaBackgroundGateLarge3=null; imageReleased=true;}break;
            case 9: if(Layout.arenaBackgroundGateLarge4!=null){Layout.arenaBackgroundGateLarge4=null; imageReleased=true;}break;
            case 10: if(Layout.arenaBackgroundGateLarge5!=null){Layout.arenaBackgroundGateLarge5=null; imageReleased=true;}break;
            case 11: if(Layout.arenaBackgroundGateLarge6!=null){Layout.arenaBackgroundGateLarge6=null; imageReleased=true;}break;
            case 12: if(Layout.arenaBackgroundGateLarge6Alt!=null){Layout.arenaBackgroundGateLarge6Alt=null; imageReleased=true;}break;
            case 13: if(Layout.arrowsIngameLeftFrame3!=null){Layout.arrowsIngameLeftFrame3=null; imageReleased=true;}break;
            case 14: if(Layout.arrowsIngameLeft!=null){Layout.arrowsIngameLeft=null; imageReleased=true;}break;
            case 15: if(Layout.arrowsIngameLeftFrame4!=null){Layout.arrowsIngameLeftFrame4=null; imageReleased=true;}break;
            case 16: if(Layout.arrowsIngameRightFrame5!=null){Layout.arrowsIngameRightFrame5=null; imageReleased=true;}break;
            case 17: if(Layout.arrowsIngameRight!=null){Layout.arrowsIngameRight=null; imageReleased=true;}break;
            case 18: if(Layout.arrowsIngameRightFrame6!=null){Layout.arrowsIngameRightFrame6=null; imageReleased=true;}break;
            case 19: if(Layout.arrowsIngameUpFrame7!=null){Layout.arrowsIngameUpFrame7=null; imageReleased=true;}break;
            case 20: if(Layout.arrowsIngameUp!=null){Layout.arrowsIngameUp=null; imageReleased=true;}break;
            case 21: if(Layout.arrowsIngameUpFrame8!=null){Layout.arrowsIngameUpFrame8=null; imageReleased=true;}break;
            case 22: if(Layout.arrowsScrolling!=null){Layout.arrowsScrolling=null; imageReleased=true;}break;
            case 23: if(Layout.arrowsSideScrollingFrameMinus1!=null){Layout.arrowsSideScrollingFrameMinus1=null; imageReleased=true;}break;
            case 24: if(Layout.cursorImage!=null){Layout.cursorImage=null; imageReleased=true;}break;
            case 25: if(Layout.balanceBarBackground!=null){Layout.balanceBarBackground=null; imageReleased=true;}break;
            case 26: if(Layout.balanceBarFillingBottom!=null){Layout.balanceBarFillingBottom=null; imageReleased=true;}break;
            case 27: if(Layout.balanceBarFillingMiddle!=null){Layout.balanceBarFillingMiddle=null; imageReleased=true;}break;
            case 28: if(Layout.balanceBarFillingTop!=null){Layout.balanceBarFillingTop=null; imageReleased=true;}break;
            case 30: if(Layout.bullBack1!=null){Layout.bullBack1=null; imageReleased=true;}break;
            case 31: if(Layout.bullBack2!=null){Layout.bullBack2=null; imageReleased=true;}break;
            case 32: if(Layout.bullBack3!=null){Layout.bullBack3=null; imageReleased=true;}break;
            case 33: if(Layout.bullBack4!=null){Layout.bullBack4=null; imageReleased=true;}break;
            case 34: if(Layout.bullBack5!=null){Layout.bullBack5=null; imageReleased=true;}break;
            case 35: if(Layout.bullHeadFrames1!=null){Layout.bullHeadFrames1=null; imageReleased=true;}break;
            case 36: if(Layout.bullHeadFrames2!=null){Layout.bullHeadFrames2=null; imageReleased=true;}break;
            case 37: if(Layout.bullHeadFrames3!=null){Layout.bullHeadFrames3=null; imageReleased=true;}break;
            case 38: if(Layout.bullHeadFrames4!=null){Layout.bullHeadFrames4=null; imageReleased=true;}break;
            case 39: if(Layout.bullHeadFrames5!=null){Layout.bullHeadFrames5=null; imageReleased=true;}break;
            case 40: if(Layout.bulls!=null){Layout.bulls=null; imageReleased=true;}break;
            case 41: if(Layout.clouds!=null){Layout.clouds=null; imageReleased=true;}break;
            case 42: if(Layout.cowboyHand!=null){Layout.cowboyHand=null; imageReleased=true;}break;
            case 43: if(Layout.cowboyHatFrames!=null){Layout.cowboyHatFrames=null; imageReleased=true;}break;
            case 44: if(Layout.cowboys!=null){Layout.cowboys=null; imageReleased=true;}break;
            case 45: if(Layout.fontNormal!=null){Layout.fontNormal=null; imageReleased=true;}break;
            case 46: if(Layout.titleFontImage!=null){Layout.titleFontImage=null; imageReleased=true;}break;
            case 47: if(Layout.fontHighlight!=null){Layout.fontHighlight=null; imageReleased=true;}break;
            case 48: if(Layout.gateClosed!=null){Layout.gateClosed=null; imageReleased=true;}break;
            case 49: if(Layout.gateOpened!=null){Layout.gateOpened=null; imageReleased=true;}break;
            case 50: if(Layout.gateOpening1!=null){Layout.gateOpening1=null; imageReleased=true;}break;
            case 51: if(Layout.gateOpening2!=null){Layout.gateOpening2=null; imageReleased=true;}break;
            case 52: if(Layout.gateOpening3!=null){Layout.gateOpening3=null; imageReleased=true;}break;
            case 53: if(Layout.mainMenuLogo!=null){Layout.mainMenuLogo=null; imageReleased=true;}break;
            case 54: if(Layout.mainMenuTitle!=null){Layout.mainMenuTitle=null; imageReleased=true;}break;
            case 55: if(Layout.backgroundTile!=null){Layout.backgroundTile=null; imageReleased=true;}break;
            case 57: if(Layout.panelImage!=null){Layout.panelImage=null; imageReleased=true;}break;
            case 58: if(Layout.menuItemBackground!=null){Layout.menuItemBackground=null; imageReleased=true;}break;
            case 59: if(Layout.titleImage!=null){Layout.titleImage=null; imageReleased=true;}break;
            case 60: if(Layout.softkeyPause!=null){Layout.softkeyPause=null; imageReleased=true;}break;
            case 61: if(Layout.barImage!=null){Layout.barImage=null; imageReleased=true;}break;
            case 62: if(Layout.splashDevelopers!=null){Layout.splashDevelopers=null; imageReleased=true;}break;
            case 63: if(Layout.splashGame!=null){Layout.splashGame=null; imageReleased=true;}break;
            case 64: if(Layout.star!=null){Layout.star=null; imageReleased=true;}break;
            case 65: if(Layout.timerNumbers!=null){Layout.timerNumbers=null; imageReleased=true;}break;
            case 66: if(Layout.timerOverMinus1!=null){Layout.timerOverMinus1=null; imageReleased=true;}break;
            case 67: if(Layout.timerOver2!=null){Layout.timerOver2=null; imageReleased=true;}break;
            case 68: if(Layout.versusSymbol!=null){Layout.versusSymbol=null; imageReleased=true;}break;
            case 69: if(Layout.pause!=null){Layout.pause=null; imageReleased=true;}break;
            case 70: if(Layout.pauseEn!=null){Layout.pauseEn=null; imageReleased=true;}break;
            case 71: if(Layout.mainMenuTitleEn!=null){Layout.mainMenuTitleEn=null; imageReleased=true;}break;
            case 72: if(Layout.splashGameEn!=null){Layout.splashGameEn=null; imageReleased=true;}break;
            case 73: if(Layout.softkeyOptions!=null){Layout.softkeyOptions=null; imageReleased=true;}break;
            case 74: if(Layout.softkeyPlay!=null){Layout.softkeyPlay=null; imageReleased=true;}break;
        }

        return imageReleased;
    }


    public static Image loadImage( String filename ) {

        Image img = null;

        try {
            // The leading slash makes the name resolve from the root of the application's
            // resources rather than relative to this class's package.
            img = Image.createImage( '/' + filename );

        } catch( IOException e ) {
            // Load failures are only printed; null is returned, so callers must cope with a
            // missing image.
            System.out.println( "IOException loading Image " + filename );

        } catch ( Exception e ) {
            System.out.println( "Error loading Image " + filename );
        }

        return img;
    }
}
