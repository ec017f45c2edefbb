/*
 * Plays a timed intro. Every 2000 ms of accumulated frame time, advanceFrame bumps the shared
 * stepCount, moving a sprite through four preset positions and frames while a pair of gate images
 * slides down one spacing per step. draw shows the sprite for steps 0 to 3 and the gates for steps
 * 0 to 4. isFinished turns true once stepCount passes 5, six steps after construction. The bar
 * positions are static and computed once for all instances.
 */
import javax.microedition.lcdui.Image;

public final class IntroAnimation
{
  /**
   * -1 marks that the static positions are not computed yet; the first constructor fills them and
   * later instances reuse them.
   */
  private static int leftBarX = -1;
  private static int rightBarX;
  private static int[] barXs = new int[4];
  private static int[] barYs = new int[4];
  private int baseY;
  private static int barSpacing;
  /**
   * Static and reset by each constructor, so isFinished reflects the most recently built
   * animation.
   */
  public static int stepCount;
  private int elapsed = 0;
  private int spriteX;
  private int spriteY;
  private Image currentFrame;
  private Image[] frameImages;
  private AnimationFrames animationFrames;

  public IntroAnimation()
  {
    stepCount = 0;
    
    this.frameImages = new Image[4];
    this.frameImages[0] = TextRenderer.getImage((byte)48);
    this.frameImages[1] = TextRenderer.getImage((byte)50);
    this.frameImages[2] = TextRenderer.getImage((byte)51);
    this.frameImages[3] = TextRenderer.getImage((byte)52);

    TextRenderer.getImage((byte)49);
    
    if (leftBarX < 0)
    {
      initBarPositions();
    }
    this.baseY = (Layout.screenHeight - Layout.gateOpened.getHeight());
    this.spriteX = barXs[0];
    this.spriteY = barYs[0];
    this.currentFrame = this.frameImages[0];
    this.animationFrames = new AnimationFrames();
    this.animationFrames.point1.setInt(13);
    this.animationFrames.point3.setInt(130);
    this.animationFrames.point4.setInt(190);
  }

  private void initBarPositions()
  {
    // The spacing is an eighth of the gate height, so an 80-pixel gate gives 40/4 = 10. Each
    // sprite position i is bottom-aligned, then lowered by i spacings.
    barSpacing = Layout.gateOpened.getHeight() >> 1;
    barSpacing /= 4;
    // The two gates sit one frame width either side of a centred first frame.
    leftBarX = Layout.screenWidth / 2 - this.frameImages[0].getWidth() / 2 - this.frameImages[0].getWidth();
    rightBarX = Layout.screenWidth / 2 - this.frameImages[0].getWidth() / 2 + this.frameImages[0].getWidth();
    for (int i = 0; i < 4; i++)
    {
      barXs[i] = (Layout.screenWidth / 2 - this.frameImages[i].getWidth() + this.frameImages[0].getWidth() / 2);
      barYs[i] = (Layout.screenHeight - this.frameImages[i].getHeight() + i * barSpacing);
    }
  }

  public final void updateAnimation()
  {
    // Elapsed time resets to 0 without carrying the excess, so each step takes at least 2000 ms.
    this.elapsed = (int)(this.elapsed + GameCanvas.frameDuration);
    if (this.elapsed >= 2000)
    {
      this.elapsed = 0;
      advanceFrame();
    }
  }

  public final void draw()
  {
	  if (stepCount < 5) {
	      
	      if(stepCount < 4)
		  TextRenderer.drawImage(this.currentFrame, this.spriteX, this.spriteY, 20);
	      
	      TextRenderer.drawImage(Layout.gateOpened, leftBarX, this.baseY, 20);
	      TextRenderer.drawImage(Layout.gateOpened, rightBarX, this.baseY, 20);
	    }
  }

  private void advanceFrame()
  {
    this.animationFrames.point10.setInt(10);

    stepCount++;
    // Steps 1, 2 and 3 pick frames 1, 2 and 3; from step 4 on, the sprite stops moving and is no
    // longer drawn.
    if (stepCount < 4)
    {
      this.spriteX = barXs[stepCount];
      this.spriteY = barYs[stepCount];
      if (stepCount <= 1)
      {
        this.currentFrame = this.frameImages[1];
      }
      else if (stepCount <= 2)
      {
        this.currentFrame = this.frameImages[2];
      }
      else
      {
        this.currentFrame = this.frameImages[3];
      }
    }
    // The gates move down on every step, including those after the sprite stops.
    this.baseY += barSpacing;
  }

  public static boolean isFinished()
  {
    if (stepCount > 5)
    {
      return true;
    }
    return false;
  }

  private static final class AnimationFrames
  {
    public FixedPoint point1 = new FixedPoint();
    public FixedPoint point2 = new FixedPoint();
    public FixedPoint point3 = new FixedPoint();
    public FixedPoint point4 = new FixedPoint();
    public FixedPoint point5 = new FixedPoint();
    public FixedPoint point6 = new FixedPoint();
    public FixedPoint point7 = new FixedPoint();
    public FixedPoint point8 = new FixedPoint();
    public FixedPoint point9 = new FixedPoint();
    public FixedPoint point10 = new FixedPoint();
    public FixedPoint point11 = new FixedPoint();
    public FixedPoint point12 = new FixedPoint();
    public FixedPoint point13 = new FixedPoint();
    public FixedPoint point14 = new FixedPoint();
    public FixedPoint point15 = new FixedPoint();
    public FixedPoint point16 = new FixedPoint();
    public FixedPoint point17 = new FixedPoint();
    public FixedPoint point18 = new FixedPoint();
    public FixedPoint point19 = new FixedPoint();
    public FixedPoint point20 = new FixedPoint();

    {
      new FixedPoint();
    }
  }
}
