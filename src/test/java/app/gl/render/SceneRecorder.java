package app.gl.render;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.cache.AnimalCategory;
import app.cache.AnimalRepository;

import com.galreria.funny.model.AnimalInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: nothing renders under Robolectric, so the renderers draw on this GL10, which records
 * each call with its arguments, e.g. "glScalef[1.5, 1.5, 1.0]".
 */
public class SceneRecorder implements InvocationHandler {
    public final List<String> calls = new ArrayList<>();
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, this);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return 0;
        }
        return type == String.class ? "" : type == boolean.class ? (Object) false : null;
    }

    /**
     * The calls of one frame of the scene.
     */
    public List<String> frame(SceneRenderer scene) {
        calls.clear();
        scene.onDrawFrame(gl);
        return new ArrayList<>(calls);
    }

    /**
     * Draws frames 2 s apart, the textures loading in between, until a sprite shows: its scale.
     */
    public float spriteScale(SceneRenderer scene) {
        for (int i = 0; i < 5; i++) {
            String call = find(frame(scene), "glScalef");
            if (call != null) {
                return Float.parseFloat(call.substring(call.indexOf('[') + 1, call.indexOf(',')));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            idleAll();
        }
        throw new AssertionError("no sprite drawn");
    }

    public static String find(List<String> calls, String name) {
        for (String call : calls) {
            if (call.startsWith(name + "[")) {
                return call;
            }
        }
        return null;
    }

    /**
     * Runs what the background worker (catalogue, pictures) and then the main thread have queued.
     */
    public static void idleAll() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads the catalogue and selects only the named animals (it lives on across tests).
     */
    public static ArrayList<AnimalInfo> select(Context context, String... names) {
        AnimalRepository.load(context, null, AnimalCategory.Null);
        idleAll();
        AnimalRepository.clearSelected(context, AnimalCategory.All);
        ArrayList<AnimalInfo> selected = new ArrayList<>();
        for (String name : names) {
            AnimalInfo info = AnimalRepository.findByName(name);
            info.selected = true;
            selected.add(info);
        }
        return selected;
    }
}
