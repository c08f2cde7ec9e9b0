/*
 * Runs a full first launch under Robolectric with native graphics, so views are really drawn. It
 * starts the splash from the launcher intent and agrees to the terms. It then builds the language
 * screen from the intent the splash started, presses OK and hands its result back by hand. Once
 * the splash finishes, it builds home from the splash's next intent. After each screen, print lays
 * out the window and writes the visible texts to standard output. Finally the home screen is drawn
 * into target/home.png. The backend runs for the whole walk and is stopped in finally.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.blinkt.openvpn.core.OpenVPNService;
import guard.uis.HoA;
import guard.uis.LaA;
import guard.uis.SpA;
import server.BackendServer;
import testing.TestBackend;

/**
 * The app's start with Robolectric as its host (README). The host creates the application, opens
 * the launcher activity and binds services; the backend stand-in serves the sample data.
 * A first start is walked to the home screen as a user would, printing what each screen shows.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Walks the views depth first in layout order. An invisible view is skipped together with its
     * whole subtree, and empty texts are skipped too. Newlines become spaces so each screen prints
     * on one line.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The window is measured and laid out at the full display size with EXACTLY specs, so views
     * that create children only on layout, such as lists, have their rows before the texts are
     * collected. Starting at android.R.id.content leaves out the window decor.
     */
    private static void print(String screen, Activity activity) {
        View window = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), texts);
        System.out.println(screen + ": " + String.join(" | ", texts));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A bindService call for the VPN service component receives the binder of a real, created
        // OpenVPNService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class),
                Robolectric.buildService(OpenVPNService.class).create().get().onBind(new Intent()));
        BackendServer backend = TestBackend.start();
        try {
            // The package manager supplies the intent from the manifest's launcher entry, so the
            // splash starts with the intent a launcher would send.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SpA splash = Robolectric.buildActivity(SpA.class, launcher).setup().get();
            // Advancing the main looper's clock 1.1 s lets the splash's delayed work run before
            // its screen is printed.
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            print("splash", splash);
            splash.findViewById(R.id.buttonAgree).performClick();

            Intent toLanguage = shadowOf(splash).getNextStartedActivity();
            LaA language = Robolectric.buildActivity(LaA.class, toLanguage).setup().get();
            ShadowLooper.idleMainLooper();
            print("language", language);
            language.findViewById(R.id.textButtonOk).performClick();
            // Activities built separately in Robolectric are not linked, so the language screen's
            // result code and intent are copied to the splash by hand.
            shadowOf(splash).receiveResult(toLanguage, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());

            // Waits up to 30 s for the splash to finish while backend calls run on other threads.
            TestBackend.await(splash::isFinishing);
            // Home is built from the exact intent the splash started, so it gets whatever extras
            // the splash put on it.
            HoA home = Robolectric.buildActivity(HoA.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            print("home", home);
            // ShadowDialog lists every dialog shown so far in this run; each one's message text is
            // printed.
            for (Dialog notice : ShadowDialog.getShownDialogs()) {
                System.out.println("notice on home: " + ((TextView) notice.findViewById(android.R.id.message)).getText());
            }

            View screen = home.getWindow().getDecorView();
            // The bitmap takes the size from the layout that print gave the window just above.
            // Without that layout the width and height could be 0, and createBitmap rejects a size
            // of 0.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("home screenshot: target/home.png");
        } finally {
            backend.stop();
        }
    }
}
