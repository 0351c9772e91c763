/*
 * Fetches one video from the server when the service is created and posts it as a notification
 * with a downloaded picture. On Android O and later, onCreate first puts the service in the
 * foreground with a quiet placeholder notification. It then enqueues the notification-video
 * request for this user and package. A successful response stores the video in the shared field
 * and starts generatePictureStyleNotification, which downloads the image off the main thread and
 * then builds and posts a notification that opens VideoPlayActivity. The null-body path, the
 * failed-request path and the finished-notification path each end in stopSelf.
 */
package com.vv.garosongs.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.vv.garosongs.R;
import com.vv.garosongs.VideoPlayActivity;
import com.vv.garosongs.model.Video;
import com.vv.garosongs.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyNewIntentService extends JobIntentService {
    /**
     * Set by the response callback before the picture task starts, and read by onPostExecute as
     * the extra for VideoPlayActivity.
     */
    Video video;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The app name doubles as this channel's id.
            String CHANNEL_ID = getString(R.string.app_name);
            // Minimal importance keeps the placeholder channel quiet.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Fetching new video",
                    NotificationManager.IMPORTANCE_MIN);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .build();

            // Id 1 belongs to this placeholder. The video notification uses 2, so one does not
            // replace the other.
            startForeground(1, notification);
        }
        ApiClient.getClient().
                create(ApiService.class).getNotificationVideo(Util.getUserId(getApplicationContext()),getPackageName()).
                enqueue(new Callback<Video>() {
                    @Override
                    public void onResponse(Call<Video> call, Response<Video> response) {
                        if (response.body() != null) {
                            video = response.body();

                            // The video code is placed between two fixed pieces of text to form
                            // the address the picture task downloads.
                            String imageUrl = "2131623999" + video.getVideoCode() + "2131624000";

                            new generatePictureStyleNotification(
                                    getApplicationContext(),
                                    video.getTitle(),
                                    video.getDescription(),
                                    imageUrl).execute();
                        } else {
                            // With nothing to show, the service stops.
                            stopSelf();
                        }
                    }

                    @Override
                    public void onFailure(Call<Video> call, Throwable t) {
                        stopSelf();
                    }
                });
    }

    @Override
    protected void onHandleWork(Intent intent) {

    }

    /**
     * Downloads the picture on a background thread, then builds and posts the notification on the
     * main thread.
     */
    class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {
        private Context mContext;
        private String title, message, imageUrl;

        public generatePictureStyleNotification(Context context, String title, String message, String imageUrl) {
            super();
            this.mContext = context;
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            HttpURLConnection connection = null;

            Bitmap myBitmap = null;
            try {
                // The address comes from the constructor. The params passed to execute are not
                // read.
                URL url = new URL(this.imageUrl);

                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                // decodeStream returns null when the data is not a decodable image.
                myBitmap = BitmapFactory.decodeStream(in);

            } catch (MalformedURLException e1) {
                // On a bad address or an I/O error the service is asked to stop, but null is still
                // returned and onPostExecute runs with that null picture.
                MyNewIntentService.this.stopSelf();
            } catch (IOException e1) {
                MyNewIntentService.this.stopSelf();
            } finally {
                // Disconnecting also closes the input stream.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            Intent intent = new Intent(mContext, VideoPlayActivity.class);
            intent.putExtra(MyNewIntentService.this.getString(R.string.video), video);
            // Request code 100 with FLAG_ONE_SHOT makes the pending intent usable only once, and
            // it carries the stored video to VideoPlayActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getString(R.string.default_notification_channel_id);
                String channelTitle = getString(R.string.default_notification_channel_title);

                // The high-importance channel is created only when it is missing, and reused after
                // that.
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId,
                            channelTitle,
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableVibration(true);
                    // The vibration pattern alternates wait and vibrate durations in milliseconds,
                    // starting with a wait.
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                    notificationManager.createNotificationChannel(notificationChannel);
                }
                notification = new Notification.Builder(mContext, channelId)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(result)
                        .setAutoCancel(true)
                        .setStyle(new Notification.BigPictureStyle().bigPicture(result)).build();
            } else {
                // Before O the builder takes no channel. Apart from that, both branches set the
                // same fields.
                notification = new Notification.Builder(mContext)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(result)
                        .setAutoCancel(true)
                        .setStyle(new Notification.BigPictureStyle().bigPicture(result)).build();

            }
            try {
                // With the fixed id 2, a later run replaces the previous video notification
                // instead of adding a second one.
                notificationManager.notify(2, notification);
            } catch (Exception e) {
                MyNewIntentService.this.stopSelf();
            }

            // The service stops after every posting attempt, whether or not it succeeded.
            MyNewIntentService.this.stopSelf();

        }
    }

}
