/*
 * Plays a sound resource through the Java ME media API, holding one Player in a static field that
 * every instance shares. configure stores the resource, MIME type, loop count and volume. play
 * realizes, prefetches, applies the volume and starts the shared player, calling open first when
 * there is no player or it is closed. stop closes and clears the player, and getState reports its
 * state, or -1 when there is none.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
	public static Player player;

	public int volume;
	private int loopCount;
	public String mimeType;
	public String resourceName;
	private boolean ready = true;
	public static int loadedMusic;
	public static boolean isPlaying;
	public VolumeControl volumeControl;
	// Default master volume
	public static int maxVolume = 100;

	public SoundPlayer(final GameCanvas screen) {
	}

	public final void configure(final String resourceName, final String mimeType, final int loopCount,
			final int volume) {
		this.resourceName = resourceName;
		this.mimeType = mimeType;
		this.loopCount = loopCount;
		this.volume = volume;
	}

	public final void open() {
		try {
			final InputStream inputstream = getClass().getResourceAsStream(this.resourceName);
			player = Manager.createPlayer(inputstream, this.mimeType);
			player.setLoopCount(this.loopCount);
			// isPlaying is set once the player is created, before it is started.
			SoundPlayer.isPlaying = true;
		} catch (final IOException e) {
			System.err.println(e);
		} catch (final MediaException me) {
			System.err.println(me);
		} catch (final Exception exception) {
			// Only the generic handler closes a partly built player; the IO and media handlers
			// just print the error.
			if (player != null) {
				player.close();
				player = null;
			}

			System.err.println("Problem creating player");
			System.err.println(exception);
		}
	}

	public final boolean play() {

		if (!this.ready) {
			return false;
		}

		if (player != null && player.getState() != Player.CLOSED) {
			try {
				player.realize();
				player.prefetch();
				this.setVolume(this.volume);
				player.start();
				return true;
			} catch (final Exception exception) {
				System.err.println("Problem starting player");
			}
		} else {
			// If open fails, the calls below throw on a missing or closed player; the exception is
			// caught and play returns false.
			this.open();
			try {
				player.realize();
				player.prefetch();
				this.setVolume(this.volume);
				player.start();
				return true;
			} catch (final Exception exception) {
				System.err.println("Problem starting player");
			}
		}
		return false;
	}

	public static void stop() {
		try {
			if (player != null) {
				player.close();
			}
		} catch (final Exception exception) {
			System.err.println("Problem closing player");
		} finally {
			// The finally block clears the player and the flag even when close throws, so the next
			// play opens a new player.
			player = null;
			SoundPlayer.isPlaying = false;
		}
	}

	public static int getState() {
		if (player != null) {
			return player.getState();
		}
		return -1;
	}

	public final void setVolume(final int volume) {
		this.volume = volume;
		try {
			if (player != null) {
				// The control is fetched again on every call; VolumeControl levels run from 0 to
				// 100.
				this.volumeControl = (VolumeControl) player.getControl("VolumeControl");
				this.volumeControl.setLevel(this.volume);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			System.err.println("Problem setting sound volume");
		}
	}
}
