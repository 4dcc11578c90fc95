package in.ispg.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrevo.app.R;

/**
 * Shows an external video. Extra VIDEONAME is the video's URL, opened in a WebView.
 */
public class youtubePlayer extends Activity {

	public static final String VIDEONAME = "VIDEONAME";

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_player);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links stay inside this WebView instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(VIDEONAME));
	}
}
