/*
 * Holds one style's bitmap, size and texture id; state starts at stateNone, which is 0 because it
 * has no initializer.
 */
package app.main;

import android.graphics.Bitmap;

public class ButterflyStyle {

  public static int stateNone;
  public static int stateLoading = 1;
  public static int stateDecoded = 2;
  public static int stateUploaded = 3;
  public int state = stateNone;
  public Bitmap bitmap;
  public int width;
  public int textureId;
  public int height;
}
