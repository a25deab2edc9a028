/*
 * Stand-in for the telecom SDK's call page mapper (the maker's calling UI, not served): where a
 * call stands, as the call page shows it, and that page state's name for reports.
 */
package com.didichuxing.comp.telecom.biz.ui.voipcall;

import com.didichuxing.comp.telecom.core.CallState;

import java.util.Locale;

public final class VoipCallPageMapper {

    public enum PageState {
        CALLING, RINGING, TALKING, ENDED
    }

    private VoipCallPageMapper() {
    }

    public static PageState toPageState(CallState state) {
        switch (state) {
            case STARTED:
                return PageState.CALLING;
            case RINGING:
                return PageState.RINGING;
            case ANSWERED:
                return PageState.TALKING;
            default:
                return PageState.ENDED;
        }
    }

    public static String toText(PageState state) {
        return state.name().toLowerCase(Locale.ROOT);
    }
}
