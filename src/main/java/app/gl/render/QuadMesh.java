/*
 * Holds the direct float buffers for one textured quad: fixed texture coordinates built once, plus
 * a vertex buffer refilled by buildVertices with a rectangle centred on the origin. Sizes are
 * given in pixels and turned into world units through the Perspective, so configure must run
 * before buildVertices.
 */
package app.gl.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadMesh {

    /**
     * Texture coordinate pairs in the same corner order buildVertices writes: top-left,
     * bottom-left, bottom-right, top-right.
     */
    public static final float[] UNIT_QUAD = { 0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f };
    public final float[] vertexCoords = new float[8];

    public FloatBuffer texCoordBuffer;
    public ProjectionParams params;
    public GL10 gl;

    public FloatBuffer vertexBuffer;
    public Perspective perspective;

    public QuadMesh() {
        // Direct buffers in native byte order are what the GL pointer calls read; each float takes
        // 4 bytes, so 8 floats need 32 bytes.
        ByteBuffer tb = ByteBuffer.allocateDirect(UNIT_QUAD.length * 4);
        tb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tb.asFloatBuffer();
        texCoordBuffer.put(UNIT_QUAD);
        ((Buffer) texCoordBuffer).position(0);

        ByteBuffer vb = ByteBuffer.allocateDirect(UNIT_QUAD.length * 4);
        vb.order(ByteOrder.nativeOrder());
        vertexBuffer = vb.asFloatBuffer();

        params = new ProjectionParams();
        perspective = new Perspective();
    }

    public void configure(GL10 gl, int width, int height, ProjectionParams params) {
        this.gl = gl;
        this.params = params;

        // The pixel plane is placed at depth -0.3, inside the 0.1 near plane set by SceneRenderer,
        // and uses the same field of view as the projection.
        perspective.setup(params.fieldOfView, -0.3f, width, height);
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public Perspective getPerspective() {
        return perspective;
    }

    /**
     * The same vertexBuffer is returned on each call, so a later call overwrites the vertices a
     * caller still holds; e.g. 200×100 pixels becomes a rectangle 200 and 100 pixels' worth of
     * units wide and tall, centred at 0,0.
     */
    public FloatBuffer buildVertices(float width, float height) {
        float halfWidth = perspective.pixelsToUnits(width) * 0.5f;
        float halfHeight = perspective.pixelsToUnits(height) * 0.5f;

        vertexCoords[0] = -halfWidth; vertexCoords[1] = halfHeight;
        vertexCoords[2] = -halfWidth; vertexCoords[3] = -halfHeight;
        vertexCoords[4] = halfWidth; vertexCoords[5] = -halfHeight;
        vertexCoords[6] = halfWidth; vertexCoords[7] = halfHeight;

        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(vertexCoords);
        ((Buffer) vertexBuffer).position(0);

        return vertexBuffer;
    }

}
