/*
 * Plays a bundled song in an activity whose play, pause, forward and rewind handlers each take the
 * clicked View and show a toast for what they did. onCreate binds the buttons and creates the
 * player, onStart loads a banner ad, and onDestroy releases the player. Forward and rewind seek
 * five seconds from the live position.
 */
package com.velvania.tamil.gayatrimantratamil.old;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.velvania.tamil.gayatrimantratamil.R;

public class MainActivity extends AppCompatActivity {


    private MediaPlayer mediaPlayer;
    private double startTime = 0;
    private double finalTime = 0;

    public static int oneTimeOnly = 0;

    private AdView mAdView = null;
    private AdRequest adRequest = null;

    /**
     * btnBack is enabled only while the song is not playing, the reverse of btnPause.
     */
    private Button btnBack, btnPause, btnForward, btnRewind;
    private Handler myHandler = new Handler();
    private int forwardTime = 5000;
    private int backwardTime = 5000;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        btnForward = (Button) findViewById(R.id.btnForward);
        btnPause = (Button) findViewById(R.id.btnPause);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnRewind = (Button) findViewById(R.id.btnRewind);


        // A new player is created for each activity instance and released in onDestroy.
        mediaPlayer = MediaPlayer.create(this, R.raw.song);

        // Pause is disabled until the first playSong.
        btnPause.setEnabled(false);

    }

    @Override
    public void onStart() {
        // Runs on every start, so each return to the foreground builds and loads a new ad request.
        initializeAd();
        super.onStart();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    // play mp3 song
    public void playSong(View view) {
        toast = Toast.makeText(getApplicationContext(), "Playing Song", Toast.LENGTH_SHORT);
        toast.show();


        mediaPlayer.start();
        // finalTime is set only here, so forwardSong before the first play refuses the jump: 0 +
        // 5000 exceeds 0.
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();

        btnPause.setEnabled(true);
        btnBack.setEnabled(false);
    }


    // pause mp3 song
    public void pauseSong(View view) {
        toast = Toast.makeText(getApplicationContext(), "Pausing Song", Toast.LENGTH_SHORT);
        toast.show();

        mediaPlayer.pause();
        btnPause.setEnabled(false);
        btnBack.setEnabled(true);
    }

    public void forwardSong(View view) {
        // Seeks from startTime, which is first set to the live position. With startTime 12000
        // and finalTime 60000 it seeks to 17000. At 57000 it refuses.
        startTime = mediaPlayer.getCurrentPosition();

        if ((startTime + forwardTime) <= finalTime) {
            startTime = startTime + forwardTime;
            mediaPlayer.seekTo((int) startTime);
            toast = Toast.makeText(getApplicationContext(), "Forward 5 seconds", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(getApplicationContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void rewindSong(View view) {
        startTime = mediaPlayer.getCurrentPosition();

        // More than 5000 ms must lie before startTime, the live position: 8000 seeks to 3000, and
        // 5000 is refused.
        if ((startTime - backwardTime) > 0) {
            startTime = startTime - backwardTime;
            mediaPlayer.seekTo((int) startTime);
            toast = Toast.makeText(getApplicationContext(), "Backward 5 seconds", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(getApplicationContext(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's resources; the field stays non-null, so the player must not
        // be used after this.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (toast != null) {
            toast.cancel();
        }
        super.onDestroy();
    }

    private void initializeAd() {
        // The ad unit id comes from string resources and is passed to MobileAds.initialize before
        // the request is built.
        String banner_ad_unit_id = this.getResources().getString(R.string.banner_ad_unit_id);
        MobileAds.initialize(this.getApplicationContext(), banner_ad_unit_id);
        mAdView = (AdView)findViewById(R.id.ad_view);
        // The test device setting makes that device receive test ads instead of live ones.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);
    }

}
