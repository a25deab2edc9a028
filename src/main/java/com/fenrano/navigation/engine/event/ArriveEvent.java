package com.fenrano.navigation.engine.event;

/**
 * The vehicle reached a pass point, or the end of the route when it is terminal.
 */
public class ArriveEvent extends NaviEvent {
    private final int index;
    private final boolean terminal;

    public ArriveEvent(int index, boolean terminal) {
        this.index = index;
        this.terminal = terminal;
    }

    public int getIndex() {
        return index;
    }

    public boolean isTerminal() {
        return terminal;
    }

    @Override
    public String toString() {
        return "ArriveEvent{index=" + index + ", terminal=" + terminal + '}';
    }
}
