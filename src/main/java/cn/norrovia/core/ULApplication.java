/*
 * Forwards application lifecycle calls to pluggable module objects, but only in the main process,
 * which is the one whose process name equals the package name. attachBaseContext does the setup:
 * it installs MultiDex, records the application instance, initializes OkGo, config and cop data,
 * then builds the module list by reflection and forwards the attach call. onCreate,
 * onConfigurationChanged and onLowMemory later walk that same static list, so in any other process
 * they forward nothing.
 */
package cn.norrovia.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import cn.norrovia.core.myinterface.ULIApplication;
import cn.norrovia.utils.ULOkgoUtils;
import cn.norrovia.utils.ULTool;

import com.unicom.shield.UnicomApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口,在主进程中将生命周期分发给各模块的Application
 */
public class ULApplication extends UnicomApplicationWrapper {


    private final static String TAG = "ULApplication";


    /**
     * Filled only by initFakeApplication during attachBaseContext in the main process. It is
     * static, so every lifecycle method shares it and forwards calls in insertion order.
     */
    private static List<ULIApplication> listenerArrayList=new ArrayList<ULIApplication>();
    /**
     * Stays null until attachBaseContext runs in the main process; modules read it through
     * getMApplication.
     */
    private static Application mApplication = null;


    @Override
    public void onCreate() {
        super.onCreate();
        String processName = ULTool.getProcessName(this);
        if (processName != null) {
            final String packageName = ULTool.getPackageName(this);
            if (packageName != null && packageName.equals(processName)) {//主进程
                ULLog.i(TAG, "onCreate");
                for (ULIApplication ua : listenerArrayList) {
                    ua.onFakeCreate();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String processName = ULTool.getProcessName(this);
        if (processName != null) {
            final String packageName = ULTool.getPackageName(this);
            if (packageName != null && packageName.equals(processName)) {//主进程
                ULLog.i(TAG, "onConfigurationChanged");
                for (ULIApplication ua : listenerArrayList) {
                    ua.onFakeConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        String processName = ULTool.getProcessName(this);
        if (processName != null) {
            String packageName = ULTool.getPackageName(this);
            if (packageName != null && packageName.equals(processName)) {//主进程
                ULLog.i(TAG, "onLowMemory");
                for (ULIApplication ua : listenerArrayList) {
                    ua.onFakeLowMemory();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String processName = ULTool.getProcessName(this);
        if (processName != null) {
            String packageName = ULTool.getPackageName(this);
            if (packageName != null && packageName.equals(processName)) {//主进程
                ULLog.i(TAG, "attachBaseContext");
                // MultiDex is installed before any module class is loaded by name further down.
                MultiDex.install(base);
                // Must come before OkgoInit, which is given getMApplication() and would otherwise
                // receive null.
                setApplication();
                ULOkgoUtils.OkgoInit(getMApplication());//初始化OkGo
                ULConfig.initConfigInfo(base);
                ULCop.initCopInfo(base);
                // Runs after ULConfig.initConfigInfo, so the module list is read once config setup
                // has been called; the loop below then hands attach to each module in list order.
                initFakeApplication();
                for (ULIApplication ua : listenerArrayList) {
                    ua.onFakeAttachBaseContext(base);
                }

            }
        }
    }


    private void setApplication() {
        // Keeps the first instance; later calls leave it unchanged.
        if (mApplication == null) {
            mApplication = this;
        }
    }

    public static Application getMApplication() {
        return mApplication;
    }

    /**
     * Each module name becomes a class name by prefix, e.g. ULNet3cmgc maps to
     * cn.norrovia.module.application.ApplicationULNet3cmgc, created through its no-argument
     * constructor. A name listed twice is added twice.
     */
    void initFakeApplication() {
        String[] moduleNameList = ULConfig.getModuleList();
        for (String moduleName : moduleNameList) {
            String nameString = "cn.norrovia.module.application.Application" + moduleName;
            Class<?> mclass;
            try {
                // A name with no class, or a class that cannot be created or is not a
                // ULIApplication, throws and is skipped without any log.
                mclass = Class.forName(nameString);
                if (mclass != null) {
                    listenerArrayList.add((ULIApplication) mclass.newInstance());
                }
            } catch (Exception e) {
            }

        }
    }


}
