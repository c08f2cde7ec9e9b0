package start;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.soldevex.odvpn.R;

import guard.ui.WbA;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start with Robolectric as its host (README): the host creates the application and
 * opens the screen; this prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        WbA screen = Robolectric.setupActivity(WbA.class);
        WebView page = screen.findViewById(R.id.webView);
        System.out.println("screen: " + screen.getSupportActionBar().getTitle() + ", page: " + shadowOf(page).getLastLoadedUrl());
    }
}
