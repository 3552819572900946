/*
 * Shows a list of sounds and plays the tapped one on a loop, built from three parallel resource
 * arrays turned into Sound objects for SoundListAdapter. Each row tap is handled by the click
 * listener, which compares the tapped Sound with playingSound to start, switch or stop playback.
 * The fields mediaPlayer, playingSound and playingView carry the playing state from one tap to the
 * next. The playing row is marked with a pause icon and a translucent white background, and
 * onDestroy releases the player.
 */
package jp.co.briratia.nakiyamibaby;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class MainActivity extends Activity  {

    private MediaPlayer mediaPlayer2;
    /**
     * Null when idle; set when a sound starts, and released and set back to null when the playing
     * row is tapped again.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Compared by reference with the tapped item to tell a repeat tap from a switch.
     */
    private Sound playingSound;
    /**
     * The row currently marked as playing, whose icon and background are restored before another
     * row is marked.
     */
    private View playingView;

    /**
     * Index i of soundNames, soundIcons and soundOgg describes one sound, and the three cleaner
     * entries share icon_cleaner. The loop in onCreate indexes all three arrays by
     * soundNames.length, so a shorter icon or audio array throws ArrayIndexOutOfBoundsException.
     */
    private int soundNames[] = {
            R.string.vinyl, R.string.dryer, R.string.noodles,
            R.string.water, R.string.soba, R.string.cleanerS,
            R.string.cleanerM, R.string.cleanerL,
    };
    private int soundIcons[] = {
            R.drawable.icon_vinyl, R.drawable.icon_dryer, R.drawable.icon_noodle,
            R.drawable.icon_water, R.drawable.icon_soba, R.drawable.icon_cleaner,
            R.drawable.icon_cleaner, R.drawable.icon_cleaner,
    };
    private int soundOgg[] = {
            R.raw.vinyl, R.raw.dryer, R.raw.noodles,
            R.raw.water, R.raw.soba, R.raw.cleaner_s,
            R.raw.cleaner_m, R.raw.cleaner_l,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ArrayList<Sound> objects = new ArrayList<Sound>();

        for (int i = 0; i < soundNames.length; i++) {
            Sound newSound = new Sound();
            newSound.setIcon(soundIcons[i]);
            newSound.setName(getString(soundNames[i]));
            newSound.setOgg(soundOgg[i]);
            objects.add(newSound);
        }

        // Resource id 0 goes to ArrayAdapter, but getView inflates sound_cell itself.
        final SoundListAdapter soundListAdapter = new SoundListAdapter(
                this, 0, objects
        );

        // get listview
        ListView listView = findViewById(R.id.soundListView);
        // set adapter
        listView.setAdapter(soundListAdapter);
        // set onclicklistener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These are the Sound instances built above, which is why the comparison by
                // reference below works.
                Sound sound = (Sound) parent.getItemAtPosition(position);

                // something is playing
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                    // different sound: switch to it
                    if (playingSound != sound) {
                        // Restores the previous row's own icon and makes its background fully
                        // transparent (alpha 0).
                        ImageView icon = playingView.findViewById(R.id.soundIcon);
                        icon.setBackgroundResource(playingSound.getIcon());
                        playingView.setBackgroundColor(Color.argb(0,255,255,255));

                        // The old player is stopped and released before a new one is created, so
                        // only the new sound is heard.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        playingSound = sound;
                        playingView = view;
                        // MediaPlayer.create returns a player that is ready to start, and looping
                        // keeps it playing until the row is tapped again.
                        mediaPlayer = MediaPlayer.create(MainActivity.this, playingSound.getOgg());
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();

                        ImageView icon1 = playingView.findViewById(R.id.soundIcon);
                        icon1.setBackgroundResource(R.drawable.icon_pause);
                        // A switched-to row gets an alpha 64 white tint, while a row started from
                        // idle gets 127.
                        playingView.setBackgroundColor(Color.argb(64,255,255,255));
                    }

                    // same sound: stop it
                    else {
                        ImageView icon = playingView.findViewById(R.id.soundIcon);
                        icon.setBackgroundResource(playingSound.getIcon());
                        playingView.setBackgroundColor(Color.argb(0,255,255,255));

                        mediaPlayer.stop();
                        mediaPlayer.release();
                        // With mediaPlayer null, the next tap takes the play branch. playingView
                        // keeps its old row until it is overwritten there.
                        mediaPlayer = null;
                        playingSound = null;
                    }

                }
                // play
                else {

                    playingSound = sound;
                    playingView = view;
                    // Starts looping playback of the tapped sound.
                    mediaPlayer = MediaPlayer.create(MainActivity.this, playingSound.getOgg());
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();

                    ImageView icon = playingView.findViewById(R.id.soundIcon);
                    icon.setBackgroundResource(R.drawable.icon_pause);
                    playingView.setBackgroundColor(Color.argb(127,255,255,255));

                }
            }
        } );

    }

    @Override
    protected void onDestroy() {
        // Release the looping player, or it keeps playing with no row left to stop it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true displays the inflated menu.
        return true;
    }

}
