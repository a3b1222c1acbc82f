/*
 * Sets the title from the "channel" extra and attaches a MediaController for on-screen play, pause
 * and seek controls. It then parses the "source" string as a URI, hands it to the VideoView and
 * starts playback at once in onCreate.
 */
package lk.bhasha.mobitv.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import lk.bhasha.mobitv.R;

/**
 * Plays the stream in the "source" extra, titled by the "channel" extra.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setTitle(getIntent().getStringExtra("channel"));

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("source")));
        videoView.start();
    }
}
