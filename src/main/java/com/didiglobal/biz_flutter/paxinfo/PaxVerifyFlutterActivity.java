package com.didiglobal.biz_flutter.paxinfo;

import com.didi.flutter.nacho.NachoFlutterActivity;

/** The passenger's identity page ("/pax_verify_info_page"), shown over the screen below. */
public class PaxVerifyFlutterActivity extends NachoFlutterActivity {
}
