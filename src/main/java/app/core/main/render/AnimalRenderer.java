package app.core.main.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.gl.render.QuadMesh;
import app.gl.render.SceneRenderer;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The live wallpaper's controller: like PopManager without the overlay, a SceneRenderer drawing the
 * sprite renderer in its textured mode, so the animals cross the user's background picture.
 */
public class AnimalRenderer implements SceneRenderer.SceneListener {
    public SceneRenderer sceneRenderer;
    public app.animal.sprite.AnimalRenderer renderer;

    public AnimalRenderer(Context context) {
        sceneRenderer = new SceneRenderer();
        sceneRenderer.setListener(this);
        renderer = new app.animal.sprite.AnimalRenderer(context, sceneRenderer.getQuad(), true);
    }

    public GLSurfaceView.Renderer getSurfaceRenderer() {
        return sceneRenderer;
    }

    /**
     * The animals load with the sprite renderer; drawing starts with the engine's surface.
     */
    public void start() {
    }

    public void release() {
        renderer.reset();
    }

    /**
     * The background is drawn right-aligned and does not scroll with the home screen's pages.
     */
    public void setOffsets(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    /**
     * Any of the service's engines reports here, so this keeps no visibility of its own: each
     * GLEngine pauses its own drawing while hidden.
     */
    public void setVisible(boolean visible) {
    }

    public void updateNumber() {
        renderer.refreshSpawnRate();
    }

    public void updateSize() {
        renderer.refreshScale();
    }

    /**
     * A null or empty list leaves the current animals in place, as in PopManager.
     */
    public void setAnimals(ArrayList<AnimalInfo> animals) {
        if (animals != null && !animals.isEmpty()) {
            renderer.updateAnimals(animals);
        }
    }

    public void updateBackground() {
        renderer.requestReload();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        renderer.draw(gl);
    }

    /**
     * The GL context is kept over pauses (GLEngine), so the loaded textures stay valid.
     */
    @Override
    public void onSceneCreated(GL10 gl) {
    }

    @Override
    public void onSceneChanged(GL10 gl, QuadMesh quad) {
    }
}
