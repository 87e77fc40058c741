/*
 * Lays a full-screen scrolling column over the activity's content. A close label sits at the top,
 * followed by one check screen for each configured module. Each screen class is looked up as MC
 * plus the module name, and modules without such a class are logged and skipped. Closing calls
 * removeView on every added screen, then detaches the scroll view.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块检测: 在游戏界面上显示模块列表中每个模块的检测界面(MC+模块名)
 */
public class MCULManager {
    private static final String TAG = "MCULManager";
    public static Activity sActivity;

    public static void show(final Activity activity) {
        sActivity = activity;
        // A screen is added here only after all of its setup steps succeed, so close never calls
        // removeView on a screen that failed partway.
        final List<MCULBase> screens = new ArrayList<MCULBase>();
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.LTGRAY);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column);

        TextView close = MCULModuleLayoutCreater.getSameText(activity, "关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MCULBase screen : screens) {
                    screen.removeView();
                }
                ((ViewGroup) scrollView.getParent()).removeView(scrollView);
            }
        });
        column.addView(close);

        for (String moduleName : ULConfig.getModuleList()) {
            try {
                // Any of these land in the catch below: a missing class, a class that is not an
                // MCULBase, or an exception from initData, initView or getGroupLayout.
                MCULBase screen = (MCULBase) Class.forName("cn.norrovia.module.modulecheck.MC" + moduleName).newInstance();
                screen.initData();
                screen.initView();
                column.addView(screen.getGroupLayout());
                screens.add(screen);
            } catch (Exception e) {
                ULLog.i(TAG, "没有检测界面:" + moduleName);
            }
        }
        // The overlay is added over the existing content, filling it in both directions, so it
        // covers the game until closed.
        activity.addContentView(scrollView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
