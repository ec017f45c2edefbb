/**
 * Drives the game's top-level flow, one tick per frame. The constructor loads shared font and
 * layout data while advancing a loading bar. tick then holds everything behind a language choice
 * and a two-image splash sequence before handing control to screens. A screen is requested by
 * writing a code into pendingState; on the next tick switchScreen drops the current screen, builds
 * or reuses the matching one, sets the static screenId and calls its getState. After the current
 * screen updates, updateState reads the language-menu keys and runs the quit sequence, while
 * playMusic tracks the loaded track so it is not reloaded.
 */
public final class GameManager
{
  /**
   * Coordinates of the three language entries, filled by initMenuLayout and read by drawMenu; item
   * 1 is the index-0 entry, item 2 index 1 and item 3 index 2.
   */
  private int menuItem1Y;
  private int menuItem3Y;
  private int menuItem3X;
  private int menuItem1X;
  
  /**
   * Stays 0 until a language is fixed, either by selectLanguage or by a confirm key in
   * updateState; while it is 0, tick keeps calling handleLanguageSelection and updateState keeps
   * reading the language-menu keys.
   */
  public int languageChosen = 0;
  /**
   * The track the manager expects to be playing; while it is 1, tick re-requests the menu track
   * whenever the player state is not 400.
   */
  public static int currentMusic;
  /**
   * Static id set by switchScreen for the screen it builds; some codes leave it unchanged.
   */
  public static int screenId;
  /**
   * Highlighted language entry, kept within 0..2 by updateState; the value is also stored as the
   * GameState.language code, so 0, 1 and 2 match the codes selectLanguage writes.
   */
  public int selectedIndex = 0;
  private BaseScreen currentScreen;
  public SoundPlayer soundPlayer;
  /**
   * A nonzero value requests a screen switch on the next tick; 50 marks a pending language choice,
   * and handleSplash writes 5 when the splash ends.
   */
  public int pendingState;
  public GameState gameData;
  public boolean needsRedraw;
  private GameCanvas gameCanvas;
  /**
   * Pixel width of one space in the font, measured by drawMenu and used as the margin for the
   * soft-key labels; -1 until first measured.
   */
  private static int spaceWidth = -1;
  /**
   * Set only in the branches that assign gameplayScreen to currentScreen (codes 2, 9 and 51),
   * which is what lets updateState cast currentScreen to GameplayScreen.
   */
  private boolean gameplayActive;
  /**
   * Exists only during construction; the first handleSplash call drops it, and the quit handling
   * in updateState waits for that.
   */
  private LoadingBar loadingBar;
  private TimedImageScreen splashScreen;
  private GameplayScreen gameplayScreen;
  private int menuItem2X;
  private int menuItem2Y;  
  /**
   * 1 while the first splash image shows, 0 while the language-dependent second one shows.
   */
  private int splashPhase;

  /**
   * Screens built lazily and kept across switches, refreshed on reuse; the gameplay screen is
   * instead rebuilt by codes 2 and 9.
   */
  private MenuScreen menuScreen;
  private OptionsScreen optionsScreen;
  private ScoreScreen resultsScreen;
  private HelpScreen helpScreen;
  private ItemMenuScreen helpMenuScreen;
  private ItemMenuScreen aboutMenuScreen;

  private OptionsMenu settingsScreen;
  private RecordsScreen recordsScreen;
  private PauseScreen pauseScreen;

  /**
   * Loads shared resources in a fixed order, since each Layout value below is derived from an
   * image or font loaded just before it. The advance steps add up to 100:
   * 10+10+5+5+5+5+10+10+10+10+20.
   */
  public GameManager(GameCanvas gameCanvas)
  {
    this.soundPlayer = new SoundPlayer(gameCanvas);
    this.gameCanvas = gameCanvas;
    
    this.loadingBar = null;
    this.splashScreen = null;
    this.splashPhase = 1;
    this.currentScreen = null;
    this.pendingState = 0;
    this.gameplayActive = false;
    this.gameData = new GameState();
    
    this.loadingBar = new LoadingBar();

    this.loadingBar.advance(10);

    // Every later measureWidth and drawText call uses this width table.
    Layout.charWidths = TextRenderer.loadWidthTable("font.dat");
    
    this.loadingBar.advance(10);

    TextRenderer.getImage((byte)62);
    
    this.loadingBar.advance(5);

    TextRenderer.getImage((byte)63);
    TextRenderer.getImage((byte)72);
    
    this.loadingBar.advance(5);

    TextRenderer.getImage((byte)45);
    // The line height and the bottom soft-key strip both take the normal font's height; a 15-pixel
    // font gives a 15-pixel strip.
    Layout.lineHeight = (MessagePanel.bottomMargin = (short)Layout.fontNormal.getHeight());
    
    this.loadingBar.advance(5);

    TextRenderer.getImage((byte)46);
    
    this.loadingBar.advance(5);

    TextRenderer.getImage((byte)57);
    // These sizes read Layout.panelImage, so they stay after the image load above. With a 160-wide
    // panel on a 176-wide screen: text width 140, content x (16>>1)+28 = 36, inner width 160-56 =
    // 104.
    Layout.panelTextWidth = Layout.panelImage.getWidth() - 20;
    Layout.contentX = (Layout.screenWidth - Layout.panelImage.getWidth() >> 1) + 28;
    Layout.panelWidth = Layout.panelImage.getWidth() - 28 * 2;
    
    this.loadingBar.advance(10);

    TextRenderer.getImage((byte)59);
    // Splits the height left over after the 9-pixel top gap, title, panel and bottom strip into
    // two equal margins. With screen 208, title 30, panel 140 and strip 15: (208-194)/2 = 7, so
    // panelY = 7+9+30 = 46 and contentY = 74.
    Layout.verticalMargin = (Layout.screenHeight - (9 + Layout.titleImage.getHeight() + Layout.panelImage.getHeight() + MessagePanel.bottomMargin)) / 2;
    Layout.panelY = (Layout.verticalMargin + 9 + Layout.titleImage.getHeight());
    Layout.contentY = (Layout.panelY + 28);
    
    this.loadingBar.advance(10);

    // First splash image; handleSplash swaps in the second one when this finishes.
    this.splashScreen = new TimedImageScreen((byte) 62, 2000);
    
    this.loadingBar.advance(10);

    this.loadingBar.advance(10);
    HelpScreen.preload(0);
    
    this.loadingBar.advance(20);
  }

  /**
   * Runs after the current screen's update on every tick. While no language is chosen it works the
   * language menu: fire or the left soft key loads the highlighted language, saves it and marks
   * the choice made; up and down move the highlight; the right soft key raises the quit flag. The
   * quit block below runs once loading is over and the flag is set.
   */
  private void updateState()
  {
    // Input handling for the language selection menu
    if (this.languageChosen == 0) 
    {
      if ((Layout.firePressed) || (Layout.softLeftPressed))
      {
    	// A choice made from the menu clears the 50 marker left by handleLanguageSelection, so no
    	// screen switch is requested for it.
    	if(this.pendingState == 50)
    	{
    		this.pendingState = 0;
    	}
        
        // Index 1 loads the "sp" strings, the same set selectLanguage loads for locale "es".
        if(this.selectedIndex == 1)
        {
          Strings.loadLanguage("sp");
        }
        else if(this.selectedIndex == 2)
        {
          Strings.loadLanguage("en");
        }
        else if(this.selectedIndex == 0)
        {
          Strings.loadLanguage("pt");
        }
        // The index is stored directly as the language code.
        GameState.language = this.selectedIndex;
        
    	GameState.useSystemLocale = false;
	    GameState.showLanguageMenu = false;
	    this.gameData.save(0);
	    TextRenderer.clearScreen();
	    
	    this.languageChosen = 1;
	    
       // Returning here skips the quit check for this frame.
       return;
       
      }
      else if(Layout.upPressed)
      {
        // Clamped: up at 0 or down at 2 leaves the highlight where it is.
        if(this.selectedIndex > 0)
          this.selectedIndex--;
        
        return;        
      }
      else if(Layout.downPressed)
      {
        if(this.selectedIndex < 2)
          this.selectedIndex++;
        
        return;        
      }
      else if(Layout.softRightPressed)
      {
        // No return follows, so the quit block below sees the flag on this same call.
        requestQuit();
      }
    }    
      
    // Acts only after handleSplash has dropped the loading bar and some code has raised
    // Layout.quitRequested.
    if ((this.loadingBar == null) && (Layout.quitRequested))
    {
      // The game is reset and its resources released before settings are saved.
      if (this.gameplayActive)
      {
        ((GameplayScreen)this.currentScreen).reset();
        ((GameplayScreen)this.currentScreen).releaseResources();
      }
      if (this.currentScreen != null)
      {
        // Settings are saved only when a screen is up.
        this.gameData.save(0);
      }
      if (this.currentScreen != null)
      {
        this.needsRedraw = false;
      }
    }
  }

  /**
   * Does nothing while sound is off. If the requested track is already loaded, it only calls play
   * and returns on success. Otherwise it stops the player, configures the resource for the id (4,
   * 1, 2 or 3), opens the player if it is not already playing, records loadedMusic and plays. An
   * id outside 1..4 stops the music and calls play without configuring a track.
   */
  public final void playMusic(int musicId)
  {
    if (GameState.soundActive)
    {
      if (SoundPlayer.loadedMusic == musicId)
      {
        if (this.soundPlayer.play())
        {
          return;
        }
      }
      else
      {
    	SoundPlayer.stop();
        switch (musicId)
        {
          case 4:
            // The game track is configured with -1 where the other three pass 1.
            this.soundPlayer.configure("/game_music.mid", "audio/midi", -1, GameState.volume);
            if (!SoundPlayer.isPlaying)
            {
              this.soundPlayer.open();
            }
            // Recording the id lets the next request for the same track skip the reload.
            SoundPlayer.loadedMusic = 4;
            break;
          case 1:
            this.soundPlayer.configure("/menu.mid", "audio/midi", 1, GameState.volume);
            if (!SoundPlayer.isPlaying)
            {
              this.soundPlayer.open();
              this.soundPlayer.play();
            }
            SoundPlayer.loadedMusic = 1;
           
            break;
          case 2:
            this.soundPlayer.configure("/game_win.mid", "audio/midi", 1, GameState.volume);
            if (!SoundPlayer.isPlaying)
            {
              this.soundPlayer.open();
            }
            SoundPlayer.loadedMusic = 2;
            break;
          case 3:
            this.soundPlayer.configure("/game_lose.mid", "audio/midi", 1, GameState.volume);
            if (!SoundPlayer.isPlaying)
            {
              this.soundPlayer.open();
            }
            SoundPlayer.loadedMusic = 3;
            break;
          }
          this.soundPlayer.play();
        }
      } 
  }

  public final void stopMusic()
  {
    SoundPlayer.stop();
    
  }  

  /**
   * Releases the gameplay screen's resources if one has been built; the screen object itself is
   * kept.
   */
  private void releaseGameplay()
  {
    if (this.gameplayScreen != null)
    {
      this.gameplayScreen.releaseResources();
    }
  }

  /**
   * False until a gameplay screen has been built; after that it reports that screen's isDone, even
   * while another screen is current.
   */
  public final boolean isGameplayDone()
  {
    if (this.gameplayScreen != null)
    {
      return this.gameplayScreen.isDone();
    }
    return false;
  }

  /**
   * Same null guard as isGameplayDone, delegating to isOver.
   */
  public final boolean isGameplayOver()
  {
    if (this.gameplayScreen != null)
    {
      return this.gameplayScreen.isOver();
    }
    return false;
  }

  /**
   * Releases resources, then resets the existing gameplay screen, in that order; with no gameplay
   * screen built it does nothing.
   */
  public final void startGameplay()
  {
    releaseGameplay();
    if (this.gameplayScreen != null)
    {
    	this.gameplayScreen.reset();
    }
  }

  /**
   * Only raises the shared flag; saving and teardown happen in the quit block of updateState.
   */
  private static void requestQuit()
  {
    Layout.quitRequested = true;
  }

  /**
   * Called first on every tick while no language is chosen. It marks pendingState 50 and tries to
   * settle the language from saved data: the device locale when useSystemLocale is set, otherwise
   * the stored code 0, 1 or 2. A true return makes tick skip the splash and the screen update for
   * this frame. Any other stored code returns false, so the splash runs while the language keys
   * stay live in updateState.
   */
  private boolean handleLanguageSelection()
  {
    if (this.languageChosen == 0)
    {
      this.pendingState = 50;
      if (GameState.useSystemLocale)
      {
        // For an unsupported locale, selectLanguage draws the menu instead. True is still
        // returned, so this path repeats on each tick until a key choice sets languageChosen.
        String locale = Strings.localeLanguage();
        
        selectLanguage(locale);
        return true;
      }
      if (GameState.language == 0)
      {
        selectLanguage("pt");
        return true;
      }
      if (GameState.language == 1)
      {
        selectLanguage("es");
        return true;
      }
      if (GameState.language == 2)
      {
        selectLanguage("en");
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Returns true while a splash image exists, which keeps tick from switching or updating screens.
   * When the first image finishes, a second is made (image 72 for language 2, otherwise 63) and
   * splashPhase goes from 1 to 0. When that one finishes, the splash is dropped and pendingState 5
   * requests the first real screen.
   */
  private boolean handleSplash()
  {
    if (this.loadingBar != null)
    {
      // Dropping the bar here also arms the quit handling in updateState, which checks for a null
      // loadingBar.
      this.loadingBar = null;
      System.gc();
    }
    if (this.splashScreen != null)
    {
      if (!this.splashScreen.finished)
      {
        this.splashScreen.update();
      }
      else
      {
        if (this.splashPhase == 1)
        {
          // The old splash is released before the next image is loaded.
          this.splashScreen = null;
          System.gc();
          
          if(GameState.language == 2)
            this.splashScreen = new TimedImageScreen((byte)72, 2000);
          else
            this.splashScreen = new TimedImageScreen((byte)63, 2000);
          
          this.splashPhase -= 1;
        }
        else
        {
          this.splashScreen = null;
          System.gc();
          this.pendingState = 5;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Builds the screen for pendingState. The current screen is dropped and gameplayActive cleared
   * first, so codes with an empty branch (1, 14, 15, 16, 50) or no branch leave no current screen.
   * Most branches reuse a cached screen, refresh its text or page, set screenId and call getState
   * once. Code 6 raises the quit flag instead of building a screen.
   */
  private void switchScreen()
  {
    if (this.currentScreen != null)
    {
      this.currentScreen = null;
      System.gc();
    }
    this.gameplayActive = false;
    
    switch (this.pendingState)
    {
      case 1:
        return;
      case 2:
        screenId = 9;
        currentMusic = 4;
        this.gameplayActive = true;  
        // Codes 2 and 9 both build a fresh GameplayScreen. They differ in screenId, in whether the
        // screen is cleared first, and in whether music starts before or after getState.
        this.currentScreen = (this.gameplayScreen = new GameplayScreen(this.gameCanvas, this, this.gameData));
        playMusic(4);
        this.currentScreen.getState();
        break;
      case 3:
        screenId = 22;
        if (this.helpMenuScreen == null)
        {
          // The help and about menus are separate ItemMenuScreen instances, built with 0 and 1; on
          // reuse only the title text is refreshed.
          this.helpMenuScreen = new ItemMenuScreen(this.gameCanvas, this, this.gameData, 0, Strings.helpMenuTitle);
        }
        else
        {
          this.helpMenuScreen.setText(Strings.helpMenuTitle);
        }
        this.currentScreen = this.helpMenuScreen;
        this.currentScreen.getState();
        break;
      case 4:
        screenId = 14;
        if (this.settingsScreen == null)
        {
          // Codes 4 and 19 share one OptionsMenu, passing false and true respectively to the
          // constructor or to loadOptions.
          this.settingsScreen = new OptionsMenu(this.gameCanvas, this, this.gameData, false);
        }
        else
        {
          this.settingsScreen.loadOptions(false);
        }
        this.currentScreen = this.settingsScreen;
        this.currentScreen.getState();
        break;
      case 5:
        // Code 5 is the target after the splash. It starts the menu track and sets currentMusic so
        // tick keeps it going, then sets gameMode to 1.
        playMusic(1);
        currentMusic = 1;
        screenId = 10;
        GameState.gameMode = 1;
        if (this.optionsScreen == null)
        {
          this.optionsScreen = new OptionsScreen(this.gameCanvas, this, this.gameData);
        }
        else
        {
          this.optionsScreen.reset();
        }
        this.currentScreen = this.optionsScreen;
        this.currentScreen.getState();
        break;
      case 6:
        screenId = 19;
        requestQuit();
        break;
      case 7:
        screenId = 23;
        if (this.aboutMenuScreen == null)
        {
          this.aboutMenuScreen = new ItemMenuScreen(this.gameCanvas, this, this.gameData, 1, Strings.aboutMenuTitle);
        }
        else
        {
          this.aboutMenuScreen.setText(Strings.aboutMenuTitle);
        }
        this.currentScreen = this.aboutMenuScreen;
        this.currentScreen.getState();
        break;
      case 8:
        screenId = 24;
        if (this.pauseScreen == null)
        {
          this.pauseScreen = new PauseScreen(this.gameCanvas, this, this.gameData);
        }
        else
        {
          this.pauseScreen.reset();
        }
        this.currentScreen = this.pauseScreen;
        this.currentScreen.getState();
        break;
      case 9:
        screenId = 8;
        currentMusic = 4;
        this.gameplayActive = true;
        TextRenderer.clearScreen();
        this.gameplayScreen = new GameplayScreen(this.gameCanvas, this, this.gameData);
        this.currentScreen = this.gameplayScreen;
        this.currentScreen.getState();        
        playMusic(4);
        
        
        break;
      case 10:
        screenId = 15;
        if (this.recordsScreen == null)
        {
          // The second label depends on gameMode: mode 1 shows secondaryActionLabel, any other
          // mode an empty string. Only the reuse path passes scoreTitle explicitly.
          if(GameState.gameMode == 1)
            this.recordsScreen = new RecordsScreen(this.gameCanvas, this, this.gameData, Strings.secondaryActionLabel);
          else
            this.recordsScreen = new RecordsScreen(this.gameCanvas, this, this.gameData, "");
        }
        else
        {
           if(GameState.gameMode == 1)
             this.recordsScreen.initTexts(Strings.scoreTitle, Strings.secondaryActionLabel);
           else
             this.recordsScreen.initTexts(Strings.scoreTitle, "");
        }
        this.currentScreen = this.recordsScreen;
        this.currentScreen.getState();
        break;
      case 11:
        screenId = 7;
        if (this.menuScreen == null)
        {
          this.menuScreen = new MenuScreen(this.gameCanvas, this, this.gameData);
        }
        else
        {
          this.menuScreen.setText(Strings.menuText);
        }
        this.currentScreen = this.menuScreen;
        this.currentScreen.getState();
        break;
      case 12:
        screenId = 16;
        // Codes 12, 13, 20, 21 and 53 to 59 share one HelpScreen, showing pages 0 to 10 in that
        // order; on reuse only setPage changes. Codes 20 and 53 keep the previous screenId.
        if (this.helpScreen == null)
        {
          this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 0);
        }
        else
        {
          this.helpScreen.setPage(0);
        }
        this.currentScreen = this.helpScreen;
        this.currentScreen.getState();
        break;
      case 13:
        screenId = 18;
        if (this.helpScreen == null)
        {
          this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 1);
        }
        else
        {
          this.helpScreen.setPage(1);
        }
        this.currentScreen = this.helpScreen;
        this.currentScreen.getState();
        break;
      case 14:
        break;
      case 15:
        break;
      case 16:
        break;
      case 18:
        screenId = 6;
        if (this.resultsScreen == null)
        {
          this.resultsScreen = new ScoreScreen(this.gameCanvas, this, this.gameData);
        }
        else
        {
          this.resultsScreen.setMessage(Strings.resultsTitle);
        }
        this.currentScreen = this.resultsScreen;
        this.currentScreen.getState();
        break;
      case 19:
        screenId = 50;
        if (this.settingsScreen == null)
        {
          this.settingsScreen = new OptionsMenu(this.gameCanvas, this, this.gameData, true);
        }
        else
        {
          this.settingsScreen.loadOptions(true);
        }
        this.currentScreen = this.settingsScreen;
        this.currentScreen.getState();
        break;
      case 20:
        if (this.helpScreen == null)
        {
          this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 2);
        }
        else
        {
          this.helpScreen.setPage(2);
        }
        this.currentScreen = this.helpScreen;
        this.currentScreen.getState();
        break;
      case 21:
        screenId = 19;
        if (this.helpScreen == null)
        {
          this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 3);
        }
        else
        {
          this.helpScreen.setPage(3);
        }
        this.currentScreen = this.helpScreen;
        this.currentScreen.getState();
        break;
      case 50:
    	  break;
      case 51:
    	  screenId = 9;
          this.gameplayActive = true;
          TextRenderer.clearScreen();
          // Code 51 resumes the existing gameplay screen without rebuilding it or calling
          // playMusic.
          this.currentScreen = this.gameplayScreen;
          this.currentScreen.getState();        
          break;
      case 53:
          if (this.helpScreen == null)
          {
            this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 4);
          }
          else
          {
            this.helpScreen.setPage(4);
          }
          this.currentScreen = this.helpScreen;
          this.currentScreen.getState();
          break;
      case 54:
          screenId = 17;
          if (this.helpScreen == null)
          {
            this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 5);
          }
          else
          {
            this.helpScreen.setPage(5);
          }
          this.currentScreen = this.helpScreen;
          this.currentScreen.getState();
          break;
      case 55:
        screenId = 25;
        if (this.helpScreen == null)
        {
          this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 6);
        }
        else
        {
          this.helpScreen.setPage(6);
        }
        this.currentScreen = this.helpScreen;
        this.currentScreen.getState();
        break;
      case 56:
    	screenId = 56;
        if (this.helpScreen == null)
        {
          this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 7);
        }
        else
        {
          this.helpScreen.setPage(7);
        }
        this.currentScreen = this.helpScreen;
        this.currentScreen.getState();
        break;
      case 57:
        screenId = 57;
        if (this.helpScreen == null)
        {
          this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 8);
        }
        else
        {
          this.helpScreen.setPage(8);
        }
        this.currentScreen = this.helpScreen;
        this.currentScreen.getState();
        break;
      case 58:
        screenId = 58;
        if (this.helpScreen == null)
        {
          this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 9);
        }
        else
        {
          this.helpScreen.setPage(9);
        }
        this.currentScreen = this.helpScreen;
        this.currentScreen.getState();
        break;
      case 59:
          screenId = 59;
          if (this.helpScreen == null)
          {
            this.helpScreen = new HelpScreen(this.gameCanvas, this, this.gameData, 10);
          }
          else
          {
            this.helpScreen.setPage(10);
          }
          this.currentScreen = this.helpScreen;
          this.currentScreen.getState();
          break;
    }
  }

  /**
   * Runs one frame of the manager. No screen is switched or updated until both the language and
   * splash stages return false. A pending code is consumed once, because pendingState is reset
   * after the switch, so a code a screen writes during its update takes effect on the following
   * tick. updateState runs last at every stage.
   */
  public final void tick()
  {
	// Whenever SoundPlayer.getState() reports anything but 400 while currentMusic is 1, the menu
	// track is requested again. When it is still the loaded track, this only calls play.
	if(SoundPlayer.getState() != 400 && currentMusic == 1)
		playMusic(1);
	
    if (!(handleLanguageSelection() || handleSplash()))
    {
      if (this.pendingState != 0)
      {
        switchScreen();
        this.pendingState = 0;
      }
      if (this.currentScreen != null)
      {
        this.currentScreen.update();
      }
    }
    updateState();
  }

  /**
   * Tiles backgroundTile from the top-left corner, column by column, and edge tiles may overhang.
   * A 32-pixel tile on a 176-wide screen gives columns at x = 0, 32, ..., 160, six in all.
   */
  public static void drawBackground()
  {
    
	for (int j = 0; j < Layout.screenWidth; j += Layout.backgroundTile.getWidth()) {
		for (int i = 0; i < Layout.screenHeight; i += Layout.backgroundTile.getHeight()) {
			TextRenderer.drawImage(Layout.backgroundTile, j, i, 20);
		}
	}
  }

  /**
   * For "es", "pt" or "en" it sets GameState.language to 1, 0 or 2 and loads the matching strings
   * ("es" loads "sp"). It then marks the language chosen, clears the locale and menu flags and
   * saves. Any other locale only draws the language menu and leaves languageChosen at 0, so the
   * keys in updateState decide.
   */
  private void selectLanguage(String locale)
  {
    if (locale.equals("es"))
    {
      GameState.language = 1;
      Strings.loadLanguage("sp");
      this.languageChosen = 1;
      
      GameState.useSystemLocale = false;
      GameState.showLanguageMenu = false;
      this.gameData.save(0);
    }
    else if (locale.equals("pt"))
    {
      GameState.language = 0;
      Strings.loadLanguage("pt");
      this.languageChosen = 1;
      
      GameState.useSystemLocale = false;
      GameState.showLanguageMenu = false;
      this.gameData.save(0);
    }
    else if (locale.equals("en"))
    {
      GameState.language = 2;
      Strings.loadLanguage("en");
      this.languageChosen = 1;
      
      GameState.useSystemLocale = false;
      GameState.showLanguageMenu = false;
      this.gameData.save(0);
    }
    else
    {
      // Unsupported locale: let the player choose
      drawMenu();
    }
  }

  /**
   * Rows sit at fixed fractions of the height; 208 gives y = 69, 52+41 = 93 and 52+69 = 121. Each
   * x assumes 4 pixels per character and subtracts half the label width from the centre, so a
   * 9-character label on a 176-wide screen starts at 88-18-4 = 66.
   */
  private void initMenuLayout()
  {
    this.menuItem1Y = (Layout.screenHeight / 3);
    this.menuItem2Y = (Layout.screenHeight / 4 + Layout.screenHeight / 5);
    this.menuItem3Y = (Layout.screenHeight / 4 + Layout.screenHeight / 3);
    
    this.menuItem1X = (Layout.screenWidth >> 1) - Strings.portugueseLabel.length() * 2 - 4;
    this.menuItem2X = (Layout.screenWidth >> 1) - Strings.spanishLabel.length() * 2 - 4;
    this.menuItem3X = (Layout.screenWidth >> 1) - Strings.englishLabel.length() * 2 - 3;

    TextRenderer.getImage((byte)64);
  }

  /**
   * Redraws the whole language menu in one call: background, title bar with the language title,
   * panel, bottom strip with the select and exit labels, the three language names, and a marker
   * beside the entry at selectedIndex.
   */
  private void drawMenu()
  {
    drawBackground();
    initMenuLayout();
    
    TextRenderer.getImage((byte)57);
    TextRenderer.getImage((byte)59);
    
    // Shift binds looser than minus, so this is (screenWidth - titleWidth) / 2; titleY centres one
    // text line within the title image drawn at y 9.
    int titleX = Layout.screenWidth - Layout.titleImage.getWidth() >> 1;
    int titleY = 9 + (Layout.titleImage.getHeight() - Layout.lineHeight >> 1);
    
    TextRenderer.drawImage(Layout.titleImage, titleX, 9, 20);
    TextRenderer.drawText(Strings.languageTitle, Layout.screenWidth >> 1, titleY, 17, Layout.titleFontImage, Layout.charWidths, Layout.lineHeight);
    TextRenderer.drawImage(Layout.panelImage, Layout.screenWidth - Layout.panelImage.getWidth() >> 1, Layout.panelY, 20);

    TextRenderer.setColor(14333316);
    TextRenderer.fillRect(0, Layout.screenHeight - MessagePanel.bottomMargin, Layout.screenWidth, MessagePanel.bottomMargin);

    // Measured here so the select label starts one space in from the left edge and the exit label
    // ends one space in from the right.
    spaceWidth = TextRenderer.measureWidth(" ", Layout.charWidths);

    TextRenderer.drawText(Strings.selectLabel, spaceWidth, Layout.screenHeight - MessagePanel.bottomMargin, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
    TextRenderer.drawText(Strings.exitLabel, Layout.screenWidth - spaceWidth, Layout.screenHeight - MessagePanel.bottomMargin, 24, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);

    TextRenderer.drawText(Strings.portugueseLabel, this.menuItem1X, this.menuItem1Y, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
    TextRenderer.drawText(Strings.spanishLabel, this.menuItem2X, this.menuItem2Y, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
    TextRenderer.drawText(Strings.englishLabel, this.menuItem3X, this.menuItem3Y, 20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);

    // The marker sits half its width left of the entry's x, at the vertical middle of its text
    // line, and the same index is passed to Strings.setHighlightedLanguage.
    if(this.selectedIndex == 0)
    {
    	TextRenderer.drawImage(Layout.star, this.menuItem1X -(Layout.star.getWidth()>>1), this.menuItem1Y +(Layout.lineHeight>>1), 10);
    	Strings.setHighlightedLanguage(this.selectedIndex);
    }
    else if(this.selectedIndex == 1)
    {
    	TextRenderer.drawImage(Layout.star, this.menuItem2X -(Layout.star.getWidth()>>1), this.menuItem2Y +(Layout.lineHeight>>1), 10);
    	Strings.setHighlightedLanguage(this.selectedIndex);
    }
    else if(this.selectedIndex == 2)
    {
    	TextRenderer.drawImage(Layout.star, this.menuItem3X -(Layout.star.getWidth()>>1), this.menuItem3Y +(Layout.lineHeight>>1), 10);
    	Strings.setHighlightedLanguage(this.selectedIndex);
    }  
  }
}
