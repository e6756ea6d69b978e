/*
 * Switches an activity's system bars between hidden immersive mode and visible bars. Each call
 * replaces the decor view's whole flag set.
 */
package com.seltatia.libcore;

import android.app.Activity;
import android.view.View;

public class FullScreen {
    public static void GoFullscreen(Activity activity){
        // The HIDE flags remove the status and navigation bars. IMMERSIVE, not sticky, keeps the
        // bars revealed after a swipe until this is called again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public static void LeaveFullscreen(Activity activity){
        // The LAYOUT flags are kept so content stays laid out behind the bars and does not shift.
        // Dropping the HIDE flags brings the bars back.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
