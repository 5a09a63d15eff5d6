/*
 * Checks the live wallpaper from three sides. The home window's wallpaper tile opens the system
 * picker naming WallpaperService. The stop tile acts only when this service is the current
 * wallpaper. The engine's renderer follows size, background and animal-list broadcasts. Broadcasts
 * are delivered by idling the main looper, while SceneRecorder.idleAll drains the further work
 * that the stop and the reloads wait on.
 */
package com.galreria.funny.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import app.cache.ButterflyPrefs;
import app.gl.render.SceneRecorder;
import app.gl.render.SceneRenderer;
import app.gl.render.TextureUtils;
import app.main.AppUtils;

import com.galreria.funny.AppLauncher;
import com.galreria.funny.animals.R;
import com.galreria.funny.model.AnimalInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes a small picture the user's background.
     */
    void pickBackground() throws Exception {
        File picture = new File(app.getFilesDir(), "background.png");
        FileOutputStream out = new FileOutputStream(picture);
        // The 8 by 8 ARGB picture is written as PNG, where the quality of 100 has no effect, and
        // only its path goes into the preferences.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ButterflyPrefs.setBackgroundPath(app, picture.getPath());
    }

    @Test
    public void wallpaperTileOpensThePickerForThisService() {
        Activity activity = AppLauncher.launch();
        activity.findViewById(R.id.main_window_wallpaper).performClick();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(app, WallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void stopWallpaperReplacesOnlyThisAppsOwn() throws Exception {
        Activity activity = AppLauncher.launch();
        View stop = activity.findViewById(R.id.main_window_wallpaper_stop);
        // Toasts shown while launching are counted first, so the checks below compare against this
        // baseline.
        int toasts = ShadowToast.shownToastCount();
        // not this app's: the toast comes at once
        stop.performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        WallpaperManager manager = WallpaperManager.getInstance(app);
        // Setting a wallpaper component needs this permission.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        manager.setWallpaperComponent(new ComponentName(app, WallpaperService.class));
        pickBackground();
        stop.performClick();
        // Once it is this app's wallpaper, the click alone shows nothing; the toast comes only
        // after the work that idleAll drains.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        SceneRecorder.idleAll();
        assertEquals("The live wallpaper is stopped", ShadowToast.getTextOfLatestToast());
        assertNull(manager.getWallpaperInfo());
        // The live wallpaper is cleared and a still system bitmap is put in its place.
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void engineTakesTheBroadcastsIntoItsController() throws Exception {
        ArrayList<AnimalInfo> bee = SceneRecorder.select(app, "bee");
        pickBackground();
        WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
        // The engine is made by calling onCreateEngine directly, and its renderer is the scene
        // under test.
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        SceneRenderer scene = (SceneRenderer) engine.renderer;
        SceneRecorder recorder = new SceneRecorder();
        scene.onSurfaceChanged(recorder.gl, 720, 1280);
        float scale = recorder.spriteScale(scene);

        ButterflyPrefs.setAnimalSize(app, 1.5f);
        AppUtils.sendSizeBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f * scale, recorder.spriteScale(scene), 0.001f);

        // BACKGROUND: the picture loads again, as a new texture
        int textures = TextureUtils.nextTextureId;
        AppUtils.sendBackgroundBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        recorder.frame(scene);
        SceneRecorder.idleAll();
        // The check reads a frame drawn after idleAll has drained the reload, not the first frame
        // after the broadcast.
        assertTrue(recorder.frame(scene).contains("glBindTexture[3553, " + (textures + 1) + "]"));

        // UPDATE: the deselected animal leaves
        bee.get(0).selected = false;
        AppUtils.sendAnimalList(app, bee);
        SceneRecorder.idleAll();
        // find gives null when the frame holds no glScalef call, so no sprite is drawn once the
        // bee is deselected.
        assertNull(SceneRecorder.find(recorder.frame(scene), "glScalef"));
    }
}
