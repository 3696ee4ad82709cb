/*
 * Exercises Cable's module lookup. getRemoteModule returns a java.lang.reflect.Proxy whose calls
 * reach a GreeterImpl through the provider at PKG + ".cable". A process that can't be reached
 * answers default values, and getModule in the app's own process gives a plain instance. Greeter
 * covers a returned value, a counter that shows whether one instance serves successive calls, and
 * a result handed back through a callback.
 */
package com.iqiyi.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CableTest {
    public interface Greeter {
        String greet(String name);

        int count();

        void greetLater(String name, ResultCallback<String> callback);
    }

    public static class GreeterImpl implements Greeter {
        /**
         * Counts greet calls, so count() reveals whether successive remote calls hit the same
         * instance.
         */
        private int calls;

        @Override
        public String greet(String name) {
            calls++;
            return "hello " + name;
        }

        @Override
        public int count() {
            return calls;
        }

        @Override
        public void greetLater(String name, ResultCallback<String> callback) {
            callback.callback("later " + name);
        }
    }

    /**
     * Must equal the test application's package name, as sameProcessGetsThePlainInstance asserts.
     */
    private static final String PKG = "com.velreren.android.ticket";

    @org.junit.Before
    public void startProvider() {
        // Android creates the providers of the manifest at the process start; Robolectric on first use
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(PKG + ".cable").close();
    }

    @Test
    public void remoteModuleCallsGoThroughTheProviderBridge() {
        Greeter greeter = Cable.getRemoteModule(Greeter.class, GreeterImpl.class.getName(), PKG);
        assertTrue(java.lang.reflect.Proxy.isProxyClass(greeter.getClass()));
        assertEquals("hello cable", greeter.greet("cable"));
        assertEquals(1, greeter.count()); // the bridge keeps one instance of the module

        final List<String> results = new ArrayList<>();
        greeter.greetLater("you", new ResultCallback<String>() {
            @Override
            public void callback(String result) {
                results.add(result);
            }
        });
        // Runs pending main-looper tasks so the callback's result has arrived before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[later you]", results.toString());
    }

    @Test
    public void unreachableProcessAnswersDefaults() {
        // Neither the class nor the ":gone" process exists, yet the calls return "" for String and
        // 0 for int instead of throwing.
        Greeter greeter = Cable.getRemoteModule(Greeter.class, "no.such.Impl", PKG + ":gone");
        assertEquals("", greeter.greet("x"));
        assertEquals(0, greeter.count());
    }

    @Test
    public void sameProcessGetsThePlainInstance() {
        Greeter greeter = Cable.getModule(Greeter.class, GreeterImpl.class, PKG);
        assertTrue(greeter instanceof GreeterImpl);
        // Confirms PKG is this app's own process, the case in which getModule is expected to
        // return the class itself rather than a proxy.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), PKG);
    }
}
