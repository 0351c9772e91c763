/*
 * Checks the notification path with a stored user id, so MainActivity asks for no id and starts
 * the service at once. AppHost creates that service while Backend answers its HTTP call. One test
 * checks the request's parameters and the posted notification's text, channel and tap intent. The
 * other checks that a 204 answer posts nothing. Both screens get empty lists, so only the
 * newest-video script varies between the tests.
 */
package com.vv.garosongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vv.garosongs.model.Video;
import com.vv.garosongs.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The new-video notification: MainActivity starts MyNewIntentService, which asks for the newest
 * video of this user and app and posts it as notification 2.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    static final String NEWEST = "getNotificationVideo1.php";

    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    final Backend backend = new Backend();

    @Before
    public void storeUser() {
        // A stored id makes MainActivity skip getUserId.php and show the screens directly.
        Util.setUserId(app, "3");
        backend.answer("getTrendingVideos.php", url -> "[]").answer("getUserChoice.php", url -> "[]");
    }

    @After
    public void stopBackend() throws Exception {
        backend.close();
    }

    @Test
    public void theNewestVideoIsPostedAsNotification2OpeningIt() throws Exception {
        backend.answer(NEWEST, url -> Backend.video("Ka"));
        AppHost.start();
        AppHost.createStartedService();
        // The notification comes only after the HTTP answer, so the looper runs until notification
        // 2 exists, for up to ten seconds.
        assertTrue(AppHost.await(() -> shadowOf(manager).getNotification(2) != null, 10000));

        // Exactly one request was made, carrying the stored id "3" and the app's package name.
        assertEquals(Collections.singletonList("3"), backend.values(NEWEST, "userid"));
        assertEquals(Collections.singletonList("com.vv.garosongs"), backend.values(NEWEST, "package"));
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("Ka", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("About Ka", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        // getSavedIntent returns the Intent the PendingIntent wraps, which is what a tap would
        // launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VideoPlayActivity.class.getName(), tap.getComponent().getClassName());
        Video video = (Video) tap.getSerializableExtra(app.getString(R.string.video));
        assertEquals("code-Ka", video.getVideoCode());
    }

    @Test
    public void anEmptyBodyPostsNoNotification() throws Exception {
        // Backend turns a null body into status 204 with no content.
        backend.answer(NEWEST, url -> null);
        AppHost.start();
        AppHost.createStartedService();
        // Waiting first for the request, then half a second more, gives a late posting time to
        // appear before its absence is asserted.
        assertTrue(AppHost.await(() -> !backend.values(NEWEST, "userid").isEmpty(), 10000));
        AppHost.await(() -> false, 500);
        assertNull(shadowOf(manager).getNotification(2));
    }
}
