package com.didiglobal.biz_flutter.login;

import com.didi.flutter.nacho.NachoFlutterActivity;

/** The Flutter sign-in page ("/login_index"), opened by the sign-in SDK's page opener. */
public class DriverLoginFlutterActivity extends NachoFlutterActivity {
}
