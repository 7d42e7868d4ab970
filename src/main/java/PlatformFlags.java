/**
 * Fixed platform answers: not legacy, no touch mode, pointer enabled, and a GameSettings instance
 * as renderer.
 */
public class PlatformFlags 
{
  public static boolean isLegacy() 
  {
    return false;
  }
  
  public static boolean getIsTouchMode() 
  {
    return false;
  }

  public static boolean getPointerEnabled() 
  {
    return true;
  }
  
  public static Engine createRenderer() 
  {
    return new GameSettings();
  }
}
