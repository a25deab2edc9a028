/*
 * Receives each frame's position together with the unchanged target position.
 */
package com.didiglobal.driverfloatingwindows.animation;

public interface PositionListener
{

	void onPositionChanged(int currentPos, int targetPos);
}
