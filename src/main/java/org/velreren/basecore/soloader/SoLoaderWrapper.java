package org.velreren.basecore.soloader;

/**
 * Loads native libraries through a replaceable {@link LibraryLoader}.
 */
@Deprecated
public class SoLoaderWrapper {
    public interface LibraryLoader {
        void loadLibrary(String str);

        void load(String str);
    }

    public static class SystemLibraryLoader implements LibraryLoader {
        @Override
        public void loadLibrary(String str) {
            System.loadLibrary(str);
        }

        @Override
        public void load(String str) {
            System.load(str);
        }
    }

    /**
     * Volatile so a loader set on one thread is seen by loads on other threads. It starts as the
     * System-backed loader.
     */
    private static volatile LibraryLoader sLoader = new SystemLibraryLoader();

    public static void setLibraryLoader(LibraryLoader loader) {
        // Rejecting null means loadLibrary and load never run against a missing loader.
        if (loader == null) {
            throw new NullPointerException("Loader cannot be null");
        }
        sLoader = loader;
    }

    public static void loadLibrary(String shortName) {
        sLoader.loadLibrary(shortName);
    }

    static public void load(String shortName) {
        sLoader.load(shortName);
    }

}
