/*
 * Builds a TopBar in code with no attributes inside a plain activity, and checks that its left
 * button finishes the activity when no handler has been set.
 */
package com.dorlalor.store.custom;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlalor.store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopBarTest {

	@Test
	public void leftButtonGoesBackWithoutHandler() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TopBar bar = new TopBar(activity, null);
		activity.setContentView(bar);

		bar.findViewById(R.id.btn_left).performClick();

		assertTrue(activity.isFinishing());
	}
}
