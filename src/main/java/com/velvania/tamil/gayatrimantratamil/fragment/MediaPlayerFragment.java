/*
 * Plays one bundled song through a single static MediaPlayer shared by every instance of this
 * fragment, with play, pause, five-second forward and rewind buttons, a seekbar and two time
 * labels. onCreateView binds the views, creates the player only if none exists yet, sets the LOAD
 * button state and wires each button to its method. playSong starts playback and a Handler loop
 * that every 100 ms moves the seekbar and shows elapsed and remaining time. Forward and rewind
 * seek relative to the live position, and btnEnableAction keeps the buttons in step with the play
 * state. onDetach stops the loop and re-prepares the stopped player for the next view.
 */
package com.velvania.tamil.gayatrimantratamil.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvania.tamil.gayatrimantratamil.R;
import com.velvania.tamil.gayatrimantratamil.util.Advertisement;
import com.velvania.tamil.gayatrimantratamil.util.MediaAction;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link com.velvania.tamil.gayatrimantratamil.fragment.MediaPlayerFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class MediaPlayerFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it outlives this fragment and its views; onCreateView creates it only while it is
     * still null, and onDetach keeps it rather than releasing it.
     */
    private static MediaPlayer mediaPlayer = null;

    private ImageButton btnPlay, btnPause, btnForward, btnRewind, btnBell, btnBell2;


    private SeekBar seekbar = null;

    private TextView txtStartTime = null;
    private TextView txtEndTime = null;

    private OnFragmentInteractionListener mListener;

    private Toast toast;

    /**
     * Both are in milliseconds; finalTime stays 0 until playSong reads the duration.
     */
    private double startTime = 0.0;
    private double finalTime = 0.0;

    /**
     * Created on the thread that builds the fragment and used only to repost UpdateSongTime every
     * 100 ms.
     */
    private Handler statusUpdateHandler = new Handler();

    private int forwardTime = 5000;
    private int backwardTime = 5000;


    public MediaPlayerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes, but onCreateView still
        // runs again and rebinds the views.
        setRetainInstance(true);
    }

    public void playBell() {
        // Each click creates a new player, so bells can overlap; each one frees itself once its
        // sound completes.
        final MediaPlayer bellPlayer = MediaPlayer.create(getContext(), R.raw.bell);
        bellPlayer.start();
        bellPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (bellPlayer != null) {
                    bellPlayer.stop();
                    bellPlayer.reset();
                    bellPlayer.release();
                }
            }
        });
    }


    public void playSong() {
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
        mediaPlayer.start();
        // The duration is read again on each play and becomes the seekbar maximum and the limit
        // for forwardSong.
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();


        seekbar.setMax((int) finalTime);
        seekbar.setProgress((int) startTime);


        txtStartTime.setText(formatTime((long) startTime));
        txtEndTime.setText(formatTime((long) finalTime));

        // Starts the refresh loop, which keeps reposting itself until onDetach removes it.
        statusUpdateHandler.postDelayed(UpdateSongTime, 100);
        btnEnableAction(MediaAction.PLAY);
    }


    public void pauseSong() {
        // Pausing keeps the position, so the next playSong resumes from it.
        mediaPlayer.pause();

        btnEnableAction(MediaAction.PAUSE);

    }

    /**
     * Jumps 5000 ms from startTime, which is first set to the live position. With startTime 12000
     * and finalTime 60000 it seeks to 17000. At 57000 it refuses, since 62000 exceeds 60000.
     */
    public void forwardSong() {
        startTime = mediaPlayer.getCurrentPosition();

        if ((startTime + forwardTime) <= finalTime) {
            startTime = startTime + forwardTime;
            mediaPlayer.seekTo((int) startTime);
        } else {
            // Kept in a field so onDetach can cancel a toast that is still showing.
            toast = Toast.makeText(getContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * A jump is allowed only when more than 5000 ms lie before startTime, the live position. At
     * 8000 it seeks to 3000; at 5000 the result 0 is refused.
     */
    public void rewindSong() {
        startTime = mediaPlayer.getCurrentPosition();

        if ((startTime - backwardTime) > 0) {
            startTime = startTime - backwardTime;
            mediaPlayer.seekTo((int) startTime);
        } else {
            toast = Toast.makeText(getContext(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Each button gets its own anonymous listener in onCreateView; this method does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * LOAD allows only Play and makes the seekbar non-clickable, since finalTime is only read in
     * playSong. PLAY and PAUSE leave the seekbar as it is.
     */
    private void btnEnableAction(MediaAction mediaAction) {

        switch (mediaAction) {
            case LOAD:
                btnPlay.setEnabled(true);
                btnPause.setEnabled(false);
                btnForward.setEnabled(false);
                btnRewind.setEnabled(false);
                seekbar.setClickable(false);
                break;
            case PLAY:
                btnPlay.setEnabled(false);
                btnPause.setEnabled(true);
                btnForward.setEnabled(true);
                btnRewind.setEnabled(true);
                break;
            case PAUSE:
                btnPlay.setEnabled(true);
                btnPause.setEnabled(false);
                btnForward.setEnabled(true);
                btnRewind.setEnabled(true);
                break;
        }
    }

    /**
     * Formats as minutes and seconds, so 75000 gives "01:15"; an hour or more wraps, so 3661000
     * gives "01:01".
     */
    public String formatTime(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // durations must not be shifted by the local time zone offset
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(millis);
    }

    /**
     * Shows elapsed time on the left and remaining time on the right, unlike playSong, which shows
     * the total. At position 12000 of 60000 the labels read "00:12" and "00:48".
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            double currentTime = mediaPlayer.getCurrentPosition();
            // assign values in the text view
            long remainingTime = (long) (finalTime - currentTime);
            txtStartTime.setText(formatTime((long) currentTime));
            txtEndTime.setText(formatTime(remainingTime));

            // seekbar update
            seekbar.setProgress((int) currentTime);

            statusUpdateHandler.postDelayed(this, 100);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_media_player, container, false);

        // Media Player
        btnForward = (ImageButton) rootView.findViewById(R.id.btnForward);
        btnPause = (ImageButton) rootView.findViewById(R.id.btnPause);
        btnPlay = (ImageButton) rootView.findViewById(R.id.btnPlay);
        btnRewind = (ImageButton) rootView.findViewById(R.id.btnRewind);
        btnBell = (ImageButton) rootView.findViewById(R.id.btnBell);
        btnBell2 = (ImageButton) rootView.findViewById(R.id.btnBell2);
        txtEndTime = (TextView) rootView.findViewById(R.id.txtEndTime);
        txtStartTime = (TextView) rootView.findViewById(R.id.txtStartTime);
        seekbar = (SeekBar) rootView.findViewById(R.id.seekBar);


        // Only the first view loads the song; later views reuse the existing player with its
        // current position.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.song);
        }

        // Buttons start in the LOAD state on every new view, even when the shared player is
        // already playing.
        btnEnableAction(MediaAction.LOAD);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSong();
            }
        });

        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseSong();
            }
        });

        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardSong();
            }
        });

        btnRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewindSong();
            }
        });

        btnBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playBell();
            }
        });

        btnBell2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playBell();
            }
        });


        // Loads a banner ad into the ad_view container of this layout.
        new Advertisement(getContext(), rootView).loadAds(R.id.ad_view);

        return rootView;
    }

    /**
     * Passes the uri to the host activity only while it is attached, since onDetach clears the
     * listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Stops the refresh loop first so it no longer reads the player or the views.
        statusUpdateHandler.removeCallbacks(UpdateSongTime);
        try {
            if (mediaPlayer != null) {
                // Stopping and then preparing leaves the player ready to start again from the
                // beginning; if either call throws, the catch skips the toast cancel.
                mediaPlayer.stop();
                mediaPlayer.prepare();
            }
            if (toast != null) {
                toast.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the uri it receives.
         */
        void onFragmentInteraction(Uri uri);
    }
}
