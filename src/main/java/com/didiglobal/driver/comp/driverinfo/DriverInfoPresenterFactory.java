/*
 * Adapts SafetyComponent's generic presenter, view and bind hooks to driver-info types. The
 * overrides delegate to typed protected methods that create DriverInfoCompView and
 * DriverInfoPresenter and join them through setPresenter. Subclasses can replace either object by
 * overriding createDriverInfoView or createPresenter; by default the ViewGroup and string
 * arguments go unused.
 */
package com.didiglobal.driver.comp.driverinfo;

import android.content.Context;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;
import com.didiglobal.driver.comp.driverinfo.presenter.DriverInfoBasePresenter;
import com.didiglobal.driver.comp.driverinfo.presenter.DriverInfoView;

public class DriverInfoPresenterFactory extends SafetyComponent {

  /**
   * Casts without checks, so the page and presenter passed in must be a DriverInfoView and a
   * DriverInfoBasePresenter.
   */
  @Override
  protected void bindPresenter(MvpView page, IPresenter presenter) {
    bindPresenter((DriverInfoView) page, (DriverInfoBasePresenter) presenter);
  }

  @Override
  protected IPresenter providePresenter(Context context, String string) {
    return createPresenter(context, string);
  }

  @Override
  protected MvpView createView(Context context, ViewGroup viewGroup, String string) {
    return createDriverInfoView(context, viewGroup, string);
  }

  protected void bindPresenter(DriverInfoView view, DriverInfoBasePresenter presenter){
    view.setPresenter(presenter);
  };

  protected DriverInfoView createDriverInfoView(Context context, ViewGroup viewGroup, String string){
    return new DriverInfoCompView(context);
  };

  protected DriverInfoBasePresenter createPresenter(Context context, String string){
    return new DriverInfoPresenter(context);
  };
}
