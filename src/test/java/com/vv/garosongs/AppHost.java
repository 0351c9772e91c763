package com.vv.garosongs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.picasso.PicassoProvider;
import com.vv.garosongs.services.MyNewIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the tests and the start: runs MainActivity and the service it starts as
 * the system would, and reads what the screens show.
 */
class AppHost {
    static MainActivity start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.vv.garosongs.com.squareup.picasso");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Creates the service MainActivity asked to start, or fails when it asked for none. */
    static MyNewIntentService createStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !MyNewIntentService.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("MainActivity started no MyNewIntentService: " + intent);
        }
        return Robolectric.buildService(MyNewIntentService.class, intent).create().get();
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    static SuperRecyclerView list(Activity activity, int screenId) {
        return activity.findViewById(screenId).findViewById(R.id.recyclerView);
    }

    /** The titles a screen's list holds, bound through its adapter; null while it has none. */
    @SuppressWarnings("unchecked")
    static List<String> titles(Activity activity, int screenId) {
        SuperRecyclerView list = list(activity, screenId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list == null ? null : list.getAdapter();
        if (adapter == null) {
            return null;
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list.getRecyclerView(), 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }
}
