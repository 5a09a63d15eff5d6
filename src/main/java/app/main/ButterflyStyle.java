package app.main;

import android.graphics.Bitmap;

public class ButterflyStyle {

  public static int defaultStyle;
  public static int styleSmall = 1;
  public static int styleMedium = 2;
  public static int styleLarge = 3;
  public int currentStyle = defaultStyle;
  public Bitmap bitmap;
  public int speed;
  public int flapIndex;
  public int alpha;
}
