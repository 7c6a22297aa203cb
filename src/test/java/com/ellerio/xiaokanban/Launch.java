/*
 * Prints what the app's first screen shows when it runs against a local stub server. The class
 * set-up starts the server with port 0, then puts its URLs into the system properties the app
 * reads and mounts external storage, all before the test's Application is created. The single test
 * resolves the launcher activity from the package manager, runs it with Robolectric, lets the main
 * looper run for two seconds, and then walks the window's views to print every visible non-empty
 * text. The server is stopped after the class.
 */
package com.ellerio.xiaokanban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellerio.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command of the README (not part of the test suite): starts the replacement server, then the app under
 * Robolectric from its manifest, opens the launcher activity and prints the texts its first screen shows.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Static because it is started and stopped in the static class hooks, which run before and
     * after the test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("xiaokanban.baseUrl", server.url());
        System.setProperty("xiaokanban.wxApiUrl", server.root());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showFirstScreen() throws Exception {
        // The launch intent comes from the manifest's launcher entry; if the package declares
        // none, it is null and the next line fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs main-looper work that is due within the next two seconds of simulated time, so
        // anything the first screen posts after start-up also shows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StringBuilder out = new StringBuilder("Server: " + server.url() + "\nFirst screen: " + cls.getName() + "\n");
        collectTexts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    /**
     * Walks the tree depth-first, so texts print in view order. A hidden view returns at once, so
     * nothing inside it is printed either. A TextView with empty text is skipped.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
