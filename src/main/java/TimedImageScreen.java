/*
 * Shows one image centred on the canvas for a set time. The clock starts on the first update call,
 * and each call redraws: a solid fill behind the two splash images held in Layout, a cleared
 * screen otherwise. Once elapsedMs reaches durationMs, the image is released and finished is set,
 * which handleSplash in GameManager polls.
 */
import javax.microedition.lcdui.Image;

public final class TimedImageScreen
{
  private Image image;
  private byte imageId;
  private long durationMs;
  private long startTime;
  private long elapsedMs;
  public boolean finished;
  private boolean started;

  public TimedImageScreen(byte imageId, int durationMs)
  {
    this.imageId = imageId;
    this.durationMs = durationMs;
    this.startTime = 0L;
    this.elapsedMs = 0L;
    this.finished = false;
    this.started = false;
    this.image = TextRenderer.getImage(this.imageId);
  }

  public final void update()
  {
    if (!this.started)
    {
      this.startTime = System.currentTimeMillis();
      this.started = true;
    }
    if ((this.image == Layout.splashGame) || (this.image == Layout.splashGameEn))
    {
      TextRenderer.setColor(2824973);
      TextRenderer.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
    }
    else
    {
      TextRenderer.clearScreen();
    }
    TextRenderer.drawImage(this.image, OitoSegundos.myCanvas.getWidth() >> 1, OitoSegundos.myCanvas.getHeight() >> 1, 3);
    // Measuring stops once the duration is reached; with 2000 ms the screen finishes on the first
    // update at or after 2000 ms.
    if (this.elapsedMs < this.durationMs)
    {
      this.elapsedMs = (System.currentTimeMillis() - this.startTime);
    }
    if (this.elapsedMs >= this.durationMs)
    {
    	if (TextRenderer.releaseImage(this.imageId))
        {
	      System.gc();
        }
  	    this.finished = true;
  	    this.started = false;
    }
  }
}
