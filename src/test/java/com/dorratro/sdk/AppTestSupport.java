/*
 * Base class for the Robolectric app tests. Before each test, System.out is swapped for a buffer,
 * which unity() parses into messages per object and method; tap, texts and payCenter inspect the
 * UI. After each test, System.out is restored, the instance fields of five singletons are nulled
 * by reflection, and the paid flag, the screen orientation, the stored params and the pay type
 * list return to their starting values.
 */
package com.dorratro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.dorratro.module.channel.LoginChannelManager;
import com.dorratro.module.lifecycle.ActivityLifecycleDispatcher;
import com.dorratro.module.pay.PayChannelManager;
import com.dorratro.wechat.wechatsdk.WeChatSDK;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StartSession;

/**
 * Reads what the Unity stand-in prints, and gives each test the app's singletons fresh: Robolectric
 * renews only Android's own state.
 */
public abstract class AppTestSupport {
    /**
     * Snapshot of the pay type list taken when the class loads, used to restore the list after
     * tests that trim it.
     */
    private static final List<String> PAY_TYPES = new ArrayList<>(DKPlatform.payTypes);
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void captureUnity() {
        console = System.out;
        // Autoflush plus UTF-8 means unity() sees each line as soon as it is printed and decodes
        // non-ASCII messages with the same charset.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @After
    public void resetSingletons() throws Exception {
        System.setOut(console);
        for (Class<?> type : Arrays.asList(ChannelEventWrapper.class, LoginChannelManager.class,
                PayChannelManager.class, ActivityLifecycleDispatcher.class, WeChatSDK.class)) {
            // Each listed class must declare a static field named instance, or getDeclaredField
            // throws and teardown fails. Nulling it keeps the next test from seeing this test's
            // object.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        SdkState.getParams().values.clear();
        DKPlatform.paid = false;
        DKSingleSDKSettings.SCREEN_ORIENT = 1;
        DKPlatform.payTypes.clear();
        DKPlatform.payTypes.addAll(PAY_TYPES);
    }

    protected static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until Unity got method, for Http answers from another thread. */
    protected List<String> awaitUnity(String object, String method) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, then returns whatever
        // arrived, which may be an empty list.
        for (int i = 0; i < 500 && unity(object, method).isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        return unity(object, method);
    }

    /** The messages that Unity's object got through method, in order. */
    protected List<String> unity(String object, String method) {
        List<String> messages = new ArrayList<>();
        for (String line : out.toString(StandardCharsets.UTF_8).split("\n")) {
            // The limit of 4 keeps spaces inside the message: "UnitySendMessage Obj Method a b"
            // yields the message "a b".
            String[] parts = line.split(" ", 4);
            if (parts.length == 4 && parts[0].equals("UnitySendMessage") && parts[1].equals(object)
                    && parts[2].equals(method)) {
                messages.add(parts[3]);
            }
        }
        return messages;
    }

    protected List<String> typeSdk(String method) {
        return unity("TypeSDK", method);
    }

    protected static Dialog payCenter() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is no longer showing, which tests use to
        // assert that the pay center closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static List<String> texts(View view) {
        return StartSession.texts(view);
    }

    /** Clicks the shown view whose text is text, as a user would. */
    protected static void tap(View view, String text) {
        View found = StartSession.find(view, text);
        // Listing the texts on show makes a missing label easy to diagnose.
        if (found == null) {
            throw new AssertionError(text + " does not show in " + texts(view));
        }
        found.performClick();
        // Runs the work the click posted before the caller asserts.
        idle();
    }

    /** Runs action and returns the status that it passed to System.exit, or fails. */
    @SuppressWarnings("removal")
    protected static int exitStatus(Runnable action) {
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        // checkPermission allows everything, so only System.exit is intercepted, and checkExit
        // throws Exit with the status instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            // Walks the cause chain because code between action and System.exit may wrap the Exit
            // in another RuntimeException.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof Exit) {
                    return ((Exit) cause).status;
                }
            }
            throw e;
        } finally {
            // Removed in finally so that later tests run without this manager.
            System.setSecurityManager(null);
        }
        // Reached only when action returned without calling System.exit.
        throw new AssertionError("the app did not exit");
    }
}
