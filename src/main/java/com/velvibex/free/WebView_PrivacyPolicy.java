package com.velvibex.free;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.velvibex.free.util.NetworkState;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows the privacy policy page in a WebView, or a no-connection message instead if the device is
 * offline when the screen is created.
 */
public class WebView_PrivacyPolicy extends Activity {

  RelativeLayout webContainer, noConnectionMessage;
  AVLoadingIndicatorView loadingIndicatorView;
  /**
   * Stays null when offline at creation, so onKeyDown must check it before use.
   */
  WebView wvPrivacyPolicy = null;

  ImageView btnClose;
  InterstitialAd interstitialAd;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview_privacy_policy);

    webContainer = findViewById(R.id.webContainer);
    noConnectionMessage = findViewById(R.id.noConnectionMessage);
    loadingIndicatorView = findViewById(R.id.loadingIndicatorView);

    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });


    // Connectivity is checked only once, here; coming back online later does not load the page.
    boolean networkIsAvailable = NetworkState.isOnline();
    if (networkIsAvailable) {
      showWebContent();

      /*
       *  show loading view when page load start
       */
      loadingIndicatorView.smoothToShow();

      wvPrivacyPolicy = findViewById(R.id.webView_PrivacyPolicy);
      // Fully transparent, so the layout background shows through before and around the page.
      wvPrivacyPolicy.setBackgroundColor(Color.TRANSPARENT);

      wvPrivacyPolicy.getSettings().setJavaScriptEnabled(true);

      wvPrivacyPolicy.loadUrl("https://vpnapp.example/privacy-policy/");
      // Loading is asynchronous, so this client still receives the callback for the load started
      // above.
      wvPrivacyPolicy.setWebViewClient(new WebViewClient() {
        //Callback method invoked when loading is finished
        @Override
        public void onPageFinished(WebView view, String url) {
          loadingIndicatorView.smoothToHide();
        }
      });
    } else {
      showNoConnectionMessage();
    }

    btnClose = findViewById(R.id.btnClose);
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  public void onBackPressed() {

    super.onBackPressed();

  }

  /**
   * INVISIBLE keeps the hidden view's layout space, unlike GONE.
   */
  private void showNoConnectionMessage() {
    webContainer.setVisibility(View.INVISIBLE);
    noConnectionMessage.setVisibility(View.VISIBLE);
  }

  private void showWebContent() {
    webContainer.setVisibility(View.VISIBLE);
    noConnectionMessage.setVisibility(View.INVISIBLE);
  }

  /**
   * Back walks the WebView history first. Only with no history, or no WebView, does the default
   * behaviour finish the activity.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Check if the key event was the Back button and if there's history

    if ((keyCode == KeyEvent.KEYCODE_BACK) && wvPrivacyPolicy != null && wvPrivacyPolicy.canGoBack()) {
      wvPrivacyPolicy.goBack();
      return true;
    }

    // If it wasn't the Back key or there's no web page history, bubble up to the default
    // system behavior (probably exit the activity)
    return super.onKeyDown(keyCode, event);
  }
}
