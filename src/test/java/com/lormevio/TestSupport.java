package com.lormevio;

import android.os.Looper;

import com.lormevio.database.BannerControl;
import com.lormevio.database.LotteryDatabase;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.finder.database.FinderControl;
import com.lormevio.utils.AppConfig;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: one replacement backend for the whole run, the app pointed at it, and waiting for
 * a worker's answer on the main looper.
 */
public final class TestSupport {

    /** App singletons that hold the context of the test that made them. */
    private static final Class<?>[] SINGLETONS = {AppConfig.class, LotteryDatabase.class, BannerControl.class,
            LotteryQiShuBeiShuControl.class, LotteryRecordControl.class,
            FinderControl.class};

    private static BackendServer sServer;

    private TestSupport() {
    }

    /** Starts the backend once, forgets the last test's app state and points the app at it. */
    public static synchronized BackendServer backend() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start(0);
        }
        for (Class<?> c : SINGLETONS) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field count = BaseActivity.class.getDeclaredField("sActivityCount");
        count.setAccessible(true);
        count.set(null, 0);
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setDomain(sServer.getDomain());
        return sServer;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
