/*
 * Loads one plugin apk into the host process and answers questions about its components. The
 * constructor runs in a fixed order: parse the archive and check its package name, wrap a plugin
 * context, build the class loader chain, build Resources over the plugin, host and child apks,
 * index the declared components, then create the plugin Application. Intent lookups either match
 * an explicit class name or test each component's intent filters. Theme and label lookups read the
 * parsed ActivityInfo array. Child ComponentInfos are walked recursively for both class loading
 * and assets.
 */
package com.iqiyi.dynamic.component.model;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.dynamic.component.context.PluginContextWrapper;
import com.iqiyi.dynamic.component.lifecycle.LifecycleDispatcher;
import com.iqiyi.dynamic.component.loader.AssetPathHelper;
import com.iqiyi.dynamic.component.loader.ComponentClassLoader;
import com.iqiyi.dynamic.component.loader.DelegateClassLoader;
import com.iqiyi.dynamic.component.util.ComponentLog;
import com.iqiyi.dynamic.component.parser.manifest.ComponentRecord;
import com.iqiyi.dynamic.component.parser.manifest.PackageComponents;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginPackage {

	/**
	 * Always the host's application context, taken from the context given to the constructor.
	 */
	private final Context hostContext;
	/**
	 * Wraps hostContext together with this package, and is the base context given to the plugin
	 * Application.
	 */
	private final Context pluginContext;
	private final String apkPath;
	private final PackageInfo packageInfo;
	private final ComponentInfo componentInfo;
	/**
	 * Shared per package name through DelegateClassLoader, so a second PluginPackage for the same
	 * name reuses the loader already registered.
	 */
	private ClassLoader classLoader;
	private Resources resources;
	private Application application;
	/**
	 * Bound to the main looper so Application creation can be moved onto the main thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by component class name; each record holds its intent filters and, after
	 * initComponentMaps, the matching PackageManager info.
	 */
	private Map<String, ComponentRecord> serviceInfos;
	private Map<String, ComponentRecord> receiverInfos;
	private Map<String, ComponentRecord> activityInfos;
	private Map<String, ComponentRecord> providerInfos;

	public PluginPackage(Context hostContext, ComponentInfo componentInfo) throws RuntimeException {
		this.hostContext = hostContext.getApplicationContext();
		this.apkPath = componentInfo.apkPath;
		this.componentInfo = componentInfo;
		PackageManager pm = this.hostContext.getPackageManager();
		// Parses the apk file itself, not an installed package, with components, meta-data and
		// permissions filled in; the result is null when the file cannot be parsed.
		this.packageInfo = pm.getPackageArchiveInfo(this.apkPath,
				PackageManager.GET_ACTIVITIES
						| PackageManager.GET_RECEIVERS
						| PackageManager.GET_SERVICES
						| PackageManager.GET_PROVIDERS
						| PackageManager.GET_META_DATA
						| PackageManager.GET_PERMISSIONS);
		if (packageInfo == null || packageInfo.applicationInfo == null) {
			throw new RuntimeException("getPackageArchiveInfo is null for file: " + apkPath);
		}
		// Rejects a ComponentInfo that points at another package's apk; TextUtils.equals treats
		// two nulls as equal.
		if (!TextUtils.equals(this.componentInfo.packageName, packageInfo.packageName)) {
			throw new RuntimeException("component info pkgName " + this.componentInfo.packageName + " not match pkgName " + packageInfo.packageName + " in apk");
		}
		// Order matters here: createApplication needs pluginContext and classLoader, and
		// createResources rewrites the applicationInfo paths that Application creation later sees.
		this.pluginContext = wrapContext(this.hostContext);
		this.classLoader = createClassLoader(this.hostContext, this.componentInfo);
		this.resources = createResources(getPackageName(), packageInfo.applicationInfo);
		initComponentMaps(this.hostContext);
		// Off the main thread this only posts the creation, so application may still be null when
		// the constructor returns.
		ensureApplicationCreated();
	}

	/**
	 * Reuses the loader registered for the package name, or creates one whose parent is the host
	 * class loader. It then recurses into each child and attaches the child's loader. For a root
	 * with children A and B, where A has child C, the root gets A and B attached and A gets C.
	 */
	private static ComponentClassLoader createClassLoader(Context context,
												 ComponentInfo componentInfo) {
		String apkPath = componentInfo.apkPath;
		String pkgName = componentInfo.packageName;
		// getDir creates the private op_dex directory if needed; optimized dex output goes there.
		File dexDir = getPluginDir(context, "op_dex");
		String librarySearchPath = buildNativeLibPath(componentInfo);
		ComponentClassLoader loader = DelegateClassLoader.getInstance().getLoader(pkgName);
		if (loader == null) {
			loader = new ComponentClassLoader(apkPath, dexDir.getAbsolutePath(),
					librarySearchPath, context.getClassLoader());
			DelegateClassLoader.getInstance().registerLoader(pkgName, loader);
		}
		Collection<ComponentInfo> children = componentInfo.getChildren();
		for (ComponentInfo child : children) {
			ComponentClassLoader childLoader = createClassLoader(context, child);
			loader.attachLoader(childLoader);
		}
		return loader;
	}

	/**
	 * Joins ABI subdirectories of libDir with the path separator. From Lollipop on, only existing
	 * directories for the supported ABIs are kept, in the device's order; earlier versions add
	 * CPU_ABI and CPU_ABI2 unchecked. armeabi is appended last unless already present. For libDir
	 * /x, supported ABIs arm64-v8a and armeabi-v7a, and only /x/arm64-v8a existing, the result is
	 * /x/arm64-v8a:/x/armeabi.
	 */
	private static String buildNativeLibPath(ComponentInfo componentInfo) {
		List<String> libSearchPath = new ArrayList<>();
		String libDir = componentInfo.libDir;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] abis = Build.SUPPORTED_ABIS;
			for (String abi : abis) {
				File lib = new File(libDir, abi);
				if (lib.exists()) {
					libSearchPath.add(lib.getAbsolutePath());
				}
			}
		} else {
			libSearchPath.add(new File(libDir, Build.CPU_ABI).getAbsolutePath());
			libSearchPath.add(new File(libDir, Build.CPU_ABI2).getAbsolutePath());
		}
		String armeabi = new File(libDir, "armeabi").getAbsolutePath();
		if (!libSearchPath.contains(armeabi)) {
			libSearchPath.add(armeabi);
		}
		return TextUtils.join(File.pathSeparator, libSearchPath);
	}

	private Resources createResources(String packageName,
									  ApplicationInfo applicationInfo) {
		// Points the parsed ApplicationInfo at the apk so getResourcesForApplication loads the
		// plugin's own resources; this changes packageInfo.applicationInfo in place.
		applicationInfo.sourceDir = apkPath;
		applicationInfo.publicSourceDir = apkPath;
		PackageManager pm = hostContext.getPackageManager();
		try {
			AssetManager assetManager;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				// Before Lollipop the AssetManager is created by reflection and given the plugin
				// apk path directly.
				assetManager = AssetManager.class.newInstance();
				AssetPathHelper.addAssetPath(assetManager, apkPath);
			} else {
				Resources pluginResources = pm.getResourcesForApplication(applicationInfo);
				assetManager = pluginResources.getAssets();
			}
			// The host apk and then every descendant apk join the same AssetManager, so one
			// Resources object reaches all of them.
			AssetPathHelper.addAssetPath(assetManager, hostContext.getApplicationInfo().sourceDir);
			Collection<ComponentInfo> children = componentInfo.getChildren();
			for (ComponentInfo child : children) {
				addAssetPaths(assetManager, child);
			}
			Resources hostResources = hostContext.getResources();
			Configuration config = new Configuration();
			// setTo copies the host configuration, so later changes to this one do not reach the
			// host's Resources.
			config.setTo(hostResources.getConfiguration());
			return new Resources(assetManager, hostResources.getDisplayMetrics(), config);
		} catch (Exception e) {
			throw new RuntimeException("createResources failed for pkgName: " + packageName, e);
		}
	}

	/**
	 * Adds this info's apk, then the apks of all its descendants, depth first.
	 */
	private static void addAssetPaths(AssetManager assetManager, ComponentInfo componentInfo) {
		AssetPathHelper.addAssetPath(assetManager, componentInfo.apkPath);
		Collection<ComponentInfo> children = componentInfo.getChildren();
		for (ComponentInfo child : children) {
			addAssetPaths(assetManager, child);
		}
	}

	public Context wrapContext(Context context) {
		return new PluginContextWrapper(context, this);
	}

	private void initComponentMaps(Context context) {
		activityInfos = new HashMap<>();
		receiverInfos = new HashMap<>();
		serviceInfos = new HashMap<>();
		providerInfos = new HashMap<>();
		// PackageComponents supplies the intent filters. A record is kept only if PackageManager
		// parsed an info with the same class name, and that info is attached to the record.
		PackageComponents components = new PackageComponents(context, apkPath);
		for (ComponentRecord component : components.activities) {
			ActivityInfo activityInfo = null;
			ActivityInfo[] activities = packageInfo.activities;
			for (ActivityInfo info : activities) {
				if (TextUtils.equals(info.name, component.name)) {
					activityInfo = info;
					break;
				}
			}
			if (activityInfo != null) {
				component.info = activityInfo;
				activityInfos.put(activityInfo.name, component);
			}
		}
		// PackageManager parses receivers as ActivityInfo, so they are matched the same way
		// activities are.
		for (ComponentRecord component : components.receivers) {
			ActivityInfo activityInfo = null;
			ActivityInfo[] receivers = packageInfo.receivers;
			for (ActivityInfo info : receivers) {
				if (TextUtils.equals(info.name, component.name)) {
					activityInfo = info;
					break;
				}
			}
			if (activityInfo != null) {
				component.info = activityInfo;
				receiverInfos.put(activityInfo.name, component);
			}
		}
		for (ComponentRecord component : components.services) {
			ServiceInfo serviceInfo = null;
			ServiceInfo[] services = packageInfo.services;
			for (ServiceInfo info : services) {
				if (TextUtils.equals(info.name, component.name)) {
					serviceInfo = info;
					break;
				}
			}
			if (serviceInfo != null) {
				component.info = serviceInfo;
				serviceInfos.put(serviceInfo.name, component);
			}
		}
		for (ComponentRecord component : components.providers) {
			ProviderInfo providerInfo = null;
			ProviderInfo[] providers = packageInfo.providers;
			for (ProviderInfo info : providers) {
				if (TextUtils.equals(info.name, component.name)) {
					providerInfo = info;
					break;
				}
			}
			if (providerInfo != null) {
				component.info = providerInfo;
				providerInfos.put(providerInfo.name, component);
			}
		}
	}

	/**
	 * On the main thread the Application is created at once. Elsewhere, creation is posted to the
	 * front of the main queue and this returns without waiting.
	 */
	private void ensureApplicationCreated() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			createApplication();
		} else {
			mainHandler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					createApplication();
				}
			});
		}
	}

	/**
	 * Returns true only when an Application already existed; a fresh creation returns false
	 * whether it succeeds or fails. Without a declared application class, android.app.Application
	 * is used.
	 */
	private boolean createApplication() {
		if (application != null) {
			return true;
		} else {
			String appName = packageInfo.applicationInfo.className;
			if (TextUtils.isEmpty(appName)) {
				appName = "android.app.Application";
			}
			try {
				Instrumentation instrumentation = createInstrumentation();
				// newApplication loads the class through the plugin class loader and attaches
				// pluginContext before onCreate is called on the next line.
				application = instrumentation.newApplication(classLoader, appName, pluginContext);
				instrumentation.callApplicationOnCreate(application);
				// Activity lifecycle events of the plugin Application go to a dispatcher built on
				// the host context.
				application.registerActivityLifecycleCallbacks(new LifecycleDispatcher(hostContext));
			} catch (Exception e) {
				// Failure leaves application null, so a later getApplication call tries again.
				application = null;
				ComponentLog.log(e);
			}
			return false;
		}
	}

	private Instrumentation createInstrumentation() {
		return new Instrumentation();
	}

	public String getPackageName() {
		return componentInfo.packageName;
	}

	private static File getPluginDir(Context context, String folderName) {
		return context.getDir(folderName, Context.MODE_PRIVATE);
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public Resources getResources() {
		return resources;
	}

	/**
	 * Can return null when called off the main thread, because creation is then only posted, or
	 * when creation failed.
	 */
	public Application getApplication() {
		if (application == null) {
			ensureApplicationCreated();
		}
		return application;
	}

	/**
	 * With an explicit class name, looks it up directly. Otherwise returns the first activity, in
	 * HashMap order, with any matching intent filter. An explicit name the plugin does not declare
	 * gives null and is never matched by filter.
	 */
	public ActivityInfo findActivityInfo(Intent intent) {
		ComponentName component = intent.getComponent();
		String componentClass = component != null ? component.getClassName() : null;
		if (TextUtils.isEmpty(componentClass)) {
			boolean hasMatchedFilter;
			ContentResolver contentResolver = hostContext.getContentResolver();
			Collection<ComponentRecord> values = activityInfos.values();
			for (ComponentRecord value : values) {
				hasMatchedFilter = false;
				List<IntentFilter> intentFilters = value.intentFilters;
				for (IntentFilter intentFilter : intentFilters) {
					// IntentFilter.match returns a negative code on no match and a positive
					// category on a match, so any positive value counts; the last argument is only
					// a log tag.
					int matchResult = intentFilter.match(contentResolver, intent, true, "LoadedComponent");
					if (matchResult > 0) {
						hasMatchedFilter = true;
						break;
					}
				}
				if (hasMatchedFilter) {
					return (ActivityInfo) value.info;
				}
			}
		} else {
			ComponentRecord activityInfo = activityInfos.get(componentClass);
			if (activityInfo != null && activityInfo.info instanceof ActivityInfo) {
				return (ActivityInfo) activityInfo.info;
			}
		}
		return null;
	}

	/**
	 * Same lookup as findActivityInfo, but over the service records.
	 */
	public ServiceInfo findServiceInfo(Intent intent) {
		ComponentName component = intent.getComponent();
		String componentClass = component != null ? component.getClassName() : null;
		if (TextUtils.isEmpty(componentClass)) {
			boolean hasMatchedFilter;
			ContentResolver contentResolver = hostContext.getContentResolver();
			Collection<ComponentRecord> values = serviceInfos.values();
			for (ComponentRecord value : values) {
				hasMatchedFilter = false;
				List<IntentFilter> intentFilters = value.intentFilters;
				for (IntentFilter intentFilter : intentFilters) {
					int matchResult = intentFilter.match(contentResolver, intent, true, "LoadedComponent");
					if (matchResult > 0) {
						hasMatchedFilter = true;
						break;
					}
				}
				if (hasMatchedFilter) {
					return (ServiceInfo) value.info;
				}
			}
		} else {
			ComponentRecord serviceInfo = serviceInfos.get(componentClass);
			if (serviceInfo != null && serviceInfo.info instanceof ServiceInfo) {
				return (ServiceInfo) serviceInfo.info;
			}
		}
		return null;
	}

	/**
	 * Same lookup over the receiver records, which carry ActivityInfo.
	 */
	public ActivityInfo findReceiverInfo(Intent intent) {
		ComponentName component = intent.getComponent();
		String componentClass = component != null ? component.getClassName() : null;
		if (TextUtils.isEmpty(componentClass)) {
			boolean hasMatchedFilter;
			ContentResolver contentResolver = hostContext.getContentResolver();
			Collection<ComponentRecord> values = receiverInfos.values();
			for (ComponentRecord value : values) {
				hasMatchedFilter = false;
				List<IntentFilter> intentFilters = value.intentFilters;
				for (IntentFilter intentFilter : intentFilters) {
					int matchResult = intentFilter.match(contentResolver, intent, true, "LoadedComponent");
					if (matchResult > 0) {
						hasMatchedFilter = true;
						break;
					}
				}
				if (hasMatchedFilter) {
					return (ActivityInfo) value.info;
				}
			}
		} else {
			ComponentRecord receiverInfo = receiverInfos.get(componentClass);
			if (receiverInfo != null && receiverInfo.info instanceof ActivityInfo) {
				return (ActivityInfo) receiverInfo.info;
			}
		}
		return null;
	}

	/**
	 * Finds the manifest entry for the activity's runtime class; getThemeResource falls back to
	 * the application theme when the activity sets none.
	 */
	public int getActivityTheme(Activity activity) {
		String className = activity.getClass().getName();
		ActivityInfo activityInfo = findActivityInfoByName(className);
		return activityInfo.getThemeResource();
	}

	public int getActivityLabel(Activity activity) {
		String className = activity.getClass().getName();
		ActivityInfo activityInfo = findActivityInfoByName(className);
		// labelRes is 0 when the activity declares no label resource.
		return activityInfo.labelRes;
	}

	/**
	 * Scans the parsed activity array, not activityInfos, so activities missing from
	 * PackageComponents are still found. Throws when the class is absent.
	 */
	private ActivityInfo findActivityInfoByName(String className) {
		ActivityInfo[] activities = packageInfo.activities;
		for (ActivityInfo activityInfo : activities) {
			if (activityInfo.name.equals(className)) {
				return activityInfo;
			}
		}
		throw new RuntimeException("can not find activityInfo for " + className);
	}
}
