/*
 * MIDlet entry point: the first startApp builds the GameCanvas, shows it and runs it on its own
 * thread, and destroyApp drops the static references before notifying destruction. Static fields
 * give other code the instance, canvas, thread and the MIDlet-Version property.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class OitoSegundos extends MIDlet {

	public static OitoSegundos myMIDlet = null;
    
	public static GameCanvas myCanvas = null;
    
	public static String myVersion;

	public static Thread myThread = null;
    
	public OitoSegundos() {
		myMIDlet = this;
		myVersion = getAppProperty("MIDlet-Version");
    }

	public void startApp() throws MIDletStateChangeException {
		// A non-null thread marks the game as started, so later calls, such as a resume after
		// pause, only show the existing canvas again and start no second thread.
		if (myThread == null) {
			myCanvas = new GameCanvas(this);
			myThread = new Thread(myCanvas);
			Display.getDisplay(this).setCurrent(myCanvas);
			myThread.start();
		} else if (myCanvas != null) {
			Display.getDisplay(this).setCurrent(myCanvas);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		myCanvas = null;
		myThread = null;
		System.gc();
		notifyDestroyed();
	}
}
