/*
 * Shows a splash screen that drops one view into place. Three seconds after creation it opens
 * VideoListActivity and closes itself.
 */
package talritra.videostatus.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import talritra.videostatus.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before switching screens. It is longer than the 2500 ms animation, so
     * the animation ends first.
     */
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initcompnets();
    }

    private void initcompnets() {
        try {
            setContentView(R.layout.activity_splash);
            // Moves the heart view from 500 pixels above its layout position down to that
            // position.
            ObjectAnimator anim = ObjectAnimator.ofFloat(findViewById(R.id.heart), "translationY", -500, 0);
            anim.setDuration(2500);
            anim.start();
            // A Handler with no arguments posts to the thread that creates it, here the main
            // thread. Finishing after the start keeps back from returning to the splash.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    Intent i = new Intent(SplashActivity.this, VideoListActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
