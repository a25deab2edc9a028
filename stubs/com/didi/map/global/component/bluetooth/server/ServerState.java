package com.didi.map.global.component.bluetooth.server;

/** Stand-in for the map Bluetooth component (outside code that no registry serves): the server's states. */
public enum ServerState {
    Started, Stopped, OpenAdvertiserFailure, AddServiceFailure
}
