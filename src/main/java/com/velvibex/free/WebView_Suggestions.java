/*
 * Shows a feedback web page in a WebView when the device is online, or a no-connection panel
 * otherwise, plus a close button. onCreate sets the layout, finds the views, starts Mobile Ads
 * initialization and checks the network once. When online, it shows the web container and the
 * spinner before loading the page. Its WebViewClient shows the spinner again on each page start
 * and hides it on each finish. Because the check runs only at creation, a later change in
 * connectivity does not switch panels.
 */
package com.velvibex.free;

import android.app.Activity;
import android.graphics.Bitmap;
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

public class WebView_Suggestions extends Activity {

  RelativeLayout webContainer, noConnectionMessage;
  AVLoadingIndicatorView loadingIndicatorView;
  /**
   * Stays null when offline, because it is looked up only in the online branch.
   */
  WebView wvSuggestions = null;

  ImageView btnClose;
  InterstitialAd interstitialAd;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview_suggestions);

    webContainer = findViewById(R.id.webContainer);
    noConnectionMessage = findViewById(R.id.noConnectionMessage);
    loadingIndicatorView = findViewById(R.id.loadingIndicatorView);

    // The completion callback is empty, so nothing in this activity waits for ads setup to finish.
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });

    boolean networkIsAvailable = NetworkState.isOnline();
    if (networkIsAvailable) {
      showWebContent();
      /*
       *  show loading view when page load start
       */
      loadingIndicatorView.smoothToShow();

      wvSuggestions = findViewById(R.id.webView_Suggestion);
      wvSuggestions.getSettings().setJavaScriptEnabled(true);

      // Fully transparent, so the layout background shows behind the page.
      wvSuggestions.setBackgroundColor(Color.TRANSPARENT);
      wvSuggestions.loadUrl("https://vpnapp.example/feedback/");
      wvSuggestions.setWebViewClient(new WebViewClient() {
        //Callback method invoked when loading is just started
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          // Covers later navigations inside the view, such as following a link; the first load
          // already has the spinner shown above.
          loadingIndicatorView.smoothToShow();
        }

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

    // Only delegates, so Back closes the activity even when the WebView has page history.
    super.onBackPressed();

  }

  private void showNoConnectionMessage() {
    // INVISIBLE keeps the container's space in the layout, unlike GONE, so the panels swap without
    // a relayout.
    webContainer.setVisibility(View.INVISIBLE);
    noConnectionMessage.setVisibility(View.VISIBLE);
  }

  private void showWebContent() {
    webContainer.setVisibility(View.VISIBLE);
    noConnectionMessage.setVisibility(View.INVISIBLE);
  }
}
