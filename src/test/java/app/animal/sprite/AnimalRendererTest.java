/*
 * Checks two things about sprite drawing: the rotation a sprite takes along a random path, and
 * that removing one animal keeps the textures of the others. The path test feeds fixed numbers
 * through an overridden Random and needs no GL. The texture test draws through SceneRecorder's
 * recording GL10 and compares TextureUtils.nextTextureId before and after the removal. Both tests
 * go through the shared catalogue via SceneRecorder.select, which clears all picks first.
 */
package app.animal.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.gl.render.QuadMesh;
import app.gl.render.SceneRecorder;
import app.gl.render.SceneRenderer;
import app.gl.render.TextureUtils;
import app.main.ButterflyStyle;

import com.galreria.funny.model.AnimalInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimalRendererTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void spriteOnASteepPathHeadsAlongIt() {
        QuadMesh quad = new QuadMesh();
        // The quad's perspective has to be set up before the sprite maps its path through it.
        quad.getPerspective().setup(45f, -0.3f, 100, 2000);
        AnimalSpec spec = new AnimalSpec();
        spec.name = "bee";
        spec.width = 200;
        spec.height = 180;
        spec.fps = 10;
        spec.durationMs = 5000;
        spec.frameFiles.add("animals/bee/bee_1");
        AnimalSprite sprite = new AnimalSprite(context, quad, spec, new HashMap<String, ButterflyStyle>());
        sprite.texture = new ButterflyStyle();
        sprite.texture.state = ButterflyStyle.stateUploaded;
        sprite.texture.width = 200;
        sprite.texture.height = 180;
        // from the left edge (x -200) to the right one (x 100), from row 1666 up to row 0
        final int[] picks = {0, 1333, 0, 0};
        // nextInt hands out picks in call order and ignores its bound; a fifth call would run past
        // the array and throw.
        sprite.random = new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return picks[next++];
            }
        };

        sprite.initRandomPath();

        // The heading is atan(dy / dx) in degrees: a 1666-row climb over a 300-px run gives
        // atan(5.553), about 79.8°.
        assertEquals(Math.toDegrees(Math.atan(1666 / 300.0)), sprite.rotation, 0.01);
    }

    @Test
    public void removingOneAnimalKeepsTheOthersTextures() {
        // Called with no names, select loads the catalogue and clears every pick before the scene
        // is built.
        SceneRecorder.select(context);
        SceneRecorder recorder = new SceneRecorder();
        SceneRenderer scene = new SceneRenderer();
        scene.onSurfaceChanged(recorder.gl, 720, 1280);
        AnimalRenderer renderer = new AnimalRenderer(context, scene.getQuad(), false);
        ArrayList<AnimalInfo> beeAndFly = SceneRecorder.select(context, "bee", "fly");
        renderer.updateAnimals(beeAndFly);
        // a bee, then a fly 2 s later (4 animals: one per 8000 / 4 ms); then their textures load
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            renderer.draw(recorder.gl);
        }
        SceneRecorder.idleAll();
        renderer.draw(recorder.gl);
        // Texture ids handed out so far, with the bee and fly textures loaded.
        int textures = TextureUtils.nextTextureId;

        // The update lists only the bee, now unselected, which removes it; the fly is left out of
        // the list and is expected to keep flying.
        beeAndFly.get(0).selected = false;
        renderer.updateAnimals(new ArrayList<>(beeAndFly.subList(0, 1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        renderer.draw(recorder.gl);
        SceneRecorder.idleAll();
        // Clearing the log keeps only this last frame's calls for the glDrawArrays check.
        recorder.calls.clear();
        renderer.draw(recorder.gl);

        // the next fly draws with the fly texture already loaded
        assertEquals(textures, TextureUtils.nextTextureId);
        assertNotNull(SceneRecorder.find(recorder.calls, "glDrawArrays"));
    }
}
