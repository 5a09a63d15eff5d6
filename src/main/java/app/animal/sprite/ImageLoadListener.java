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
        AnimalRenderer.getTexture(owner).currentStyle = ButterflyStyle.styleMedium;
        AnimalRenderer.getTexture(owner).bitmap = bmp;
        AnimalRenderer.getTexture(owner).speed = bmp.getWidth();
        AnimalRenderer.getTexture(owner).alpha = bmp.getHeight();
    }
}
