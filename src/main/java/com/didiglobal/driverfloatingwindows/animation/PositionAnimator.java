/*
 * Animates an integer position from a start value toward one of two bounds, reporting each frame
 * to a PositionListener. Call animateTo before start, because start does nothing while no animator
 * exists. The listener is read on every frame, so it can be set before or after animateTo.
 */
package com.didiglobal.driverfloatingwindows.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class PositionAnimator
{
	private ValueAnimator animator;
	private PositionListener listener;
	private int currentPos;
	private int targetPos;

	public PositionAnimator()
	{
	}

	public void animateTo(final int upperBound, final int lowerBound, int curPos, int tarPos)
	{
		currentPos = curPos;
		targetPos = tarPos;
		animator = ValueAnimator.ofFloat(0.0f, 1.0f);

		// The closer the start position is to the bound, the shorter the animation (50..400 ms)
		float cPosRate = upperBound != 0 ? ((float) curPos) / ((float) upperBound) : 0;
		// A ratio of 1 or more is treated as 0, which gives the full 400 ms. For example,
		// upperBound 800 with curPos 200 gives 0.25 and 300 ms, while curPos 760 gives 20 ms,
		// which is raised to the 50 ms floor.
		cPosRate = Math.abs(cPosRate) >= 1f ? 0f : cPosRate;
		final long duration = (long) (400 * (1 - Math.abs(cPosRate)));
		animator.setDuration(duration < 50 ? 50 : (duration > 400 ? 400 : duration));

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				Float tmpNum = (Float) animation.getAnimatedValue();
				// Non-negative starts move toward upperBound and negative starts toward
				// lowerBound, and targetPos is only passed through. For example, start 200,
				// upperBound 800 and fraction 0.5 give 200 + 300 = 500.
				int displacement = (int) (tmpNum * (currentPos >= 0 ? (upperBound - currentPos) : (lowerBound - currentPos)));
				int currentPos = PositionAnimator.this.currentPos + displacement;
				if (null != listener)
				{
					listener.onPositionChanged(currentPos, targetPos);
				}
			}
		});

		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				PositionListener l = listener;
			}
		});

	}

	public void start()
	{
		if (animator != null)
		{
			animator.start();
		}
	}

	public void setPositionListener(PositionListener l)
	{
		this.listener = l;
	}

}
