/*
 * Stand-in for the China Telecom (Egame) pay SDK listener: cn.egame.terminal.paysdk.EgamePayListener.
 * EgamePay.pay answers through it on the main looper.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    void paySuccess(Map<String, String> params);

    void payFailed(Map<String, String> params, int errorInt);

    void payCancel(Map<String, String> params);
}
