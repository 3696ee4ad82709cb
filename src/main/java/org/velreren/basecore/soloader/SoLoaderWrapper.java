/*
 * Static loadLibrary and load forward each request to the loader held in one volatile field. That
 * field starts as SystemLibraryLoader, which calls System.loadLibrary or System.load.
 * setLibraryLoader can swap it but rejects null.
 */
package org.velreren.basecore.soloader;

/**
 * Loads native libraries through a replaceable {@link LibraryLoader}.
 */
@Deprecated
public class SoLoaderWrapper {
    public interface LibraryLoader {
        void loadLibrary(String libName);

        void load(String fileName);
    }

    public static class SystemLibraryLoader implements LibraryLoader {
        @Override
        public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }

        @Override
        public void load(String fileName) {
            System.load(fileName);
        }
    }

    /**
     * Volatile, so a loader set on one thread is seen by later loads on other threads.
     */
    private static volatile LibraryLoader sLoader = new SystemLibraryLoader();

    public static void setLibraryLoader(LibraryLoader loader) {
        if (loader == null) {
            // Rejecting null keeps sLoader non-null, so the forwarding methods need no check.
            throw new NullPointerException("Loader cannot be null");
        }
        sLoader = loader;
    }

    public static void loadLibrary(String shortName) {
        sLoader.loadLibrary(shortName);
    }

    static public void load(String shortName) {
        // Under the default loader, this argument goes to System.load, which expects a full file
        // path, not a short library name.
        sLoader.load(shortName);
    }

}
