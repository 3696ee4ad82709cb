package org.velreren.video.module.plugincenter.exbean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plugin version that relies on base plugins (plugin_refs). It stands in the plugin's list in
 * place of the instance it wraps, and passes that instance's state changes on to its own observer
 * until unRegisterSelf().
 */
public class RelyOnInstance extends OnLineInstance implements IPluginObserver {
    private final OnLineInstance mSelfInstance;

    public RelyOnInstance(CertainPlugin certainPlugin, OnLineInstance instance) {
        super(certainPlugin, toJson(instance));
        mSelfInstance = instance;
        mSelfInstance.registerPluginObserver(this);
    }

    public RelyOnInstance(CertainPlugin certainPlugin, JSONObject json) {
        this(certainPlugin, new OnLineInstance(certainPlugin, json));
    }

    private static JSONObject toJson(OnLineInstance instance) {
        try {
            return new JSONObject(instance.toJsonStr());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void onPluginStateChanged(OnLineInstance instance) {
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void unRegisterSelf() {
        mSelfInstance.unRegisterPluginObserver(this);
    }
}
