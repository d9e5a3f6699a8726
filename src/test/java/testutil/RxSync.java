package testutil;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.rules.ExternalResource;

/**
 * JUnit rule: while a test runs, io, new-thread and single work and main-thread delivery run at
 * once on the calling (test) thread, so a request to the stub server and its handling are done when
 * the click that started it returns; timers on the computation scheduler wait for {@link #time}.
 * Everything is reset after the test. Use: {@code @Rule public RxSync rx = new RxSync();}
 */
public class RxSync extends ExternalResource {

    public final TestScheduler time = new TestScheduler();

    @Override
    protected void before() {
        // The handlers apply each time a scheduler is requested. A scheduler fetched and stored
        // before before() ran keeps its real threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        // Timers, intervals and delays on computation fire only when time.advanceTimeBy or
        // advanceTimeTo moves this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Override
    protected void after() {
        // reset() clears every hook, including any set outside this rule.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
