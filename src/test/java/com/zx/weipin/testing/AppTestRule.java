package com.zx.weipin.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.Backend;

/**
 * Each Robolectric test gets a fresh application, as a new process would; the app's singletons
 * are static, so this rule forgets them after each test, as the end of a process does. It points
 * the app at the stand-in backend, which starts afresh for each test, and helps a test use the
 * screens as a person would.
 */
public class AppTestRule extends ExternalResource {
    /**
     * Static fields that are set back to null after each test, each given as class name and field
     * name. A field that is renamed or removed makes after() throw IllegalStateException.
     */
    private static final String[][] SINGLETONS = {
            {"com.zx.weipin.bean.ApplicationInfo", "instance"},
            {"com.zx.weipin.helper.AppHelper", "instance"},
            {"com.zx.weipin.db.CodeDataManager", "instance"},
            {"com.zx.weipin.db.ConfigStore", "instance"},
            {"com.zx.weipin.db.CityAddressDao", "instance"},
            {"com.zx.weipin.db.CityDataDao", "instance"},
            {"com.zx.weipin.db.RecordAddressDao", "instance"},
            {"com.zx.weipin.util.city.CityCodeUtil", "instance"},
            {"com.zx.weipin.service.SysStaticDataService", "province"},
            {"com.zx.weipin.service.SysStaticDataService", "city"},
            {"com.zx.weipin.service.SysStaticDataService", "district"},
            {"com.zx.weipin.mvp.presenter.UpdatePresenter", "cfgSystem"},
    };

    public Backend backend;

    @Override
    protected void before() {
        // The backend is shared by all tests; after() resets it rather than making a new one.
        backend = Backend.get();
    }

    @Override
    protected void after() {
        // App threads are let finish first, so a late answer does not reach the reset backend or
        // the next test.
        finishNetworkTasks();
        backend.reset();
        FedGeocoder.reset();
        // Static flags outside SINGLETONS are set back here by hand.
        com.zx.weipin.mvp.presenter.UpdatePresenter.cfgValue = -1;
        com.zx.weipin.ui.index.IndexActivity.isUpdateDialogShown = false;
        com.zx.weipin.ui.index.set.SystemSetActivity.checkingUpdate = false;
        com.zx.weipin.ui.base.AppExitState.exitApp = false;
        com.zx.weipin.constants.ServerConfig.enabled = false;
        com.zx.weipin.util.AppUtil.currentActivity = null;
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A photo on the phone, as the album or the camera gives it. */
    public static String photo(String name) throws java.io.IOException {
        // A solid 40×30 JPEG in the app's cache directory, so the app can read it from the path.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E88E5);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Logs this account in through the login screen, as its owner would. */
    public void login(String phone, String password) {
        com.zx.weipin.ui.LoginActivity login = open(com.zx.weipin.ui.LoginActivity.class);
        type(login, com.zx.weipin.R.id.loginPhoneNumberET, phone);
        type(login, com.zx.weipin.R.id.passwordET, password);
        // Cleared so started(login) returns the screen that this login opened.
        forgetStartedScreens();
        tap(login, com.zx.weipin.R.id.loginBtn);
        started(login);
        // Drops the login's own message, so a test's toast() sees only what its steps show.
        ShadowToast.reset();
        // Entering the app starts the static data service, and it is run to its end so its data is
        // in place before the test goes on.
        runStartedService();
    }

    /** Runs the service the app last started (entering the app starts the static data service) until it stops itself. */
    public static void runStartedService() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent != null) {
            android.app.Service service = Robolectric.buildService(
                    com.zx.weipin.service.SysStaticDataService.class, intent).create().startCommand(0, 1).get();
            waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
    }

    /** An approved courier, logged in through the login screen. */
    public void courier(String phone) {
        backend.addAccount(phone, "secret1", "11");
        backend.approve(phone, "张师傅", "顺丰速运");
        login(phone, "secret1");
    }

    /** Lets the app's running network tasks end and deliver their answers within this test. */
    public static void finishNetworkTasks() {
        // Waits until no thread other than this one has a com.zx.weipin frame on its stack. A task
        // stuck for over 10 s fails with "timed out".
        waitFor(() -> {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.zx.weipin")) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    /** On a code picker dialog, waits for its list, turns the wheel to this entry and confirms. */
    public static void pickOnWheel(android.app.Dialog picker, int entries, int entry) {
        com.zx.weipin.widget.ScrollerNumberPicker wheel =
                (com.zx.weipin.widget.ScrollerNumberPicker) picker.findViewById(com.zx.weipin.R.id.carType);
        // The list loads asynchronously; entries must equal its final size, or the wait times out.
        waitFor(() -> wheel.getListSize() == entries);
        // Checked before turning the wheel, so a wheel no one could touch fails the test.
        reach(wheel);
        wheel.setDefault(entry);
        tap(picker.findViewById(com.zx.weipin.R.id.confirmTV));
    }

    /** The dialog showing this message, or null. */
    public static android.app.Dialog dialogWithMessage(String message) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) dialog.findViewById(com.zx.weipin.R.id.dialogMessageTV);
            // Dismissed dialogs stay in the shown list, so only those still showing count.
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for a dialog showing this message and returns it. */
    public static android.app.Dialog dialogShowing(String message) {
        waitFor(() -> dialogWithMessage(message) != null);
        // Looked up again because the wait's condition can only answer yes or no.
        return dialogWithMessage(message);
    }

    /** Runs the main thread until the condition holds, while network tasks answer. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 10 s of real time; then the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The clock moves on with real time, so delayed work (a batch, an animation) comes due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs what the last check left queued, so callers see the state settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast and returns its text. */
    public static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Cleared so the next toast() waits for a new message instead of returning this one again.
        ShadowToast.reset();
        return text;
    }

    /**
     * The view, once a person could reach it: shown, with a size, and inside its window after its
     * scrolling parents brought it into view. Otherwise the test fails and names the view.
     */
    public static View reach(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (view == null) {
            throw new AssertionError("the view is not on the screen");
        }
        // With immediate set, scrolling parents jump the view into sight without an animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(new Rect())) {
            // Names the view by its resource entry, or by toString() when it has no id.
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            throw new AssertionError(name + " can't be reached by touch");
        }
        return view;
    }

    public static void type(View view, String text) {
        ((TextView) reach(view)).setText(text);
    }

    public static void type(Activity activity, int viewId, String text) {
        type(activity.findViewById(viewId), text);
    }

    public static void tap(View view) {
        // Runs the click listener, not a touch sequence.
        reach(view).performClick();
    }

    public static void tap(Activity activity, int viewId) {
        tap(activity.findViewById(viewId));
    }

    /** Drags a finger across the view from its centre by dx, dy, as a person swipes a page or scrolls and pulls a list. */
    public static void drag(View view, int dx, int dy) {
        int[] at = new int[2];
        reach(view).getLocationInWindow(at);
        // The centre in window coordinates, since the events go to the root view.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart over the full distance. With dx = -480, each move goes 48 further
        // left.
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10f, y + dy * step / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second of looper time lets a fling or page snap finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Taps the row at this position of a list or grid. */
    public static void tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // A row off screen has no child view, so the list is first scrolled to it.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Children are numbered from the first visible row. Position 12 with row 10 first is child
        // 2.
        View row = reach(list.getChildAt(position - list.getFirstVisiblePosition()));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Waits until the activity starts another and returns that intent. */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // Takes the intent off the list, so a second call returns the next one started.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Screens started earlier are forgotten, so that the next one a test sees is what its own step started. */
    private static void forgetStartedScreens() {
        // Empties the app's list of started screens.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    public static <T extends Activity> T open(Class<T> cls) {
        forgetStartedScreens();
        // setup() takes the screen through create, start and resume, as if shown.
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        forgetStartedScreens();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
