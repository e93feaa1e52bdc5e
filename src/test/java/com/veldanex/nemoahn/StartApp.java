/*
 * Walks the app through its own start in Robolectric and records each screen it reaches. start()
 * turns the launcher intent into an activity and sets it up. It then advances the main looper in
 * 100 ms steps of app time until that activity starts the next one or SETTLE_MS passes, and the
 * intent it started becomes the next screen. show() captures every screen exactly once: it prints
 * the visible texts of the screen and of the newest showing dialog, then draws the decor view into
 * a numbered PNG. printTexts does the depth-first walk of the view tree for it.
 */
package com.veldanex.nemoahn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * The README's start command, `mvn -B test -Dtest=StartApp` (not one of the tests: surefire runs it
 * only when named). It starts the stand-in server, launches the app's launcher activity as Android
 * would, and follows the screens the app starts by itself (no taps: the host's part only). For each
 * screen it prints the texts shown and saves target/screens/NN-Name.png, drawn by Robolectric's
 * native graphics (whose library ships for x86_64, not for Linux on Arm). Each run is a first start
 * (Robolectric gives the app fresh storage): the splash, then the policy screen, which waits for
 * the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/** How long (app time) a screen may stay before the start counts as settled on it. */
	private static final long SETTLE_MS = 12000;

	@Test
	public void start() throws Exception {
		StandIn.start();
		Screens.phone();
		Application app = RuntimeEnvironment.getApplication();
		// Null when the package declares no launcher activity; the loop below then never runs and
		// nothing is saved.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		// The result of mkdirs is not checked; if the directory cannot be made, the
		// FileOutputStream in show throws.
		dir.mkdirs();
		ActivityController<? extends Activity> shown = null;
		// n numbers both the printed screens and the files. The cap of twenty ends a chain of
		// screens that keep starting one another.
		for (int n = 1; intent != null && n <= 20; n++) {
			// The screen being left is paused and stopped, as when a new activity covers it. It is
			// destroyed only if it finished itself, as the splash does, so screens kept in the
			// back stack keep their state.
			if (shown != null) {
				shown.pause().stop();
				if (shown.get().isFinishing()) {
					shown.destroy();
				}
			}
			// Needs the started intent to name its component. The class is loaded by that name and
			// taken through create, start and resume by setup().
			shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			// Cleared so the wait below looks only for an activity this screen starts. If none
			// comes within SETTLE_MS, the outer loop also ends.
			intent = null;
			Activity activity = shown.get();
			long waited = 0;
			boolean shot = false;
			// Each round adds 100 ms of app time. A screen whose successor starts after 2.5 s gets
			// 25 rounds; one that never starts a successor gets 120 rounds before the run ends on
			// it.
			while (intent == null && waited < SETTLE_MS) {
				// Real time for the server's replies, app time for the screens' timers.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				// Counts app time only. The real sleeping per round is 20 ms, so a full SETTLE_MS
				// wait sleeps about 2.4 s in real time.
				waited += 100;
				// The capture comes after one second of app time (ten rounds). A screen that
				// starts its successor sooner is captured after the loop instead, so each screen
				// gets exactly one picture.
				if (!shot && waited >= 1000) {
					show(n, activity, dir);
					shot = true;
				}
				// getNextStartedActivity takes the intent off the application's queue, so each
				// started activity is followed only once.
				intent = shadowOf(app).getNextStartedActivity();
			}
			// The screen as it stands when its successor has started or the wait ran out.
			if (!shot) {
				show(n, activity, dir);
			}
		}
	}

	/** Prints the screen's texts (and an open dialog's) and saves its picture. */
	private static void show(int n, Activity activity, File dir) throws IOException {
		String name = activity.getClass().getSimpleName();
		System.out.println("== screen " + n + ": " + name);
		View root = activity.getWindow().getDecorView();
		printTexts(root, "   ");
		// The latest dialog created may already be dismissed; only one still showing is printed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   [dialog]");
			printTexts(dialog.getWindow().getDecorView(), "   ");
		}
		// createBitmap rejects zero sizes, so a decor view not yet laid out (0×0) still gives a
		// 1×1 picture instead of an exception.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Filling with white first makes areas the views leave transparent come out white in the
		// PNG.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		// For example, screen 3 showing SplashActivity gives 03-SplashActivity.png. The two-digit
		// number keeps the files in screen order.
		File file = new File(dir, String.format("%02d-%s.png", n, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   -> " + file.getPath());
	}

	private static void printTexts(View view, String indent) {
		// isShown is false when this view or any ancestor is hidden or detached, so the whole
		// subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText();
			// An empty EditText prints its hint in parentheses, so empty input fields still show
			// up in the listing.
			if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
				shown = "(" + text.getHint() + ")";
			}
			if (shown.length() > 0) {
				// Continuation lines of a multi-line text get the same indent.
				System.out.println(indent + shown.toString().replace("\n", "\n" + indent));
			}
		}
		// TextView subclasses such as buttons are printed above. Groups are then walked in child
		// order, depth first.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}
}
