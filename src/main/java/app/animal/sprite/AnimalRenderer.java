/*
 * Draws one frame of the animal scene per draw call: an optional background image scaled to cover
 * the scene, then a changing set of animal sprites. Spawn candidates sit in two spec lists.
 * pendingAnimals holds newly selected specs, spawned first in order, and animals is sampled at
 * random; updateAnimals feeds or prunes both as selections change. Each frame spawns at most one
 * sprite once the interval derived from spawnRate has passed, draws the live sprites and drops
 * finished ones. draw, refreshSpawnRate, refreshScale, updateAnimals and reset all hold the static
 * lock.
 */
package app.animal.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.SystemClock;

import app.cache.AnimalCategory;
import app.cache.AnimalRepository;
import app.cache.ButterflyPrefs;
import app.gl.render.Perspective;
import app.gl.render.QuadMesh;
import app.gl.render.TextureUtils;
import app.main.ButterflyStyle;
import app.main.image.BitmapLoader;

import com.galreria.funny.model.AnimalInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class AnimalRenderer {
    /**
     * Static, so every renderer instance synchronizes on the same monitor.
     */
    private static final Object lock = new Object();

    private Random random = new Random();

    private Context context;
    /**
     * Keyed by texture path and handed to every sprite; an entry's GL texture is deleted when
     * sprites of its name are removed, or on reset.
     */
    private HashMap<String, ButterflyStyle> textureCache = new HashMap<>();

    /**
     * Specs that spawnSprite samples at random once pendingAnimals is empty.
     */
    private ArrayList<AnimalSpec> animals = new ArrayList<>();
    /**
     * Newly selected specs, spawned first in arrival order and then moved into animals.
     */
    private ArrayList<AnimalSpec> pendingAnimals = new ArrayList<>();
    private ArrayList<AnimalSprite> sprites = new ArrayList<>();

    private QuadMesh scene;
    /**
     * Only set when textured; the 32 direct bytes hold 8 floats, an x and a y for each of the 4
     * fan vertices.
     */
    private FloatBuffer texCoords;
    /**
     * Background texture record; null until the first textured draw and after releaseTexture.
     */
    ButterflyStyle texture;
    private boolean textured;
    private boolean needsReload;

    private float scale = 1.0f;
    /**
     * The spawn interval is 8000 / spawnRate ms with integer division, so 4 gives 2000 ms and 3
     * gives 2666 ms.
     */
    private int spawnRate;
    /**
     * Uptime of the last spawn. Setting it to 0 makes the elapsed time equal the whole uptime, so
     * a spawn normally follows on the next frame.
     */
    private long lastSpawnTime;
    /**
     * Limits loadAnimals to one fill of animals until reset clears it.
     */
    private boolean listLoaded;

    public AnimalRenderer(Context ctx, QuadMesh scn, boolean withTexture) {
        context = ctx;
        scene = scn;
        textured = withTexture;
        spawnRate = ButterflyPrefs.getAnimalNum(ctx);
        // With AnimalCategory.Null, deliverAnimals always passes null to the listener, so this
        // call only signals that loading finished. If the repository is already loaded, the
        // listener runs here, before scale and texCoords are set.
        AnimalRepository.load(ctx, new AnimalListListener(this), AnimalCategory.Null);
        scale = ButterflyPrefs.getAnimalSize(ctx);
        if (withTexture) {
            ByteBuffer bb = ByteBuffer.allocateDirect(32);
            bb.order(ByteOrder.nativeOrder());
            texCoords = bb.asFloatBuffer();
            // put leaves the position at the end, so the buffer is rewound to 0 and GL reads from
            // the first coordinate.
            texCoords.put(QuadMesh.UNIT_QUAD);
            ((Buffer) texCoords).position(0);
        }
    }

    public void draw(GL10 gl) {
        synchronized (lock) {
            if (textured) {
                // On the first frame or after requestReload, the old texture is discarded and a
                // new one is requested. The new texture stays loading until an upload succeeds.
                if (texture == null || needsReload) {
                    needsReload = false;
                    releaseTexture();
                    createTexture();
                }
                // The upload is retried on every frame until it succeeds and marks the texture
                // uploaded. uploadTexture returns early while no bitmap is ready.
                if (texture.state != ButterflyStyle.stateUploaded) {
                    uploadTexture(gl);
                }
                // drawTexture draws nothing until the texture is uploaded.
                drawTexture(gl);
            }
            // Spawning before the loop lets a new sprite draw on the frame it is created, over the
            // background drawn above.
            spawnSprite();
            Iterator<AnimalSprite> iter = sprites.iterator();
            while (iter.hasNext()) {
                AnimalSprite s = iter.next();
                if (!s.isFinished()) {
                    s.draw(gl);
                } else {
                    iter.remove();
                }
            }
        }
    }

    private void spawnSprite() {
        if (animals.isEmpty() && pendingAnimals.isEmpty()) {
            return;
        }
        // Example: with spawnRate 4 the interval is 2000 ms, so at most one sprite appears every
        // 2000 ms.
        if (Math.abs(SystemClock.uptimeMillis() - lastSpawnTime) >= (8000 / spawnRate)) {
            AnimalSpec spec;
            // Pending specs win over random picks, and addIfAbsent keeps a name from entering
            // animals twice.
            if (!pendingAnimals.isEmpty()) {
                spec = pendingAnimals.remove(0);
                addIfAbsent(animals, spec);
            } else {
                // This branch runs only when pendingAnimals is empty, so the early return
                // guarantees n is at least 1 for nextInt.
                int n = animals.size();
                spec = animals.get(random.nextInt(n));
            }
            AnimalSprite animal = new AnimalSprite(context, scene, spec, textureCache);
            animal.setScale(scale);
            sprites.add(animal);
            lastSpawnTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * The quad covers the whole scene while keeping the image's aspect ratio.
     */
    private void drawTexture(GL10 gl) {
        if (texture == null || texture.state != ButterflyStyle.stateUploaded) {
            return;
        }
        // The push, identity load and pop keep this translation out of the caller's current
        // matrix.
        gl.glPushMatrix();
        gl.glLoadIdentity();

        Perspective p = scene.getPerspective();
        int sceneW = p.getWidth();
        int sceneH = p.getHeight();
        float texW = texture.width;
        float texH = texture.height;
        float fullW = sceneW;
        float fullH = sceneH;

        // scale to cover the scene: right-aligned, vertically centred
        float fit;
        // Cross-multiplied aspect test: it is true when the image is wider than the scene, so
        // height is matched and width overflows. Example: a 2000x1000 image on a 1080x1920 scene
        // gives 3,840,000 > 1,080,000, fit 1.92, and a quad of 3840.5 by 1920.5 pixels.
        if (texW * fullH > fullW * texH) {
            fit = fullH / texH;
        } else {
            fit = fullW / texW;
        }
        float pixelW = texW * fit + 0.5f;
        float pixelH = texH * fit + 0.5f;

        // These reduce to centre coordinates: y is fullH / 2, and x is fullW minus half the width.
        // In the example x is 1080 - 1920.25 = -840.25, so the overflow hangs off the left.
        float y = (fullH - pixelH) / 2f + pixelH / 2f;
        float x = fullW - pixelW + pixelW / 2f;
        gl.glTranslatef(p.pixelToX(x), p.pixelToY(y), p.getDepth());

        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, scene.buildVertices(pixelW, pixelH));
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
        gl.glPopMatrix();
    }

    /**
     * Replaces texture with a loading placeholder and requests a bitmap the size of the scene.
     * uploadTexture waits until texture.bitmap is set.
     */
    private void createTexture() {
        texture = new ButterflyStyle();
        texture.state = ButterflyStyle.stateLoading;
        Perspective p = scene.getPerspective();
        int w = p.getWidth();
        int h = p.getHeight();
        BitmapLoader.load(context, w, h, new ImageLoadListener(this));
    }

    private void uploadTexture(GL10 gl) {
        Bitmap bmp = texture.bitmap;
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        int tid = TextureUtils.loadTexture(gl, bmp);
        // A non-positive id leaves the bitmap and the state untouched. After success GL holds the
        // pixels, so the bitmap reference is dropped and the bitmap recycled.
        if (tid > 0) {
            texture.state = ButterflyStyle.stateUploaded;
            texture.textureId = tid;
            texture.bitmap = null;
            bmp.recycle();
        }
    }

    /**
     * Recycles a bitmap that never reached GL, deletes the GL texture and nulls texture so the
     * next draw creates a new one; deleteTexture skips a non-positive id.
     */
    private void releaseTexture() {
        if (texture == null) {
            return;
        }
        if (texture.bitmap != null && !texture.bitmap.isRecycled()) {
            texture.bitmap.recycle();
            texture.bitmap = null;
        }
        deleteTexture(texture.textureId);
        texture = null;
    }

    /**
     * Ids of 0 or below are ignored; any Throwable from the GL call is printed and swallowed, so
     * callers carry on.
     */
    private void deleteTexture(int tid) {
        if (tid <= 0) {
            return;
        }
        try {
            int[] ids = {tid};
            GLES20.glDeleteTextures(1, ids, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Rebuilds animals with one spec for each entry currently selected in the repository across
     * both categories.
     */
    public void loadAnimals() {
        if (listLoaded) {
            return;
        }
        listLoaded = true;
        animals.clear();
        ArrayList<AnimalInfo> infos = AnimalRepository.getSelected(AnimalCategory.All);
        for (AnimalInfo info : infos) {
            AnimalSpec spec = AnimalSpecFactory.createSpec(context, info);
            animals.add(spec);
        }
    }

    /**
     * Only flags the reload; the next draw releases and recreates the texture on its own thread.
     */
    public void requestReload() {
        needsReload = true;
    }

    public void refreshSpawnRate() {
        synchronized (lock) {
            spawnRate = ButterflyPrefs.getAnimalNum(context);
        }
    }

    public void refreshScale() {
        synchronized (lock) {
            scale = ButterflyPrefs.getAnimalSize(context);
            for (AnimalSprite s : sprites) {
                s.setScale(scale);
            }
        }
    }

    /**
     * A deselected entry leaves both spec lists and its live sprites. A selected one triggers
     * loadAnimals if the list was never loaded, since that fill reads every selected entry from
     * the repository. Otherwise it is queued in pendingAnimals with lastSpawnTime zeroed. A name
     * already in animals can still be queued; addIfAbsent in spawnSprite then keeps a second copy
     * out of animals.
     */
    public void updateAnimals(ArrayList<AnimalInfo> states) {
        synchronized (lock) {
            for (AnimalInfo info : states) {
                if (!info.selected) {
                    removeByName(pendingAnimals, info.name);
                    removeByName(animals, info.name);
                    removeSpritesNamed(info.name);
                } else if (!listLoaded) {
                    loadAnimals();
                } else {
                    AnimalSpec spec = AnimalSpecFactory.createSpec(context, info);
                    addIfAbsent(pendingAnimals, spec);
                    lastSpawnTime = 0;
                }
            }
        }
    }

    private void removeByName(ArrayList<AnimalSpec> list, String name) {
        // Java monitors are reentrant, so this nests inside updateAnimals, which already holds
        // lock, without blocking.
        synchronized (lock) {
            Iterator<AnimalSpec> iter = list.iterator();
            while (iter.hasNext()) {
                AnimalSpec spec = iter.next();
                if (spec.name.equals(name)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Called by updateAnimals with lock held. Sprites that share a texture path evict the cache
     * entry only once: the first remove returns the style and deletes its GL texture, and later
     * removes get null.
     */
    private void removeSpritesNamed(String name) {
        Iterator<AnimalSprite> iter = sprites.iterator();
        while (iter.hasNext()) {
            AnimalSprite s = iter.next();
            if (name.equals(s.getSpriteName())) {
                iter.remove();
                ButterflyStyle style = textureCache.remove(s.getTexturePath());
                if (style != null) {
                    deleteTexture(style.textureId);
                }
            }
        }
    }

    private void addIfAbsent(ArrayList<AnimalSpec> list, AnimalSpec spec) {
        for (AnimalSpec existing : list) {
            if (existing.name.equals(spec.name)) {
                return;
            }
        }
        list.add(spec);
    }

    /**
     * Frees every cached GL texture and, when textured, the background, then empties all lists.
     * Clearing listLoaded lets the next loadAnimals, or a selected update, refill animals.
     */
    public void reset() {
        synchronized (lock) {
            for (ButterflyStyle style : textureCache.values()) {
                deleteTexture(style.textureId);
            }
            if (textured) {
                releaseTexture();
            }
            textureCache.clear();
            sprites.clear();
            animals.clear();
            pendingAnimals.clear();
            listLoaded = false;
            lastSpawnTime = 0;
        }
    }
}
