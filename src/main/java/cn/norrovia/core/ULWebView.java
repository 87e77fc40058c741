/*
 * Opens the url field of the given JSON in a full-screen dialog over the game Activity, building
 * the WebView on the UI thread so callers on any thread may use it.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * 在游戏界面上用对话框打开网页
 */
public class ULWebView {
    public static void ulWebView(JsonObject json) {
        final String url = ULTool.GetJsonVal(json, "url", "");
        final Activity activity = NorroViaManager.getGameActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(activity);
                // A WebViewClient keeps link navigation inside this WebView instead of handing it
                // to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog.setContentView(webView);
                dialog.show();
            }
        });
    }
}
