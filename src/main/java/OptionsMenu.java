/**
 * Options menu panel. Handles sound volume, music on/off, and language selection.
 */
public final class OptionsMenu extends MessagePanel {

	// ---- Static caches (measured once) ----
	private static int labelX = -1;
	/**
	 * Screen x of the value column's centre; value labels and the volume bar are centred on it. It
	 * is computed once in measureLayout.
	 */
	private static int centerX;

	/**
	 * Top y of each of the two rows. Index 0 is volume and index 1 is language, matching
	 * optionKeys.
	 */
	private static int[]    optionY = new int[2];
	/**
	 * Each row's key text is drawn as its label and also decides how that row's value behaves,
	 * since every handler compares against it with compareTo.
	 */
	private static String[] optionKeys = new String[2];
	private static int[]    valueY = new int[2];

	private static int arrowLeftX;
	/**
	 * Centre of the increase arrow, (screenWidth + panelWidth - cursorWidth) >> 1. For example, a
	 * 240 screen, a 200 panel and a 16-pixel cursor give 212.
	 */
	private static int arrowRightX;
	/**
	 * Arrow tops sit 6 pixels below their row's top.
	 */
	private static int[]    arrowY = new int[2];

	// ---- Menu state ----
	private static String[] optionLabels = new String[2];
	/**
	 * Per-row value: volume steps run 0 to 5 and language 0 to 2. onRight raises a value and
	 * onLeft lowers it, within those ranges.
	 */
	private static int[]    optionValues = new int[2];
	/**
	 * Highlighted row, 0 or 1. It is static, so it keeps its value between openings of the menu.
	 */
	public static int       selected = 0;
	/**
	 * Set by enterMenuMode when opened from a game; it decides which state onConfirm and onCancel
	 * hand to the manager.
	 */
	private boolean         inGame = false;

	// ---- Construction ----

	public OptionsMenu(GameCanvas canvas, GameManager gameManager, GameState gameState, boolean openedFromGame) {
		super(canvas, gameManager, gameState,
				"", "", "",
				true, true, true, false);
		init(openedFromGame);
	}

	private void init(boolean openedFromGame) {
		initPanel();
		// The layout cache is measured only on the first construction, while labelX still holds
		// its -1 sentinel. Later menus reuse the static values even if the screen size has
		// changed.
		if (labelX < 0) measureLayout();
		loadOptions(openedFromGame);
	}

	public final void loadOptions(boolean openedFromGame) {
		setMessage(null);
		TextRenderer.getImage((byte) 64);
		TextRenderer.getImage((byte) 55);
		TextRenderer.getImage((byte) 59);
		TextRenderer.getImage((byte) 57);
		TextRenderer.getImage((byte) 23);
		TextRenderer.getImage((byte) 58);
		TextRenderer.getImage((byte) 24);
		TextRenderer.getImage((byte) 46);
		TextRenderer.getImage((byte) 61);
		optionKeys[0] = Strings.keyVolume;
		optionKeys[1] = Strings.keyLanguage;
		// Integer division turns the stored volume into a 0 to 5 step. If maxVolume were 100, a
		// volume of 60 gives 3 and 59 gives 2.
		int volumeValue   = GameState.volume * 5 / SoundPlayer.maxVolume;
		int languageValue = GameState.language;
		int soundFlag = GameState.soundActive ? 1 : 0;
		// Value and label are derived from each row's key. A nonzero volume gets a null label,
		// which paintOptions draws as a bar.
		for (int i = 0; i < 2; i++) {

			if (optionKeys[i].compareTo(Strings.keyMusic) == 0) {
				optionValues[i] = soundFlag;
			} else if (optionKeys[i].compareTo(Strings.keyLanguage) == 0) {
				optionValues[i] = languageValue;
			} else {
				optionValues[i] = volumeValue;
			}
			optionLabels[i] = labelFor(optionKeys[i], optionValues[i]);
		}
		// Sets the texts and inGame: enterMenuMode sets inGame true and shows a right soft key, while
		// leaveGameMode clears both.
		if (openedFromGame) {
			enterMenuMode();
		} else {
			leaveGameMode();
		}
	}

	private static void measureLayout() {
		TextRenderer.getImage((byte) 64);
		TextRenderer.getImage((byte) 55);
		TextRenderer.getImage((byte) 59);
		TextRenderer.getImage((byte) 57);
		TextRenderer.getImage((byte) 23);
		TextRenderer.getImage((byte) 58);
		TextRenderer.getImage((byte) 24);
		TextRenderer.getImage((byte) 46);
		TextRenderer.getImage((byte) 61);
		// Since '-' binds tighter than '>>', the labels start one and a half arrow widths inside
		// the panel's left edge. With a 240 screen, a 200 panel and a 10-pixel arrow this gives 20
		// + 10 + 5 = 35.
		labelX = (Layout.screenWidth - Layout.panelWidth >> 1) + Layout.star.getWidth() + (Layout.star.getWidth() >> 1);
		centerX = (Layout.screenWidth >> 1) + (Layout.panelWidth >> 2);
		arrowLeftX = Layout.screenWidth >> 1;
		arrowRightX = Layout.screenWidth + Layout.panelWidth - Layout.cursorImage.getWidth() >> 1;
		// Rows sit at one third and two thirds of the panel image height, each raised half a line
		// so the text is centred on that point.
		optionY[0] = Layout.panelY + Layout.panelImage.getHeight() / 3 - (Layout.lineHeight >> 1);
		valueY[0] = optionY[0];
		optionY[1] = Layout.panelY + Layout.panelImage.getHeight() - Layout.panelImage.getHeight() / 3 - (Layout.lineHeight >> 1);
		valueY[1] = optionY[1];
		optionKeys[0] = Strings.keyVolume;
		optionKeys[1] = Strings.keyLanguage;
		arrowY[0] = optionY[0] + 6;
		arrowY[1] = optionY[1] + 6;
	}

	// ---- Mode switching ----

	private void enterMenuMode() {
		inGame      = true;
		super.message     = Strings.optionsInGameTitle;
		leftLabel     = Strings.optionsBackLabel;
		hasLeftLabel  = true;
		rightLabel    = Strings.optionsQuitLabel;
		hasRightLabel = true;
	}

	private void leaveGameMode() {
		inGame      = false;
		super.message     = Strings.optionsTitle;
		leftLabel     = Strings.optionsBackLabel;
		hasLeftLabel  = true;
		rightLabel    = "";
		hasRightLabel = false;
	}

	// ---- Helpers ----

	private static String labelFor(String optionKey, int value) {
		if (optionKey.compareTo(Strings.keyMusic) == 0) {
			if (value == 0) return Strings.labelMusicOff;
			return Strings.labelMusicOn;
		} else if (optionKey.compareTo(Strings.keySound) == 0) {
			if (value == 0) return Strings.labelSfxOff;
			return Strings.labelSfxOn;
		} else if (optionKey.compareTo(Strings.keyVolume) == 0) {
			if (value == 0) return Strings.labelSfxOff;
			return null;
		} else if (optionKey.compareTo(Strings.keyLanguage) == 0) {
			if (value == 0) return Strings.langPortuguese;
			if (value == 1) return Strings.langSpanish;
			if (value == 2) return Strings.langEnglish;
			// Language values outside 0 to 2 fall back to the same text as 0.
			return Strings.langPortuguese;
		}
		return null;
	}

	// ---- MessagePanel overrides ----

	@Override
	public final void onSelect() {
		onConfirm();
	}

	@Override
	public final void onConfirm() {
		// onLeft and onRight have already written GameState.language, and this applies it to the
		// strings. A value outside 0 to 2 leaves the current strings unchanged.
		if (GameState.language == 0) {
			Strings.loadLanguage("pt");
		} else if (GameState.language == 1 ) {
			Strings.loadLanguage("sp");
		} else if (GameState.language == 2 ) {
			Strings.loadLanguage("en");
		}
		GameState.pendingRestart = false;
		GameState.useSystemLocale = false;
		gameData.save(0);
		// From a game, the next state is 20 when stateId is nonzero and 5 when it is 0. Otherwise
		// stateId is restored from returnStateId with transitionTime 8, and the state is 5.
		if (inGame && GameState.stateId != 0) {
			GameState.playing = false;
			game.pendingState = 20;
		} else if (inGame && GameState.stateId == 0) {
			GameState.playing = false;
			game.pendingState = 5;
		} else {
			GameState.stateId = GameState.returnStateId;
			GameState.transitionTime = 8;
			game.pendingState = 5;
		}
	}

	@Override
	public final void onCancel() {
		// Cancel does not undo anything: volume and language were written to GameState while
		// adjusting, so they are applied here just as in onConfirm.
		if (GameState.language == 0) {
			Strings.loadLanguage("pt");
		} else if (GameState.language == 1 ) {
			Strings.loadLanguage("sp");
		} else if (GameState.language == 2 ) {
			Strings.loadLanguage("en");
		}
		GameState.pendingRestart = false;
		GameState.useSystemLocale = false;
		gameData.save(0);
		if (inGame) {
			GameState.playing = false;

				if (GameState.stateId != 0) {
					GameState.stateId = GameState.returnStateId;
				}

			if (GameManager.currentMusic == 4) {
				GameCanvas.game.stopMusic();
			}
			game.pendingState = 51;
		} else {
			GameState.stateId = GameState.returnStateId;
			GameState.transitionTime = 8;
			game.pendingState = 5;
		}
	}

	@Override
	public final void onOpen() {
		// Up moves the highlight towards row 0 and stops there.
		if (selected > 0) {
			selected--;
		}
	}

	@Override
	public final void onClose() {
		// Down moves the highlight to row 1 at most.
		if (selected < 1) {
			selected++;
		}
	}

	@Override
	public final void onRight() {
		// Stays -1 unless a volume-type row was handled, so the language branch skips the
		// setVolume block below.
		int targetVolume = -1;

		if (optionKeys[selected].compareTo(Strings.keySound) == 0) {
			if (optionValues[selected] == 0) {
				GameState.soundActive = true;
				if (!SoundPlayer.isPlaying) {
					if (GameManager.currentMusic == 1) {
						GameCanvas.game.playMusic(1);
					} else {
						GameCanvas.game.playMusic(4);
					}
				}
				optionValues[selected] = 1;
			}
			targetVolume = SoundPlayer.maxVolume;
		} else if (optionKeys[selected].compareTo(Strings.keyVolume) == 0) {
			// Raises volume one step, up to 5. When rising from 0 it marks sound active and
			// restarts track 1 if that was the current music and nothing is playing.
			if (optionValues[selected] < 5) {
				GameState.soundActive = true;
				if (optionValues[selected] == 0) {
					if (GameManager.currentMusic == 1 && !SoundPlayer.isPlaying) {
						if (GameManager.currentMusic == 1) {
							GameCanvas.game.playMusic(1);
						} else {
							GameCanvas.game.playMusic(4);
						}
					}
				}
				optionValues[selected]++;
			}
			// Converts the step to a volume: with maxVolume 100, step 3 gives 100 * 3 / 5 = 60. It
			// also runs at the cap, so the current level is written again.
			targetVolume = SoundPlayer.maxVolume * optionValues[selected] / 5;
		} else if (optionKeys[selected].compareTo(Strings.keyLanguage) == 0) {
			// The language index is capped at 2, and GameState.language follows it at once.
			if (optionValues[selected] < 2) {
				optionValues[selected]++;
				if (optionValues[selected] == 0) {
					GameState.language = 0;
				} else if (optionValues[selected] == 1 ) {
					GameState.language = 1;
				} else if (optionValues[selected] == 2 ) {
					GameState.language = 2;
				}
			}
		}
		if (targetVolume >= 0) {
			if (GameCanvas.game.soundPlayer != null) {
				GameCanvas.game.soundPlayer.setVolume(targetVolume);
			}
			GameState.volume = targetVolume;
		}
		// The label is rebuilt after every change so the next paint shows it.
		optionLabels[selected] = labelFor(optionKeys[selected], optionValues[selected]);
	}

	@Override
	public final void onLeft() {
		// Nothing changes at 0, so values never go negative.
		if (optionValues[selected] > 0) {
			if (optionKeys[selected].compareTo(Strings.keySound) == 0
					|| optionKeys[selected].compareTo(Strings.keyVolume) == 0) {
				optionValues[selected]--;
				int targetVolume = SoundPlayer.maxVolume * optionValues[selected] / 5;
				if (GameCanvas.game.soundPlayer != null) {
					GameCanvas.game.soundPlayer.setVolume(targetVolume);
				}
				GameState.volume = targetVolume;
				// At volume 0, when the GameManager holds a sound player, playback is stopped, the
				// player dropped, the playing and active flags cleared and garbage collection
				// requested. Raising the volume later then has to start music again.
				if (GameState.volume == 0 && game.soundPlayer != null) {
					SoundPlayer.stop();
					SoundPlayer.player = null;
					SoundPlayer.isPlaying = false;
					GameState.soundActive = false;
					System.gc();
				}
			} else if (optionKeys[selected].compareTo(Strings.keyLanguage) == 0) {
				optionValues[selected]--;
				if (optionValues[selected] == 0) {
					GameState.language = 0;
				} else if (optionValues[selected] == 1 ) {
					GameState.language = 1;
				} else if (optionValues[selected] == 2 ) {
					GameState.language = 2;
				}
			}
		}
		optionLabels[selected] = labelFor(optionKeys[selected], optionValues[selected]);
	}

	@Override
	public final void handleInput() {
		// At most one key is handled per frame, in this priority order.
		if (Layout.softLeftPressed) {
			onCancel();
		} else if (Layout.softRightPressed) {
			onConfirm();
		} else if (Layout.firePressed) {
			onSelect();
		} else if (Layout.upPressed) {
			onOpen();
		} else if (Layout.downPressed) {
			onClose();
		} else if (Layout.rightPressed) {
			onRight();
		} else if (Layout.leftPressed) {
			onLeft();
		}
	}

	// ---- Paint ----

	@Override
	public final int update() {
		// The base panel paints first so the options draw over it. The result is always 0.
		super.update();
		paintOptions();
		return 0;
	}

	private static void paintOptions() {
		// cursor arrow
		TextRenderer.drawImage(Layout.star,
				labelX - (Layout.star.getWidth() >> 1),
				optionY[selected] + (Layout.lineHeight >> 1), 10);

		for (int i = 0; i < 2; i++) {
			TextRenderer.drawText(optionKeys[i], labelX, optionY[i],
					20, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);

			if (selected == i) {
				// The increase arrow shows while the value can still rise: volume below 5,
				// language below 2, or any other key at 0.
				if ((optionKeys[i].compareTo(Strings.keyVolume) != 0 && optionValues[i] == 0)
						|| (optionKeys[i].compareTo(Strings.keyVolume) == 0 && optionValues[i] < 5)
						|| (optionKeys[i].compareTo(Strings.keyLanguage) == 0 && optionValues[i] < 2)  ) {
					// The clip shows only the right half of cursorImage, which is drawn centred on
					// arrowRightX.
					TextRenderer.setClip(arrowRightX, 0, Layout.cursorImage.getWidth() >> 1, Layout.screenHeight);
					TextRenderer.drawImage(Layout.cursorImage,
							arrowRightX - (Layout.cursorImage.getWidth() >> 1),
							arrowY[i], 20);
				}
				// The decrease arrow shows above 0, using the left half of the same image at
				// arrowLeftX.
				if (optionValues[i] > 0) {
					TextRenderer.setClip(arrowLeftX, 0, Layout.cursorImage.getWidth() >> 1, Layout.screenHeight);
					TextRenderer.drawImage(Layout.cursorImage, arrowLeftX, arrowY[i], 20);
				}
				// The clip is reset so later drawing is not cut to the arrow strip.
				TextRenderer.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
			}

			if (optionLabels[i] != null) {
				TextRenderer.drawText(optionLabels[i], centerX, valueY[i],
						17, Layout.fontNormal, Layout.charWidths, Layout.lineHeight);
			} else {
				int xPos = centerX - (Layout.barImage.getWidth() >> 1);
				int yPos = valueY[i] + Layout.lineHeight - Layout.barImage.getHeight();
				// The bar is revealed in fifths: a 50-pixel bar at step 3 is clipped to 30 pixels,
				// and integer division drops any remainder.
				TextRenderer.setClip(xPos, 0, Layout.barImage.getWidth() / 5 * optionValues[i], Layout.screenHeight);
				TextRenderer.drawImage(Layout.barImage, xPos, yPos, 20);
				TextRenderer.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
			}
		}
	}
}
