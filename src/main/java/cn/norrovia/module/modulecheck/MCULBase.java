/*
 * Abstract base for one module's check screen. The manager builds each subclass by reflection,
 * then calls initData, then initView, adds getGroupLayout to its column, and calls removeView when
 * the overlay closes. The helpers below test a pay id and build a test pay request.
 */
package cn.norrovia.module.modulecheck;

import android.view.View;

import com.eclipsesource.json.JsonObject;

/**
 * 模块检测界面的基类
 */
public abstract class MCULBase {
    public abstract View getGroupLayout();

    public abstract void initData();

    public abstract void initView();

    public abstract void removeView();

    public abstract void updateUi();

    public abstract void onClick();

    /**
     * id是否是payInfo中的计费点
     */
    public boolean checkId(String id, JsonObject payInfo) {
        // A member whose value is a JSON null still counts, because get returns a non-null
        // JsonValue for it.
        return payInfo != null && payInfo.get(id) != null;
    }

    /**
     * 测试支付的数据,isStopDispatch为true: 失败时不交给其他支付模块
     */
    public JsonObject getTestPayData(String id) {
        JsonObject data = new JsonObject();
        data.add("payId", id);
        data.add("userData", "");
        data.add("isStopDispatch", true);
        return data;
    }
}
