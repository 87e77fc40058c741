/*
 * Each hook runs after ULSplashActivity's matching super call, for every implementing module in
 * module-list order.
 */
package cn.norrovia.core.myinterface;

/**
 * 闪屏Activity的生命周期,由ULSplashActivity转发给模块
 */
public interface ULISplashLifeCycle {
    void onSplashCreate();

    void onSplashStart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashRestart();

    void onSplashDestroy();
}
