/*
 * Checks FirebaseHelper's analytics events and push token, and ReviewHelper's review flow, each
 * read back from a library log or from the game calls. Analytics titles and values come as two
 * &&-separated strings paired by position, and the event is dropped when their counts differ. The
 * push token is sent to the game on each start and is kept when a fetch runs with no network. A
 * review can be launched only after a request has finished.
 */
package com.calmenex.utils;

import static com.merge.heroes.TestSupport.await;
import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseReviewTest {
    @Test
    public void analyticsEventPairsTitlesWithValues() {
        startGame();
        FirebaseHelper firebase = FirebaseHelper.getInstance();
        // level&&coins with 5&&100 gives level=5 and coins=100. The mismatch event, with two
        // titles but one value, is dropped.
        firebase.logAnalyticsEvent("level_up", "level&&coins", "5&&100");
        firebase.logAnalyticsEvent("mismatch", "a&&b", "1");
        // Empty strings give an event with no parameters, not a dropped event.
        firebase.logAnalyticsEvent("app_open", "", "");
        List<String> events = logs("FirebaseAnalytics");
        assertEquals(List.of("logEvent level_up {coins=100, level=5}", "logEvent app_open {}"),
                events.subList(events.size() - 2, events.size()));
        assertFalse(events.stream().anyMatch(event -> event.contains("mismatch")));
    }

    @Test
    public void pushTokenReachesTheGameAndStays() {
        startGame();
        FirebaseHelper firebase = FirebaseHelper.getInstance();
        await(() -> !firebase.getFcmToken().isEmpty());
        String token = firebase.getFcmToken();
        assertEquals(List.of("requestFCMTokenBack(" + token + ")"), tokenCalls());

        // A second start sends the same token to the game again, so the two calls are equal.
        ConnectivityManager connectivity = startGame().getSystemService(ConnectivityManager.class);
        await(() -> tokenCalls().size() == 2);
        assertEquals(token, firebase.getFcmToken());
        assertEquals(tokenCalls().get(0), tokenCalls().get(1));

        // With no active network the fetch keeps the token that was set and sends nothing to the
        // game.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        firebase.setFcmToken("kept");
        firebase.fetchFcmToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kept", firebase.getFcmToken());
        assertEquals(2, tokenCalls().size());
    }

    private static List<String> tokenCalls() {
        return logs("MHJNICallHelper").stream().filter(call -> call.startsWith("requestFCMTokenBack")).toList();
    }

    @Test
    public void reviewLaunchesOnlyAfterARequest() {
        startGame();
        ReviewHelper review = ReviewHelper.getInstance();
        // Before requestReview there is nothing to launch, so launchReview returns false.
        assertFalse(review.launchReview());
        review.requestReview();
        // Idling lets the request finish, so the launch has a review to use.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(review.launchReview());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("review flow launched for com.merge.heroes"), logs("ReviewManager"));
        assertEquals(List.of("success"), logs("ReviewHelper"));
    }
}
