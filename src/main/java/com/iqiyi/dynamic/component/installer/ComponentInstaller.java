/*
 * Installs a described plugin and returns its parsed ComponentInfo, or throws
 * ComponentLoadException on failure.
 */
package com.iqiyi.dynamic.component.installer;

import com.iqiyi.dynamic.component.exception.ComponentLoadException;
import com.iqiyi.dynamic.component.model.ComponentInfo;
import com.iqiyi.dynamic.component.model.PluginInfo;

public interface ComponentInstaller {
    public ComponentInfo install(PluginInfo component) throws ComponentLoadException;
}
