public class BaseScreen
{
  public GameState gameData;
  public GameCanvas canvas;
  public static GameManager game;

  public BaseScreen(GameCanvas canvas, GameManager stateManager, GameState gameData)
  {
    this.canvas = canvas;
    game = stateManager;
    this.gameData = gameData;
  }

  /**
   * Called once when the screen becomes the current one.
   */
  public int getState()
  {
    return 0;
  }

  /**
   * Called each frame while the screen is current: reads the keys and draws.
   */
  public int update()
  {
    return 0;
  }

  // ---- Screen events, each a no-op until a screen overrides it ----

  public void initPanel()
  {
  }

  public void handleInput()
  {
  }

  public void setSoftLabels(String leftLabel, String rightLabel)
  {
  }

  public void onOpen()
  {
  }

  public void onClose()
  {
  }

  public void onLeft()
  {
  }

  public void onRight()
  {
  }

  public void onSelect()
  {
  }

  public void onCancel()
  {
  }

  public void onConfirm()
  {
  }
}
