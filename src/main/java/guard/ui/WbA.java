/*
 * Activity that shows one web page in a WebView with JavaScript on, under an action bar titled
 * from a string resource; start launches it from a given context.
 */
package guard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.soldevex.odvpn.R;

import strings.StringDecoder;

import soldevex.od.base.BaseActivity;

public class WbA extends BaseActivity {

    protected WebView webView;

    public static void start(Context context) {
        Intent intent = new Intent(context, WbA.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setupActionBar(getString(R.string.string_privacy_policy));
        initView();

    }

    private void initView() {
        webView = findViewById(R.id.webView);
        // JavaScript is turned on before loadUrl so the page's scripts run on its first load.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page address is decoded by StringDecoder each time the view is set up.
        webView.loadUrl(StringDecoder.decode(-6107036711893L));
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
}
