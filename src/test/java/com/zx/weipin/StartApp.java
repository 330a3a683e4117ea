package com.zx.weipin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.shadows.ShadowToast;

import com.zx.weipin.testing.AppTestRule;

import standin.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would, under Robolectric (the app's host here), talking to the
 * stand-in backend (stubs/backend) on this machine: the manifest's launcher activity, then every
 * screen it opens by itself. -Dsteps="id,id=text,id<,..." then taps the view with that id (or types
 * text into it, or swipes it to the left) on the screen showing, one step after another. -Daccount=phone:password[:type]
 * gives the backend an account registered before (type 11 courier, the default, or 12 dispatcher). Each screen shown and each message it toasts is
 * printed, and each screen's screenshot written to target/screen-N-Name.png.
 * Run: mvn -q test -Dtest=StartApp [-Daccount=...] [-Dsteps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Numbers the screenshots across the whole run, so the files sort in the order the screens
     * were shown.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.get();
        String account = System.getProperty("account", "");
        if (!account.isEmpty()) {
            String[] parts = account.split(":");
            // The account must hold at least phone and password; "phone" alone has no second part
            // and the split fails. With no type given, "11" is used.
            backend.addAccount(parts[0], parts[1], parts.length > 2 ? parts[2] : "11");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that answers the launcher intent is taken. If the manifest has none,
        // get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // Naming the class gives the intent a component, so follow() can build it instead of
        // treating it as a system screen.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = follow(launcher);
        String steps = System.getProperty("steps", "");
        // An empty property gives no steps, because "".split(",") yields one empty string, not an
        // empty array.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            // The limit of 2 keeps any '=' in the text. For example, "noteET=a=b" types "a=b".
            String[] parts = step.split("=", 2);
            boolean swipe = parts[0].endsWith("<");
            // The trailing '<' only marks a swipe, so it is removed before the id is looked up in
            // the app's package.
            View view = screen.findViewById(screen.getResources().getIdentifier(parts[0].replace("<", ""), "id",
                    screen.getPackageName()));
            if (swipe) {
                // Two thirds of the width to the left: a 720-wide view is dragged by -480.
                AppTestRule.drag(view, -view.getWidth() * 2 / 3, 0);
            } else if (parts.length == 2) {
                AppTestRule.type(view, parts[1]);
            } else {
                AppTestRule.tap(view);
            }
            Intent next = null;
            // Polls for up to 3 s for the step to start a screen. A step that opens nothing always
            // waits the full 3 s.
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
                idle();
                next = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("message shown: " + ShadowToast.getTextOfLatestToast());
                // Cleared so a later step does not print the same message again.
                ShadowToast.reset();
            }
            if (next != null) {
                screen = follow(next);
            } else {
                // With no new screen, the current one is captured again, since the step may have
                // changed it.
                show(screen);
            }
        }
    }

    private Activity follow(Intent intent) throws Exception {
        Activity screen = null;
        while (intent != null) {
            // An intent with no component cannot be built here. It is printed, and the screen that
            // asked for it is checked for its next start. This branch is reached only after a
            // screen exists, because the launcher intent has its class set.
            if (intent.getComponent() == null) {
                System.out.println("system screen asked for: " + intent.getAction());
                intent = shadowOf(screen).getNextStartedActivity();
                continue;
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            show(screen);
            // Screens that open others by themselves are followed in turn. The last one, which
            // starts nothing, is returned.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return screen;
    }

    private void idle() {
        // Runs the main looper 7 s ahead, so work posted with a delay of up to 7 s comes due
        // before the screen is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    private void show(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, which a window that has not been
        // laid out still has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + (++shots) + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen shown: " + screen.getClass().getName() + " -> " + file.getPath());
    }
}
