/*
 * Draws a scrolling arena backdrop made of tiled clouds, trees, crowd and rail layers plus a flat
 * colour band, and moves those layers from the rider's state. Each update reads Rider.mode, phase,
 * subState, speed and direction and shifts the layer offsets sideways or vertically, with nearer
 * layers taking larger steps. render then tiles each layer across the screen from its offset.
 * Wrap-around resets keep each row's start at or left of the screen's left edge, and lowering
 * stops at the rest heights.
 */
import javax.microedition.lcdui.Image;

public final class ParallaxBackground {
	private GameCanvas screen;

	private int skyColor;

	private Image cloudsImage;
	private int cloudX;
	private int cloudY;

	private int crowdX;
	private int crowdY;
	private int railX;
	private int railY;
	private int treesX;
	private int treesY;

	/**
	 * The rest positions and the horizon are static, so every instance shares them and the last
	 * one constructed sets them for all.
	 */
	private static int railRestY;

	private static int crowdRestY;

	private static int horizonY;

	private Image[] layerImages;

	/**
	 * phase and subState are copies of Rider's values, taken at the start of each update.
	 */
	private int phase;

	private int subState;

	public ParallaxBackground(final GameCanvas screen) {
		this.screen = screen;
		
		this.skyColor = 0x00B08015;

		this.cloudsImage = TextRenderer.loadImage("clouds.png");

		this.layerImages = new Image[3];

		this.layerImages[0] = TextRenderer.loadImage("arenaRail.png"); 
		this.layerImages[1] = TextRenderer.loadImage("arenaCrowd.png"); 
		this.layerImages[2] = TextRenderer.loadImage("arenaTrees.png"); 

		// The horizon sits at 20% of the screen height: 64 on a 320-pixel screen.
		this.horizonY = (this.screen.getHeight() * 20) / 100;

		// Crowd and rail rest with their bottom edges 7 pixels above the bottom of the trees
		// layer; with 80-pixel trees and a 40-pixel crowd, crowdRestY is 64 + 33 = 97.
		this.crowdRestY = this.horizonY + (this.layerImages[2].getHeight()
						- this.layerImages[1].getHeight() - 7);

		this.railRestY = this.horizonY + (this.layerImages[2].getHeight()
						- this.layerImages[0].getHeight() - 7);

		// Every row starts one tile left of the screen, and the clouds also start one tile above
		// it, giving a full tile of slack before a gap could open.
		this.cloudX = -this.cloudsImage.getWidth();
		this.cloudY = -this.cloudsImage.getHeight();

		this.railX = -this.layerImages[0].getWidth();
		this.railY = this.railRestY;

		this.crowdX = -this.layerImages[1].getWidth();
		this.crowdY = this.crowdRestY;

		this.treesX = -this.layerImages[2].getWidth();
		this.treesY = this.horizonY;
	}

	public final void render() {
		this.drawClouds();
		this.drawLayers();
	}

	private void drawClouds() {
		// Tiles the cloud image rightward and downward from its offset until it passes the screen
		// edges.
		for (int x = this.cloudX; x <= this.screen.getWidth(); x += this.cloudsImage.getWidth()) {
			for (int y2 = this.cloudY; y2 <= this.screen.getHeight(); y2 += this.cloudsImage
			.getHeight()) {
				TextRenderer.drawImage(this.cloudsImage, x, y2, 0);
			}
		}
	}

	private void drawSky() {
		TextRenderer.setColor(this.skyColor);
		// The band starts just below the crowd layer, and because its height is the full screen
		// height it reaches past the bottom edge, hiding the trees below the crowd.
		TextRenderer.fillRect(0, this.crowdY + this.layerImages[1].getHeight(), this.screen.getWidth(),
		this.screen.getHeight());
	}

	private void drawLayers() {
		// Layers are drawn from far to near: trees, then the sky band, then crowd, then rail, each
		// one painting over the earlier ones.
		for (int x = this.treesX; x <= this.screen.getWidth(); x += this.layerImages[2].getWidth()) {
			TextRenderer.drawImage(this.layerImages[2], x, this.treesY, 0);
		}
		this.drawSky();
		for (int x = this.crowdX; x <= this.screen.getWidth(); x += this.layerImages[1].getWidth()) {
			TextRenderer.drawImage(this.layerImages[1], x, this.crowdY, 0);
		}
		for (int x = this.railX; x <= this.screen.getWidth(); x += this.layerImages[0].getWidth()) {
			TextRenderer.drawImage(this.layerImages[0], x, this.railY, 0);
		}
	}

	public final void update() {
		this.phase = Rider.phase;
		this.subState = Rider.subState;
		// In mode 2 only phase is used and the method returns here, so the subState branch below
		// is never reached for that mode.
		if (Rider.mode == 2) {
			switch (this.phase) {
				case 0:
					// A reset snaps all three layers back to their rest heights; the clouds keep
					// their position.
					this.railY = this.railRestY;
					this.crowdY = this.crowdRestY;
					this.treesY = this.horizonY;
				return;
				case 1:
					this.raiseHorizon(Rider.speed);
				return;
				case 3:
					this.lowerHorizon(Rider.speed);
				return;
				default:
				return;
			}
		}
		// Outside mode 2, the subState branch runs for modes 3 and 4, and for any mode when
		// subState is 0, which resets the layers; other combinations leave the backdrop unchanged.
		if(Rider.mode == 3 || Rider.mode == 4 || this.subState == 0) {
			switch (this.subState) {
				case 0:
					this.railY = this.railRestY;
					this.crowdY = this.crowdRestY;
					this.treesY = this.horizonY;
				return;
				case 2:
					this.scrollRight(Rider.speed);
					this.raiseHorizon(Rider.speed);
				return;
				case 6:
					this.lowerHorizon(Rider.speed);
					// Direction 0 scrolls right while lowering; any other value scrolls left.
					if (Rider.direction == 0) {
						this.scrollRight(Rider.speed);
					} else {
						this.scrollLeft(Rider.speed);
					}
				return;
				case 9:
					this.scrollLeft(Rider.speed);
					this.raiseHorizon(Rider.speed);
				return;
				default:
				return;
			}
		}
	}

	private void scrollLeft(final int speed) {
		// Speeds 0 to 3 pick the step sizes. Each speed level adds 1 to the cloud step and 2 to
		// the other steps, and nearer layers move further, so at speed 0 the rail moves 12 against
		// 2 for the clouds. Any other speed does nothing.
		switch (speed) {
			case 0:
				this.cloudX -= 2;
				this.treesX -= 7;
				this.crowdX -= 10;
				this.railX -= 12;
				// -w << 1 is minus two tile widths, because unary minus binds before the shift;
				// once a row starts further left than that, it is put back to minus one width.
				if (this.cloudX < -this.cloudsImage.getWidth() << 1) {
					this.cloudX = -this.cloudsImage.getWidth();
				}
				if (this.treesX < -this.layerImages[2].getWidth() << 1) {
				this.treesX = -this.layerImages[2].getWidth();
				}
				if (this.crowdX < -this.layerImages[1].getWidth() << 1) {
				this.crowdX = -this.layerImages[1].getWidth();
				}
				if (this.railX < -this.layerImages[0].getWidth() << 1) {
					this.railX = -this.layerImages[0].getWidth();
				}
			return;
			case 1:
				this.cloudX -= 3;
				this.treesX -= 9;
				this.crowdX -= 12;
				this.railX -= 14;
				if (this.cloudX < -this.cloudsImage.getWidth() << 1) {
					this.cloudX = -this.cloudsImage.getWidth();
				}
				if (this.treesX < -this.layerImages[2].getWidth() << 1) {
					this.treesX = -this.layerImages[2].getWidth();
				}
				if (this.crowdX < -this.layerImages[1].getWidth() << 1) {
					this.crowdX = -this.layerImages[1].getWidth();
				}
				if (this.railX < -this.layerImages[0].getWidth() << 1) {
					this.railX = -this.layerImages[0].getWidth();
				}
			return;
			case 2:
				this.cloudX -= 4;
				this.treesX -= 11;
				this.crowdX -= 14;
				this.railX -= 16;
				if (this.cloudX < -this.cloudsImage.getWidth() << 1) {
					this.cloudX = -this.cloudsImage.getWidth();
				}
				if (this.treesX < -this.layerImages[2].getWidth() << 1) {
					this.treesX = -this.layerImages[2].getWidth();
				}
				if (this.crowdX < -this.layerImages[1].getWidth() << 1) {
					this.crowdX = -this.layerImages[1].getWidth();
				}
				if (this.railX < -this.layerImages[0].getWidth() << 1) {
					this.railX = -this.layerImages[0].getWidth();
				}
			return;
			case 3:
				this.cloudX -= 5;
				this.treesX -= 13;
				this.crowdX -= 16;
				this.railX -= 18;
				if (this.cloudX < -this.cloudsImage.getWidth() << 1) {
					this.cloudX = -this.cloudsImage.getWidth();
				}
				if (this.treesX < -this.layerImages[2].getWidth() << 1) {
					this.treesX = -this.layerImages[2].getWidth();
				}
				if (this.crowdX < -this.layerImages[1].getWidth() << 1) {
					this.crowdX = -this.layerImages[1].getWidth();
				}
				if (this.railX < -this.layerImages[0].getWidth() << 1) {
					this.railX = -this.layerImages[0].getWidth();
				}
			// $FALL-THROUGH$
			default:
			return;
		}
	}

	private void scrollRight(final int speed) {
		switch (speed) {
			case 0:
				this.cloudX += 2;
				this.treesX += 7;
				this.crowdX += 10;
				this.railX += 12;
				// Moving right, a row whose start passes zero would leave a gap at the left edge,
				// so it is reset to one tile left of the screen.
				if (this.cloudX > 0) {
					this.cloudX = -this.cloudsImage.getWidth();
				}
				if (this.treesX > 0) {
					this.treesX = -this.layerImages[2].getWidth();
				}
				if (this.crowdX > 0) {
					this.crowdX = -this.layerImages[1].getWidth();
				}
				if (this.railX > 0) {
					this.railX = -this.layerImages[0].getWidth();
				}
			return;
			case 1:
				this.cloudX += 3;
				this.treesX += 9;
				this.crowdX += 12;
				this.railX += 14;
				if (this.cloudX > 0) {
					this.cloudX = -this.cloudsImage.getWidth();
				}
				if (this.treesX > 0) {
					this.treesX = -this.layerImages[2].getWidth();
				}
				if (this.crowdX > 0) {
					this.crowdX = -this.layerImages[1].getWidth();
				}
				if (this.railX > 0) {
					this.railX = -this.layerImages[0].getWidth();
				}
			return;
			case 2:
				this.cloudX += 4;
				this.treesX += 11;
				this.crowdX += 14;
				this.railX += 16;
				if (this.cloudX > 0) {
					this.cloudX = -this.cloudsImage.getWidth();
				}
				if (this.treesX > 0) {
					this.treesX = -this.layerImages[2].getWidth();
				}
				if (this.crowdX > 0) {
					this.crowdX = -this.layerImages[1].getWidth();
				}
				if (this.railX > 0) {
					this.railX = -this.layerImages[0].getWidth();
				}
			return;
			case 3:
				this.cloudX += 5;
				this.treesX += 13;
				this.crowdX += 16;
				this.railX += 18;
				if (this.cloudX > 0) {
					this.cloudX = -this.cloudsImage.getWidth();
				}
				if (this.treesX > 0) {
					this.treesX = -this.layerImages[2].getWidth();
				}
				if (this.crowdX > 0) {
					this.crowdX = -this.layerImages[1].getWidth();
				}
				if (this.railX > 0) {
					this.railX = -this.layerImages[0].getWidth();
				}
			// $FALL-THROUGH$
			default:
			return;
		}
	}

	private void raiseHorizon(final int speed) {
		// Vertical steps follow the same pattern as scrolling: 1, 6, 8 and 10 pixels at speed 0
		// for clouds, trees, crowd and rail, growing by 1 and 2 per speed level. There is no upper
		// limit on the layer heights here.
		switch (speed) {
			case 0:
				this.cloudY++;
				this.treesY += 6;
				this.crowdY += 8;
				this.railY += 10;
				// The clouds wrap once their top reaches zero and return one tile above the
				// screen, so the tiling still covers the top edge.
				if (this.cloudY >= 0) {
				this.cloudY = -this.cloudsImage.getHeight();
				}
			return;
			case 1:
				this.cloudY += 2;
				this.treesY += 8;
				this.crowdY += 10;
				this.railY += 12;
				if (this.cloudY >= 0) {
				this.cloudY = -this.cloudsImage.getHeight();
				}
			return;
			case 2:
				this.cloudY += 3;
				this.treesY += 10;
				this.crowdY += 12;
				this.railY += 14;
				if (this.cloudY >= 0) {
				this.cloudY = -this.cloudsImage.getHeight();
				}
			return;
			case 3:
				this.cloudY += 4;
				this.treesY += 12;
				this.crowdY += 14;
				this.railY += 16;
				if (this.cloudY >= 0) {
				this.cloudY = -this.cloudsImage.getHeight();
				}
			break;
			default:
			return;
		}
	}

	private void lowerHorizon(final int speed) {
		switch (speed) {
			case 0:
				this.cloudY--;
				this.treesY -= 6;
				this.crowdY -= 8;
				this.railY -= 10;
				// Lowering is clamped at the rest heights: at speed 0, a rail 4 pixels below rest
				// moves up by 10, overshoots, and is set back to railRestY. The clouds are neither
				// clamped nor wrapped here.
				if (this.treesY <= this.horizonY) {
				this.treesY = this.horizonY;
				}
				if (this.crowdY <= this.crowdRestY) {
				this.crowdY = this.crowdRestY;
				}
				if (this.railY <= this.railRestY) {
				this.railY = this.railRestY;
				}
			return;
			case 1:
				this.cloudY -= 2;
				this.treesY -= 8;
				this.crowdY -= 10;
				this.railY -= 12;
				if (this.treesY <= this.horizonY) {
				this.treesY = this.horizonY;
				}
				if (this.crowdY <= this.crowdRestY) {
				this.crowdY = this.crowdRestY;
				}
				if (this.railY <= this.railRestY) {
				this.railY = this.railRestY;
				}
			return;
			case 2:
				this.cloudY -= 3;
				this.treesY -= 10;
				this.crowdY -= 12;
				this.railY -= 14;
				if (this.treesY <= this.horizonY) {
				this.treesY = this.horizonY;
				}
				if (this.crowdY <= this.crowdRestY) {
				this.crowdY = this.crowdRestY;
				}
				if (this.railY <= this.railRestY) {
				this.railY = this.railRestY;
				}
			return;
			case 3:
				this.cloudY -= 4;
				this.treesY -= 12;
				this.crowdY -= 14;
				this.railY -= 16;
				if (this.treesY <= this.horizonY) {
				this.treesY = this.horizonY;
				}
				if (this.crowdY <= this.crowdRestY) {
				this.crowdY = this.crowdRestY;
				}
				if (this.railY <= this.railRestY) {
				this.railY = this.railRestY;
				}
			// $FALL-THROUGH$
			default:
			return;
		}
	}
}
