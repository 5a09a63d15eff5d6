package app.animal.sprite;

import android.graphics.Bitmap;

import app.main.AppUtils;
import app.main.ButterflyStyle;

/** 后台加载纹理图片并更新其状态 */
public class TextureLoadTask implements Runnable {
    public final AnimalSprite sprite;
    public final ButterflyStyle texture;

    public TextureLoadTask(AnimalSprite s, ButterflyStyle tex){
        sprite = s;
        texture = tex;
    }

    /** 后台任务执行，异步加载并更新状态 */
    @Override
    public void run() {
        // Runs on a background thread and only decodes; the GL upload happens later in
        // prepareTexture.
        Bitmap bitmap = AppUtils.loadBitmap(sprite.context, sprite.getTexturePath(), true);
        if (bitmap != null) {
            // The bitmap is stored before the state becomes stateDecoded, because prepareTexture
            // checks the state first and then reads the bitmap.
            texture.bitmap = bitmap;
            texture.state = ButterflyStyle.stateDecoded;
        } else {// load failure
            // A failed load leaves the shared entry at stateNone, and prepareTexture never
            // retries it.
            texture.state = ButterflyStyle.stateNone;
        }
    }
}
