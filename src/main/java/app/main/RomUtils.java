/*
 * Works out once which vendor ROM the device runs and caches the answer in static flags. detectRom
 * reads lowercased Build fields and some system properties, fetched by getSysProp through a
 * getprop child process, and tests candidates in a fixed order, stopping at the first match, so at
 * most one flag ends up true. Each isX accessor calls detectRom first, so callers need no setup
 * step, and after the first call the flags stay fixed. getRomName and isKnownRom build on those
 * accessors.
 */
package app.main;

import android.os.Build;
import android.util.Log;

import app.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

  public static boolean isMiui;
  public static boolean isEmui;
  public static boolean isVivo;
  public static boolean isCoolpad;
  public static boolean isLetv;
  public static boolean isLenovo;
  public static boolean isSmartisan;
  public static boolean isOppo;
  public static boolean isZte;
  public static boolean isFlyme;
  public static boolean isQiku;
  /**
   * Set at the start of detectRom, so later calls return at once and detection runs only once,
   * even when nothing matched.
   */
  public static boolean initialized;
  /**
   * Read only when every earlier vendor check has failed; isMiuiV10Plus parses it.
   */
  public static String miuiVersion;

  /**
   * Returns the first line getprop prints for the property, or null on an IOException or no
   * output; each call launches a new process.
   */
  public static String getSysProp(String propertyName) {
    BufferedReader input = null;
    try {
      Process p = Runtime.getRuntime().exec("getprop " + propertyName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      String line = input.readLine();
      input.close();
      return line;
    } catch (IOException ex) {
      Log.w("RomUtils", "Unable to read sysprop " + propertyName, ex);
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException ex) {
          Log.w("RomUtils", "Exception while closing InputStream", ex);
        }
      }
    }
    return null;
  }

  public static void detectRom() {
    if (initialized) {
      return;
    }
    initialized = true;
    String manufacturer = Build.MANUFACTURER;

    // Null fields become empty strings and the rest are lowercased, so the contains checks below
    // need no null test and compare against lowercase keys.
    if (manufacturer == null) {
      manufacturer = "";
    } else {
      manufacturer = manufacturer.toLowerCase();
    }

    String model = Build.MODEL;

    if (model == null) {
      model = "";
    } else {
      model = model.toLowerCase();
    }

    String finger = Build.FINGERPRINT;

    if (finger == null) {
      finger = "";
    } else {
      finger = finger.toLowerCase();
    }

    // emui
    isEmui = StringUtils.isNotEmpty(getSysProp("ro.build.version.emui")) || manufacturer.contains("huawei");
    // Returning here leaves every later flag false; the block order sets priority when a device
    // would pass more than one test.
    if (isEmui) {
      Log.i("RomUtils", "sIsEMUI : " + isEmui);
      return;
    }

    // oppo
    isOppo = StringUtils.isNotEmpty(getSysProp("ro.build.version.opporom")) || manufacturer.contains("oppo");
    if (isOppo) {
      Log.i("RomUtils", "sIsOPPO : " + isOppo);
      return;
    }

    // vivo
    isVivo = StringUtils.isNotEmpty(getSysProp("ro.vivo.os.version")) || manufacturer.contains("vivo");

    if (isVivo) {
      Log.i("RomUtils", "sIsVIVO : " + isVivo);
      return;
    }

    // miui
    miuiVersion = getSysProp("ro.miui.ui.version.name");
    isMiui = StringUtils.isNotEmpty(miuiVersion) || manufacturer.contains("xiaomi") || manufacturer.contains("redmi");

    if (isMiui) {
      Log.i("RomUtils", "sIsMIUI : " + isMiui);
      return;
    }

    // flyme
    String meizuFlag = getSysProp("ro.build.display.id");
    // The display id is uppercased before searching, so the marker matches in any letter case.
    isFlyme = (StringUtils.isNotEmpty(meizuFlag) && meizuFlag.toUpperCase().contains("FLYME")) || manufacturer.contains("meizu");

    if (isFlyme) {
      Log.i("RomUtils", "sIsFlyMe : " + isFlyme);
      return;
    }

    // qiku
    isQiku = manufacturer.contains("qiku") || manufacturer.contains("360");
    if (isQiku) {
      Log.i("RomUtils", "sIs360 : " + isQiku);
      return;
    }

    // zte
    boolean zteMatch1 = manufacturer.contains("nubia") || finger.contains("nubia");
    boolean zteMatch2 = manufacturer.contains("zte") || finger.contains("zte");
    isZte = zteMatch1 || zteMatch2;
    if (isZte) {
      Log.i("RomUtils", "sIsZTE : " + isZte);
      return;
    }

    // lenovo
    isLenovo = StringUtils.isNotEmpty(getSysProp("ro.lenovo.lvp.version")) || manufacturer.contains("lenovo");

    if (isLenovo) {
      Log.i("RomUtils", "sIsLenovo : " + isLenovo);
      return;
    }

    // coolpad
    isCoolpad = manufacturer.contains("coolpad") || model.contains("coolpad") || finger.contains("coolpad");

    if (isCoolpad) {
      Log.i("RomUtils", "sIsCoolpad : " + isCoolpad);
      return;
    }

    // smartisan
    isSmartisan = StringUtils.isNotEmpty(getSysProp("ro.smartisan.version")) || manufacturer.contains("smartisan");

    if (isSmartisan) {
      Log.i("RomUtils", "sIsSmartisan : " + isSmartisan);
      return;
    }

    // leeco
    isLetv = StringUtils.isNotEmpty(getSysProp("ro.letv.eui")) || manufacturer.contains("letv");

    if (isLetv) {
      Log.i("RomUtils", "sIsLetv : " + isLetv);
    }
  }

  public static boolean isQiku() {
    detectRom();
    return isQiku;
  }

  /**
   * Each accessor triggers detectRom, so this works as a first call; true when any listed flag is
   * set.
   */
  public static boolean isKnownRom() {
    return isMiui() || isEmui() || isOppo() || isVivo() || isFlyme() || isQiku() || isLetv() || isZte() || isLenovo() || isCoolpad();
  }

  public static boolean isCoolpad() {
    detectRom();
    return isCoolpad;
  }

  public static boolean isEmui() {
    detectRom();
    return isEmui;
  }

  public static boolean isLenovo() {
    detectRom();
    return isLenovo;
  }

  public static boolean isLetv() {
    detectRom();
    return isLetv;
  }

  public static boolean isFlyme() {
    detectRom();
    return isFlyme;
  }

  public static boolean isMiui() {
    detectRom();
    return isMiui;
  }

  /**
   * Takes the text after the first 'v' of the lowercased version name, up to its first dot: 'V12'
   * gives 12 and true, 'V9.5' gives 9 and false, and a name with no 'v' gives false.
   */
  public static boolean isMiuiV10Plus() {
    detectRom();

    if (isMiui && StringUtils.isNotEmpty(miuiVersion)) {
      String version = miuiVersion.toLowerCase();
      int index = version.indexOf("v");

      if (index < 0) {
        return false;
      }

      String str = version.substring(index + 1);

      if (str == null) {
        return false;
      }

      int tempVersion = StringUtils.toIntSafe(str.contains(".") ? str.split("\\.")[0] : str);

      return tempVersion >= 10;
    }

    return false;
  }

  public static boolean isOppo() {
    detectRom();
    return isOppo;
  }

  public static boolean isSmartisan() {
    detectRom();
    return isSmartisan;
  }

  public static boolean isVivo() {
    detectRom();
    return isVivo;
  }

  public static boolean isZte() {
    detectRom();
    return isZte;
  }

  /**
   * Because detectRom sets at most one flag, the order of these checks does not change the result;
   * with no match the name is UNKNOWN.
   */
  public static String getRomName() {
    if (isMiui()) {
      return "MIUI";
    }

    if (isEmui()) {
      return "EMUI";
    }

    if (isVivo()) {
      return "VIVO";
    }

    if (isOppo()) {
      return "OPPO";
    }

    if (isFlyme()) {
      return "FLYME";
    }

    if (isSmartisan()) {
      return "SMARTISAN";
    }

    if (isQiku()) {
      return "QIKU";
    }

    if (isLetv()) {
      return "LETV";
    }

    if (isLenovo()) {
      return "LENOVO";
    }

    if (isZte()) {
      return "ZTE";
    }

    if (isCoolpad()) {
      return "COOLPAD";
    }

    return "UNKNOWN";
  }
}
