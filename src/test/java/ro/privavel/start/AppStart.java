package ro.privavel.start;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import ro.privavel.testing.MainLooper;
import ro.privavel.testing.RadioApiStub;

/**
 * The start: runs the app under Robolectric doing only the host's part. It starts the radio API
 * stand-in, creates the manifest's content providers, launches the launcher activity, follows every
 * activity the app starts, runs the main looper for {@code start.seconds} of
 * app time and saves a PNG of each screen under target/ (with {@code -Dstart.tap=<id name>}, also after
 * tapping that view). Services are bound by Robolectric itself
 * (robolectric.bindRealServices), the log goes to stdout (robolectric.logging). Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        RadioApiStub.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        for (ProviderInfo p : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p.authority);
        }
        // Logs a thread's uncaught exception, as Android's log would. It replaces the handler that
        // Crashlytics installed: that one would record the host's own faults as the app's crashes and
        // exit the JVM (e.g. when Fresco's GIF decoder finds no native library on this host).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace(System.out);
        });
        ActivityController<? extends Activity> current = launch(pm.getLaunchIntentForPackage(app.getPackageName()));
        int screen = 0;
        long end = SystemClock.uptimeMillis() + Long.getLong("start.seconds", 20) * 1000;
        while (SystemClock.uptimeMillis() < end) {
            MainLooper.pump(10);
            Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) {
                save(current.get(), ++screen);
                current.pause();
                ActivityController<? extends Activity> previous = current;
                current = launch(next);
                previous.stop();
            }
        }
        save(current.get(), ++screen);
        String tap = System.getProperty("start.tap");
        if (tap != null) {  // a user's tap on the view with that id name, e.g. -Dstart.tap=settings_button
            current.get().findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
            MainLooper.pump(2000);
            save(current.get(), ++screen);
        }
        // Crashlytics writes the keys the app logs into its own files, in the background.
        MainLooper.pumpUntil(() -> !crashlyticsKeys(app).isEmpty(), 5);
        for (java.nio.file.Path keys : crashlyticsKeys(app)) {
            System.out.println("AppStart: the app's Crashlytics keys (" + keys + "):");
            org.json.JSONObject json = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(keys)));
            java.util.Map<String, Object> sorted = new java.util.TreeMap<>();
            json.keys().forEachRemaining(k -> sorted.put(k, json.opt(k)));
            sorted.values().forEach(v -> System.out.println("  " + v));
        }
    }

    private static java.util.List<java.nio.file.Path> crashlyticsKeys(Application app) {
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(app.getFilesDir().toPath())) {
            return files.filter(f -> f.endsWith("keys")).collect(java.util.stream.Collectors.toList());
        } catch (java.io.IOException | java.io.UncheckedIOException e) {
            return java.util.List.of();
        }
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        System.out.println("AppStart: starting " + intent.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: saved " + file.getAbsolutePath());
    }
}
