package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The status bar's guide queue: a high-priority guide goes first only when forced or after a tip
 * was tapped (pause); otherwise the normal queue is served.
 */
public class GuidePopManager2Test {

    private final List<String> shown = new ArrayList<>();

    private PopGuide guide(String name) {
        return new PopGuide() {
            @Override public void attach() { shown.add(name); }
            @Override public void show() { }
            @Override public void hide() { }
            @Override public void dismiss() { }
            @Override public void release() { }
        };
    }

    @Test
    public void highPriorityGuidesWaitForAForcedDispatchOrAPause() {
        GuidePopManager2 manager = new GuidePopManager2();
        manager.enqueueHighPriority(guide("high-1"));
        manager.enqueueHighPriority(guide("high-2"));
        manager.enqueueNormal(guide("normal"));

        manager.dispatchNext();
        assertEquals("normal", shown.get(0));

        manager.onDismiss();
        assertEquals(1, shown.size());

        manager.dispatchForced();
        assertEquals("high-1", shown.get(1));

        manager.pause();
        manager.onDismiss();
        assertEquals("high-2", shown.get(2));
    }
}
