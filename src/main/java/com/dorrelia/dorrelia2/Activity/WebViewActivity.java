package com.dorrelia.dorrelia2.Activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class WebViewActivity extends AppCompatActivity{
	private String HomeUrl="";
	private WebView webview;
	private MonIndicator mMonIndicator;

	View title_view;
	TextView main_title;
	LinearLayout backBtn;
	/**
	 * Updated in onPageStarted and compared with HomeUrl in onKeyDown.
	 */
	String CurrentUrl ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		GlobalApp.getInstance().setCurrentApp(this);//记录当前Activity
		CurrentUrl = HomeUrl = getIntent().getStringExtra("HomeUrl");
		mMonIndicator=(MonIndicator)findViewById(R.id.mMonIndicator);
		webview = (WebView) findViewById(R.id.webview);
		title_view= findViewById(R.id.title_view);
		main_title = (TextView) findViewById(R.id.main_title);
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		// Only asset documents get the title bar and back listener; other URLs keep the layout's
		// own title_view visibility.
		if (HomeUrl.contains("file:///android_asset/Articles/docs/")) {
			String title = getIntent().getStringExtra("Title");
			title_view.setVisibility(View.VISIBLE);
			if (StringUtils.isNotNull(title)) {
				main_title.setText(title);
			} else {
				main_title.setText(getString(R.string.technical_support_string));
			}

			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					WebViewActivity.this.finish();
				}
			});
		}
		/**解决网页错位情况部分*/
		WebSettings webSettings=webview.getSettings();
		webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webview.loadUrl(HomeUrl);
		webview.setWebViewClient(new ExampleWebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override  
			public void onProgressChanged(WebView view, int progress) {
				// The indicator stays visible for every progress value below 100.
				if (progress==100) {
					super.onProgressChanged(view, progress);
					mMonIndicator.setVisibility(View.GONE);
				}else {
					mMonIndicator.setVisibility(View.VISIBLE);
				}
				
			}  
        });
	}

	private class ExampleWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView webView, final SslErrorHandler sslHandler, SslError error) {
			super.onReceivedSslError(webView, sslHandler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL keeps all navigation inside this WebView, which loads
			// the URL itself.
			if (url.equals("objc://dismissCurrentVC/")) {
				 WebViewActivity.this.finish();
			} else {
				 view.loadUrl(url);
			}
			return true;
		}
						
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
				
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Records each page as it starts, so the back key can tell whether the user has left
			// the home page.
			CurrentUrl = url;
		}
				
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Spaces are encoded so that HomeUrl can match a CurrentUrl reported with "%20", e.g.
			// "My Doc.html" becomes "My%20Doc.html".
			HomeUrl = HomeUrl.replace(" ","%20");
			if (CurrentUrl.equals(HomeUrl)) {
				finish();
			} else {
				webview.goBack();
			}
			// The back key is consumed in both cases, so the default back handling never runs.
			return true;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
}
