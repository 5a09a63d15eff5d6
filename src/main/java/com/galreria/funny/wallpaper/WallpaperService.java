/*
 * Live wallpaper service that draws animals with an OpenGL renderer and reacts to settings
 * broadcasts. Each new engine replaces the shared renderer field: it releases the old renderer,
 * creates an AnimalRenderer, gives its surface renderer to the GL engine and starts it. A receiver
 * registered in onCreate forwards number, size, animal-list and background changes to whichever
 * renderer is current. onDestroy unregisters the receiver and releases the renderer. Because every
 * engine writes the one field, broadcasts only reach the renderer of the most recently created
 * engine.
 */
package com.galreria.funny.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.cache.AnimalCategory;
import app.cache.AnimalRepository;
import app.main.AppUtils;
import app.core.main.render.AnimalListCallback;
import app.core.main.render.AnimalRenderer;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

/** 动态壁纸服务 */
public class WallpaperService extends GLWallpaperService
{
    private static final String ACTION_NUMBER = "com.mangd.butterfly.NUMBER";
    private static final String ACTION_SIZE = "com.mangd.butterfly.SIZE";
    private static final String ACTION_UPDATE = "com.mangd.butterfly.UPDATE";
    /**
     * These are the popup service's action strings plus BACKGROUND. No TIME action is handled
     * here.
     */
    private static final String ACTION_BACKGROUND = "com.mangd.butterfly.BACKGROUND";

    /** 广播消息接收 */
    private class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matching here is exact and case-sensitive.
            if (ACTION_NUMBER.equals(action)) {
                applyNumber();
            } else if (ACTION_SIZE.equals(action)) {
                applySize();
            } else if(ACTION_UPDATE.equals(action)){
                ArrayList<AnimalInfo> animals = AppUtils.getAnimalsFromIntent(intent);
                updateAnimals(animals);
            } else if(ACTION_BACKGROUND.equals(action)){
                applyBackground();
            }
        }
    }

    private WallpaperReceiver receiver;

    public class WallpaperEngine extends GLEngine
    {
        public WallpaperEngine() {
            // RGBA 各8位，深度16位
            setEGLConfigChooser(8 ,8, 8, 8, 16, 0);

            // The previous engine's renderer is released before the field is overwritten, so it
            // does not keep running unreferenced.
            if (WallpaperService.this.renderer != null) {
                WallpaperService.this.renderer.release();
            }
            WallpaperService.this.renderer = new AnimalRenderer(WallpaperService.this.getApplicationContext());
            this.setRenderer(WallpaperService.this.renderer.getSurfaceRenderer());

            // The renderer starts only after the engine holds its surface renderer.
            WallpaperService.this.renderer.start();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) { // 滑动调用
            if (WallpaperService.this.renderer != null) {
                WallpaperService.this.renderer.setOffsets(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (WallpaperService.this.renderer != null) {
                // The renderer learns the new visibility before the base engine handles the
                // change.
                WallpaperService.this.renderer.setVisible(visible);
            }
            super.onVisibilityChanged(visible);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    private void applyNumber() {
        // The field is read once into a local, so the null check and the call use the same
        // renderer.
        AnimalRenderer r = this.renderer;
        if (r != null) {
            r.updateNumber();
        }
    }

    private void applySize() {
        AnimalRenderer r = this.renderer;
        if (r != null) {
            r.updateSize();
        }
    }

    private void updateAnimals(ArrayList<AnimalInfo> animals) {
        AnimalRenderer r = this.renderer;
        if (r != null) {
            r.setAnimals(animals);
        }
        // The repository load runs even when there is no renderer. The callback receives this
        // service and the new list, and the category is Null.
        AnimalRepository.load(this.getApplicationContext(), new AnimalListCallback(this, animals), AnimalCategory.Null);
    }

    private void applyBackground() {
        AnimalRenderer r = this.renderer;
        if (r != null) {
            r.updateBackground();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        android.util.Log.i("GLWallpaperService", " service onCreate");

        this.registerActionReceiver();
    }

    @Override
    public void onDestroy() {
        android.util.Log.i("GLWallpaperService", " service onDestroy");

        // The receiver is removed before the renderer is released, so no update reaches a released
        // renderer.
        this.unregisterActionReceiver();

        AnimalRenderer r = this.renderer;
        if (r != null) {
            r.release();
        }
        this.renderer = null;
        super.onDestroy();
    }

    private void registerActionReceiver() {
        if (this.receiver == null) {
            this.receiver = new WallpaperReceiver();
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_NUMBER);
            filter.addAction(ACTION_SIZE);
            filter.addAction(ACTION_UPDATE);
            filter.addAction(ACTION_BACKGROUND);
            // Registered on the service's own context and unregistered on that same context.
            this.registerReceiver(this.receiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void unregisterActionReceiver() {
        if (this.receiver != null) {
            try {
                this.unregisterReceiver(this.receiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.receiver = null;
        }
    }

    /**
     * Set by each engine's constructor and read by the receiver helpers. It is null before the
     * first engine exists and after onDestroy.
     */
    private AnimalRenderer renderer;
}
