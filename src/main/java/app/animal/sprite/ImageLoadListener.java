/*
 * Takes a decoded bitmap from BitmapLoader and stores it, with its width and height, on the owner
 * renderer's texture entry, marking that entry decoded.
 */
package app.animal.sprite;

import android.graphics.Bitmap;

import app.main.ButterflyStyle;
import app.main.image.BitmapLoader;

public class ImageLoadListener implements BitmapLoader.LoadListener {

    public final AnimalRenderer owner;

    public ImageLoadListener(AnimalRenderer r){
        super();
        owner = r;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // bmp must be non-null. drawTexture fits the quad to its size.
        owner.texture.state = ButterflyStyle.stateDecoded;
        owner.texture.bitmap = bmp;
        // The size is read from the bitmap itself.
        owner.texture.width = bmp.getWidth();
        owner.texture.height = bmp.getHeight();
    }
}
