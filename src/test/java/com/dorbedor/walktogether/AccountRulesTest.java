/*
 * Robolectric tests for the checks behind the account screens. Each form gets one wrong value at a
 * time, and the tests assert the refusal message and which field is cleared before moving on to
 * the server-side refusals. The last two tests call Judge.isMobileNO and the JSON parsers directly
 * with short or empty replies, to fix what they return on failure.
 */
package com.dorbedor.walktogether;

import com.dorbedor.walktogether.activity.IntoActivity;
import com.dorbedor.walktogether.activity.LoginActivity;
import com.dorbedor.walktogether.activity.ModifyPasswordActivity;
import com.dorbedor.walktogether.activity.RegisteredActivity;
import com.dorbedor.walktogether.activity.RegisteredSecondActivity;
import com.dorbedor.walktogether.bean.Code;
import com.dorbedor.walktogether.bean.RebackMessage;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.format.Judge;
import com.dorbedor.walktogether.util.json.CodeJson;
import com.dorbedor.walktogether.util.json.CommonRebackMessage;
import com.dorbedor.walktogether.util.json.RechargeJson;
import com.dorbedor.walktogether.util.json.SimpleRegisteredJson;
import com.dorbedor.walktogether.util.json.UploadIconJson;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.json.UserJson;
import com.dorbedor.walktogether.util.servlet.GetCode;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorbedor.walktogether.TestSupport.click;
import static com.dorbedor.walktogether.TestSupport.codeFor;
import static com.dorbedor.walktogether.TestSupport.intent;
import static com.dorbedor.walktogether.TestSupport.newPhone;
import static com.dorbedor.walktogether.TestSupport.newUser;
import static com.dorbedor.walktogether.TestSupport.prefs;
import static com.dorbedor.walktogether.TestSupport.refuses;
import static com.dorbedor.walktogether.TestSupport.started;
import static com.dorbedor.walktogether.TestSupport.text;
import static com.dorbedor.walktogether.TestSupport.type;
import static com.dorbedor.walktogether.TestSupport.until;
import static com.dorbedor.walktogether.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the account screens: form checks, the phone number check, the parsers' failures. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Before
	public void setUp() {
		TestSupport.awaitBackend();
	}

	@Test
	public void registerFormChecks() {
		// phone gets a code later; taken is registered first so the last step reaches the
		// duplicate check.
		String phone = newPhone();
		String taken = newPhone();
		newUser(taken, "123456");
		RegisteredActivity a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// Ten digits fail the phone pattern, so the code button refuses.
		type(a, R.id.edt_registered_phonenumber, "1381234567");
		refuses(a, R.id.bt_registered_getcode, "请输入正确的手机号码");
		type(a, R.id.edt_registered_phonenumber, "");
		type(a, R.id.edt_registered_password1, "abc123");
		type(a, R.id.edt_registered_password2, "abc123");
		refuses(a, R.id.bt_registered_next, "手机、密码不能为空");
		// A refused submit with an empty phone also clears password1.
		assertEquals("", text(a, R.id.edt_registered_password1));
		type(a, R.id.edt_registered_phonenumber, phone);
		type(a, R.id.edt_registered_password1, "abc123");
		type(a, R.id.edt_registered_password2, "abc124");
		refuses(a, R.id.bt_registered_next, "两个密码不正确，请重新输入");
		// Mismatched passwords clear the phone field, so it is typed again below.
		assertEquals("", text(a, R.id.edt_registered_phonenumber));
		type(a, R.id.edt_registered_phonenumber, phone);
		type(a, R.id.edt_registered_password1, "abc123");
		type(a, R.id.edt_registered_password2, "abc123");
		refuses(a, R.id.bt_registered_next, "请获取验证码并填写");
		click(a, R.id.bt_registered_getcode);
		String code = codeFor(a, phone);
		// Appending 9 gives a code that never equals the real one, and this refusal also clears
		// the phone.
		type(a, R.id.edt_registered_code, code + "9");
		refuses(a, R.id.bt_registered_next, "请输入正确的验证码");
		assertEquals("", text(a, R.id.edt_registered_phonenumber));
		// A correct code under a different number is refused with 请输入正确的手机号, so the code only
		// counts for the phone it was requested for.
		type(a, R.id.edt_registered_phonenumber, newPhone());
		type(a, R.id.edt_registered_code, code);
		type(a, R.id.edt_registered_password1, "abc123");
		type(a, R.id.edt_registered_password2, "abc123");
		refuses(a, R.id.bt_registered_next, "请输入正确的手机号");
		type(a, R.id.edt_registered_phonenumber, taken);
		click(a, R.id.bt_registered_getcode);
		type(a, R.id.edt_registered_code, codeFor(a, taken));
		// With a valid code for the taken number, every local check passes, and the server's
		// 该手机号已注册 comes back as a toast.
		click(a, R.id.bt_registered_next);
		untilToast("该手机号已注册");
	}

	@Test
	public void continueToMerchantEntryBeforeLoginReturns() {
		String phone = newPhone();
		final int id = newUser(phone, "123456");
		// Built with create() only and given the login extras, so the first click on rel_to_in can
		// happen before the screen's login has saved the user id.
		RegisteredSecondActivity a = Robolectric.buildActivity(RegisteredSecondActivity.class,
				intent(RegisteredSecondActivity.class).putExtra("user_name", phone).putExtra("password", "123456"))
				.create().get();
		click(a, R.id.rel_to_in);
		until(() -> prefs().getInt("user_id", -1) == id);
		// Once prefs holds the id, the second click must start IntoActivity with it; the first
		// click's outcome is not asserted.
		click(a, R.id.rel_to_in);
		assertEquals(id, started(IntoActivity.class).getIntExtra("user_id", -1));
	}

	@Test
	public void loginFormChecks() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.edt_login_phonenumber, "13812345678");
		// A phone with no password and a password with no phone both get 输入框不能为空, and each refusal
		// clears the field that was filled.
		refuses(a, R.id.bt_login_surelogin, "输入框不能为空");
		assertEquals("", text(a, R.id.edt_login_phonenumber));
		type(a, R.id.edt_login_password, "123456");
		refuses(a, R.id.bt_login_surelogin, "输入框不能为空");
		assertEquals("", text(a, R.id.edt_login_password));
		type(a, R.id.edt_login_phonenumber, newPhone());
		type(a, R.id.edt_login_password, "123456");
		click(a, R.id.bt_login_surelogin);
		// An unregistered number passes the local checks, and the server's 该用户不存在 must not close
		// the screen.
		untilToast("该用户不存在");
		assertFalse(a.isFinishing());
	}

	@Test
	public void changePasswordFormChecks() {
		String phone = newPhone();
		ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		// 12812345678 fails because its second digit is 2.
		type(a, R.id.edt_modify_phone, "12812345678");
		refuses(a, R.id.bt_modify_code, "请输入正确的手机号码");
		type(a, R.id.edt_modify_phone, phone);
		refuses(a, R.id.bt_modify_sure, "手机、密码不能为空");
		assertEquals("", text(a, R.id.edt_modify_phone));
		type(a, R.id.edt_modify_phone, phone);
		type(a, R.id.edt_modify_newpassword, "abc123");
		refuses(a, R.id.bt_modify_sure, "请获取验证码并填写");
		click(a, R.id.bt_modify_code);
		String code = codeFor(a, phone);
		type(a, R.id.edt_modify_code, code + "9");
		refuses(a, R.id.bt_modify_sure, "请输入正确的验证码");
		// Here the wrong code clears the new-password field instead of the phone.
		assertEquals("", text(a, R.id.edt_modify_newpassword));
		type(a, R.id.edt_modify_phone, newPhone());
		type(a, R.id.edt_modify_code, code);
		type(a, R.id.edt_modify_newpassword, "abc123");
		refuses(a, R.id.bt_modify_sure, "请输入正确的手机号");
		// the phone has a code but no account
		type(a, R.id.edt_modify_phone, phone);
		click(a, R.id.bt_modify_sure);
		untilToast("修改失败");
		// One code was already requested for this phone through the button, and four direct
		// GetCode calls make five; the sixth request, from the button, must get the daily-limit
		// toast.
		for (int i = 0; i < 4; i++) {
			new GetCode().getCode(phone);
		}
		click(a, R.id.bt_modify_code);
		untilToast("超过当天请求上限，请隔日再试");
	}

	@Test
	public void isMobileNO() {
		// Covers an accepted number, a wrong second digit, ten digits and null.
		assertTrue(Judge.isMobileNO("13812345678"));
		assertFalse(Judge.isMobileNO("12812345678"));
		assertFalse(Judge.isMobileNO("1381234567"));
		assertFalse(Judge.isMobileNO(null));
	}

	@Test
	public void accountParsersOnBadReplies() {
		User wrong = new UserJson().json2user("{\"message\":\"密码错误\",\"status\":0}");
		assertEquals("密码错误", wrong.getMessage());
		// A failure reply leaves user_id at its default 0.
		assertEquals(0, wrong.getUser_id());
		User partial = new UserJson().json2user("{\"message\":\"登陆成功\",\"status\":1,\"data\":0}");
		assertEquals("登陆成功", partial.getMessage());
		assertEquals(1, partial.getStatus());
		// An empty reply still yields a User, with message at its "" default.
		assertEquals("", new UserJson().json2user("").getMessage());

		// For user -7 the detail, type and money parsers all give the same failure text, and
		// user_name stays null.
		String unknown = new GetPersonalData().getPerson(-7);
		User failed = new UserDetailJson().json2userDetail(unknown);
		assertEquals("很抱歉，获取个人信息失败", failed.getMessage());
		assertNull(failed.getUser_name());
		assertEquals("很抱歉，获取个人信息失败", new UserDetailJson().json2userType(unknown).getMessage());
		assertEquals("很抱歉，获取个人信息失败", new UserDetailJson().json2userMoney("").getMessage());

		Code over = new CodeJson().json2code("{\"phone\":\"13812345678\",\"status\":0,\"message\":\"上限\"}");
		// A status 0 code reply gives errroCode "error" and an empty phone, even though the JSON
		// carries a phone.
		assertEquals("error", over.getErrroCode());
		assertEquals("", over.getPhone());

		assertEquals("注册失败", new SimpleRegisteredJson().json2user("{\"message\":\"注册失败\"}").getMessage());
		RebackMessage none = new CommonRebackMessage().json2msg("");
		// An empty reply leaves status 0 and message null, unlike User's "" default.
		assertEquals(0, none.getStatus());
		assertNull(none.getMessage());
		assertEquals(1, new RechargeJson().json2recharge("{\"status\":1}").getStatus());
		assertEquals(1, new UploadIconJson().json2Message("{\"status\":1}").getStatus());
	}
}
