/*
 * Shows a user-solutions web page in a WebView when the device is online, or a no-connection panel
 * otherwise, plus a close button that finishes the activity. onCreate sets the layout, finds the
 * views, starts Mobile Ads initialization with an empty callback and checks the network once. When
 * online, it shows the web container and the spinner, then loads the page. The client only hides
 * the spinner when a page finishes.
 */
package com.velvibex.free;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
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

public class WebView_UserSolutions extends Activity {

  RelativeLayout webContainer, noConnectionMessage;
  AVLoadingIndicatorView loadingIndicatorView;
  /**
   * Null unless the online branch ran, since only that branch looks it up.
   */
  WebView wvUserSolutions = null;

  ImageView btnClose;
  InterstitialAd interstitialAd;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview_user_solutions);

    webContainer = findViewById(R.id.webContainer);
    noConnectionMessage = findViewById(R.id.noConnectionMessage);
    loadingIndicatorView = findViewById(R.id.loadingIndicatorView);

    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });

    // Read once here; losing or regaining connection afterwards leaves the chosen panel as it is.
    boolean networkIsAvailable = NetworkState.isOnline();
    if (networkIsAvailable) {
      showWebContent();

      /*
       *  show loading view when page load start
       */
      loadingIndicatorView.smoothToShow();

      wvUserSolutions = findViewById(R.id.webView_UserSolutions);
      wvUserSolutions.getSettings().setJavaScriptEnabled(true);

      // Fully transparent, so the layout background shows behind the page.
      wvUserSolutions.setBackgroundColor(Color.TRANSPARENT);

      wvUserSolutions.loadUrl("https://vpnapp.example/user-solutions/");
      // With no onPageStarted, later navigations inside the view show no spinner; only the first
      // load shows one.
      wvUserSolutions.setWebViewClient(new WebViewClient() {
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

    // Only delegates, so Back leaves the activity instead of stepping back through web history.
    super.onBackPressed();

  }

  private void showNoConnectionMessage() {
    // INVISIBLE rather than GONE keeps both panels' space reserved in the layout.
    webContainer.setVisibility(View.INVISIBLE);
    noConnectionMessage.setVisibility(View.VISIBLE);
  }

  private void showWebContent() {
    webContainer.setVisibility(View.VISIBLE);
    noConnectionMessage.setVisibility(View.INVISIBLE);
  }

}
