/*
 * Carries one dispatch's payload; setting isStopped makes ULEventDispatcher skip the remaining
 * listeners for that dispatch.
 */
package cn.norrovia.events;

/**
 * 事件
 */
public class ULEvent {
    public Object data;
    boolean isStopped = false;

    public ULEvent(Object data) {
        this.data = data;
    }

    /**
     * 停止分发给后面的监听
     */
    public void stopImmediatePropagation() {
        isStopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
