/*
 * Work that ScheduledManager runs when a trigger fires. It receives that trigger.
 */
package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.Trigger;

/**
 * 定时任务要执行的工作
 */
public interface Job {
    void execute(Trigger trigger);
}
