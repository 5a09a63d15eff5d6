/*
 * Reads total memory from /proc/meminfo and the CPU count from /sys/devices/system/cpu once each.
 * Each value is cached with a flag in static fields so later calls skip the file access; failures
 * leave 0 memory and 1 CPU. The layer helpers reach View constants and methods by reflection, so a
 * missing one only prints a stack trace.
 */
package app.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * Lightweight accessors over display / memory / CPU facts, cached statically.
 */
public class SystemInfo {
    public static Context appContext;
    public static int widthPx;
    public static int heightPx;
    public static float density = 1.0f;
    public static float baseDpi = 240.0f;

    /**
     * In kilobytes, as the first /proc/meminfo line reports it.
     */
    public static long memTotal;

    /**
     * Set even when the read fails, so a failed read leaves 0 for the life of the process and
     * isLowMemory then reports true.
     */
    public static boolean memTotalCached;

    public static int cpuCount = 1;

    public static boolean cpuCountCached;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static long getTotalMemory() {
        if (memTotalCached) {
            return memTotal;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String firstLine = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            firstLine = bufferedReader.readLine();
            if (firstLine != null) {
                // A first line such as "MemTotal: 2048000 kB" splits on whitespace, giving
                // parts[1] = "2048000".
                String[] parts = firstLine.split("\\s+");
                if (!(parts == null || parts.length <= 1 || parts[1] == null)) {
                    memTotal = StringUtils.parseLong(parts[1].trim());
                }
            }
            bufferedReader.close();
            fileReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (memTotal < 0) {
            memTotal = 0;
        }
        memTotalCached = true;
        return memTotal;
    }

    public static boolean isLowMemory() {
        // 1048576 kB is 1 GiB.
        return getTotalMemory() < 1048576;
    }

    public static int getCpuCount() {
        if (cpuCountCached) {
            return cpuCount;
        }
        try {
            // listFiles returns null when the directory cannot be read; the resulting exception is
            // caught and the default of 1 stays.
            cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (cpuCount < 1) {
            cpuCount = 1;
        }
        cpuCountCached = true;
        return cpuCount;
    }

	/**
	 * Maps 0, 1 and 2 to View's LAYER_TYPE_NONE, LAYER_TYPE_SOFTWARE and LAYER_TYPE_HARDWARE, read
	 * through ReflectUtils. Any other type throws inside the try and is only printed. A value of
	 * -1 from ReflectUtils skips the call.
	 */
	public static void setLayerTypeCompat(View view, int type) {
        try {
            Integer layerType = null;
            switch (type) {
                case 0:
                    layerType = ReflectUtils.getStaticIntField(View.class, "LAYER_TYPE_NONE");
                    break;
                case 1:
                    layerType = ReflectUtils.getStaticIntField(View.class, "LAYER_TYPE_SOFTWARE");
                    break;
                case 2:
                    layerType = ReflectUtils.getStaticIntField(View.class, "LAYER_TYPE_HARDWARE");
                    break;
                default:
                    throw new RuntimeException("unsupported layer type");
            }
            if (-1 != layerType.intValue()) {
                Method setLayerTypeMethod = View.class.getMethod("setLayerType", new Class[]{Integer.TYPE, Paint.class});
                setLayerTypeMethod.invoke(view, new Object[]{layerType, null});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * When the method cannot be found or invoked, the layer is not built and only a stack trace is
	 * printed.
	 */
	public static void buildLayerCompat(View view) {
        try {
            Method method = View.class.getMethod("buildLayer", new Class[0]);
            method.invoke(view, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
