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

  public int getState()
  {
    return 0;
  }

  public int getSubState()
  {
    return 0;
  }
}
