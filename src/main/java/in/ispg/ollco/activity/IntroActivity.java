/*
 * Pages through five fixed pictures in a ViewPager and then hands control back to SplashScreen.
 * The pages list feeds IntroPagerAdapter. The size of that same list decides both the button label
 * and whether a click moves forward or leaves, so adding a picture needs only one more add call.
 */
package in.ispg.ollco.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.models.pagerItem;

import java.util.ArrayList;

/**
 * Shown once, on the first launch (SplashScreen has already set the flag). A pager of pictures;
 * the button goes to the next one and, on the last, continues to sign-in by starting
 * SplashScreen again.
 */
public class IntroActivity extends Activity {

	ViewPager introPager;
	Button btnnext;
	ArrayList<pagerItem> pages = new ArrayList<pagerItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_activity);

		pages.add(new pagerItem(R.drawable.newsfeed));
		pages.add(new pagerItem(R.drawable.photos));
		pages.add(new pagerItem(R.drawable.video));
		pages.add(new pagerItem(R.drawable.events));
		pages.add(new pagerItem(R.drawable.bunnies));

		introPager = (ViewPager) findViewById(R.id.introPager);
		btnnext = (Button) findViewById(R.id.btnnext);
		introPager.setAdapter(new IntroPagerAdapter());
		introPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setButtonText(position);
			}
		});
		// onPageSelected does not fire for the first page shown, so the label is set once by hand;
		// at position 0 of five pages it reads Next.
		setButtonText(0);

		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = introPager.getCurrentItem();
				// With five pages the last index is 4: a click on pages 0 to 3 moves one page on,
				// and a click on 4 leaves.
				if (position < pages.size() - 1) {
					introPager.setCurrentItem(position + 1);
				} else {
					goToSignIn();
				}
			}
		});
	}

	private void setButtonText(int position) {
		// The last page shows Finish; every other page shows Next.
		btnnext.setText(position < pages.size() - 1 ? R.string.next : R.string.finish);
	}

	private void goToSignIn() {
		Intent intent = new Intent(this, SplashScreen.class);
		startActivity(intent);
		// Finishing removes the intro from the back stack, so Back from the next screen does not
		// come here again.
		finish();
	}

	class IntroPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object for each page is its ImageView, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(IntroActivity.this);
			// CENTER_INSIDE scales each picture down to fit the page without cropping it.
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageResource(pages.get(position).imageResource);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pager drops pages that fall outside its offscreen range; removing the view here
			// balances the addView in instantiateItem.
			container.removeView((View) object);
		}
	}
}
