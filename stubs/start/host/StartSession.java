package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alralix.fishbase.AliSecurity;
import com.dorratro.sdk.MainActivity;
import com.dorratro.sdk.PlatformData;
import com.dorratro.wechat.wechatsdk.WeChatSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's launch and for the game's Unity scripts: Robolectric creates the
 * manifest's application, then the launcher activity; each line of standard input is one call of
 * the game ("Method arg | arg", "WeChatSDK.Method ...", "AliSecurity.Method ...") or the user's
 * "tap <text>" on the front window, "back", or "link <url>" followed on the front page. Activities of this app that the code starts are started too;
 * WeChat (the stand-in WeChatApp) answers its requests; other apps' intents are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartSession.PrintingToast.class)
public class StartSession {
    private static final long SETTLE_MILLIS = 5000;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private Application app;
    private MainActivity main;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        URL orderUrl = new URL(PlatformData.getParam("create_order_url"));
        OrderServer server = new OrderServer(orderUrl.getHost(), orderUrl.getPort());
        WeChatApp.install(app);
        // A device's shared storage has its camera folder's parent.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println("started " + app.getPackageName() + ": one call a line");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                call(line);
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
            printScreen();
        }
        server.stop();
    }

    private void call(String line) throws Exception {
        String name = line.split("\\s+", 2)[0];
        String rest = line.substring(name.length()).trim();
        if (name.equals("tap")) {
            tap(rest);
            return;
        }
        if (name.equals("back")) {
            back();
            return;
        }
        if (name.equals("link")) {
            link(rest);
            return;
        }
        Object target = main;
        String methodName = name;
        if (name.startsWith("WeChatSDK.")) {
            target = WeChatSDK.GetInstance();
            methodName = name.substring("WeChatSDK.".length());
        } else if (name.startsWith("AliSecurity.")) {
            target = AliSecurity.GetInstance();
            methodName = name.substring("AliSecurity.".length());
        }
        String[] args = rest.isEmpty() ? new String[0] : new String[] {rest};
        boolean found = false;
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }
            found = true;
            Class<?>[] types = method.getParameterTypes();
            // Only a method with two or more parameters has its arguments split on "|". Only int
            // parameters are parsed; every other parameter gets the raw String.
            String[] given = types.length > 1 ? rest.split("\\s*\\|\\s*") : args;
            if (given.length != types.length) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i] == int.class ? (Object) Integer.parseInt(given[i]) : given[i];
            }
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("return " + result);
            }
            return;
        }
        System.out.println(found ? "wrong argument count for " + name : "no such call: " + name);
    }

    private void tap(String text) {
        View view = find(frontWindow(), text);
        if (view == null) {
            System.out.println("nothing shows " + text);
        } else {
            view.performClick();
        }
    }

    /** The back key on the front window. */
    private void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            frontActivity().onBackPressed();
        }
    }

    /** The user follows a link on the front page: its WebViewClient decides, as a WebView's would. */
    private void link(String url) {
        WebView webView = findWebView(frontActivity().getWindow().getDecorView());
        if (webView == null) {
            System.out.println("no page shows");
        } else if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
    }

    private WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view in the tree whose text contains text, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View frontWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return frontActivity().getWindow().getDecorView();
    }

    private Activity frontActivity() {
        // Unlike Android's back stack, the front activity is just the last one still in started.
        // If an earlier activity closes first, the later one stays in front.
        Activity front = main;
        for (ActivityController<? extends Activity> controller : started) {
            front = controller.get();
        }
        return front;
    }

    private void printScreen() {
        View front = frontWindow();
        // Nothing is printed while only the launcher activity shows and no dialog is open.
        if (front == main.getWindow().getDecorView()) {
            return;
        }
        System.out.println("screen " + texts(front));
    }

    /** The non-empty texts that show in the view's tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown()) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Runs the main looper until nothing is due and no Http request of the app is under way. */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (true) {
            while (!looper.isIdle()) {
                looper.runOneTask();
            }
            if (startAndClose()) {
                continue;
            }
            // Unlike a device, the wait stops after 5000 ms even while an Http request is still
            // running. A later answer then runs only during the next line's settle.
            if (!httpRunning() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Prints each toast as it shows. */
    @Implements(Toast.class)
    public static class PrintingToast extends ShadowToast {
        @Implementation
        @Override
        protected void show() {
            super.show();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Starts this app's activities that the code asked for, and destroys the finished ones. */
    private boolean startAndClose() throws Exception {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("activity " + intent.toUri(0));
                started.add(Robolectric.buildActivity(type, intent).setup());
            } else if (WeChatApp.answer(app, intent)) {
                System.out.println("WeChat answers " + intent.getExtras().getInt("_wxapi_command_type"));
            } else {
                System.out.println("other app " + intent.toUri(0));
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing()) {
                changed = true;
                started.remove(controller);
                controller.pause().stop().destroy();
                System.out.println("closed " + controller.get().getClass().getName());
            }
        }
        return changed;
    }

    private static boolean httpRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.dorratro.util.Http")) {
                    return true;
                }
            }
        }
        return false;
    }
}
