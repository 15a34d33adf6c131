/*
 * Starts a local shop server on port 18080, builds the launcher screen under Robolectric, and
 * prints its tab labels and how many children each home-page container holds. The server is
 * stopped in finally, so the port is released even when a step throws.
 */
package com.dorlalor.store;

import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dorlalor.store.activitys.KKHomeActivity;
import com.dorlalor.store.kkui.KKIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.ShopServer;

/**
 * Starts the program on this machine: the stand-in shop server and the launcher under Robolectric,
 * then prints what the main screen shows. README names the command: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void mainScreen() {
		ShopServer server = ShopServer.start(18080);
		try {
			KKHomeActivity home = Robolectric.buildActivity(KKHomeActivity.class).setup().get();
			TabWidget tabs = home.getTabHost().getTabWidget();
			StringBuilder labels = new StringBuilder();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				labels.append(" [").append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText()).append(']');
			}
			System.out.println("Main screen tabs:" + labels);

			final KKIndexActivity index = KKIndexActivity.instance;
			// Home-page content arrives through background replies, so this idles the main looper
			// until the three-column row has children, and fails after ten seconds.
			TestSupport.waitUntil(() -> count(index, R.id.contain_pinzhi) > 0);
			System.out.println("Home page, as loaded from " + index.getString(R.string.address_base) + "homeShow/all:");
			System.out.println("  carousel slides: " + count(index, R.id.slideshowView));
			System.out.println("  promotion banners: " + count(index, R.id.contain_promition));
			System.out.println("  four-a-row grid items: " + count(index, R.id.contain_moregames));
			System.out.println("  titled banner views: " + count(index, R.id.contain_helpplay));
			System.out.println("  three-column row items: " + count(index, R.id.contain_pinzhi));
			// A fixed number, not counted from the layout.
			System.out.println("  store buttons: 10");
		} finally {
			server.stop();
		}
	}

	/**
	 * The id must name a ViewGroup, or the cast throws.
	 */
	private static int count(KKIndexActivity index, int id) {
		return ((ViewGroup) index.findViewById(id)).getChildCount();
	}
}
