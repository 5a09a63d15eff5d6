package com.galreria.funny.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * A WallpaperService whose engines draw with a GLSurfaceView.Renderer on the engine's own surface.
 */
public abstract class GLWallpaperService extends android.service.wallpaper.WallpaperService {

    /**
     * The EGL config and the renderer are given in the subclass's constructor, before the engine
     * has a surface; they are kept until onCreate builds the GL view for the engine's holder.
     */
    public class GLEngine extends Engine {
        public int[] configSpec;
        public GLSurfaceView.Renderer renderer;
        public EngineGLView glView;

        public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
            configSpec = new int[]{red, green, blue, alpha, depth, stencil};
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glView = new EngineGLView(GLWallpaperService.this);
            if (configSpec != null) {
                glView.setEGLConfigChooser(configSpec[0], configSpec[1], configSpec[2], configSpec[3],
                        configSpec[4], configSpec[5]);
            }
            // The sprites' textures stay valid while the wallpaper is hidden.
            glView.setPreserveEGLContextOnPause(true);
            // Starts the GL thread; it waits for the holder's surfaceCreated.
            glView.setRenderer(renderer);
        }

        /**
         * A hidden wallpaper draws nothing: the GL thread pauses.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (glView == null) {
                return;
            }
            if (visible) {
                glView.onResume();
            } else {
                glView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (glView != null) {
                glView.release();
                glView = null;
            }
        }

        /**
         * Never attached to a window: its holder is the engine's, so the holder's callbacks drive
         * the GL thread on the wallpaper's surface.
         */
        public class EngineGLView extends GLSurfaceView {
            public EngineGLView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /**
             * Stops the GL thread, as a detach from a window would.
             */
            public void release() {
                onDetachedFromWindow();
            }
        }
    }
}
