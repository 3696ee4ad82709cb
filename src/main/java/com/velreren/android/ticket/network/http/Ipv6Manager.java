/*
 * Lazily builds one shared OkHttpEngine with IPv6 support. getClient creates the engine and the
 * IPv6 manager on first use, hooks the manager in as DNS sorter, connection listener and timeout
 * source, and enables fallback to IPv4. refresh then initialises the engine, installs it as
 * RequestManager's executor and config, and updates the IPv6 data.
 */
package com.velreren.android.ticket.network.http;

import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.net.request.RequestManager;

import net.misarex.OkHttpEngine;
import net.misarex.OkHttpRequestExecutor;

import org.velreren.android.network.share.ipv6.QYIPv6Manager;
import org.velreren.android.network.share.ipv6.common.DefaultNetwork;
import org.velreren.android.network.share.ipv6.common.DefaultStorage;
import org.velreren.baseline.adapter.QYNetworkInitiator;

public class Ipv6Manager {
    private static Ipv6Manager instance;
    private OkHttpEngine client;
    private QYIPv6Manager ipv6Manager;

    public Ipv6Manager () {

    }

    public static Ipv6Manager getInstance() {
        if (instance == null) {
            synchronized (Ipv6Manager.class) {
                if (instance == null) {
                    instance = new Ipv6Manager();
                }
            }
        }
        return instance;
    }

    public OkHttpEngine getClient() {
        if (client == null) {
            client = new OkHttpEngine();
            // Reads BaseApplication.sApplicationContext, so that context must be set before the
            // first getClient call.
            ipv6Manager = new QYIPv6Manager(BaseApplication.sApplicationContext, new DefaultStorage(BaseApplication.sApplicationContext), new DefaultNetwork(BaseApplication.sApplicationContext), null);

            QYIPv6Manager.setDebug(true);
            new QYNetworkInitiator.Builder().build();

            client.setDnsSorter(ipv6Manager).ipv6AutoFallbackV4(true)
                    // 设置用于监听ipv6请求质量的方法
                    .ipv6ConnectionListener(ipv6Manager.getConnectListener())
                    .ipv6SetConnTimeout(ipv6Manager.getIpv6ConnectTimeout());
        }

        return client;
    }

    public void refresh() {
        // Dereferences client and ipv6Manager, which only getClient assigns, so getClient must
        // have run first or this throws NullPointerException.
        client.init(BaseApplication.sApplicationContext);

        RequestManager.getInstance()
                .setExecutor(new OkHttpRequestExecutor(client.getClient()))
                .setConfig(client)
                .init(BaseApplication.sApplicationContext);
        ipv6Manager.updateData();
    }
}
