/*
 * Uploads Android bitmaps as GL textures with linear filtering and edge clamping, using its own
 * incrementing counter for texture names. loadTexture uploads as is, and when GL reports an error
 * and the extension string shows no non-power-of-two support, it retries through
 * loadPowerOfTwoTexture, which stretches the bitmap to the nearest power-of-two size.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLUtils;

import app.util.AppUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextureUtils {

    /**
     * Shared static counter; because of the pre-increment the first name handed out is 2.
     */
    public static int nextTextureId = 1;

    public static int generateTextureId() {
        int presentId = ++nextTextureId;
        // After reaching Integer.MAX_VALUE the counter resets to 1, so the next name is 2 again.
        if(nextTextureId == Integer.MAX_VALUE) {  // wrap around
            nextTextureId = 1;
        }
        return presentId;
    }

    public static int loadPowerOfTwoTexture(GL10 gl10, Bitmap srcBitmap) {
        if(srcBitmap == null) return -1;

        int textureId = -1, width = srcBitmap.getWidth(), height = srcBitmap.getHeight();
        // Nearest, not next, power of two, so the image may shrink; e.g. 300×200 becomes 256×256.
        int expandWidth = nearestPowerOfTwo(width), expandHeight = nearestPowerOfTwo(height);
        Bitmap.Config config = srcBitmap.getConfig();

        Bitmap expandBitmap = Bitmap.createBitmap(expandWidth, expandHeight,
                config == null ? Bitmap.Config.ARGB_8888 : config);

        // If the blank bitmap could not be made, falls back to a scaled copy; a failure there
        // leaves it null and the method returns -1.
        if (expandBitmap == null) {
            try {
                expandBitmap = Bitmap.createScaledBitmap(srcBitmap, expandWidth, expandHeight, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Rect rect1 = new Rect(0, 0, width, height);
            Rect rect2 = new Rect(0, 0, expandWidth, expandHeight);

            Canvas canvas = new Canvas(expandBitmap);
            canvas.drawBitmap(srcBitmap, rect1, rect2, null);
            // Moves the canvas off expandBitmap, which is recycled below.
            canvas.setBitmap(AppUtils.placeholderBitmap);
        }

        if(expandBitmap == null) return textureId;

        textureId = generateTextureId();
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        try {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, expandBitmap, 0);
        } catch (Exception e) {
            textureId = -1;
            e.printStackTrace();
        }

        // GL has its own copy of the pixels after texImage2D, so the temporary bitmap can be
        // freed; the caller's source bitmap is left untouched.
        if(!expandBitmap.isRecycled()) {
            expandBitmap.recycle();
        }

        return textureId;
    }

    public static int loadTexture(GL10 gl10, Bitmap bitmap) {
        if(bitmap == null) return -1;

        // result stays -1 unless the upload succeeds.
        int textureId = generateTextureId(), result = -1;
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        try {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            result = textureId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picks up an error from the upload or the parameter calls above.
        int error = gl10.glGetError();

        if(error != GL10.GL_NO_ERROR) {
            String extension = gl10.glGetString(GL10.GL_EXTENSIONS);
            boolean npotSupported = extension.contains("npot");
            if(!npotSupported) {
                npotSupported |= extension.contains("non_power_of_two");
                int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
                // Without non-power-of-two support, retry with a resized copy
                if(!npotSupported && (!isPowerOfTwo(bitmapWidth) || !isPowerOfTwo(bitmapHeight))) {
                    // The retry returns a new texture name, replacing the one from the failed
                    // upload.
                    result = loadPowerOfTwoTexture(gl10, bitmap);
                }
            }
        }

        gl10.glFlush();

        return result;
    }

    /**
     * Doubles p until it reaches value, then keeps the closer of p and p/2, with ties going to the
     * larger; e.g. 3 gives 4, 5 gives 4, 7 gives 8, and 0 gives 0.
     */
    public static int nearestPowerOfTwo(int value) {
        int p = 1;
        while(p < value) {
            p <<= 1;
        }
        // Determine which is closer, p or p/2?
        int pp = p >> 1;
        if(Math.abs(p - value) > Math.abs(value - pp)) {
            p = pp;
        }
        return p;
    }

    public static boolean isPowerOfTwo(int value) {
        // -value & value keeps only the lowest set bit, which equals value only when one bit is
        // set; 0 also passes.
        return ((-value & value) == value);
    }

}
