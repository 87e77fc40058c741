/*
 * Plain JUnit tests for ULEventDispatcher. Listeners run from highest priority down, and equal
 * priorities run in registration order. stopImmediatePropagation ends the run, and dispatch
 * returns whether the name had a registered listener.
 */
package cn.norrovia;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EventDispatcherTest {
    private final List<String> calls = new ArrayList<String>();

    private ULEvent.EventCallBack record(final String name, final boolean stop) {
        return new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Records name=data, such as high=x, in call order.
                calls.add(name + "=" + event.data);
                if (stop) {
                    event.stopImmediatePropagation();
                }
            }
        };
    }

    @Test
    public void higherPriorityFirstThenRegistrationOrderUntilStopped() {
        ULEventDispatcher dispatcher = new ULEventDispatcher();
        // Priorities -1, 5, 0, 0 and 0 are registered out of order. The expected order is 5, then
        // the three 0s in turn, then -1.
        dispatcher.addEventListener("e", -1, record("low", false));
        dispatcher.addEventListener("e", 5, record("high", false));
        dispatcher.addEventListener("e", 0, record("first", false));
        dispatcher.addEventListener("e", 0, record("second", true));
        dispatcher.addEventListener("e", 0, record("third", false));
        assertTrue(dispatcher.dispatchEventWith("e", "x"));
        // second stops propagation, so third and low never run.
        assertEquals("[high=x, first=x, second=x]", calls.toString());
    }

    @Test
    public void dispatchTellsWhetherAnyListenerGotTheEvent() {
        ULEventDispatcher dispatcher = new ULEventDispatcher();
        // With no listener for the name, dispatch returns false.
        assertFalse(dispatcher.dispatchEventWith("eventHasThirdExit", null));
        dispatcher.addEventListener("eventHasThirdExit", -1, record("uc", false));
        assertTrue(dispatcher.dispatchEventWith("eventHasThirdExit", null));
        // Removing the entry straight from eventsMap makes dispatch report false again.
        dispatcher.eventsMap.remove("eventHasThirdExit");
        assertFalse(dispatcher.dispatchEventWith("eventHasThirdExit", null));
    }
}
