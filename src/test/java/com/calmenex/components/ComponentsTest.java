/*
 * Follows a game event from ReviewHelper.trackEvent to a JSON line in the log server's records
 * file, which the test polls through read(). The network callback that the components SDK
 * registered is driven through report() to take the network away and bring it back. The server is
 * stopped to make sends fail. Together these show a record sent at once, a record queued while
 * there is no network, and a record that runs out of tries, each of them arriving once the network
 * is reported again.
 */
package com.calmenex.components;

import static com.merge.heroes.TestSupport.await;
import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.read;
import static com.merge.heroes.TestSupport.startGame;
import static com.merge.heroes.TestSupport.startLogServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calmenex.utils.ReviewHelper;
import com.google.gson.Gson;
import com.merge.heroes.TestSupport;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import logserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File records;
    private LogServer server;

    @Before
    public void startServerAndGame() throws Exception {
        // Each test gets its own records file, and the server started on it is what read() polls.
        records = folder.newFile("records.log");
        server = startLogServer(records);
        startGame();
        // The start's ad load reports its events; wait for them to arrive.
        await(() -> read(records).contains("\"event\":\"ad_fill\""));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void trackEvent(String name) {
        ReviewHelper.getInstance().trackEvent(name, new String[]{"level", "mode"}, new String[]{"5", "hard"});
    }

    private void awaitRecord(String name) {
        await(() -> read(records).contains("\"event\":\"" + name + "\""));
    }

    /** Through the network callback that the components SDK registered. */
    private static void report(boolean available) {
        TestSupport.report(NetworkStateMonitor.connectivityManager, available);
    }

    @Test
    public void trackedEventsReachTheLogServerOrWaitForTheNetwork() throws Exception {
        trackEvent("level_up");
        awaitRecord("level_up");
        // Takes the first record line naming level_up as a JSON map. The name and value arrays
        // come back as one attributes map, user_id holds the stored social user id, and
        // device_info holds the components duid.
        String line = read(records).lines().filter(l -> l.contains("level_up")).findFirst().get();
        Map<?, ?> record = new Gson().fromJson(line, Map.class);
        assertEquals(Map.of("level", "5", "mode", "hard"), record.get("attributes"));
        assertEquals(Cocos2dxHelper.getStringForKey("kMHSocialUserIdUserDefaultKey", ""), record.get("user_id"));
        assertEquals(DeviceInfo.getDuid(), ((Map<?, ?>) record.get("device_info")).get("duid"));

        // With the network reported lost, the record is queued without a send and the uploader
        // logs that it waits. It reaches the server only after the network comes back.
        report(false);
        trackEvent("offline_event");
        await(() -> logs("Components").contains("log record waits for the network"));
        assertFalse(read(records).contains("offline_event"));
        report(true);
        awaitRecord("offline_event");

        // With the server down each send fails, so the record is tried RetryConfig.maxRetries
        // times, each try logging a failure, before it is queued; its wait log is the second one.
        server.stop();
        trackEvent("server_down_event");
        await(() -> logs("Components").stream().filter(l -> l.equals("log record waits for the network")).count() == 2);
        long tries = logs("Components").stream().filter(l -> l.startsWith("log upload failed")).count();
        assertEquals(RetryConfig.maxRetries, tries);
        // A new server on the same file, plus a network report, lets the queued record through.
        server = startLogServer(records);
        report(true);
        awaitRecord("server_down_event");
    }
}
