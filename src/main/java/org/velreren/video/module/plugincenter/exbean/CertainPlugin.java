/*
 * Collects the OnLineInstance objects of one plugin (network, assets, sdcard, possibly wrapped as
 * RelyOnInstance) in a list kept sorted by version and then by source, so the last element counts
 * as the highest version. The selectors read each instance's mPluginState and isSupportMinVersion
 * to pick what to download, install, show or report as installed. from() builds a one-instance
 * plugin from JSON. Further instances join through the list's add, which re-sorts and points the
 * instance back at this plugin. replaceOnlineInstance swaps an entry in place and detaches the old
 * one.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;

/**
 * 插件信息单元，
 * 一个CertainPlugin实例代表了一个apk包。
 * 
 */
public class CertainPlugin implements Serializable, Cloneable {
	/**
	 * Source tags accepted by from(); any other value yields a plugin with no instances.
	 */
	public static final String PLUGIN_SOURCE_SDCARD = "sdcard";
	public static final String PLUGIN_SOURCE_ASSETS = "assets";
	public static final String PLUGIN_SOURCE_NETWORK = "network";
	
    /**
     * Reads and writes go through the synchronized wrapper, which still calls the overridden add
     * and set of OrderedArrayList.
     */
    public List<OnLineInstance> mCertainInstances = Collections.synchronizedList(new OrderedArrayList());
    private String packageName = null;
    
    public String getPackageName() {
        // The name is cached from the first (lowest-sorted) instance; with nothing cached and an
        // empty list, get(0) throws IndexOutOfBoundsException.
        if (TextUtils.isEmpty(packageName)) {
            packageName = mCertainInstances.get(0).packageName;
        }
        return packageName;
    }

    public OnLineInstance getNeedToDownloadInstance(String reason) {
        // Only the highest version is a download candidate; older instances are never offered here
        // even if they could download.
        OnLineInstance lastInstance = getHighestVersionInstance();
        if (lastInstance != null && lastInstance.mPluginState.canDownload(reason) && lastInstance.isSupportMinVersion()) {
            return lastInstance;
        } else {
            return null;
        }
    }
    
    public OnLineInstance getNeedToInstallInstance(String reason) {
        OnLineInstance needInstalledNoneebuiltinApk = null;
        if (canInstall()) {
            // Walks from the highest version down: the first installable SdcardInstance is
            // returned at once, otherwise the highest installable instance of any other kind is
            // kept. E.g. [online v1, sdcard v2, online v3], all installable: v3 is stored, then
            // sdcard v2 is returned.
            for (int i = mCertainInstances.size()-1; i >= 0; i--) {
                OnLineInstance parrel = mCertainInstances.get(i);
                if (parrel.mPluginState.canInstall(reason) && parrel.isSupportMinVersion()) {
                    if (parrel instanceof SdcardInstance) return parrel;
                    if (needInstalledNoneebuiltinApk == null)
                        needInstalledNoneebuiltinApk = parrel;
                }
            }
        }
        return needInstalledNoneebuiltinApk;
    }
    
    private boolean canInstall() {
        boolean installable = false;
        OnLineInstance lastInstance = getHighestVersionInstance();
        // Only the highest-version instance's state decides, so an older installable instance is
        // ignored once the newest one is installed or beyond.
        if (lastInstance != null && lastInstance.mPluginState != null) {
            int stateLevel = lastInstance.mPluginState.mStateLevel;
            // 状态级别0到6时可安装
            if (stateLevel == BasePluginState.STATE_LEVEL_ORIGINAL
                    || stateLevel == BasePluginState.STATE_LEVEL_DOWNLOADING
                    || stateLevel == BasePluginState.STATE_LEVEL_DOWNLOAD_PAUSED
                    || stateLevel == BasePluginState.STATE_LEVEL_DOWNLOAD_FAILED
                    || stateLevel == BasePluginState.STATE_LEVEL_DOWNLOADED
                    || stateLevel == BasePluginState.STATE_LEVEL_INSTALLING
                    || stateLevel == BasePluginState.STATE_LEVEL_INSTALL_FAILED) {
                installable = true;
            }
        }
        return installable;
    }
    
    
    public static CertainPlugin from(JSONObject jo, String source) {
        CertainPlugin certainPlugin = null;
        if (jo != null) {
        	certainPlugin = new CertainPlugin();
            OnLineInstance instance = null;
        	// Each source picks a subclass and a fromSource rank (assets 2, sdcard 3, network 4),
        	// which breaks ties when versions compare equal.
        	switch (source) {
			case PLUGIN_SOURCE_ASSETS:
				instance = new BuiltInInstance(certainPlugin, jo);
				instance.fromSource = 2;
				break;
			case PLUGIN_SOURCE_SDCARD:
				instance = new SdcardInstance(certainPlugin, jo);
				instance.fromSource = 3;
				break;
			case PLUGIN_SOURCE_NETWORK:
				instance = new OnLineInstance(certainPlugin, jo);
				instance.fromSource = 4;
				break;
			}
	        if (instance != null) {
	        	// A non-empty plugin_refs wraps the parsed instance, and the wrapper is what gets
	        	// stored.
	        	if (!TextUtils.isEmpty(instance.plugin_refs)) {
	        		instance = new RelyOnInstance(certainPlugin, instance);
	        	}
	        	certainPlugin.mCertainInstances.add(instance);
	        }
        }
        // A null JSON object gives null rather than an empty plugin.
        return certainPlugin;
    }
   
    public CertainPlugin clone() {
        // Shallow copy: the new list holds the same instance objects in the same order, and addAll
        // neither re-sorts nor resets their certainPlugin, so they still refer to this plugin.
        CertainPlugin cloned = new CertainPlugin();
        cloned.packageName = this.packageName;
        cloned.mCertainInstances.addAll(this.mCertainInstances);
        return cloned;
    }
    
    public OnLineInstance getHighestVersionInstance() {
        // Relies on the ascending sort done by add; returns null for an empty list.
        return (mCertainInstances.isEmpty())? null : mCertainInstances.get(mCertainInstances.size() - 1);
    }
   
    public OnLineInstance getDisplayedInstance() {
        OnLineInstance lastInstance = getHighestVersionInstance();
        // Below installed level, the scan prefers an installed instance; otherwise every
        // installable match overwrites the last, so the lowest-version one wins. E.g. [v1
        // installable, v2 installable, v3 not] returns v1; with no match, v3 itself is returned.
        if (lastInstance != null && lastInstance.mPluginState.mStateLevel < BasePluginState.STATE_LEVEL_INSTALLED) {
            OnLineInstance needInstalledInstance = null;
            OnLineInstance needInstalledNoneeBuiltinInstance = null;
            for (int i = mCertainInstances.size() - 1; i >= 0; i--) {
                OnLineInstance instance = mCertainInstances.get(i);
                // Null entries are skipped only here; the other loops would throw on them.
                if (instance == null) {
                    continue;
                }
                if (instance.mPluginState instanceof InstalledState && instance.isSupportMinVersion()) {
                    needInstalledInstance = instance;
                    break;
                }
                if (instance.mPluginState.canInstall("manually install") && instance.isSupportMinVersion()) {
                    needInstalledNoneeBuiltinInstance = instance;
                }
            }
            if (needInstalledInstance != null) {
                return needInstalledInstance;
            }
            return (needInstalledNoneeBuiltinInstance != null) ? needInstalledNoneeBuiltinInstance
                    : lastInstance;
        }
        else return lastInstance;
    }
    
    public String toString() {
    	return "CertainPlugin{" +
    			"mCertainInstances=" + mCertainInstances +
    			'}';
    }
    
    public boolean isInstalled() {
    	return getInstalledInstance() != null;
    }
    
    public OnLineInstance getInstalledInstance() {
    	OnLineInstance installedInstance = null;
        // Returns the highest-version instance that is installed and meets the minimum version, or
        // null.
        for (int i = mCertainInstances.size() - 1; i >= 0; i--) {
            OnLineInstance instance = mCertainInstances.get(i);
            if (instance.mPluginState instanceof InstalledState
            		&& instance.isSupportMinVersion()) {
            	installedInstance = instance;
            	break;
            }
        }
        return installedInstance;
    }

    public void replaceOnlineInstance(OnLineInstance before, OnLineInstance after) {
        // indexOf matches by equals, so the first equal entry is replaced.
        int idx = this.mCertainInstances.indexOf(before);
        if (idx >= 0) {
            // set does not re-sort, so after takes before's slot whatever its version; the removed
            // instance loses its observer and, for RelyOnInstance, unregisters itself.
            OnLineInstance beRemovedInstance = this.mCertainInstances.set(idx, after);
            if (beRemovedInstance != null) {
                beRemovedInstance.unRegisterPluginObserver();
                if (beRemovedInstance instanceof RelyOnInstance) {
                    ((RelyOnInstance) beRemovedInstance).unRegisterSelf();
                }
            }
        }else if (DebugLog.isDebug()) {
            // When before is not in the list, debug builds throw and release builds do nothing.
            throw new RuntimeException("replaceOnlineInstance: mCertainInstances has no instance of 'before' ");
        }
    }

    class OrderedArrayList extends ArrayList<OnLineInstance>{
        //按插件版本和来源排序
        public boolean add(OnLineInstance instance) {
            // The whole list is re-sorted after every insertion. With equal versions the order is
            // assets(2), sdcard(3), network(4), so the network instance lands last and becomes the
            // highest-version pick.
            boolean result = super.add(instance);
            instance.certainPlugin = CertainPlugin.this;
            Collections.sort(this, new Comparator<OnLineInstance>() {
                @Override
                public int compare(OnLineInstance lhs, OnLineInstance rhs) {
                    int ret = lhs.compareTo(rhs);
                    if (ret == 0) ret = lhs.fromSource - rhs.fromSource;
                    return ret;
                }
            });
            return result;
        }
        public boolean addAll(Collection<? extends OnLineInstance> collection) {
            // Bypasses add: no sort and no certainPlugin back-reference for the added elements.
            return super.addAll(collection);
        }
        public OnLineInstance set(int location, OnLineInstance object) {
            // Rebinds the new element to this plugin but keeps its position without re-sorting.
            OnLineInstance old = super.set(location, object);
            object.certainPlugin = CertainPlugin.this;
            return old;
        }
    }

    public boolean containsBuildinInstance() {
        if (mCertainInstances != null) {
            Iterator<OnLineInstance> iterator = mCertainInstances.iterator(); 
            while(iterator.hasNext()){
                OnLineInstance instance = iterator.next();
                // SdcardInstance extends BuiltInInstance, so an sdcard instance also makes this
                // true.
                if (instance instanceof BuiltInInstance)
                    return true; 
            } 
        }
        return false;
    }
    
	public String getSupportMinVersion() {
		OnLineInstance instance = getHighestVersionInstance();
    	// Empty string and 0 below are the defaults for a plugin with no instances.
    	return instance != null ? instance.support_min_version : "";
    }
    
	public int isDeliverStartup() {
		OnLineInstance instance = getHighestVersionInstance();
		return instance != null ? instance.is_deliver_startup : 0;
    }
	
	public JSONObject toJSON() {
		JSONObject jo = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			// Writes the cached field, which stays null until getPackageName has run; org.json's
			// put with a null value removes the key instead.
			jo.put("packageName", packageName);
			jo.put("certainInstances", array);
			for (OnLineInstance instance : mCertainInstances) {
				String insJSON = instance.toJsonStr();
				array.put(new JSONObject(insJSON));
			}
		} catch (JSONException e) {
			// A failure stops the loop, so the returned object holds the instances converted so
			// far.
			ExceptionUtils.printStackTrace(e);
		}
		return jo;
	}
}
