/*
 * Plays one server video inside the platform VideoView with a standard controller. The name from
 * the intent is turned into a URL by PathUtils.videoPath, and playback is requested as soon as the
 * view is set up.
 */
package in.ispg.ollco.Videos;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fenrevo.app.R;

import in.ispg.utils.PathUtils;

/**
 * Plays an uploaded video. Extra VIDEONAME is the video's file name on the server.
 */
public class VideoActivity extends Activity {

	public static final String VIDEONAME = "VIDEONAME";

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		videoView = (VideoView) findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(this);
		// Anchoring places the controller's play, pause and seek bar over the video view.
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		String videoname = getIntent().getStringExtra(VIDEONAME);
		videoView.setVideoURI(Uri.parse(PathUtils.videoPath(videoname)));
		// Called before the video is prepared; VideoView begins playback once it is ready.
		videoView.start();
	}
}
