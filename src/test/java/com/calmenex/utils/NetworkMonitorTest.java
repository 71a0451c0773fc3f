/*
 * Checks how NetworkMonitor reports connectivity. getNetworkState follows each callback at once,
 * while the game hears about a change only when the main looper runs. The first report after start
 * reaches the game not at all.
 */
package com.calmenex.utils;

import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.report;
import static com.merge.heroes.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    private static List<String> networkCalls() {
        return logs("MHJNICallHelper").stream().filter(call -> call.startsWith("nativeOnNetwork"))
                .collect(Collectors.toList());
    }

    @Test
    public void changesAfterTheFirstReportReachTheGameOnTheGlThread() {
        ConnectivityManager connectivity = startGame().getSystemService(ConnectivityManager.class);

        // The first report sets state 2 but sends nothing to the game.
        report(connectivity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, NetworkMonitor.getNetworkState());
        assertEquals(List.of(), networkCalls());

        report(connectivity, false);
        // The loss sets state 0 at once. nativeOnNetworkOFF reaches the game only when the looper
        // is idled.
        assertEquals(0, NetworkMonitor.getNetworkState());
        assertEquals(List.of(), networkCalls());
        shadowOf(Looper.getMainLooper()).idle();
        report(connectivity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("nativeOnNetworkOFF()", "nativeOnNetworkON(2)"), networkCalls());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // queryNetworkState2 reads the active network directly, gives 0 when there is none, and
        // also updates the state from 2 to 0.
        assertEquals(0, NetworkMonitor.queryNetworkState2());
        assertEquals(0, NetworkMonitor.getNetworkState());
    }
}
