/*
 * Presses the registration and password-reset buttons with one more field filled each time, and
 * checks the toast each press raises. Text set in earlier steps stays in its fields, so each step
 * fixes the previous fault and exposes the next check in order.
 */
package com.dorlalor.store.kklogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.dorlalor.store.R;
import com.dorlalor.store.activitys.RegisterActivity;
import com.dorlalor.store.kkui.KKResetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks that stop registration and password reset before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetChecksTest {

	/**
	 * Takes alternating id and text arguments, with ids as decimal strings, and sets each EditText
	 * before pressing the button and returning the latest toast. An odd argument count throws on
	 * the missing last text.
	 */
	private static String submit(Activity a, int button, String... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) a.findViewById(Integer.parseInt(idsAndTexts[i]))).setText(idsAndTexts[i + 1]);
		}
		a.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Turns a resource id into the string form that submit parses back.
	 */
	private static String id(int id) {
		return String.valueOf(id);
	}

	@Test
	public void registrationChecksEachFieldInTurn() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("请输入手机号码", submit(r, R.id.next));
		// Ten digits fail the number check; the eleven digits on the next line pass.
		assertEquals("请输入正确的手机号码", submit(r, R.id.next, id(R.id.phoneNumber), "1391234567"));
		assertEquals("请输入密码", submit(r, R.id.next, id(R.id.phoneNumber), "13912345678"));
		assertEquals("密码长度限制6-20位", submit(r, R.id.next, id(R.id.passWord), "ab12"));
		assertEquals("请输入确认密码", submit(r, R.id.next, id(R.id.passWord), "wang123"));
		assertEquals("两次输入密码的不一致", submit(r, R.id.next, id(R.id.passWordsecond), "wang124"));
		assertEquals("请输入验证码", submit(r, R.id.next, id(R.id.passWordsecond), "wang123"));
		// The code button checks the number on its own, so eleven digits starting with 2 are
		// refused there.
		assertEquals("请输入正确的手机号码", submit(r, R.id.getVertifycode, id(R.id.phoneNumber), "23912345678"));
	}

	@Test
	public void resetChecksTheNewPasswordBeforeSending() {
		KKResetPwdActivity r = Robolectric.buildActivity(KKResetPwdActivity.class).setup().get();
		// With a user name but no code, the reset stops at the code check.
		assertEquals("请输入验证码", submit(r, R.id.btn_reset, id(R.id.et_username), "lisi"));
		// A seven-letter password with no digit fails the combined letters-and-digits rule.
		assertEquals("请输入6-12位同时包含数字与字母组合",
				submit(r, R.id.btn_reset, id(R.id.et_code), "123456", id(R.id.et_pwd), "abcdefg"));
	}
}
