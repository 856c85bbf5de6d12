/*
 * Hosts the player fragment through its layout and serves as the listener that the fragment
 * requires from any host it is attached to.
 */
package com.velvania.tamil.gayatrimantratamil;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvania.tamil.gayatrimantratamil.fragment.MediaPlayerFragment;

/**
 * The launcher: shows the player screen, {@link MediaPlayerFragment}, from its layout.
 */
public class MainActivity extends AppCompatActivity implements MediaPlayerFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
    }

    /**
     * Uris the fragment hands on are ignored here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
