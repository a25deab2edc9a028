package com.didiglobal.biz_flutter.profile;

import com.didi.flutter.nacho.NachoFlutterActivity;

/** The driver's profile page ("/new_profile_page"), shown over the screen below. */
public class ProfileFlutterActivity extends NachoFlutterActivity {
}
