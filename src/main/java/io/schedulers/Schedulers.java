/*
 * Builds RxJava's standard schedulers once, in the static initializer, handing each RxJavaPlugins
 * init method a Callable instead of a ready instance. Each Callable reads a static field of its
 * own holder class, so a scheduler object is only constructed when its Callable runs, and JVM
 * class initialization makes that construction happen once and thread-safely. The trampoline
 * scheduler skips this path and uses its shared instance directly.
 */
package io.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.Callable;

public final class Schedulers {
    static final Scheduler computationScheduler;

    static final Scheduler ioScheduler;
    static final Scheduler newThreadScheduler;
    static final Scheduler trampolineScheduler;
    static final Scheduler singleScheduler;

    /**
     * Passes the stored scheduler through RxJavaPlugins.onNewThreadScheduler on every call, so a
     * handler installed there can substitute another scheduler at any time.
     */
    public static Scheduler getNewThreadScheduler() {
        return RxJavaPlugins.onNewThreadScheduler(newThreadScheduler);
    }

    static {
        // The final fields are assigned here in order; RxJavaPlugins may run the Callable or, when
        // an init handler is set, return a scheduler of that handler's choosing.
        ioScheduler = RxJavaPlugins.initIoScheduler(new IoCallable());
        computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
        newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());
        trampolineScheduler = TrampolineScheduler.instance();
        singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleCallable());
    }

    static final class ComputationCallable implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return getComputationScheduler();
        }

        public Scheduler getComputationScheduler() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    static final class ComputationHolder {
        static final Scheduler scheduler = new ComputationScheduler();
    }

    static final class IoCallable implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return getIoScheduler();
        }

        public Scheduler getIoScheduler() throws Exception {
            return IoHolder.scheduler;
        }
    }

    static final class IoHolder {
        static final Scheduler scheduler = new IoScheduler();
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            // Resolves to the nested getNewThreadScheduler below, which hides the outer static
            // one, so it reads the holder rather than the outer field still being assigned.
            return getNewThreadScheduler();
        }

        public Scheduler getNewThreadScheduler() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    static final class NewThreadHolder {
        static final Scheduler scheduler = new NewThreadScheduler();
    }

    static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return getSingleScheduler();
        }

        public Scheduler getSingleScheduler() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class SingleHolder {
        static final Scheduler scheduler = new SingleScheduler();
    }
}
