/*
 * Resolves resource ids by name within the app's own package. init captures the package name and
 * Resources, and each getter passes a name and type to getIdentifier through getResourceId, which
 * returns -1 before init or for an empty name. Several getters first try in-memory pools that
 * initResourcePool fills by reflecting over the package's R class, but only while
 * isForceGetResourceByR is true. clear empties those pools.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 通过资源获取到framework 简化过程，直接通过getIdentifier 获取资源
 * 
 */
public class PlayerResourcesTool {
	static final String STRING = "string";
	static final String DRAWABLE = "drawable";
	static final String COLOR = "color";
	static final String LAYOUT = "layout";
	static final String RAW = "raw";
	static final String STYLE = "style";
	static final String ID = "id";
	static final String ANIM = "anim";
	static final String ATTR = "attr";
	static final String DIMEN = "dimen";

	static String mPackageName;
	static Resources mResources;
	private static final Object INIT_LOCK = new Object();
	
	private static boolean isForceGetResourceByR = false;

	public static void init(Context context) {
		synchronized (INIT_LOCK) {
			// Only the first call stores anything; later calls, even with another context, keep
			// the stored package name and Resources. The lock keeps two first calls from
			// interleaving.
			if (mResources == null && TextUtils.isEmpty(mPackageName)) {
				mPackageName = context.getPackageName();
				mResources = context.getResources();
			}
		}
	}

	/**
	 * 获得资源
	 */
	private static int getResourceId(String aString, String defType) {
		// -1 marks a lookup that was never attempted. A lookup that finds nothing gets 0 from
		// getIdentifier, so callers treat any value of 0 or below as missing.
		int resID = -1;
		if (mResources != null && !TextUtils.isEmpty(aString)) {
			resID = mResources.getIdentifier(aString, defType, mPackageName);
		} else {
			DebugLog.v("res_debug", "getResourceId null");
		}
		return resID;
	}

	public static int getResourceIdForString(String aString) {
		int resource = -1;

		String defValue = "emptey_string_res"; // response中返回了关键字R中没有的，取默认值，为空串
		if (TextUtils.isEmpty(aString)) {
			aString = defValue;
		}
		if (isForceGetResourceByR) {
			Integer poolId = stringIds.get(aString);
			if (poolId != null) {
				return poolId;
			}
		}
		resource = getResourceId(aString, STRING);
		// A name getIdentifier cannot find (0), or a call made before init (-1), falls back to the
		// default string resource. Before init that fallback is also -1.
		if (resource <= 0) {
			resource = getResourceId(defValue, STRING);
		}

		return resource;
	}

	public static int getResourceIdForID(String aString) {
		if (isForceGetResourceByR) {
			Integer poolId = idIds.get(aString);
			if (poolId != null) {
				return poolId;
			}
		}
		return getResourceId(aString, ID);
	}

	/**
	 * @return layout id
	 */
	public static int getResourceIdForLayout(String aString) {
		if (isForceGetResourceByR) {
			Integer poolId = layoutIds.get(aString);
			if (poolId != null) {
				return poolId;
			}
		}
		return getResourceId(aString, LAYOUT);
	}

	/**
	 * @return drawable id
	 */
	public static int getResourceIdForDrawable(String aString) {
		String defValue = "default_empty_drawable_transparent";
		// An empty name is swapped for the transparent default, but an unknown non-empty name is
		// not, so this can still return 0.
		if (TextUtils.isEmpty(aString)) {
			aString = defValue;
		}
		if (isForceGetResourceByR) {
			Integer poolId = drawableIds.get(aString);
			if (poolId != null) {
				return poolId;
			}
		}
		return getResourceId(aString, DRAWABLE);
	}

	public static int getResourceIdForDimen(String aString) {
		if (isForceGetResourceByR) {
			Integer poolId = dimenIds.get(aString);
			if (poolId != null) {
				return poolId;
			}
		}
		return getResourceId(aString, DIMEN);
	}

	/**
	 * Style, attr, raw and anim lookups always go straight to getIdentifier; no pool is consulted
	 * for them.
	 */
	public static int getResourceIdForStyle(String aString) {
		return getResourceId(aString, STYLE);
	}

	public static int getResourceIdForAttr(String aString) {
		return getResourceId(aString, ATTR);
	}

	public static int getResourceIdForColor(String aString) {
		if (isForceGetResourceByR) {
			Integer poolId = colorIds.get(aString);
			if (poolId != null) {
				return poolId;
			}
		}
		return getResourceId(aString, COLOR);
	}

	public static int getResourceIdForRaw(String aString) {
		return getResourceId(aString, RAW);
	}

	public static int getResourceForAnim(String aString) {
		return getResourceId(aString, ANIM);
	}
	public static int getResourceForAttr(String aString) {
		return getResourceId(aString, ATTR);
	}
	
	public static int getResourceForDimen(String aString) {
		return getResourceId(aString, DIMEN);
	}

	/**
	 * Empties the pools but keeps the package name and Resources, so getIdentifier lookups keep
	 * working; initResourcePool can refill the pools.
	 */
	public static void clear() {
		drawableIds.clear();
		stringIds.clear();
		colorIds.clear();
		layoutIds.clear();
		idIds.clear();
		animIds.clear();
		dimenIds.clear();
	}
	
	private static final Map<String, Integer> stringIds = new HashMap<String, Integer>(32);
	private static final Map<String, Integer> drawableIds = new HashMap<String, Integer>(
			32);
	private static final Map<String, Integer> colorIds = new HashMap<String, Integer>(32);
	private static final Map<String, Integer> layoutIds = new HashMap<String, Integer>(16);
	private static final Map<String, Integer> idIds = new HashMap<String, Integer>(64);
	private static final Map<String, Integer> animIds = new HashMap<String, Integer>(64);
	private static final Map<String, Integer> dimenIds = new HashMap<String, Integer>(64);
	
	public static void initResourcePool(Context context) {
		// The R class is loaded by the package name. If no class exists under that name, the
		// method returns and the pools stay as they were.
		String resPath = context.getPackageName() + ".R";
		Class<?> rClazz = null;
		try {
			rClazz = Class.forName(resPath);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		Class<?>[] subClazzes = rClazz.getDeclaredClasses();
		// Nested classes are matched by substring in this order, so a class name containing more
		// than one key goes to the first match. attr, style and raw classes are skipped.
		for (Class<?> subClazz : subClazzes) {
			String className = subClazz.getName();
			if (className.contains("$string")) {
				optResourcePool(subClazz, stringIds);
			} else if (className.contains("$drawable")) {
				optResourcePool(subClazz, drawableIds);
			} else if (className.contains("$color")) {
				optResourcePool(subClazz, colorIds);
			} else if (className.contains("$layout")) {
				optResourcePool(subClazz, layoutIds);
			} else if (className.contains("$id")) {
				optResourcePool(subClazz, idIds);
			} else if (className.contains("$anim")) {
				optResourcePool(subClazz, animIds);
			} else if (className.contains("$dimen")) {
				optResourcePool(subClazz, dimenIds);
			}
		}
	}
	
	private static void optResourcePool(Class<?> clazz, Map<String, Integer> poolMap) {
		// Each pool is cleared before it is refilled, so calling initResourcePool again replaces
		// entries rather than merging them.
		poolMap.clear();
		Field[] subFields = clazz.getDeclaredFields();
		if (subFields != null) {
			try {
				for (Field subField : subFields) {
					// 重设Accessible属性, 用于反射访问
					subField.setAccessible(true);
					// r 字段 静态常类型
					if (subField.getModifiers() == (Modifier.STATIC | Modifier.FINAL | Modifier.PUBLIC)) {
						poolMap.put(subField.getName(), subField.getInt(clazz));
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
