package com.vv.garosongs;

import android.app.Activity;

/**
 * Opened by a tap on the new-video notification, with the Video as the extra named by
 * R.string.video.
 */
public class VideoPlayActivity extends Activity {
}
