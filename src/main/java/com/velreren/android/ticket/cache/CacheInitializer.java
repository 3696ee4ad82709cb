package com.velreren.android.ticket.cache;

import android.content.Context;

import com.velreren.android.ticket.network.gson.GsonFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The app's page cache: the last data of a page, kept as JSON in a file per key under the app's
 * cache folder, so that a page shows it at once on its next start. Set up by the app's start
 * (init); a get before init, or of a key never put, gives null.
 */
public class CacheInitializer {

    private static final CacheInitializer INSTANCE = new CacheInitializer();
    private File dir;

    public static void init(Context context) {
        INSTANCE.dir = new File(context.getCacheDir(), "page_cache");
        INSTANCE.dir.mkdirs();
    }

    public static CacheInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object data) {
        if (dir == null || data == null) {
            return;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, key + ".json")), StandardCharsets.UTF_8)) {
            GsonFactory.create().toJson(data, out);
        } catch (IOException ignored) {
            // a page that can't be cached is loaded from the server next time
        }
    }

    public synchronized <T> T get(String key, Class<T> type) {
        File file = dir == null ? null : new File(dir, key + ".json");
        if (file == null || !file.isFile()) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GsonFactory.create().fromJson(in, type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
