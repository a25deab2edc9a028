/*
 * Reports on start a single code for which radios the device has, read once from the connectivity
 * provider. If any of the three radio statuses is UNKNOWN the code is UNKNOWN; otherwise each
 * radio counts as present unless its hardware is missing. The three flags then map to one of eight
 * combinations, codes 0 to 7. Stopping does nothing.
 */
package com.google.android.libraries.geo.navcore.service.base;

import com.google.android.libraries.navigation.internal.dq.b;
import com.google.android.libraries.navigation.internal.dq.c;
import com.google.android.libraries.navigation.internal.pv.ag;
import com.google.android.libraries.navigation.internal.za.d;

/**
 * Reports which radios are available on the device.
 */
public class x implements com.google.android.libraries.navigation.internal.uk.a_2 {

  private static final d logger = d.a("com/google/android/libraries/geo/navcore/service/base/x");
  private final ag statusReporter;
  private final com.google.android.libraries.navigation.internal.aei.a_2<com.google.android.libraries.navigation.internal.dq.a_2> connectivityProvider;

  /** Combination of available radios, with the code that is reported. */
  public enum a_2 {
    /**
     * The reporter receives this explicit code, not the ordinal, so reordering the constants does
     * not change what is reported.
     */
    CELLULAR_GPS_WIFI(0),
    CELLULAR_GPS(1),
    CELLULAR_WIFI(2),
    GPS_WIFI(3),
    CELLULAR(4),
    GPS(5),
    WIFI(6),
    NO_RADIOS(7),
    UNKNOWN(8);

    a_2(int code) {
      this.code = code;
    }

    public final int code;
  }

  public x(com.google.android.libraries.navigation.internal.aei.a_2<com.google.android.libraries.navigation.internal.dq.a_2> connectivityProvider,
      com.google.android.libraries.navigation.internal.pw.d settings) {
    this.connectivityProvider = connectivityProvider;
    // The reporter is fetched from settings once at construction; the cast throws here if that
    // entry is not an ag.
    this.statusReporter =
        (ag) settings.a(com.google.android.libraries.navigation.internal.px.y.J);
  }

  @Override
  public void a(com.google.android.libraries.navigation.internal.uk.d context) {
    c status = connectivityProvider.a().d();
    // One unknown status is enough to report UNKNOWN (code 8), even when the other two are known.
    if ((status.b_4 == b.UNKNOWN)
        || (status.c == b.UNKNOWN)
        || (status.a == b.UNKNOWN)) {
      statusReporter.a(a_2.UNKNOWN.code);

    } else {
      // Every known status other than HARDWARE_MISSING counts as present.
      boolean cellularOn = (status.b_4 != b.HARDWARE_MISSING);
      boolean wifiOn = (status.c != b.HARDWARE_MISSING);
      boolean gpsOn = (status.a != b.HARDWARE_MISSING);
      a_2 radioType = computeRadioType(cellularOn, wifiOn, gpsOn);
      statusReporter.a(radioType.code);
    }
  }

  @Override
  public void a(boolean isServiceStop) {
    // no-op
  }

  /**
   * Checks cellular, then GPS, then Wi-Fi. For example, cellular false, GPS true and Wi-Fi false
   * gives GPS, code 5.
   */
  private static a_2 computeRadioType(
      boolean cellularOn, boolean wifiOn, boolean gpsOn) {
    if (cellularOn) {
      if (gpsOn) {
        if (wifiOn) {
          return a_2.CELLULAR_GPS_WIFI;
        } else {
          return a_2.CELLULAR_GPS;
        }
      } else {
        if (wifiOn) {
          return a_2.CELLULAR_WIFI;
        } else {
          return a_2.CELLULAR;
        }
      }
    } else {
      if (gpsOn) {
        if (wifiOn) {
          return a_2.GPS_WIFI;
        } else {
          return a_2.GPS;
        }
      } else {
        if (wifiOn) {
          return a_2.WIFI;
        } else {
          return a_2.NO_RADIOS;
        }
      }
    }
  }
}
