/*
 * Checks the user-name and password validators of BaseFragmentActivity by calling them on a
 * minimal subclass that is built for each test instance.
 */
package com.dorlalor.store.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user name and password rules of the screens' base. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

	/**
	 * An empty override of the base's findViewById() hook, which is enough to build the screen so
	 * its validators can be called.
	 */
	public static class Screen extends BaseFragmentActivity {
		@Override
		protected void findViewById() {
		}
	}

	private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

	@Test
	public void userNames() {
		assertTrue(screen.isUserName("zhangsan"));
		assertTrue(screen.isUserName("13800138000"));
		assertTrue(screen.isUserName("张三_01"));
		assertFalse(screen.isUserName(""));
		// A single character, an empty string, an embedded space and markup are refused, while
		// Latin letters, digits, Chinese characters and an underscore all pass.
		assertFalse(screen.isUserName("a"));
		assertFalse(screen.isUserName("zhang san"));
		assertFalse(screen.isUserName("<b>x</b>"));
	}

	@Test
	public void passwordsHave6To12LettersAndDigitsWithBoth() {
		assertTrue(screen.isPassWord("abc123"));
		assertTrue(screen.isPassWord("A1b2C3d4E5f6"));
		// Five and thirteen characters fall outside 6 to 12. Letters only, digits only and a space
		// each fail as well.
		assertFalse(screen.isPassWord("ab123"));
		assertFalse(screen.isPassWord("A1b2C3d4E5f6g"));
		assertFalse(screen.isPassWord("abcdefg"));
		assertFalse(screen.isPassWord("1234567"));
		assertFalse(screen.isPassWord("abc 123"));
		assertFalse(screen.isPassWord(""));
	}
}
