/*
 * Drives FacebookHelper's sign-in through the activity-result path. loginWithFacebook starts an
 * activity for result, and the test answers it with Robolectric. Idling the main looper then lets
 * the answer reach the helper through AppActivity's CallbackManager. Outcomes reach the game as
 * fbLoginCallBack calls in the MHJNICallHelper log: 1 for success, 0 for a cancel and -1 for an
 * error. The session is read through static accessors, so each test first signs out.
 */
package com.calmenex.utils;

import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.merge.heroes.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = startGame();
        // Signing out clears any session left by an earlier test in the same process.
        FacebookHelper.logoutFacebook();
    }

    private static List<String> loginCallbacks() {
        return logs("MHJNICallHelper").stream().filter(call -> call.startsWith("fbLoginCallBack"))
                .collect(Collectors.toList());
    }

    /** Signs in and answers from the sign-in screen with the given result. */
    private void signIn(int resultCode, Intent answer) {
        FacebookHelper.loginWithFacebook();
        // The started intent must ask for public_profile and email. The answer is then fed back as
        // if it came from that screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(List.of("public_profile", "email"), started.intent.getStringArrayListExtra("permissions"));
        shadowOf(activity).receiveResult(started.intent, resultCode, answer);
        // Idling the main looper delivers the result before the test reads the callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signInAsAnn() {
        signIn(Activity.RESULT_OK, new Intent().putExtra("access_token", "tok-1")
                .putExtra("user_id", "1001").putExtra("name", "Ann"));
    }

    @Test
    public void signInGivesTheSession() {
        signInAsAnn();
        assertEquals(List.of("fbLoginCallBack(1)"), loginCallbacks());
        assertEquals("tok-1", FacebookHelper.getFbToken());
        assertEquals("1001", FacebookHelper.getFbUserId());
        assertEquals("Ann", FacebookHelper.getFbName());
        String headUrl = FacebookHelper.getFbHeadUrl();
        // The head URL is built from the user id with a 50 by 50 size.
        assertTrue(headUrl, headUrl.contains("1001") && headUrl.contains("width=50") && headUrl.contains("height=50"));
        assertTrue(FacebookHelper.isLoggedIn());
    }

    @Test
    public void cancelAndErrorAreReported() {
        signIn(Activity.RESULT_CANCELED, null);
        // An OK result that carries no token counts as an error, so it reports -1.
        signIn(Activity.RESULT_OK, new Intent());
        assertEquals(List.of("fbLoginCallBack(0)", "fbLoginCallBack(-1)"), loginCallbacks());
        assertFalse(FacebookHelper.isLoggedIn());
    }

    @Test
    public void signOutEndsTheSession() {
        signInAsAnn();
        FacebookHelper.logoutFacebook();
        assertFalse(FacebookHelper.isLoggedIn());
        // Signing out leaves every profile field as an empty string, not null.
        assertEquals("", FacebookHelper.getFbToken());
        assertEquals("", FacebookHelper.getFbUserId());
        assertEquals("", FacebookHelper.getFbName());
        assertEquals("", FacebookHelper.getFbHeadUrl());

        // Without a session the profile request fails, which the game hears on the GL thread.
        FacebookHelper.fetchProfile();
        shadowOf(Looper.getMainLooper()).idle();
        // The 1 is from the sign-in. The failed fetchProfile adds the -1.
        assertEquals(List.of("fbLoginCallBack(1)", "fbLoginCallBack(-1)"), loginCallbacks());
    }
}
