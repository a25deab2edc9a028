/*
 * Lets the widget pass text or a command to a speech player.
 */
package com.didiglobal.homepage.widget.cardview.spi;

public interface ITtsPlayService {
    void play(String text);

    void manualPlay(String command);
}
