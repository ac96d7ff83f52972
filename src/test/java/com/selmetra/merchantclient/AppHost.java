/*
 * Drives activities under Robolectric with its own back stack of screens. launch starts an
 * activity, then settle pumps the main looper. Each step either starts the next intent the
 * application recorded or closes a finishing screen. Closing hands the screen's result to the
 * screen that started it and resumes the one beneath. Intents that resolve to no activity of the
 * app go to outside. Every public action ends in settle and returns the top activity once the app
 * is quiet.
 */
package com.selmetra.merchantclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the phone's part for the app under Robolectric: starts the activities that the app asks
 * for, hands results back to the caller when one finishes, and runs the main looper while the
 * app's requests to the gateway stand-in are answered.
 */
public class AppHost {

	/**
	 * One open activity: its controller, the intent it was asked with, and the screen that started
	 * it, which gets its result on close.
	 */
	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final Screen caller;

		Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller) {
			this.controller = controller;
			this.intent = intent;
			this.caller = caller;
		}
	}

	/**
	 * Bottom first; the last entry is the top screen.
	 */
	private final List<Screen> screens = new ArrayList<Screen>();
	/** Intents that no activity of the app answers (a call, the installer). */
	public final List<Intent> outside = new ArrayList<Intent>();

	/** Starts an activity as the launcher does and lets the app settle. */
	public Activity launch(Class<? extends Activity> type) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public Activity launch(Intent intent) {
		start(intent, null);
		return settle();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, Screen caller) {
		// An explicit component wins; otherwise the package manager resolves the intent, and null
		// from both means no activity of the app answers it.
		String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
		if (name == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(intent, 0);
			name = info == null ? null : info.activityInfo.name;
		}
		if (name == null) {
			outside.add(intent);
			return;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
			// The caller is paused and stopped as when a new screen covers it; one already
			// finishing is left for close to destroy.
			if (caller != null && !caller.controller.get().isFinishing()) {
				caller.controller.pause().stop();
			}
			// A copy is started: Robolectric keys a request for a result by the asked intent itself.
			screens.add(new Screen(Robolectric.buildActivity(type, new Intent(intent)).setup(), intent,
					caller));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity on top. */
	public Activity current() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
	}

	/**
	 * Runs the main looper until nothing has changed for a while: started activities are
	 * launched, finished ones closed with their result handed back. Returns the top activity.
	 */
	public Activity settle() {
		// Ends after 100 ms with no change, or after 20 s in all; a LiteHttp thread that stays
		// alive keeps resetting quietSince up to that limit.
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() < end
				&& System.currentTimeMillis() - quietSince < 100) {
			// A frame's time passes, so that layout and drawing run as on a phone.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// Any change or a request in flight restarts the quiet period; otherwise a 20 ms sleep
			// gives worker threads time.
			if (step() || requestsRunning()) {
				quietSince = System.currentTimeMillis();
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		return current();
	}

	/** Whether a request of the app is still under way (LiteHttp's worker threads). */
	private static boolean requestsRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("LiteHttp") && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	private boolean step() {
		// Robolectric records started activities for the whole app; the top screen started it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			start(next, screens.isEmpty() ? null : screens.get(screens.size() - 1));
			return true;
		}
		// Only one screen closes per step, searched from the top, so settle's loop calls step
		// again for any others.
		for (int i = screens.size() - 1; i >= 0; i--) {
			Screen screen = screens.get(i);
			if (screen.controller.get().isFinishing()) {
				close(screen);
				return true;
			}
		}
		return false;
	}

	private void close(Screen screen) {
		Activity activity = screen.controller.get();
		// Read before removal, since only closing the top screen brings the one beneath forward.
		boolean top = screen == screens.get(screens.size() - 1);
		screens.remove(screen);
		screen.controller.pause().stop().destroy();
		Screen caller = screen.caller;
		// A caller already gone from the stack gets nothing; the result is keyed by the intent as
		// asked, which is why start built the activity from a copy.
		if (caller != null && screens.contains(caller)) {
			shadowOf(caller.controller.get()).receiveResult(screen.intent,
					shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
		if (top && !screens.isEmpty()) {
			Screen below = screens.get(screens.size() - 1);
			// A screen beneath that is finishing too is not resumed; a later step closes it.
			if (!below.controller.get().isFinishing()) {
				below.controller.restart().resume();
			}
		}
	}

	/** Ends every activity that is still open, as the phone does when the app is closed. */
	public void closeAll() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			screens.get(i).controller.pause().stop().destroy();
		}
		screens.clear();
	}

	/** Presses back on the top activity. */
	public Activity back() {
		current().onBackPressed();
		return settle();
	}

	/** Clicks the view and lets the app settle. */
	public Activity click(View view) {
		view.performClick();
		return settle();
	}

	/** The texts that the screen shows, in the order of its views. */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText reports its hint instead; empty texts and hints add nothing.
			CharSequence shown = text.getText().length() == 0 && view instanceof EditText
					? text.getHint() : text.getText();
			if (shown != null && shown.length() > 0) {
				texts.add(shown.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
