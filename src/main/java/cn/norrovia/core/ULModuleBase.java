/*
 * Contract every module loaded by NorroViaManager must satisfy; it calls onInitModule,
 * onResultChannelInfo and onDisposeModule on each in module-list order.
 */
package cn.norrovia.core;

import com.eclipsesource.json.JsonObject;

/**
 * 所有模块的基类
 */
public abstract class ULModuleBase {
    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String paramInJson);

    /**
     * 在channelInfo上添加本模块的渠道信息
     */
    public abstract JsonObject onResultChannelInfo(JsonObject channelInfo);

    public abstract String onJsonRpcCall(String jsonRpcCallStr);
}
