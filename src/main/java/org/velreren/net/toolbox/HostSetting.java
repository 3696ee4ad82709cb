package org.velreren.net.toolbox;

import okhttp3.HttpUrl;

/**
 * The setting that points the servers the code names at other ones: the system property
 * "net.hosts", a list "host=address:port,..." (the start command and the tests point the hosts at
 * the loopback stand-ins of stubs/). A mapped URL keeps its path and query and is sent over plain
 * http; a host that isn't listed is left alone.
 */
public class HostSetting {

    public static final String PROPERTY = "net.hosts";

    public static String map(String url) {
        String setting = System.getProperty(PROPERTY);
        HttpUrl parsed = setting == null || url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        for (String entry : setting.split(",")) {
            String[] pair = entry.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equalsIgnoreCase(parsed.host())) {
                HttpUrl target = HttpUrl.parse("http://" + pair[1].trim());
                if (target != null) {
                    return parsed.newBuilder().scheme("http").host(target.host()).port(target.port()).build().toString();
                }
            }
        }
        return url;
    }
}
