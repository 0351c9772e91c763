/*
 * Picks the first screen's path from the stored user id. When Util holds one, the trending and
 * user's-choice screens and the notification service start at once. Otherwise the backend is first
 * asked for an id keyed by the device's ANDROID_ID, and the answer is stored before the same step
 * runs.
 */
package com.vv.garosongs;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.vv.garosongs.fragment.TrendingFragment;
import com.vv.garosongs.fragment.UserChoiceFragment;
import com.vv.garosongs.services.ApiClient;
import com.vv.garosongs.services.ApiService;
import com.vv.garosongs.services.MyNewIntentService;
import com.vv.garosongs.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start. Once the user id is known (asked from the backend by the device's ANDROID_ID when
 * none is stored), shows the trending and user's-choice screens and starts the new-video
 * notification service.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On re-creation the fragment manager restores the fragments already added, so adding them
        // again would stack duplicates. Returning here also skips a second id request.
        if (savedInstanceState != null) {
            return;
        }
        // Util answers an empty string when nothing is stored, so empty means no id has been saved
        // yet.
        if (!Util.getUserId(this).isEmpty()) {
            showScreens();
            return;
        }
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ApiClient posts callbacks to the main looper, so the fragment transaction in showScreens
        // runs on the main thread.
        ApiClient.getClient().create(ApiService.class).getUserId(deviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The id is stored before showScreens, so the screens added next can read it
                // through Util.
                Util.setUserId(MainActivity.this, response.body());
                showScreens();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void showScreens() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.trending, new TrendingFragment())
                .add(R.id.user_choice, new UserChoiceFragment())
                .commit();
        // ContextCompat calls startForegroundService where the platform has it and startService on
        // older versions.
        ContextCompat.startForegroundService(this, new Intent(this, MyNewIntentService.class));
    }
}
