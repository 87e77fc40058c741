/*
 * Lazily created singleton mapping event names to listener lists kept sorted by priority; adding
 * inserts in place and dispatching walks a snapshot.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件分发器: 同名事件的监听按优先级从高到低调用,优先级相同的按注册顺序
 */
public class ULEventDispatcher {
    private static ULEventDispatcher instance;
    public Map<String, List<Listener>> eventsMap = new HashMap<String, List<Listener>>();

    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public synchronized void addEventListener(String name, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = eventsMap.get(name);
        if (listeners == null) {
            listeners = new ArrayList<Listener>();
            eventsMap.put(name, listeners);
        }
        int index = 0;
        // Moves past every listener with priority >= the new one, so ties go after existing ones;
        // e.g. priorities [5, 0] plus 3 gives [5, 3, 0], plus 0 gives [5, 0, 0].
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    /**
     * @return 有监听收到事件时为true
     */
    public boolean dispatchEventWith(String name, Object data) {
        List<Listener> listeners;
        synchronized (this) {
            listeners = eventsMap.get(name);
            if (listeners == null || listeners.isEmpty()) {
                return false;
            }
            // The copy lets callbacks run outside the lock, so they may add listeners or dispatch
            // again; listeners added meanwhile miss this event.
            listeners = new ArrayList<Listener>(listeners);
        }
        ULEvent event = new ULEvent(data);
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            // Checked after each callback, so the listener that stops the event still completes.
            if (event.isStopped) {
                break;
            }
        }
        return true;
    }

    public static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
