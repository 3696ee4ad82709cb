/*
 * Marker type for module services, making each one an ARouter IProvider that the router can look
 * up by path.
 */
package com.velreren.android.ticket.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleService extends IProvider {
}
