package in.ispg.ollco.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrevo.app.R;

/**
 * Shown after sign-up succeeded. SignUp has finished itself, so the button's finish() returns
 * to the sign-in screen.
 */
public class ThankYouPage extends Activity {

	Button btnsignin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thank_you_page);
		btnsignin = (Button) findViewById(R.id.btnsignin);
		btnsignin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
