/*
 * Plays text or named radio files, some with a priority, for TTSUniNativeChannel.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.tts.nativeapi;

public interface TtsHandler {
  void playRadio(String radioFileName, long priority);
  void play(String ttsText);
  void playWithPriority(String ttsText, long priority, boolean manual);
}
