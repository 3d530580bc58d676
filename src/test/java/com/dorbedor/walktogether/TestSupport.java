package com.dorbedor.walktogether;

import android.content.Context;
import android.os.Looper;

import com.dorbedor.walktogether.bean.Registered;
import com.dorbedor.walktogether.bean.User;
import com.dorbedor.walktogether.util.json.UserDetailJson;
import com.dorbedor.walktogether.util.json.UserJson;
import com.dorbedor.walktogether.util.servlet.GetPersonalData;
import com.dorbedor.walktogether.util.servlet.GetUserData;
import com.dorbedor.walktogether.util.servlet.SendIntoMessage;
import com.dorbedor.walktogether.util.servlet.SendMakemoneyMessage;
import com.dorbedor.walktogether.util.servlet.SendRegisteredData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the backend stand-in, waiting on the app's threads, users and login. */
public final class TestSupport {

	private static final Random RANDOM = new Random();
	private static boolean backendUp;

	private TestSupport() {
	}

	/** Waits for the backend stand-in that the build starts beside the tests. */
	public static synchronized void awaitBackend() {
		long end = System.currentTimeMillis() + 90000;
		while (!backendUp) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("api-server.example", 9999), 500);
				backendUp = true;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					fail("backend stand-in not reachable on port 9999");
				}
				sleep(200);
			}
		}
	}

	/** Runs the main looper until the condition holds, letting the app's worker threads answer. */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met in time");
				}
				sleep(20);
			}
		} catch (RuntimeException | AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until a toast with exactly this text was shown. */
	public static void untilToast(final String text) {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A fresh mainland mobile number that no other test has registered. */
	public static String newPhone() {
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** Registers a fresh user through the app's servlets and returns its id. */
	public static int newUser(String phone, String password) {
		awaitBackend();
		Registered registered = new Registered();
		registered.setUser_name(phone);
		registered.setPassword(password);
		new SendRegisteredData().sendUser(registered);
		User user = new UserJson().json2user(new GetUserData().getUser(phone, password));
		return user.getUser_id();
	}

	/** A fresh merchant (type 2), recorded by the application that IntoActivity sends once paid. */
	public static int newMerchant(String phone) {
		int id = newUser(phone, "123456");
		new SendIntoMessage().sendIntoMsg(new String[] { "" + id, "2", "张三", phone, "wx" + phone,
				"1", "测试小店", "ww" + phone, "", "1" });
		return id;
	}

	/** A fresh buyer (type 1), recorded by the application that MakemoneyActivity sends once paid. */
	public static int newBuyer(String phone) {
		final int id = newUser(phone, "123456");
		new SendMakemoneyMessage().sendMakemoneyMsg(new Object[] { "" + id, "1", "李四", phone, "10001",
				"wx" + phone, "", "", "ww1", "ww2", "ww3", "ww4", "ww5", "1", "0", "1", "0", "1", "", "1" });
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new UserDetailJson().json2userDetail(new GetPersonalData().getPerson(id)).getType() == 1;
			}
		});
		return id;
	}

	/** Marks the user as logged in, as LoginActivity does. */
	public static void login(int userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("lws", Context.MODE_PRIVATE).edit()
				.putBoolean("isLogin", true).putString("message", "登陆成功").putInt("user_id", userId)
				.commit();
	}
}
