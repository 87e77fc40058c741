/*
 * Loads the mg20pbase native library when the module's create hook runs, and only in the process
 * whose name equals the package name; the other lifecycle hooks do nothing.
 */
package cn.norrovia.module.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.myinterface.ULIApplication;

import java.util.List;

/**
 * 移动支付
 */
public class ApplicationULNet3cmgc implements ULIApplication {


	private static final String TAG = "ApplicationULNet3cmgc";

	/**
	 * Static, so repeated calls in one process load the library once.
	 */
	private static boolean isLoadso = false;


	@Override
	public void onFakeCreate() {
		loadCmgcSo(ULApplication.getMApplication());

	}

	@Override
	public void onFakeConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onFakeLowMemory() {

	}

	@Override
	public void onFakeAttachBaseContext(Context base) {

	}

	public static void loadCmgcSo(Context context) {
		// A null name, meaning the pid was not found, skips loading entirely.
		String processName = getProcessName(context, android.os.Process.myPid());
		if (processName != null) {
			ULLog.i(TAG, processName);
			boolean defaultProcess = processName.equals(context.getPackageName());
			if (defaultProcess) {
				if (!isLoadso) {
					ULLog.i(TAG, "加载so");
					System.loadLibrary("mg20pbase");
					isLoadso = true;
				} else {
					ULLog.i(TAG, "加载过了");
				}
			}
		}
	}


	/**
	 * 获取当前进程名
	 *
	 * @param cxt
	 * @param pid
	 * @return 进程名
	 */
	public static String getProcessName(Context cxt, int pid) {
		// Scans the running app processes for the matching pid; returns null when the list is null
		// or no entry matches.
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}
}
