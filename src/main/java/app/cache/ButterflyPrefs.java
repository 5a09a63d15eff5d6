/*
 * Static helpers that read and write app settings in one SharedPreferences file named "butterfly",
 * opened in multi-process mode on every call. The typed getters repair stored values before
 * returning them: the delay must be 1, 5, 10 or 30 seconds (otherwise 1), the animal count must be
 * 2, 4, 8 or 12 (otherwise 4), and the size is clamped to 0.5..1.5. Picked names are kept per
 * category as one comma-joined string, which togglePicked edits and getPickedNames splits. Every
 * write commits synchronously, and saving a null string removes the key.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.market.MarketManager;
import app.util.StringUtils;

import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("SameParameterValue")
public class ButterflyPrefs {

	public static void  setShowOppoTips(Context context, boolean show) {
		saveBoolean(context, "show_oppo_tips", show);
	}

	public static void  setShowVivoTips(Context context, boolean show) {
		saveBoolean(context, "show_vivo_tips", show);
	}

	public static String getBackgroundPath(Context context) {
		return loadString(context, "background_path");
	}

	/**
	 * 获取OPPO弹窗遮罩层并显示提示信息的开关
	 * @param context 上下文
	 * @return true表示可以显示
	 */
	public static boolean isShowOppoTips(Context context) {
		return loadBoolean(context, "show_oppo_tips", true);
	}

	/**
	 * 获取VIVO弹窗遮罩层并显示提示信息的开关
	 * @param context 上下文
	 * @return true表示可以显示
	 */
	public static boolean isShowVivoTips(Context context) {
		return loadBoolean(context, "show_vivo_tips", true);
	}

	/**
	 * 获取系统触发蝴蝶弹窗的时间间隔
	 * @param context 上下文
	 * @return 间隔时间(秒)
	 */
	public static int getDelayTime(Context context) {
		// A missing key yields the default of 1, and a stored value outside the allowed set is
		// replaced too, e.g. a stored 7 fails isValidDelay and 1 is returned.
		int delayTime = loadInt(context, "delay_time", DEF_DELAY_TIME);
		return isValidDelay(delayTime) ? delayTime : DEF_DELAY_TIME;
	}

	/**
	 * 获取上次弹出评分引导的时间
	 *
	 * @param context 上下文
	 * @return 时间
	 */
	public static long getRateUsTime(Context context) {
		return loadLong(context, "rate_us_time", 0);
	}

	/**
	 * 设置上次弹出评分引导的时间
	 *
	 * @param context 上下文
	 * @param time 时间
	 */
	public static void setRateUsTime(Context context, long time) {
		saveLong(context, "rate_us_time", time);
	}

	/**
	 * 设置系统触发弹窗的时间间隔
	 * @param context 上下文
	 * @param delayTime 间隔时间(秒)
	 */
	public static void setDelayTime(Context context, int delayTime) {
		saveInt(context, "delay_time", delayTime);
	}

	/**
	 * Locked only when MarketManager reports reviewed and the category flag, which defaults to
	 * true, is set; any category other than Animal, All included, reads lock_butterfly.
	 */
	public static boolean isLocked(Context context, AnimalCategory category) {
		boolean lock = MarketManager.getInstance().isReviewed();
		if (category == AnimalCategory.Animal) {
			lock = loadBoolean(context, "lock_animal", true) && lock;
		} else {
			lock = loadBoolean(context, "lock_butterfly", true) && lock;
		}
		return lock;
	}

	/**
	 * 获取使用者动物数量
	 * @param context 上下文
	 * @return 动物数量
	 */
	public static int getAnimalNum(Context context) {
		int animalNum = loadInt(context, "animal_num", DEF_ANIMAL_NUM);
		// E.g. a stored 3 fails isValidAnimalNum and 4 is returned.
		if (!isValidAnimalNum(animalNum)) {
			animalNum = DEF_ANIMAL_NUM;
		}
		return animalNum;
	}

	/**
	 * 获取动物尺寸
	 * @param context 上下文
	 * @return 尺寸
	 */
	public static float getAnimalSize(Context context) {
		float size = 1.f;
		size = loadFloat(context, "animal_size", size);
		// Clamps to the 0.5..1.5 range, e.g. a stored 2.0 is returned as 1.5; an unset key gives
		// 1.0.
		if (size < 0.5f) {
			size = 0.5f;
		} else if (size > 1.5f) {
			size = 1.5f;
		}
		return size;
	}

	/**
	 * 设置背景路径
	 * @param context 上下文
	 * @param path 路径
	 */
	public static void setBackgroundPath(Context context, String path) {
		// An empty path removes the key, so getBackgroundPath then returns null rather than an
		// empty string.
		if (StringUtils.isEmpty(path)) {
			saveString(context, "background_path", null);
		} else {
			saveString(context, "background_path", path);
		}
	}

	/**
	 * 设置动物数量
	 * @param context 上下文
	 * @param animalNum 数量
	 */
	public static void setAnimalNum(Context context, int animalNum) {
		saveInt(context, "animal_num", animalNum);
	}

	/**
	 * 设置动物尺寸
	 * @param context 上下文
	 * @param animalSize 尺寸
	 */
	public static void setAnimalSize(Context context, float animalSize) {
		saveFloat(context, "animal_size", animalSize);
	}

	/**
	 * 设置动物或蝴蝶锁
	 * @param context 上下文
	 * @param lock 是否锁
	 * @param category 所属
	 */
	public static void setLocked(Context context, boolean lock, AnimalCategory category) {
		// Every category except Animal, All included, writes the lock_butterfly flag.
		if (category == AnimalCategory.Animal) {
			saveBoolean(context, "lock_animal", lock);
		} else {
			saveBoolean(context, "lock_butterfly", lock);
		}
	}

	public static ArrayList<String> getPickedNames(Context context, AnimalCategory category) {
		ArrayList<String> res = new ArrayList<>();
		// For All, animal names come first, then butterfly names; a name stored under both keys
		// appears twice.
		if (category == AnimalCategory.Animal || category == AnimalCategory.All) {
			String picked = loadString(context, "animal_picked");
			if (StringUtils.isNotEmpty(picked)) {
				res.addAll(Arrays.asList(StringUtils.split(picked, ",")));
			}
		}
		if (category == AnimalCategory.Butterfly || category == AnimalCategory.All) {
			String picked = loadString(context, "butterfly_picked");
			if (StringUtils.isNotEmpty(picked)) {
				res.addAll(Arrays.asList(StringUtils.split(picked, ",")));
			}
		}
		return res;
	}

	/**
	 * Saving null removes the keys, so getPickedNames afterwards returns an empty list.
	 */
	public static void clearPicked(Context context, AnimalCategory category) {
		if (category == AnimalCategory.Butterfly || category == AnimalCategory.All) {
			saveString(context, "butterfly_picked", null);
		}
		if (category == AnimalCategory.Animal || category == AnimalCategory.All) {
			saveString(context, "animal_picked", null);
		}
	}

	/**
	 * 保存或删除特定动物
	 *
	 * @param context 上下文
	 * @param anim 特定动物
	 */
	public static void togglePicked(Context context, AnimalInfo anim, AnimalCategory category) {
		// Every category except Butterfly, All included, edits the animal_picked list.
		String key = "animal_picked";
		if (category == AnimalCategory.Butterfly) {
			key = "butterfly_picked";
		}
		String selected = loadString(context, key);
		// anim.selected decides whether the name is added or removed.
		if (anim.selected) {
			if (StringUtils.isNotEmpty(selected)) {
				// Whole names only: "fly" is not found in "dragonfly".
				if (("," + selected + ",").contains("," + anim.name + ",")) {
					// 重复保存
					return;
				}
				// 加标点
				selected = selected + "," + anim.name;
			} else {
				// The first name is stored with no comma, so the list never starts with one.
				selected = anim.name;
			}
			saveString(context, key, selected);
		} else {
			if (StringUtils.isEmpty(selected)) {
				return;
			}
			StringBuffer stringBuffer = new StringBuffer(selected);
			// Only the first occurrence is removed, matched as a whole name. The comma before it
			// in the padded text sits at the index where the name starts in selected.
			int pos = ("," + selected + ",").indexOf("," + anim.name + ",");
			if (pos == -1) {
				return;
			}
			int len = anim.name.length();
			// 有","的处理
			int start = pos;
			int end = pos + len;
			// 可能有点
			if (end < selected.length()) {
				++end;
			} else {
				if (start > 0) {
					--start;
				}
			}
			stringBuffer.delete(start, end);
			saveString(context, key, stringBuffer.toString());
		}
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		// commit writes to disk before returning, so the calling thread waits for the write.
		preferences.edit().putBoolean(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		preferences.edit().putInt(key, value).commit();
	}

	public static void saveLong(Context context, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		preferences.edit().putLong(key, value).commit();
	}

	public static void saveFloat(Context context, String key, float value) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		preferences.edit().putFloat(key, value).commit();
	}

	public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(key, defaultValue);
	}

	public static int loadInt(Context context, String key, int defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		return preferences.getInt(key, defaultValue);
	}

	public static long loadLong(Context context, String key, long defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		return preferences.getLong(key, defaultValue);
	}

	public static float loadFloat(Context context, String key, float defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		return preferences.getFloat(key, defaultValue);
	}

	public static String loadString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		// Returns null when the key is absent; callers test with StringUtils.isNotEmpty or
		// isEmpty.
		return preferences.getString(key, null);
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences("butterfly",
				Context.MODE_MULTI_PROCESS);
		// A null value removes the key instead of storing it.
		if (value == null) {
			preferences.edit().remove(key).commit();
		} else {
			preferences.edit().putString(key, value).commit();
		}
	}

	private static final int DEF_DELAY_TIME = 1;
	private static final int DEF_ANIMAL_NUM = 4;

	public static boolean isValidDelay(int time) {
		// The delay getter and any caller checking input before setDelayTime accept only these
		// four values.
		return time == 1 || time == 5 || time == 10 || time == 30;
	}

	public static boolean isValidAnimalNum(int num) {
		// The count getter accepts only these four values; any other stored count reads back as 4.
		return num == 2 || num == 4 || num == 8 || num == 12;
	}
}
