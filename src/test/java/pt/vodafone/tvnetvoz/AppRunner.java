package pt.vodafone.tvnetvoz;

import backend.BackendServer;
import box.StandInBox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric against the stand-ins of stubs/: the backend and the set-top box run
 * outside the Android sandbox, as the servers and the box would, started once for the JVM before the
 * app reads its settings.
 */
public class AppRunner extends RobolectricTestRunner {
    static final BackendServer BACKEND;
    static final StandInBox BOX;

    static {
        try {
            BOX = new StandInBox("127.0.0.1", 0, 0, 0, "Sala TV", "STB0001").start();
            System.setProperty("tvnetvoz.box.discovery.host", "127.0.0.1");
            System.setProperty("tvnetvoz.box.discovery.port", String.valueOf(BOX.getDiscoveryPort()));
            System.setProperty("tvnetvoz.box.key.port", String.valueOf(BOX.getKeyPort()));
            System.setProperty("box.httpPort", String.valueOf(BOX.getHttpPort()));
            BACKEND = BackendServer.shared();
        } catch (final Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public AppRunner(final Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return FreshProcess.class;
    }

    /**
     * Ends each test as its app process would end: the support library's process-wide broadcast
     * manager, which holds the receivers of that test's screens, is dropped before the next app.
     */
    public static class FreshProcess extends DefaultTestLifecycle {
        @Override
        public void afterTest(final Method method) {
            super.afterTest(method);
            try {
                final Field instance = Class.forName("android.support.v4.content.LocalBroadcastManager").getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (final ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(final FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquirePackage("box.")
                .build();
    }
}
