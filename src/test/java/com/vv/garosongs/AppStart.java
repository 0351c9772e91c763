package com.vv.garosongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The start, not a test (no surefire pattern names it): Robolectric is the host here, so this does
 * the host's part. It runs MainActivity against the backend at ApiClient's default base URL (the
 * stand-in in stubs/, started first), creates the service MainActivity started, scrolls each list
 * to its end as a user would until no more pages come, and prints what the screens list and the
 * notification posted. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        MainActivity activity = AppHost.start();
        if (AppHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 5000)) {
            AppHost.createStartedService();
        }
        int[] screens = {R.id.trending, R.id.user_choice};
        String seen = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            for (int screen : screens) {
                SuperRecyclerView list = AppHost.list(activity, screen);
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    list.getRecyclerView().scrollToPosition(list.getAdapter().getItemCount() - 1);
                }
            }
            AppHost.await(() -> false, 100);
            String now = Arrays.asList(AppHost.titles(activity, screens[0]), AppHost.titles(activity, screens[1])).toString();
            if (!now.equals(seen)) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
        }
        print("Trending", AppHost.titles(activity, R.id.trending));
        print("User's choice", AppHost.titles(activity, R.id.user_choice));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(2);
        System.out.println(notification == null ? "No notification posted" : "Notification 2: "
                + notification.extras.getString(Notification.EXTRA_TITLE) + " - " + notification.extras.getString(Notification.EXTRA_TEXT));
    }

    private static void print(String screen, List<String> titles) {
        System.out.println(screen + ": " + (titles == null ? "nothing shown" : titles.size() + " videos"));
        for (int i = 0; titles != null && i < titles.size(); i++) {
            System.out.println("  " + (i + 1) + ". " + titles.get(i));
        }
    }
}
