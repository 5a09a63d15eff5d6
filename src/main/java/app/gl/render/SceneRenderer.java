/*
 * Drives a fixed-function GL scene for GLSurfaceView: onSurfaceCreated sets global state,
 * onSurfaceChanged builds the projection and configures the shared QuadMesh, and onDrawFrame
 * clears and hands drawing to the listener. Each step calls the optional SceneListener last, after
 * the renderer's own state is in place.
 */
package app.gl.render;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GLSurfaceView.Renderer {

    /**
     * Callbacks mirror the renderer's three lifecycle steps; onSceneChanged receives the quad
     * already configured for the new surface size.
     */
    public interface SceneListener {
        void onSceneCreated(GL10 gl);
        void onSceneChanged(GL10 gl, QuadMesh quad);
        void onDrawFrame(GL10 gl);
    }

    public SceneListener listener;
    public ProjectionParams projection;
    public QuadMesh quad;

    public SceneRenderer() {
        projection = new ProjectionParams();
        quad = new QuadMesh();
    }

    public void setListener(SceneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl10.glLoadIdentity();

        // Blending is on only while the listener draws and is turned off again afterwards.
        gl10.glEnable(GL10.GL_BLEND);

        if(listener != null) {
            listener.onDrawFrame(gl10);
        }

        gl10.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        gl10.glViewport(0, 0, width, height);

        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();

        // The projection is rebuilt on every surface change, so the aspect ratio follows the new
        // width and height.
        projection.fieldOfView = 45.0f;
        projection.aspectRatio = (float) width / height;
        projection.nearPlane = 0.1f;
        projection.farPlane = 100.0f;

        GLU.gluPerspective(gl10, projection.fieldOfView, projection.aspectRatio, projection.nearPlane,
                projection.farPlane);

        // Runs after the projection values are filled so the quad's pixel mapping uses the same
        // field of view as gluPerspective.
        quad.configure(gl10, width, height, projection);

        // Leaves GL in modelview mode so transforms applied by the listener affect the model, not
        // the projection.
        gl10.glMatrixMode(GL10.GL_MODELVIEW);
        gl10.glLoadIdentity();

        if(listener != null) {
            listener.onSceneChanged(gl10, getQuad());
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        gl10.glEnable(GL10.GL_DITHER);
        gl10.glDisable(GL10.GL_LIGHTING);

        gl10.glEnable(GL10.GL_TEXTURE_2D);
        // Modulate multiplies texture colour by the current colour, letting glColor tint or fade
        // textured quads.
        gl10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        // Vertex and texture coordinate arrays stay enabled, so drawing code only needs to set the
        // pointers.
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl10.glEnable(GL10.GL_DEPTH_TEST);
        gl10.glDepthFunc(GL10.GL_LEQUAL);

        // GL_ONE for the source means colours are expected to be premultiplied by alpha.
        gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl10.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl10.glClearDepthf(1.0f);

        if(listener != null) {
            listener.onSceneCreated(gl10);
        }
    }

    public QuadMesh getQuad() {
        return quad;
    }

}
