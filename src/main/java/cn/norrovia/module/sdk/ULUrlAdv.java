/*
 * Shows URL ads only: it listens for eventShowUlurlUrlAdv, reports the request, puts the
 * configured H5 address into the request JSON under "url", opens it through ULWebView and reports
 * the ad as shown. The seven ad types listed in onConstructorAdv are disabled, and their show
 * methods are empty, as are the lifecycle callbacks.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.core.ULCop;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULWebView;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULUrlAdv extends ULModuleBaseAdv implements ULILifeCycle {
    @Override
    public void initModuleAdv() {
       addListener();
    }

    private void addListener() {
        // Propagation is not stopped here, so any later listener of this event also receives it.
        ULEventDispatcher.getInstance().addEventListener("eventShowUlurlUrlAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                showUrlAdv((JsonValue) e.data);
            }
        });
    }

    @Override
    public void onConstructorAdv() {
        // typeUrl is the one type left off this list, matching the only show method with a body.
        setDisableAdvPriority(advType.typeBanner,advType.typeEmbedded,advType.typeGift,advType.typeIcon,advType.typeInterstitial,advType.typeSplash,advType.typeVideo);
    }

    @Override
    public void showSplashAdv(JsonValue jsonValue) {

    }

    @Override
    public void showVideoAdv(JsonValue jsonValue) {

    }

    @Override
    public void showBannerAdv(JsonValue jsonValue) {

    }

    @Override
    public void showInterstitialAdv(JsonValue jsonValue) {

    }

    @Override
    public void showEmbeddedAdv(JsonValue jsonValue) {

    }

    @Override
    public void showGiftAdv(JsonValue jsonValue) {

    }

    @Override
    public void showIconAdv(JsonValue jsonValue) {

    }

    @Override
    public void showUrlAdv(JsonValue jsonValue) {
        // 添加一个数据回传广告请求
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUrlAdv", "url", "branchAdvRequest", ""));
        JsonObject json = jsonValue.asObject();
        // The address comes from ULCop under ADV_H5_URL, not from the request; a missing value
        // gives an empty string, which is still set and opened.
        String url = ULCop.getCopString(ULCop.ADV_H5_URL, "");
        // Writes into the request's own JsonObject, so the web view and showAdv both receive the
        // url.
        json.set("url", url);
        ULWebView.ulWebView(json);
        // Reported as shown right after the web view call, without waiting for any page result.
        showAdv(advType.typeUrl, json);
    }

    @Override
    public void closeAdv(JsonValue jsonValue) {

    }
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    @Override
    public void onShowSuccess(advType advType) {

    }

    @Override
    public void onShowFailed(advType advType) {

    }

    @Override
    public void onShowCancel(advType advType) {

    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }
}
