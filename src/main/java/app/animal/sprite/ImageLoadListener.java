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
        // bmp must be non-null. Its size goes into speed and alpha, which path setup reads as the
        // sheet size.
        owner.getTexture().currentStyle = ButterflyStyle.styleMedium;
        owner.getTexture().bitmap = bmp;
        owner.getTexture().speed = bmp.getWidth();
        owner.getTexture().alpha = bmp.getHeight();
    }
}
