/*
 * Factory of plain views shared by the module check screens: a white vertical card, a placeholder
 * text for callback output, a horizontal row, a light blue label used as a button, a single-line
 * input and a spacer. Each call returns a new view bound to the given activity, so screens share
 * no view instances.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 模块检测界面的通用控件
 */
public class MCULModuleLayoutCreater {
    public static LinearLayout getModuleCommonLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Padding is given in raw pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(16, 16, 16, 16);
        return layout;
    }

    public static TextView getModuleCommonText(Activity activity) {
        TextView text = new TextView(activity);
        text.setTextColor(Color.DKGRAY);
        // ModuleCheckTest finds this view by its leading words, so changing this text breaks that
        // lookup.
        text.setText("这里显示广告或者支付的回调信息");
        return text;
    }

    /**
     * 回调信息的文字自己处理触摸,不传给下面的界面
     */
    public static void setInterceptListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event on this view, so none reaches the
                // views beneath it.
                return true;
            }
        });
    }

    public static LinearLayout getSameLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    public static TextView getSameText(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        // Every label made here gets the same colors and pixel padding, so all screens look alike.
        textView.setBackgroundColor(Color.rgb(0xBB, 0xDE, 0xFB));
        textView.setPadding(12, 8, 12, 8);
        return textView;
    }

    public static EditText getSameEdit(Activity activity, String hint) {
        EditText edit = new EditText(activity);
        edit.setHint(hint);
        edit.setTextColor(Color.BLACK);
        edit.setSingleLine(true);
        return edit;
    }

    public static View getBlankView(Activity activity) {
        View blank = new View(activity);
        // Sized 16 by 1 pixel, so in a horizontal row it only adds a gap between neighbors.
        blank.setLayoutParams(new LinearLayout.LayoutParams(16, 1));
        return blank;
    }
}
