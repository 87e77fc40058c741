/*
 * Builds a test panel that sends a pay request for a typed pay-point id and shows the callback
 * text. initView creates the views, registers the callback listener and then wires the click, so
 * onClick relies on textAction already existing. A click checks the id against the config's base
 * pay table and dispatches eventOpenNet3cmgcPay, while replies on eventOpenNet3cmgcPayCallBack are
 * written into textCallback. removeView drops the listener entry and empties both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * 模块检测之三网支付界面
 */
public class MCULNet3cmgc extends MCULBase {
    private static final String TAG = "MCULNet3cmgc";
    private LinearLayout net3cmgcPayLayout;
    private LinearLayout linearLayout;
    private TextView textCallback;
    private TextView textAction;
    private TextView textModuleName;
    private final String textPay = "三网支付:";
    /**
     * Taken from MCULManager.sActivity on the first initView and reused for views, toasts and
     * UI-thread posts.
     */
    private Activity mainActivity;
    /**
     * Null until the first edit; beforeTextChanged clears it and onTextChanged sets the full
     * current text, so after each edit it holds the whole field content.
     */
    private String editPayInfo;

    public MCULNet3cmgc() {
    }

    @Override
    public View getGroupLayout() {
        return net3cmgcPayLayout;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();
        net3cmgcPayLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        // This row holds the label, the input and the action text, separated by blank views, and
        // is added below textCallback.
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textPay);


        final EditText payIdEdit = MCULModuleLayoutCreater.getSameEdit(mainActivity, "请输入计费点");
        payIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPayInfo = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editPayInfo = "";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity, "点击支付");

        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(payIdEdit);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);
        net3cmgcPayLayout.addView(textCallback);
        net3cmgcPayLayout.addView(linearLayout);
        // Must stay after textAction is created, since onClick sets its listener.
        onClick();//点击事件
    }

    /**
     * 添加支付回调监听,将回调信息显示到界面
     */
    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener(
                "eventOpenNet3cmgcPayCallBack", -1, new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(final ULEvent event) {
                        event.stopImmediatePropagation();
                        // The callback may arrive off the UI thread, so the text update is posted
                        // to mainActivity's UI thread; event.data is cast to String.
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textCallback.setText((String) event.data);
                            }
                        });
                    }
                });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        // The listener is removed first, so no callback writes into views that are being cleared.
        removeEventListener();
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (net3cmgcPayLayout != null) {
            net3cmgcPayLayout.removeAllViews();
            net3cmgcPayLayout.removeAllViewsInLayout();
        }
    }

    //清理移除
    private void removeEventListener() {
        // Drops the dispatcher's whole eventsMap entry for this event name, not just this screen's
        // callback.
        ULEventDispatcher.getInstance().eventsMap.remove("eventOpenNet3cmgcPayCallBack");
    }

    @Override
    public void updateUi() {
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the callback text on every click, before the input is validated.
                textCallback.setText("这里显示广告或者支付的回调信息");
                // Untouched or empty input shows a toast and sends nothing.
                if (editPayInfo != null && !editPayInfo.equals("")) {
                    JsonObject demoPayInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_pay_info", null);
                    // checkId decides against the table read from s_sdk_common_base_pay_info; an
                    // unknown id shows a toast instead of dispatching.
                    if (checkId(editPayInfo, demoPayInfo)) {
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenNet3cmgcPay", getTestPayData(editPayInfo));// 支付
                    } else {
                        Toast.makeText(mainActivity, "该计费点不存在", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mainActivity, "请先输入计费点id", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
