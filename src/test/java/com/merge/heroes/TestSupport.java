package com.merge.heroes;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Looper;

import com.calmenex.components.ComponentsSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import logserver.LogServer;

/** Shared by the tests: waiting for the game's threads, reading the log, the log server. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper (the GL thread too) until the condition holds, for up to ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Starts the game as the launcher does and waits for the components SDK's start to run. */
    public static AppActivity startGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        CountDownLatch started = new CountDownLatch(1);
        ComponentsSdk.INSTANCE.runOnBackground(started::countDown);
        try {
            assertTrue(started.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return activity;
    }

    /** Reports the network available or lost to every callback registered on the manager. */
    public static void report(ConnectivityManager connectivity, boolean available) {
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (available) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static String read(File file) {
        try {
            return file.exists() ? Files.readString(file.toPath()) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the log server stand-in on the port of the manifest's log server setting. */
    public static LogServer startLogServer(File records) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.calmenex.components.LOG_SERVER_URL");
        return LogServer.start(Uri.parse(url).getPort(), records);
    }
}
