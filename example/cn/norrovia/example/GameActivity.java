/*
 * Hosts the game screen for the example: it subscribes to the SDK's four result events, then hands
 * every Activity lifecycle callback to NorroViaManager after the matching super call.
 * NorroViaManager.onCreate sets up the modules and starts the splash screen the first time it
 * runs, so the listener loop has to come before it.
 */
package cn.norrovia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

/**
 * 示例游戏: 启动SDK,转发生命周期,打印SDK回传的结果
 */
public class GameActivity extends Activity {
    /**
     * Event names the SDK sends back through NorroViaManager.JsonRpcCall; each gets one printing
     * listener.
     */
    private static final String[] RESULTS = {"/c/payResult", "/c/exitGameResult", "/c/advResult", "/c/channelInfo"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatch is synchronous, so /c/channelInfo, which NorroViaManager.onCreate sends at once
        // on first init, reaches only listeners already registered; moving this loop below that
        // call would drop it.
        for (final String cmd : RESULTS) {
            ULEventDispatcher.getInstance().addEventListener(cmd, 0, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    // cmd is final per iteration, so each listener prints its own event name with
                    // the JSON payload.
                    System.out.println("[game] " + cmd + " " + event.data);
                }
            });
        }
        NorroViaManager.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NorroViaManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorroViaManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorroViaManager.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NorroViaManager.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NorroViaManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NorroViaManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NorroViaManager.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NorroViaManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NorroViaManager.onNewIntent(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NorroViaManager.onAttachedToWindow();
    }
}
