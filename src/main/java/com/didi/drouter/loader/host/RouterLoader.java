/*
 * Fills DRouter's tables in one pass of static calls. register ties a uri key either to a target
 * class, which is only named here and not created, or to a handler object, built right at the call
 * with new. addInterceptor puts an object in front of a key. registerService binds an interface,
 * with an alias or null, to an implementation class. The class keeps no state and returns nothing.
 * A route's target and its interceptor are tied only by the identical key string, not by where the
 * calls stand in the list.
 */
package com.didi.drouter.loader.host;

import com.didi.drouter.api.DRouter;

/**
 * The route table that DRouter's build plugin generates from the app's route marks (the marks are
 * not in this source): each uri that the code's callers build, with the activity, fragment or handler that
 * serves it and the interceptors that see it first, and the implementations of the services that
 * DRouter.build(Interface.class) looks up. DRouter loads it on first use.
 */
public final class RouterLoader {

    /**
     * No instances: the only entry point is the static load.
     */
    private RouterLoader() {
    }

    /**
     * Every handler and interceptor below is made with new at its call, so running load again
     * would build and register a fresh set of all of them.
     */
    public static void load() {
        // registerService takes the interface, an alias (null here, the unnamed binding) and the
        // implementation class.
        DRouter.registerService(com.didi.payment.base.service.IPaymentService.class, null, com.didi.sdk.global.GlobalPaymentService.class);
        DRouter.register("unidriver://safeToolKit/menuPage", new com.didiglobal.driver.comp.safetoolkit.router.SFDetailDialogHandler());
        DRouter.register("unidriver://safeToolKit/shareMenu", new com.didiglobal.driver.comp.safetoolkit.router.SFShareMenuHandler());
        DRouter.register("unidriver://safeToolKit/call", new com.didiglobal.driver.comp.safetoolkit.router.SFCallHandler());
        DRouter.register("unidriver://safeToolKit/callPolice", new com.didiglobal.driver.comp.safetoolkit.router.SFCallPoliceHandler());
        DRouter.register("unidriver://safeToolKit/contactPage", new com.didiglobal.driver.comp.safetoolkit.router.SFContactPageHandler());
        DRouter.register("unidriver://safeToolKit/dashcam", new com.didiglobal.driver.comp.safetoolkit.router.SFDashcamHandler());
        DRouter.register("unidriver://safeToolKit/tripMonitor", new com.didiglobal.driver.comp.safetoolkit.router.SFTripMonitorHandler());
        DRouter.register("unidriver://safeToolKit/tripRecording", new com.didiglobal.driver.comp.safetoolkit.router.SFTripRecordingHandler());
        DRouter.register("unidriver://safeToolKit/tripShare", new com.didiglobal.driver.comp.safetoolkit.router.TripShareHandler());
        DRouter.register("unidriver://safeToolKit/tripShareSettings", new com.didiglobal.driver.comp.safetoolkit.router.TripShareSettingsHandler());
        DRouter.register("unidriver://safeToolKit/turnOnTripAutoRecording", new com.didiglobal.driver.comp.safetoolkit.router.TurnOnTripAutoRecordingHandler());
        DRouter.register("unidriver://safeToolKit/turnOnTripMonitor", new com.didiglobal.driver.comp.safetoolkit.router.TurnOnTripMonitorHandler());
        DRouter.register("unidriver://safeToolKit/turnOnTripRecording", new com.didiglobal.driver.comp.safetoolkit.router.TurnOnTripRecordingHandler());
        // Unlike its neighbours above, this key goes to a class, not a handler object.
        DRouter.register("unidriver://stayingArea/selected", com.didiglobal.driver.component.stayingarea.StayingAreaMapActivity.class);
        DRouter.register("zaldanix://*", new com.didiglobal.driver.core.sdk.hummer.router.GDHmApolloHandler());
        DRouter.addInterceptor("hummer://*", new com.didiglobal.driver.core.sdk.hummer.router.GDHmRouterInterceptor());
        DRouter.register("hummer://*", com.didiglobal.driver.core.sdk.hummer.GDHmActivity.class);
        // The http and https keys each get their own new instance of the same interceptor class
        // and the same target class, so a change to web routing has to touch both pairs.
        DRouter.addInterceptor("http://*", new com.didiglobal.driver.core.support.router.GlobalWebRouterInterceptor());
        DRouter.addInterceptor("https://*", new com.didiglobal.driver.core.support.router.GlobalWebRouterInterceptor());
        DRouter.register("http://*", com.didiglobal.driver.core.sdk.hybrid.GlobalHybridActivity.class);
        DRouter.register("https://*", com.didiglobal.driver.core.sdk.hybrid.GlobalHybridActivity.class);
        DRouter.register("/main/broadOrder", com.didiglobal.biz.broadorder.BroadOrderFragmentGroup.class);
        DRouter.addInterceptor("/main/broadOrder", new com.didiglobal.biz.broadorder.router.interceptor.BroadOrderPageFragmentInterceptor());
        DRouter.register("/broadorder/refused", com.didiglobal.biz.broadorder.orderrefused.OrderRefusedFragment.class);
        // A sibling of /broadorder/refused, but served by a handler object from an interceptor
        // package instead of a class.
        DRouter.register("/broadorder/refusedWithoutDuty", new com.didiglobal.biz.broadorder.router.interceptor.OrderRefusedWithoutDutyPageHandler());
        DRouter.register("/broadorder/ordershowV2", com.didiglobal.biz.broadorder.orderShowV2.OrderShowFragmentV2.class);
        DRouter.register("/broadorder/ordershowV3", com.didiglobal.biz.broadorder.view.order.orderViewV3.OrderShowFragmentV3.class);
        DRouter.addInterceptor("unidriver://didimsg", new com.didiglobal.driver.gsui.MsgCenterActivityRouterInterceptor());
        DRouter.register("unidriver://didimsg", com.didiglobal.driver.gsui.DidiMsgActivity.class);
        DRouter.addInterceptor("unidriver://setting", new com.didiglobal.driver.gsui.more.settings.routerInterceptor.SettingsRouterInterceptor());
        DRouter.register("unidriver://setting", com.didiglobal.driver.gsui.more.settings.SettingsActivity.class);
        DRouter.register("unidriver://setting/paytype", com.didiglobal.driver.gsui.more.settings.PaymentMethodActivity.class);
        DRouter.register("unidriver://setting/paymentPassword", new com.didiglobal.driver.gsui.more.settings.routerInterceptor.PaymentPasswordRouterHandler());
        DRouter.register("unidriver://fleet/Setting", com.didiglobal.driver.gsui.fleet.FleetUnbindActivity.class);
        // The interceptor for /main/homePage is added here, far ahead of that key's handler near
        // the end of load; the matching key string ties them.
        DRouter.addInterceptor("/main/homePage", new com.didiglobal.driver.gsui.router.interceptor.HomePageFragmentInterceptor());
        DRouter.register("unidriver://menu/orderSetting", new com.didiglobal.driver.gsui.router.interceptor.ordersetting.OrderSettingV2Handler());
        DRouter.register("unidriver://menu/goHomeSetting", new com.didiglobal.driver.gsui.router.interceptor.ordersetting.GoHomeSettingHandler());
        DRouter.register("unidriver://menu/stayArea", new com.didiglobal.driver.gsui.router.interceptor.ordersetting.StayingAreaSettingHandler());
        DRouter.register("unidriver://menu/stateDetect", com.didiglobal.driver.gsui.statedetected.StateDetectActivity.class);
        DRouter.addInterceptor("/main/tripEnd", new com.didi.gsui.router.interceptor.tripend.TripEndActivityInterceptor());
        DRouter.addInterceptor("unidriver://setting/paytype", new com.didi.gsui.more.settings.routerInterceptor.PaymentSettingRouterInterceptor());
        DRouter.register("unidriver://economy/tripPicker", com.didi.gsui.economy.trippicker.TripPickerActivity.class);
        DRouter.addInterceptor("unidriver://economy/tripPicker", new com.didi.gsui.economy.trippicker.TripPickerRouterInterceptor());
        DRouter.register("unidriver://setting/navigation", new com.didi.gsui.more.settings.routerInterceptor.MapSettingRouterHandler());
        // The order-flow pages are handler objects keyed by plain paths with no scheme, like the
        // /main/ and /broadorder/ keys.
        DRouter.register("/orderflow/orderBill", new com.didi.gsui.router.interceptor.orderserving.OrderBillFragmentHandler());
        DRouter.register("/orderflow/taxiOrderBill", new com.didi.gsui.router.interceptor.orderserving.TextOrderBillFragmentHandler());
        DRouter.register("/orderflow/tollOnlyOrderBill", new com.didi.gsui.router.interceptor.orderserving.TollOnlyOrderBillFragmentHandler());
        DRouter.register("/orderflow/goPick", new com.didi.gsui.router.interceptor.orderserving.GoPickFragmentHandler());
        DRouter.register("/orderflow/travelDetail", new com.didi.gsui.router.interceptor.orderserving.TravelDetailFragmentHandler());
        // Two trip-end classes under two keys; which one a caller gets depends only on the path it
        // builds.
        DRouter.register("/main/tripEndV2", com.didi.gsui.orderflow.tripendv2.TripEndV2Activity.class);
        DRouter.register("/main/tripEndV2_fix_28", com.didi.gsui.orderflow.tripendv2.TripEndV2ActivityFix28.class);
        DRouter.register("/orderflow/tripEndSecondary", new com.didi.gsui.orderflow.tripendv2.router.TripEndSecondaryHummerHandler());
        // From here, mostly the wallet's service bindings; a null alias makes each one the
        // interface's unnamed binding.
        DRouter.registerService(com.didi.payment.wallet_ui.spi.ITrackService.class, null, com.didi.payment.base.impl.TrackServiceImpl.class);
        DRouter.registerService(com.didi.payment.wallet_ui.spi.IRecordService.class, null, com.didi.payment.base.impl.RecordServiceImpl.class);
        DRouter.registerService(com.didi.payment.base.service.ISkuFreezeService.class, null, com.didi.payment.wallet.global.skuFreeze.SkuFreezeService.class);
        DRouter.registerService(com.didi.global.wallet.service.function.EventTracker.class, null, com.didi.payment.base.provider.TrackProvider.class);
        DRouter.registerService(com.didi.payment.base.web.WebLongScreenShotService.class, null, com.didi.payment.commonsdk.spi.WebLongScreenShotServiceImpl.class);
        DRouter.registerService(com.didi.global.wallet.service.function.AppVersionProvider.class, null, com.didi.payment.base.provider.AppVersionProvider.class);
        DRouter.registerService(com.didi.global.wallet.service.function.ClientInfoProvider.class, null, com.didi.payment.base.provider.ClientIdProvider.class);
        DRouter.registerService(com.didi.global.wallet.service.function.TerminalInfoProvider.class, null, com.didi.payment.base.provider.TerminalIdProvider.class);
        DRouter.register("exampleapp://router.example/hub_migration_result", com.didi.payment.wallet.global.hubMigration.MigrationResultActivity.class);
        DRouter.registerService(com.didi.global.wallet.service.function.LoginNavigator.class, null, com.didi.payment.base.provider.JumpLoginProvider.class);
        // The wallet's uri entries sit among its service bindings; the list is not grouped by
        // kind, so search by key when editing.
        DRouter.register("taxis99OneTravel://one/ddw_sku_freeze_alert", new com.didi.payment.wallet.global.router.SkuFreezeHandler());
        DRouter.register("wallet://one/wallet_survey_dialog", com.didi.payment.commonsdk.commonview.activity.SurveyAndInputActivity.class);
        // ParamService is bound under the alias wallet, the second argument, rather than null.
        DRouter.registerService(com.didi.payment.marketing.service.ParamService.class, "wallet", com.didi.payment.marketing.service.WalletParamService.class);
        DRouter.register("99pay://one/freeze/dialog", new com.didi.payment.wallet.global.wallet.view.view.home.v2.handler.FreezeHandler());
        // Three bindings share the alias flutter, each on a different interface.
        DRouter.registerService(com.didi.global.wallet.service.function.request.Requester.class, "flutter", com.didi.payment.base.provider.HttpProviderF.class);
        DRouter.registerService(com.didi.global.wallet.service.function.FileShareHelper.class, "flutter", com.didi.payment.commonsdk.provider.ShareProviderF.class);
        DRouter.registerService(com.didi.global.wallet.service.function.CountryListProvider.class, "flutter", com.didi.payment.commonsdk.provider.CountryListProviderF.class);
        // The survey dialog provider is bound under the alias cashier_survey_dialog.
        DRouter.registerService(com.didi.global.wallet.service.function.surveydialog.SurveyDialogProvider.class, "cashier_survey_dialog", com.didi.payment.commonsdk.surveydialog.CashierSurveyDialogProvider.class);
        DRouter.registerService(com.didi.payment.base.service.ICreditCardService.class, null, com.didi.payment.creditcard.global.CreditCardService.class);
        DRouter.registerService(com.didi.payment.base.service.IHomeService.class, null, com.didi.payment.home.WalletHomeService.class);
        // IWalletUI binds to a class in the diff_driver package, the same package as the
        // DriverDiff handler registered further down.
        DRouter.registerService(com.didi.payment.wallet_ui.IWalletUI.class, null, com.didi.payment.diff_driver.DriverUIImpl.class);
        DRouter.registerService(com.didi.payment.base.service.ITransferService.class, null, com.didi.payment.transfer.TransferService.class);
        DRouter.registerService(com.didi.payment.base.service.IUtilitiesService.class, null, com.didi.payment.utilities.UtilitiesService.class);
        DRouter.register("99pay://one/pix_quota_limits_list", com.didi.payment.pix.setting.PixLimitAmountActivity.class);
        DRouter.register("99pay://one/pix_set_amount", com.didi.payment.pix.setting.PixSetAmountActivity.class);
        DRouter.register("99pay://one/new_pix_key_manager", com.didi.payment.pix.manager.PixManagerListActivity.class);
        DRouter.register("wallet99://wallet/pixKeyCreate", new com.didi.payment.kycservice.router.PixKeyCreateListHandler());
        DRouter.register("99pay://one/nightly_limit_result", com.didi.payment.wallet.global.wallet.view.activity.WalletChangeLimitResultActivity.class);
        DRouter.register("99pay://one/diff/index", new com.didi.payment.diff_driver.DriverDiff());
        DRouter.register("GuaranaOneTravel://one/ddw_occupy_result", com.didi.payment.kycservice.cpf.ReleaseCpfResultActivity.class);
        DRouter.register("99pay://one/transfertobank", com.didi.payment.transfer.guidepage.PixBankGuideActivity.class);
        DRouter.registerService(com.didi.payment.base.service.IKycService.class, null, com.didi.payment.kycservice.router.WalletKycService.class);
        DRouter.register("wallet99://one/kyc_common", new com.didi.payment.kycservice.kyc.SignUpHandler());
        DRouter.register("99pay://one/pix_transfer", new com.didi.payment.pix.contacts.PixTransferMainEntranceHandler());
        DRouter.register("99pay://one/add_credit_card", com.didi.payment.creditcard.global.v2.activity.GlobalCreditCardAddOptV2Activity.class);
        DRouter.register("xx://one/riskControl", com.didiglobal.pay.rcv.ui.RCVActivity.class);
        DRouter.register("starbox://mini/app", com.didi.wallet.dimina.pre.StarBoxDockerActivity.class);
        // IConsumeService binds to the service class of the com.didi.consume module, the package
        // that holds the top-up pages and PhoneRpcService.
        DRouter.registerService(com.didi.payment.base.service.IConsumeService.class, null, com.didi.consume.router.CsConsumeService.class);
        DRouter.register("GlobalCashier://core/redirect", com.didi.global.fintech.cashier.core.GlobalCashierRedirectActivity.class);
        DRouter.register("GlobalCashier://core/policy", com.didi.global.fintech.cashier.core.GlobalCashierPolicyActivity.class);
        DRouter.register("GlobalCashier://pix/pix_details", com.didi.global.fintech.cashier.pix.GlobalCashierPixDetailsActivity.class);
        DRouter.register("GlobalCashier://pix/pix_copy", com.didi.global.fintech.cashier.pix.GlobalCashierPixCopyActivity.class);
        DRouter.register("GlobalCashier://pix/pix_bank", com.didi.global.fintech.cashier.pix.GlobalCashierPixBankActivity.class);
        DRouter.register("GlobalCashier://pix/pix_confirm", com.didi.global.fintech.cashier.pix.GlobalCashierPixConfirmActivity.class);
        DRouter.register("GlobalCashier://pix/pix_search", com.didi.global.fintech.cashier.pix.GlobalCashierPixSearchActivity.class);
        DRouter.register("unidriver://dashboard/edit", com.didiglobal.driver.home.component.incomecard.subcompoent.dashboard.EditDashBoardActivity.class);
        DRouter.register("unidriver://personalPage", com.didiglobal.driver.main.PersonalActivity.class);
        // For personalPage the class is registered first, then its interceptor under the identical
        // key.
        DRouter.addInterceptor("unidriver://personalPage", new com.didiglobal.driver.main.PersonalActivityRouterInterceptor());
        DRouter.register("unidriver://future/opportunity", com.didiglobal.driver.main.wallet.futureopportunity.FutureOpportunityActivity.class);
        DRouter.register("unidriver://assistant", com.didiglobal.driver.home.setting.AssistantActivity.class);
        // The handler for /main/homePage, whose interceptor was added earlier among the
        // order-setting entries.
        DRouter.register("/main/homePage", new com.didiglobal.driver.main.HomePageFragmentHandler());
        // /main/orderServing gets a class and, on the next line, its interceptor. The flutter
        // variant below is a separate key served by a handler object.
        DRouter.register("/main/orderServing", com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup.class);
        DRouter.addInterceptor("/main/orderServing", new com.didi.gsui.main.singlemap.orderserving.OrderServingPageFragmentInterceptor());
        DRouter.register("/main/flutter/orderServing", new com.didiglobal.driver.main.serving.ServingFlutterFragmentHandler());
        // A class target under /main/homePageActivity, a different key from the /main/homePage
        // handler, so callers reach one or the other only by the exact path they build.
        DRouter.register("/main/homePageActivity", com.didiglobal.driver.main.HomePageActivity.class);
    }
}
