/*
 * A FrameLayout button that inflates its layout into itself, keeps the image view found by id, and
 * swaps that image for the zoom-back icon matching the overview state. hide and show notify the
 * registered listener only when visibility actually changes, then set it. isShownOrForced also
 * reports true when the force flag is set, even while hidden.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didichuxing.map.maprouter.sdk.MapRouterDrawables;
import com.didiglobal.driver.au.R;

public class IButton extends FrameLayout {
	ImageView iconView;
	private boolean forceZoomBack = false;

	public IButton(Context context) {
		this(context, null);
	}

	public IButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		// getLayoutResId is called from the constructor, so a subclass override runs before the
		// subclass's own fields are initialised and must not depend on them.
		LayoutInflater.from(context).inflate(this.getLayoutResId(), this, true);
		findIconView();
	}

	public void findIconView() {
		iconView = findViewById(R.id.map_router_ibutton_image);
	}

	private void setIcon(Drawable drawable) {
		iconView.setImageDrawable(drawable);
	}

	/**
	 * Only isOverview affects the icon. Returns this so calls can be chained.
	 */
	public IButton setZoomIconState(boolean isOverview, boolean isDark) {
		Drawable zoomIcon = getResources().getDrawable(MapRouterDrawables.getZoomBackIcon(isOverview));
		setIcon(zoomIcon);
		return this;
	}

	public void updateZoomIcon(boolean isOverview){
		Drawable zoomIcon=getResources().getDrawable(MapRouterDrawables.getZoomBackIcon(isOverview));
		setIcon(zoomIcon);
	}

	public void hide() {
		// The listener runs before visibility changes, so inside onHidden the view still reports
		// its old state. Hiding an INVISIBLE button also fires onHidden.
		if (getVisibility() != View.GONE && visiableChangeListener !=null) {
			visiableChangeListener.onHidden(this);
		}
		setVisibility(View.GONE);
	}

	public void show() {
		// Showing a button that was INVISIBLE, not only GONE, also fires onShown.
		if (getVisibility() != View.VISIBLE && visiableChangeListener !=null) {
			visiableChangeListener.onShown(this);
		}
		setVisibility(View.VISIBLE);
	}

	public boolean isShownOrForced(){
		return getVisibility()==View.VISIBLE || forceZoomBack;
	}

	public void setForceZoomBack(boolean isForced) {
		forceZoomBack =isForced;
	}

	protected VisiableChangeListener visiableChangeListener;
	public void setOnZoomBtnVisiableChangeListener(VisiableChangeListener listener) {
		this.visiableChangeListener = listener;
	}

	public int getLayoutResId() {
		return R.layout.maprouter_ibutton_v2_layout;
	}

	public interface VisiableChangeListener{
		void onShown(View v);
		void onHidden(View v);
	}
}
