/*
 * Drives MainActivity's tool entry points under Robolectric and checks what each one starts,
 * loads, broadcasts, stores or sends back to the game. Most tests call start() to get a
 * MainActivity, invoke one entry point, then inspect the next started intent through shadowOf.
 * follow() turns that intent into a live activity so that a second screen can be driven. Activity
 * results are fed back with receiveResult in the order the album flow asks for them, and answers
 * to the game are read back with unity(object, method). Shared static state, AliSecurity.instance
 * and the default uncaught-exception handler, is reset before a test ends.
 */
package com.qw.fishbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.alralix.fishbase.AlbumActivity;
import com.alralix.fishbase.AliSecurity;
import com.dorratro.sdk.AppTestSupport;
import com.dorratro.sdk.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppTestSupport {

    /**
     * Takes the next intent that from started, which Robolectric removes from its queue so that a
     * later call sees the one after it. It checks that the intent targets type, then builds that
     * activity from the same intent and runs setup(), from create through resume, so the new
     * screen sees the caller's extras. If nothing was started, the intent is null and the call
     * throws rather than failing the assertion.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void webViewShowsThePageWhichSendsToTheUnityObject() throws Exception {
        MainActivity main = start();
        main.openWebView("http://127.0.0.1/rank", "RankPanel");
        WebActivity page = follow(main, WebActivity.class);
        WebView webView = (WebView) page.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/rank", shadowOf(webView).getLastLoadedUrl());

        // The bridge object is fetched by its JavaScript name and called by reflection, as the
        // page's script would call it; the message must arrive under the object name given to
        // openWebView, RankPanel, with the page's method and text.
        Object bridge = shadowOf(webView).getJavascriptInterface("Unity");
        bridge.getClass().getMethod("SendMessage", String.class, String.class).invoke(bridge, "OnRank", "3");
        assertEquals("3", unity("RankPanel", "OnRank").get(0));
    }

    @Test
    public void normalWebViewShowsThePageAndItsTitleAndCloses() {
        MainActivity main = start();
        main.openNormalWebView("http://127.0.0.1/notice");
        NormalWebActivity page = follow(main, NormalWebActivity.class);
        WebView webView = (WebView) page.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/notice", shadowOf(webView).getLastLoadedUrl());

        // No page script runs here, so the title event is fired by hand through the chrome client
        // that the activity installed; the title must then show among the texts under
        // activity_normal_web.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Notice");
        assertTrue(texts(page.findViewById(R.id.activity_normal_web)).contains("Notice"));
        page.findViewById(R.id.button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void browserGetsTheUrl() {
        MainActivity main = start();
        main.openBrowser("https://example.com/a");
        // The browser is reached with an implicit ACTION_VIEW intent that carries the URL as its
        // data, not with a named activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
    }

    /**
     * Writes a 512 by 512 JPEG to output and returns that file, in place of what the crop or
     * camera app would write. noise adds 0 to noise extra grey per pixel, and the fixed seed 1
     * makes the bytes repeat from run to run; quality is the JPEG quality from 0 to 100. High
     * noise at quality 100 gives a large file and no noise at quality 50 a small one, which the
     * tests use to land above and below 50 KB.
     */
    private static File crop(File output, int noise, int quality) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                // Pixel (100, 200) with noise 0 gets grey 300 / 4 = 75 in red and green and blue
                // 100 / 2 = 50; the diagonal ramp gives the encoder real content to compress.
                int grey = (x + y) / 4 + random.nextInt(noise + 1);
                bitmap.setPixel(x, y, 0xff000000 | grey << 16 | grey << 8 | (x / 2));
            }
        }
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return output;
    }

    @Test
    public void albumImageIsPickedCroppedAndShrunk() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getCacheDir();
        MainActivity main = start();
        // The folder passed in is where the result must go; here it is the app cache dir, which
        // Robolectric backs with a real temporary folder, so files can be written and measured.
        main.GetImageAlbum(folder.getPath());
        AlbumActivity album = follow(main, AlbumActivity.class);

        // AlbumActivity first asks for a gallery pick, and the returned content URI is then sent
        // on to the system crop action.
        IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        IntentForResult cropRequest = shadowOf(album).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", cropRequest.intent.getAction());
        // The crop request asks for a square (aspectX 1) that is 512 pixels high, and its output
        // file must sit in the folder given to GetImageAlbum.
        assertEquals(1, cropRequest.intent.getIntExtra("aspectX", 0));
        assertEquals(512, cropRequest.intent.getIntExtra("outputY", 0));
        File output = new File(((Uri) cropRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(folder, output.getParentFile());

        // The crop result is faked by writing a noisy JPEG of more than 50 KB at the crop's output
        // path before answering RESULT_OK. The activity must then shrink it into tempHead.jpg at
        // no more than 50 KB, send that path to UploadImageManager.onImageComplete and finish.
        assertTrue(crop(output, 60, 100).length() > 50 * 1024);
        shadowOf(album).receiveResult(cropRequest.intent, Activity.RESULT_OK, new Intent());
        File head = new File(folder, "tempHead.jpg");
        assertEquals(head.getPath(), unity("UploadImageManager", "onImageComplete").get(0));
        assertTrue(head.length() > 0 && head.length() <= 50 * 1024);
        assertTrue(album.isFinishing());
    }

    @Test
    public void cameraImageUnderTheLimitIsMovedAsItIs() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getCacheDir();
        MainActivity main = start();
        main.GetImagePhone(folder.getPath());
        AlbumActivity album = follow(main, AlbumActivity.class);

        // GetImagePhone starts the camera with EXTRA_OUTPUT; the test writes the photo there
        // itself, small enough (noise 0, quality 50) to stay under 50 KB.
        IntentForResult shoot = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        Uri photo = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] bytes = Files.readAllBytes(crop(new File(photo.getPath()), 0, 50).toPath());
        assertTrue(bytes.length < 50 * 1024);
        // The camera answers with a null data intent because the photo is already in the
        // EXTRA_OUTPUT file; the crop that follows must read and write that same URI.
        shadowOf(album).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        IntentForResult cropRequest = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(photo, cropRequest.intent.getData());
        assertEquals(photo, cropRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(album).receiveResult(cropRequest.intent, Activity.RESULT_OK, new Intent());

        File head = new File(folder, "tempHead.jpg");
        assertEquals(head.getPath(), unity("UploadImageManager", "onImageComplete").get(0));
        // Under the limit the file is moved unchanged: tempHead.jpg holds the same bytes, and the
        // photo file no longer exists.
        assertArrayEquals(bytes, Files.readAllBytes(head.toPath()));
        assertTrue(!new File(photo.getPath()).exists());
    }

    @Test
    public void cancelsCloseOrPickAgainAndACropWithoutDataAnswersEmpty() {
        File folder = RuntimeEnvironment.getApplication().getCacheDir();
        MainActivity main = start();
        main.GetImageAlbum(folder.getPath());
        AlbumActivity album = follow(main, AlbumActivity.class);
        IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        IntentForResult cropRequest = shadowOf(album).getNextStartedActivityForResult();

        // Cancelling the crop goes back to the gallery pick instead of finishing.
        shadowOf(album).receiveResult(cropRequest.intent, Activity.RESULT_CANCELED, null);
        IntentForResult pickAgain = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickAgain.intent.getAction());
        assertTrue(!album.isFinishing());
        shadowOf(album).receiveResult(pickAgain.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        // A crop that reports RESULT_OK with a null data intent answers the game with an empty
        // path and finishes.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("", unity("UploadImageManager", "onImageComplete").get(0));
        assertTrue(album.isFinishing());

        // This is a fresh album session, in which cancelling the pick itself closes the activity.
        main.GetImageAlbum(folder.getPath());
        album = follow(main, AlbumActivity.class);
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(album.isFinishing());
    }

    @Test
    public void clipboardGivesTheCopiedTextBackOrEmpty() {
        MainActivity main = start();
        // With nothing copied, the answer is an empty string, not null.
        assertEquals("", main.GetClipboardContent());
        main.CopyTextToClipboard("invite 42");
        assertEquals("invite 42", main.GetClipboardContent());
    }

    @Test
    public void deviceAndClientParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The telephony values and the stored device key are set before start() so that they exist
        // when MainActivity reads them; the key goes into the shared preferences file named after
        // the package.
        shadowOf(phone).setDeviceId("imei-7");
        shadowOf(phone).setSubscriberId("imsi-7");
        shadowOf(phone).setLine1Number("5550107");
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("device", "unity-7").commit();
        MainActivity main = start();

        JSONObject device = new JSONObject(main.GetDeviceParam());
        // Each public constant of ClientDeviceDefine whose name starts with DEVICE_ is read by
        // reflection as a key string and must appear in the JSON, so a new DEVICE_ constant is
        // checked without editing the test.
        for (java.lang.reflect.Field key : ClientDeviceDefine.class.getFields()) {
            // Robolectric's network has no type name, and JSONObject leaves a null value out.
            if (key.getName().startsWith("DEVICE_") && !key.getName().equals("DEVICE_NET_TYPE_NAME")) {
                assertTrue(key.getName(), device.has((String) key.get(null)));
            }
        }
        assertEquals(Build.BRAND, device.getString(ClientDeviceDefine.DEVICE_BRAND));
        assertEquals(Build.MODEL, device.getString(ClientDeviceDefine.DEVICE_MODEL));
        // DEVICE_ID must come from the stored preference value unity-7, not from the IMEI set on
        // the telephony shadow.
        assertEquals("unity-7", device.getString(ClientDeviceDefine.DEVICE_ID));

        JSONObject client = new JSONObject(main.GetClientParam());
        assertEquals(1, client.getInt("Vercode"));
        assertEquals("1.0", client.getString("VerName"));
        assertEquals("bridetra", client.getString("Channel"));
        assertEquals(1, client.getInt("Source"));
        assertEquals(1, client.getInt("TypeFlag"));
    }

    @Test
    public void imageIsCopiedIntoTheCameraFolderAndAnnounced() throws Exception {
        MainActivity main = start();
        // The DCIM folder is created first on the Robolectric external storage, and the copy is
        // expected in its Camera subfolder.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3, 4});

        assertTrue(main.CopyImgToAlbum(image.getPath()));
        // The copy is announced with a media-scanner broadcast whose data URI is the new file, and
        // that path is used to find and compare the copy.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File copy = new File(scan.getData().getPath());
        assertEquals("Camera", copy.getParentFile().getName());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(copy.toPath()));

        // A source file that does not exist makes CopyImgToAlbum return false.
        assertTrue(!main.CopyImgToAlbum(new File(image.getParent(), "missing.jpg").getPath()));
    }

    @Test
    public void otherAppOpensFailsToOpenOrIsNotInstalled() {
        MainActivity main = start();
        // Three cases are set up: a package with a MAIN/LAUNCHER activity, a package installed
        // without one, and a name that was never installed.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.other.game";
        shadowOf(main.getPackageManager()).installPackage(game);
        ComponentName launcher = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        PackageInfo service = new PackageInfo();
        service.packageName = "com.other.service";
        shadowOf(main.getPackageManager()).installPackage(service);

        // OpenOtherApp answers 1 when it starts the launcher activity, 0 when the package is
        // installed but has no launcher activity, and -1 when the package is not installed.
        assertEquals(1, main.OpenOtherApp("com.other.game"));
        assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        assertEquals(0, main.OpenOtherApp("com.other.service"));
        assertEquals(-1, main.OpenOtherApp("com.other.absent"));
    }

    @Test
    public void signatureFollowsTheInputAndIsNullWhenSigningFails() {
        start();
        // AvmpSign must be deterministic: the same input gives the same text, and a changed input
        // gives a different one.
        String signature = AliSecurity.GetInstance().AvmpSign("uid=7&t=1");
        assertNotNull(signature);
        assertEquals(signature, AliSecurity.GetInstance().AvmpSign("uid=7&t=1"));
        assertNotEquals(signature, AliSecurity.GetInstance().AvmpSign("uid=7&t=2"));

        // After the static instance is cleared, GetInstance builds a new one whose AvmpSign must
        // answer null; clearing it again afterwards keeps that instance out of later tests.
        AliSecurity.instance = null;
        assertNull(AliSecurity.GetInstance().AvmpSign("uid=7&t=1"));
        AliSecurity.instance = null;
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        final Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler is installed as the default before start(), so whatever
        // MainActivity sets up wraps it and must hand the exception on; the finally block restores
        // the earlier default whatever happens.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            start();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // The uncaught exception is handled on the crashing thread before it ends, so join
            // makes sure the handler has run before the checks.
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("boom", handedOn[0].getMessage());
        // The log entry must hold the exception type, its message and the start of a tab-indented
        // stack trace.
        assertTrue(ShadowLog.getLogsForTag("CrashMonitor").get(0).msg.contains("IllegalStateException: boom\n\tat "));
    }
}
