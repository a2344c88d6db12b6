/*
 * Shows one of two pages in a WebView, chosen by the "dosya" extra, and sets a matching header.
 * One is a remote privacy page and the other is a bundled about page. Slide animations play when
 * the screen opens and closes, and a banner ad loads when it is created.
 */
package com.jalvinix.south.africa.catalogue;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class GizlilikHakkimizda  extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so the closing screen slides out with the exit animation
        // pair.
        overridePendingTransition(R.anim.sola_gidis1, R.anim.sola_gidis2);
    }

    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.saga_gidis1, R.anim.saga_gidis2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gizlilik_hakkimizda);

        MobileAds.initialize(this, getResources().getString(R.string.admobID_kullanici));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Without extras, no page is loaded and the header keeps its text from the layout.
        if(getIntent().getExtras() != null) {
            WebView webView = findViewById(R.id.webView1);
            TextView header = (TextView) findViewById(R.id.tvBaslik);

            // Only the exact value "gizlilik" selects the remote page. A missing value or any
            // other value falls through to the local asset.
            if(getIntent().getExtras().getString("dosya") != null && getIntent().getExtras().getString("dosya").equals("gizlilik")) {
                webView.getSettings().setJavaScriptEnabled(true);
                // A plain WebViewClient keeps link navigation inside this WebView rather than
                // handing it to a browser. JavaScript and the chrome client are set only for the
                // remote page.
                webView.setWebViewClient(new WebViewClient());
                webView.setWebChromeClient(new WebChromeClient());
                webView.loadUrl("https://policy.example/2019/09/vertraulichkeitsvereinbarung.html");
                header.setText(getResources().getString(R.string.gizlilik));
            } else {
                webView.loadUrl("file:///android_asset/hakkimizda/hakkimizda.html");
                header.setText(getResources().getString(R.string.hakkimizda));
            }
        }

        findViewById(R.id.geri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
