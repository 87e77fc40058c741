/*
 * Routes advert requests across advert modules. Every instance registers itself in a static list
 * at construction, and routeShowAdv hands a request to the first module in that list whose
 * disabled set lacks the requested type. A module that fails calls showNextAdv, which resumes the
 * search after its own position; when the list runs out the game receives a failed /c/advResult,
 * and a failed splash also closes ULSplashActivity. The other show* helpers report ready, show,
 * click and close states back to the game.
 */
package cn.norrovia.core;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import cn.norrovia.utils.ULTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 广告模块的基类。展示请求按模块列表顺序交给第一个能展示该类型的模块,失败后交给下一个
 */
public abstract class ULModuleBaseAdv extends ULModuleBase {
    private static final String TAG = "ULModuleBaseAdv";
    /**
     * Order is construction order, which for modules created by NorroViaManager matches the
     * configured module list.
     */
    private static final List<ULModuleBaseAdv> advModules = new ArrayList<ULModuleBaseAdv>();
    private final Set<advType> disabledTypes = new HashSet<advType>();

    public enum advType {
        typeSplash("splash"), typeVideo("video"), typeBanner("banner"), typeInterstitial("interstitial"),
        typeEmbedded("embedded"), typeGift("gift"), typeIcon("icon"), typeUrl("url");

        private final String name;

        advType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Exact, case-sensitive match on the lowercase names; anything else gives null.
         */
        static advType fromName(String name) {
            for (advType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    public ULModuleBaseAdv() {
        // onConstructorAdv runs from this superclass constructor, before the subclass's own field
        // initialisers, so it must not rely on them.
        advModules.add(this);
        onConstructorAdv();
    }

    public abstract void initModuleAdv();

    public abstract void onConstructorAdv();

    public abstract void showSplashAdv(JsonValue jsonValue);

    public abstract void showVideoAdv(JsonValue jsonValue);

    public abstract void showBannerAdv(JsonValue jsonValue);

    public abstract void showInterstitialAdv(JsonValue jsonValue);

    public abstract void showEmbeddedAdv(JsonValue jsonValue);

    public abstract void showGiftAdv(JsonValue jsonValue);

    public abstract void showIconAdv(JsonValue jsonValue);

    public abstract void showUrlAdv(JsonValue jsonValue);

    public abstract void closeAdv(JsonValue jsonValue);

    public abstract void onShowSuccess(advType advType);

    public abstract void onShowFailed(advType advType);

    public abstract void onShowCancel(advType advType);

    /**
     * 本模块不展示的广告类型
     */
    public void setDisableAdvPriority(advType... types) {
        for (advType type : types) {
            disabledTypes.add(type);
        }
    }

    /**
     * 游戏请求展示广告(/c/showAdv),advType为"splash"、"video"等
     */
    static void routeShowAdv(JsonValue data) {
        JsonObject json = data.asObject();
        // Example: {"advType":"video"} maps to typeVideo, while an unknown name such as "Video"
        // yields null and the request is dropped with only a log.
        advType type = advType.fromName(ULTool.GetJsonVal(json, "advType", ""));
        if (type == null) {
            ULLog.e(TAG, "未知的广告类型:" + json);
            return;
        }
        dispatchFrom(0, type, json, "no adv module");
    }

    /**
     * 从modules的第start个开始找能展示type的模块;没有时通知游戏展示失败
     */
    private static void dispatchFrom(int start, advType type, JsonObject json, String msg) {
        for (int i = start; i < advModules.size(); i++) {
            ULModuleBaseAdv module = advModules.get(i);
            // Only the first eligible module is tried; falling back to later ones happens solely
            // through showNextAdv.
            if (!module.disabledTypes.contains(type)) {
                module.show(type, json);
                return;
            }
        }
        sendAdvResult(type, "failed", msg);
        if (type == advType.typeSplash) {
            ULSplashActivity.removeULSplash();
        }
    }

    private void show(advType type, JsonObject json) {
        switch (type) {
            case typeSplash:
                showSplashAdv(json);
                break;
            case typeVideo:
                showVideoAdv(json);
                break;
            case typeBanner:
                showBannerAdv(json);
                break;
            case typeInterstitial:
                showInterstitialAdv(json);
                break;
            case typeEmbedded:
                showEmbeddedAdv(json);
                break;
            case typeGift:
                showGiftAdv(json);
                break;
            case typeIcon:
                showIconAdv(json);
                break;
            // Only typeUrl reaches here, since every other constant has its own case.
            default:
                showUrlAdv(json);
                break;
        }
    }

    private static void sendAdvResult(advType type, String state, String msg) {
        JsonObject result = new JsonObject();
        result.add("advType", type.getName());
        result.add("state", state);
        result.add("msg", msg);
        NorroViaManager.JsonRpcCall("/c/advResult", result);
    }

    public void showReady(advType type, JsonObject json) {
        sendAdvResult(type, "ready", "");
    }

    public void showAdv(advType type, JsonObject json) {
        // onShowSuccess is told before the game hears the show state.
        onShowSuccess(type);
        sendAdvResult(type, "show", "");
    }

    public void showClicked(advType type, JsonObject json) {
        sendAdvResult(type, "click", "");
    }

    public void showClose(advType type, JsonObject json) {
        sendAdvResult(type, "close", "");
    }

    /**
     * 本模块展示失败: 交给下一个能展示该类型的模块,除非isStopDispatch
     */
    public void showNextAdv(advType type, JsonObject json, String msg, boolean isStopDispatch) {
        onShowFailed(type);
        if (isStopDispatch) {
            // Starting at size skips the loop, so the game gets the failure at once with this
            // module's msg.
            dispatchFrom(advModules.size(), type, json, msg);
        } else {
            // Example: modules [A, B, C] with B disabling video; A failing video resumes at index
            // 1, skips B and shows on C; if C then fails, index 3 ends the search with a failed
            // result.
            dispatchFrom(advModules.indexOf(this) + 1, type, json, msg);
        }
    }
}
