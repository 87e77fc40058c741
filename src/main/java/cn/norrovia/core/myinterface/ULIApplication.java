/*
 * Hooks for application-level events: creation, configuration change, low memory and attaching the
 * base context.
 */
package cn.norrovia.core.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 模块的Application生命周期,由ULApplication在主进程中分发
 */
public interface ULIApplication {
    void onFakeCreate();

    void onFakeConfigurationChanged(Configuration newConfig);

    void onFakeLowMemory();

    void onFakeAttachBaseContext(Context base);
}
