/*
 * Lazily created singleton that runs each trigger's job once, at the trigger's date, on one daemon
 * background thread. Triggers are keyed by name. Scheduling a name again cancels the pending
 * trigger first, and cancel removes a trigger by name.
 */
package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 调度器: 到触发时间后在后台线程执行工作,可按名称取消
 */
public class ScheduledManager {
    private static ScheduledManager instance;
    /**
     * There is only one thread, so jobs run one after another and a slow job delays later ones.
     * The thread is a daemon, so it does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ULScheduled");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Guarded by the synchronized methods. Entries stay here after their job runs, until the same
     * name is scheduled again or cancelled.
     */
    private final Map<String, ScheduledFuture<?>> futures = new HashMap<String, ScheduledFuture<?>>();

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    public synchronized void schedule(final Trigger trigger) {
        cancel(trigger.getName());
        // Past dates clamp to 0 and run as soon as possible. A date 3000 ms ahead gives a delay of
        // 3000.
        long delay = Math.max(0, trigger.getDate().getTime() - System.currentTimeMillis());
        futures.put(trigger.getName(), executor.schedule(new Runnable() {
            @Override
            public void run() {
                trigger.getJob().execute(trigger);
            }
        }, delay, TimeUnit.MILLISECONDS));
    }

    public synchronized void cancel(String name) {
        ScheduledFuture<?> future = futures.remove(name);
        if (future != null) {
            // Passing false lets a job that is already running finish. Only a pending run is
            // stopped.
            future.cancel(false);
        }
    }
}
