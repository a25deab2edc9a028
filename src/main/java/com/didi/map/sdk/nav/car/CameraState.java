package com.didi.map.sdk.nav.car;

/**
 * A state of the navigation camera that inertial navigation hands over when it enters, leaves or
 * resumes.
 */
public class CameraState {
}
