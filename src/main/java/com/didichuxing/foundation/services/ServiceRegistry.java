/*
 * Maps each service type to the implementation classes that provide it, and each implementation
 * class to a Callable that builds one instance. A static block fills both maps once, in a fixed
 * order of register calls. Callers get a service's providers from providersOf, in the order their
 * register calls appear, and create each one with instantiate, which runs the stored Callable and
 * returns a new object. Both maps are static state guarded by the class monitor, and register is
 * private and called only from the static block, so every set is complete once class
 * initialization ends. Many service types have several providers, so moving a register call
 * changes the order callers iterate in. An implementation registered under two service types keeps
 * only the Callable from its last registration.
 */
package com.didichuxing.foundation.services;

import com.android.didi.bfflib.business.BffParamsSecurityService;
import com.garvidor.didi.tnet.bff.DriverBffIntercepter;
import com.android.didi.bfflib.task.IBffParamsService;
import com.didi.AppEventBusIndex;
import com.didi.beatles.im.glide4.Glide4ImageLoader;
import com.didi.beatles.im.plugin.IMHostServiceImpl;
import com.didi.beatles.im.plugin.robot.IMRobotPluginService;
import com.didi.beatles.im.plugin.street.IMGetStreetPluginService;
import com.didi.beatles.im.protocol.host.IMHostService;
import com.didi.beatles.im.protocol.plugin.IMPluginService;
import com.didi.beatles.im.utils.IMUtilServiceImpl;
import com.didi.beatles.im.utils.imageloader.IMImageLoader;
import com.didi.beatles.im.utils.service.IMUtilService;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.driverinfo.DriverInfoServiceImpl;
import com.didi.global.fintech.cashier.core.action.IGlobalCashier3DSActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashier3DSV2ActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierAddCardActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierAppToAppRedirectActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierCloseCashierActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierConfirmPayActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierMultiVerifyActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierOpenUrlActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierPasswordActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierPixCopyCodeActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierPixOpenBankActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierPixOpenBankConfirmActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierRandomVerifyActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierSignUpActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierTopUpActionHandler;
import com.didi.global.fintech.cashier.core.action.IGlobalCashierUpdateCardInfoActionHandler;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierMerchantResponseHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierAddCardActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierAppToAppRedirectActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierCloseCashierActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierConfirmPayActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierOpenUrlActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierPasswordActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierProcessorImpl;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierRandomVerifyActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierSignUpActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierTopUpActionHandler;
import com.didi.global.fintech.cashier.core.spi.GlobalCashierUpdateCardInfoActionHandler;
import com.didi.global.fintech.cashier.fastpay.spi.FastPayProcessorImpl;
import com.didi.global.fintech.cashier.merchant.spi.GlobalCashierMerchantResponseHandler;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixCopyCodeHandler;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixOpenBankConfirmHandler;
import com.didi.global.fintech.cashier.pix.spi.GlobalCashierPixOpenBankHandler;
import com.didi.global.fintech.cashier.soda.spi.SodaCashierProcessor;
import com.didi.global.fintech.cashier.threeds.spi.GlobalCashier3DSActionHandler;
import com.didi.global.fintech.cashier.threeds.spi.GlobalCashier3DSV2ActionHandler;
import com.didi.global.fintech.cashier.threeds.spi.GlobalCashierMultiVerifyActionHandler;
import com.didi.global.fintech.cashier.user.spi.IFastPayProcessor;
import com.didi.global.fintech.cashier.user.spi.IGlobalCashierProcessor;
import com.didi.global.fintech.cashier.user.spi.ISodaCashierProcessor;
import com.didi.gsui.economy.EconomyEventBusIndexProvider;
import com.didi.gsui.economy.TripPickerBridge;
import com.didi.gsui.economy.trippicker.push.EconomyOrderReceiver;
import com.didi.gsui.economy.trippicker.push.EconomyOrderReceiverV2;
import com.didi.gsui.economy.trippicker.view.TripPickerAvailability;
import com.didi.gsui.main.flutter.UniBusinessPlugin;
import com.didi.gsui.main.singlemap.orderserving.OrderServingStatusSource;
import com.didi.gsui.main.singlemap.orderserving.manager.VoipSessionManager;
import com.didi.gsui.main.singlemap.orderserving.manager.ServingControlManager;
import com.didi.gsui.orderflow.OrderFlowNavigator;
import com.didi.map.global.component.mapviewholder.MapVendorFactory;
import com.didi.map.sdk.homepage.api.HomeConfig;
import com.didi.onekeyshare.wrapper.CopyLinkShare;
import com.didi.onekeyshare.wrapper.EmailShare;
import com.didi.onekeyshare.wrapper.FacebookShare;
import com.didi.onekeyshare.wrapper.LineShare;
import com.didi.onekeyshare.wrapper.MessengerShare;
import com.didi.onekeyshare.wrapper.ShareWrapper;
import com.didi.onekeyshare.wrapper.SmsShare;
import com.didi.onekeyshare.wrapper.WhatsAppShare;
import com.didi.payment.base.net.WalletRpcCommonParamInterceptor;
import com.didi.payment.base.service.IWalletService;
import com.didi.payment.commonsdk.push.WCommonPushListener;
import com.didi.payment.commonsdk.push.WPushMsgListener;
import com.didi.payment.diff_driver.WalletApplicationDelegate;
import com.didi.payment.diff_driver.rpc.WalletHeaderHttpRpcInterceptor;
import com.didi.payment.diff_driver.rpc.WalletParamsHttpRpcInterceptor;
import com.didi.payment.kycservice.guide.rule.AntiGuidesRule;
import com.didi.payment.kycservice.guide.rule.CryptoGuidesRule;
import com.didi.payment.kycservice.guide.rule.FullKycGuidesRule;
import com.didi.payment.kycservice.guide.rule.IKycGuidesRule;
import com.didi.payment.kycservice.guide.rule.PixGuidesRule;
import com.didi.payment.kycservice.guide.rule.PrepaidCardRule;
import com.didi.payment.kycservice.guide.rule.PrimaryKycGuidesRule;
import com.didi.payment.kycservice.guide.rule.PwdGuidesRule;
import com.didi.payment.kycservice.guide.rule.UnBlockGuidesRule;
import com.didi.payment.pix.qrcode.ScanDecodeConfig;
import com.didi.payment.utilities.entrance.CsUtilitiesServiceProvider;
import com.didi.payment.wallet.global.spi.WalletServiceProvider;
import com.didi.payment.wallet.global.wallet.delegate.PixReceiveScanClickDelegateImpl;
import com.didi.payment.wallet.global.wallet.delegate.ScanClickDelegateImpl;
import com.didi.payment.wallet.global.wallet.delegate.ScanSchemeDelegateImpl;
import com.didi.payment.wallet.password.OpenCertificationManager;
import com.didi.protobuf.BuyoutServingControlImpl;
import com.didi.protobuf.DelegatingImpl;
import com.didi.protobuf.DriverAutoArriveImpl;
import com.didi.protobuf.DriverControlImpl;
import com.didi.protobuf.MsgPushHandler;
import com.didi.protobuf.OrderControlImpl;
import com.didi.protobuf.WayPointChangeHandler;
import com.didi.protobuf.PaymentMethodChangedHandler;
import com.didi.protobuf.RematchOrderImpl;
import com.didi.protobuf.StartPointChangeImpl;
import com.didi.protobuf.TripCancelControlHandler;
import com.didi.protobuf.TripCancelLeaveHandler;
import com.didi.safety.god.plugin.DoorGodPlugin;
import com.didi.safety.god2020.plugin.DoorGod2020Plugin;
import com.didi.safetoolkit.api.SfDialogService;
import com.didi.safetoolkit.api.SfMonitorService;
import com.didi.safetoolkit.api.ThemeProvider;
import com.didi.safetoolkit.tracker.SfEventTracker;
import com.didi.safetoolkit.business.contacts.service.host.ContactsApi;
import com.didi.safetoolkit.business.contacts.service.host.ContactsNavigator;
import com.didi.plugin.core.BasePlugin;
import com.didi.sdk.apollo.ApolloComponent;
import com.didi.sdk.apollo.swarm.ApolloConfigService;
import com.didi.sdk.apollo.swarm.ApolloExperimentService;
import com.didi.sdk.apollo.swarm.ApolloToggleService;
import com.didi.sdk.audiorecorder.AudioRecordConfigProvider;
import com.didi.sdk.component.SdkComponent;
import com.didi.sdk.global.utilities.CsUtilitiesService;
import com.didi.sdk.ms.ad.IAdOperation;
import com.didi.sdk.ms.common.IAnalytics;
import com.didi.sdk.ms.common.ICollector;
import com.didi.sdk.ms.common.account.IAccountChooser;
import com.didi.sdk.ms.common.type.IMSType;
import com.didi.sdk.ms.common.update.IAppUpdateManager;
import com.didi.sdk.ms.gms.ad.GMSAdOperation;
import com.didi.sdk.ms.gms.common.GMSAnalytics;
import com.didi.sdk.ms.gms.common.GMSCollector;
import com.didi.sdk.ms.gms.common.GMSType;
import com.didi.sdk.ms.gms.common.account.GMSAccountChooser;
import com.didi.sdk.ms.gms.common.update.GMSAppUpdateManager;
import com.didi.sdk.ms.gms.push.GMSTokenOperation;
import com.didi.sdk.ms.push.ITokenOperation;
import com.didi.sdk.omega.OmegaComponent;
import com.didi.sdk.push.DefaultPushHostProvider;
import com.didi.sdk.push.ConfigJsonProvider;
import com.didi.sdk.push.PushConfigProvider;
import com.didi.sdk.push.PushHostProvider;
import com.didi.sdk.push.PushListener;
import com.didi.sdk.push.PushLogCallback;
import com.didi.sdk.push.PushLogListener;
import com.didi.sdk.push.PushMessageListener;
import com.didi.sdk.push.PushProxyCallback;
import com.didi.sdk.push.PushStateListener;
import com.didi.sdk.push.ReconnectMonitor;
import com.didi.sdk.push.callback.PushCallback;
import com.didi.sdk.push.proxy.PushProxy;
import com.didi.sdk.push.ui.PushUiCallback;
import com.didi.security.wireless.adapter.AuthInterceptor;
import com.didi.security.wireless.adapter.OkHttpAuthInterceptor;
import com.didi.security.wireless.adapter.OkHttpSignInterceptor;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent;
import com.didi.unifiedPay.component.activity.RearEnterprisePayIntent;
import com.didi.unifiedPay.component.activity.WebActivityIntent;
import com.didi.unifiedPay.sdk.bankPay.BankPayIntent;
import com.didi.unifiedPay.spi.MerchantRequestHandlerImpl;
import com.didi.unifylogin.api.LoginActionApi;
import com.didi.unifylogin.api.LoginActionApiImpl;
import com.didi.unifylogin.api.LoginFacadeApi;
import com.didi.unifylogin.api.LoginFacadeApiImpl;
import com.didi.unifylogin.api.LoginListenerApi;
import com.didi.unifylogin.api.LoginListenerApiImpl;
import com.didi.unifylogin.api.LoginStoreApi;
import com.didi.unifylogin.api.LoginStoreApiImpl;
import com.didi.unifylogin.api.LoginTraceApi;
import com.didi.unifylogin.api.LoginTraceApiImpl;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didi.unifylogin.service.DomainService;
import com.didi.wallet.dimina.pre.MiniProgramSchemeDelegate;
import com.didi.wallet.dimina.rpc.DiminaInterceptor;
import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.bigdata.dp.locsdk.LocDependencyProvider;
import com.didichuxing.bigdata.dp.locsdk.adapter.LocConfigAdapter;
import com.didichuxing.bigdata.dp.locsdk.adapter.LocDependencyAdapter;
import com.didichuxing.bigdata.dp.locsdk.adapter.LocLoggerAdapter;
import com.didichuxing.bigdata.dp.locsdk.adapter.location.LocationProviderAdapter;
import com.didichuxing.bigdata.dp.locsdk.config.LocConfig;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.provider.LocationProvider;
import com.didichuxing.bigdata.dp.locsdk.log.LocLogger;
import com.didichuxing.comp.telecom.voip.VoipComponentImpl;
import com.didichuxing.driver.app.BargainStateObserver;
import com.didichuxing.driver.app.router.AppRouteHandler;
import com.didichuxing.driver.orderflow.common.finish.DriverStateChecker;
import com.didichuxing.driver.orderflow.orderrunning.flutter.channel.OrderRunningChannelRegistrar;
import com.didichuxing.driver.sdk.ApplicationDelegate;
import com.didichuxing.driver.sdk.app.ActivityLifecycleService;
import com.didichuxing.driver.sdk.app.ActivityNavigator;
import com.didichuxing.driver.sdk.app.DeviceInfoService;
import com.didichuxing.driver.sdk.app.AppInfoService;
import com.didichuxing.driver.sdk.app.AppInfoService2;
import com.didichuxing.driver.sdk.app.AttributionService;
import com.didichuxing.driver.sdk.app.LocationProviderService;
import com.didichuxing.driver.sdk.app.NotificationServiceProvider;
import com.didichuxing.driver.sdk.app.AppLifecycleService;
import com.didichuxing.driver.sdk.app.ActivityInterceptorService;
import com.didichuxing.driver.sdk.app.SessionInfoService;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.app.ConfigService;
import com.didichuxing.driver.sdk.location.LocationServiceImpl;
import com.didichuxing.driver.sdk.push.PushInitializer;
import com.didichuxing.driver.sdk.push.PushMessageReporter;
import com.didichuxing.driver.sdk.tts.stats.StatsSink;
import com.didichuxing.driver.theme.ThemeInitializer;
import com.didichuxing.driver.theme.OrderSettingBridge;
import com.didichuxing.driver.upload.OrderTrackUploadTask;
import com.didichuxing.drtl.mirror.CompoundButtonMirror;
import com.didichuxing.drtl.mirror.ConstraintLayoutMirror;
import com.didichuxing.drtl.mirror.DrawableMirror;
import com.didichuxing.drtl.mirror.EditTextMirror;
import com.didichuxing.drtl.mirror.FrameLayoutMirror;
import com.didichuxing.drtl.mirror.GravityMirror;
import com.didichuxing.drtl.mirror.ImageViewMirror;
import com.didichuxing.drtl.mirror.LinearLayoutMirror;
import com.didichuxing.drtl.mirror.MarginMirror;
import com.didichuxing.drtl.mirror.PaddingMirror;
import com.didichuxing.drtl.mirror.ProgressBarMirror;
import com.didichuxing.drtl.mirror.RecyclerViewMirror;
import com.didichuxing.drtl.mirror.RelativeLayoutMirror;
import com.didichuxing.drtl.mirror.RtlMirror;
import com.didichuxing.drtl.mirror.ScrollViewMirror;
import com.didichuxing.drtl.mirror.SeekBarMirror;
import com.didichuxing.drtl.mirror.TabLayoutMirror;
import com.didichuxing.drtl.mirror.TextAlignmentMirror;
import com.didichuxing.drtl.mirror.TextViewMirror;
import com.didichuxing.drtl.mirror.ToolbarMirror;
import com.didichuxing.drtl.mirror.ViewMirror;
import com.didichuxing.drtl.mirror.ViewPagerMirror;
import com.didichuxing.foundation.net.rpc.http.GsonTypeAdapter;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.StringTypeAdapter;
import com.didichuxing.foundation.rpc.Interceptor;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.util.TypeAdapter;
import com.didichuxing.gms.appflyer.DDGmsAppFlyer;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.mas.sdk.quality.report.utils.MasDomainService;
import com.didichuxing.ms.appflyer.IAppFlyer;
import com.didichuxing.omega.sdk.common.OmegaDomainService;
import com.didichuxing.pkg.download.config.DownloadConfig;
import com.didichuxing.security.challenge.DiChallengeInterceptor;
import com.didichuxing.security.challenge.OkHttpChallengeInterceptor;
import com.didichuxing.swarm.toolkit.SwarmConfigService;
import com.didichuxing.swarm.toolkit.SwarmExperimentService;
import com.didichuxing.swarm.toolkit.SwarmToggleService;
import com.didiglobal.api.UniPayEntry;
import com.didiglobal.api.hybrid.HybridRouter;
import com.didiglobal.api.share.ShareService;
import com.didiglobal.api.unipay.UniPayApi;
import com.didiglobal.base.FirebaseAnalyticsWrapper;
import com.didiglobal.base.masdk.MasSdkBridge;
import com.didiglobal.biz.broadorder.BroadOrderEventBusIndex;
import com.didiglobal.biz.broadorder.BroadOrderInitializer;
import com.didiglobal.biz.broadorder.filter.BroadOrderFilterListener;
import com.didiglobal.biz.broadorder.login.LoginHandler;
import com.didiglobal.biz.broadorder.view.order.BroadOrderService;
import com.didiglobal.biz_flutter.FlutterChannel;
import com.didiglobal.biz_flutter.FlutterInitializer;
import com.didiglobal.biz_flutter.FlutterRouter;
import com.didiglobal.biz_flutter.config.channel.ConfigChannelPlugin;
import com.didiglobal.biz_flutter.channel.modules.localization.AppInfoChannel;
import com.didiglobal.biz_flutter.channel.modules.track.BridgeChannel;
import com.didiglobal.biz_flutter.channel.module.eventbus.BroadcastChannelRegistrar;
import com.didiglobal.biz_flutter.channel.module.eventbus.BroadcastSender;
import com.didiglobal.biz_flutter.config.ConfigUniRegistrar;
import com.didiglobal.biz_flutter.device.DeviceUniRegistrar;
import com.didiglobal.biz_flutter.extra.ExtraUniRegistrar;
import com.didiglobal.biz_flutter.bluetooth.FeatureUniRegistrar;
import com.didiglobal.biz_flutter.home.channel.HomeChannelPlugin;
import com.didiglobal.biz_flutter.hook.FlutterHookPlugin;
import com.didiglobal.biz_flutter.channel.module.trace.LamboChannelRegistrar;
import com.didiglobal.biz_flutter.channel.modules.language.LanguageChannel;
import com.didiglobal.biz_flutter.channel.modules.location.LocationChannel;
import com.didiglobal.biz_flutter.map.channel.MapChannelPlugin;
import com.didiglobal.biz_flutter.misc.channel.MiscChannelPlugin;
import com.didiglobal.biz_flutter.channel.modules.network.NetworkChannel;
import com.didiglobal.biz_flutter.order.bridge.OrderServiceImpl;
import com.didiglobal.biz_flutter.settings.channel.SettingsChannelPlugin;
import com.didiglobal.biz_flutter.tts.channel.TtsChannelPlugin;
import com.didiglobal.biz_flutter.userinfo.channel.UserInfoChannelPlugin;
import com.didiglobal.biz_flutter.channel.bridge.BridgeChannelHandler;
import com.didiglobal.biz_flutter.flag.FlagUniRegistrar;
import com.didiglobal.biz_flutter.channel.app.HotPatchChannelHandler;
import com.didiglobal.biz_flutter.misc.MiscUniRegistrar;
import com.didiglobal.biz_flutter.online.OnlineUniRegistrar;
import com.didiglobal.biz_flutter.dvm.patch.DvmPatchNative;
import com.didiglobal.biz_flutter.dvm.patch.RouteUniRegistrar;
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar;
import com.didiglobal.biz_flutter.channel.api.NachoInitNative;
import com.didiglobal.domainprocessor.LoginDomainProcessor;
import com.didiglobal.domainprocessor.inteceptor.GlobalDomainInteceptor;
import com.didiglobal.domainservice.DefaultDomainService;
import com.didiglobal.domainservice.IDomainService;
import com.didiglobal.driver.AppsFlyerHelper;
import com.didiglobal.driver.AustraliaAppConfig;
import com.didiglobal.driver.DriverAppInitializer;
import com.didiglobal.driver.DriverAppInitializer2;
import com.didiglobal.driver.DriverEventBusIndex;
import com.didiglobal.driver.DriverUrlProvider;
import com.didiglobal.driver.FcmWakeHandler;
import com.didiglobal.driver.FeatureEnabledFlag;
import com.didiglobal.driver.GmsVersionChecker;
import com.didiglobal.driver.MapRouterViewFactory;
import com.didiglobal.driver.NavInnerGoogleChecker;
import com.didiglobal.driver.SafeToolkitThemeProvider;
import com.didiglobal.driver.StoreUriFactory;
import com.didiglobal.driver.analysis.AnalysisServiceImpl;
import com.didiglobal.driver.analysis.ScreenStateTracker;
import com.didiglobal.driver.analysis.http.HttpAnalysisInterceptor;
import com.didiglobal.driver.analysis.http.handler.BeginChargeCarpoolHandler;
import com.didiglobal.driver.analysis.http.handler.InterceptAbilityHandler;
import com.didiglobal.driver.analysis.http.handler.OrderFinalDetailHandler;
import com.didiglobal.driver.analysis.http.handler.PullOrderHandler;
import com.didiglobal.driver.analysis.http.handler.RejectMsgHandler;
import com.didiglobal.driver.analysis.http.handler.ResponseHandler;
import com.didiglobal.driver.analysis.http.handler.RunningOrderHandler;
import com.didiglobal.driver.analysis.http.handler.SetOnlineStatusHandler;
import com.didiglobal.driver.analysis.watcher.OrderAttrsWatcher;
import com.didiglobal.driver.barcode.BarcodeScanLauncher;
import com.didiglobal.driver.base.mmsc.AbsQueueStrategy;
import com.didiglobal.driver.biz.car.service.CarEventListener;
import com.didiglobal.driver.biz.car.service.CarServiceExport;
import com.didiglobal.driver.biz.car.service.CarServiceImpl;
import com.didiglobal.driver.biz.car.service.CarUiListener;
import com.didiglobal.driver.biz.map.MapViewFactory;
import com.didiglobal.driver.collect.track.TrackDataUploader;
import com.didiglobal.driver.common.ui.DriverLibInit;
import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.comp.driverinfo.DriverInfoEventIndex;
import com.didiglobal.driver.comp.driverinfo.provider.DriverInfoProvider;
import com.didiglobal.driver.comp.safetoolkit.TouchOffMonitor;
import com.didiglobal.driver.comp.safetoolkit.flutter.SafetoolkitFlutterPlugin;
import com.didiglobal.driver.comp.safetoolkit.spi.DialogServiceImpl;
import com.didiglobal.driver.comp.safetoolkit.spi.MonitorServiceImpl;
import com.didiglobal.driver.comp.safetoolkit.spi.SafetyStatusServiceImpl;
import com.didiglobal.driver.comp.safetoolkit.spi.SafetyToolkitServiceImpl;
import com.didiglobal.driver.comp.safetoolkit.spi.TripRecordingServiceImpl;
import com.didiglobal.driver.component.base.card.CommonMessageCardQueue;
import com.didiglobal.driver.component.base.card.FifoMessageCardQueue;
import com.didiglobal.driver.component.base.card.WarningMessageCardQueue;
import com.didiglobal.driver.component.bottomsheet.BottomSheetComponentFactory;
import com.didiglobal.driver.component.cardviewnew.CardsComponentFactory;
import com.didiglobal.driver.component.cardviewnew.serviceprovider.BffHomeResServiceImpl;
import com.didiglobal.driver.component.cardviewnew.serviceprovider.CardInfoService;
import com.didiglobal.driver.component.cardviewnew.serviceprovider.CardsViewServiceImpl;
import com.didiglobal.driver.component.cardviewnew.serviceprovider.TtsPlayServiceImpl;
import com.didiglobal.driver.component.cardviewnew.serviceprovider.UriDispatcherServiceImpl;
import com.didiglobal.driver.component.cardviewnew.serviceprovider.XmlDownloadServiceProvider;
import com.didiglobal.driver.component.controlpanelnew.ControlPanelComponent;
import com.didiglobal.driver.component.heatdispatch.HeatDispatchCard;
import com.didiglobal.driver.component.map.HomePageMapAdapter;
import com.didiglobal.driver.component.leftbar.LeftBarFactory;
import com.didiglobal.driver.component.messageboxnew.MessageBoxFactory;
import com.didiglobal.driver.component.normalcardnew.NormalCardFactory;
import com.didiglobal.driver.component.personalnew.PersonalCardFactory;
import com.didiglobal.driver.component.rightbarnew.RightBarComponent;
import com.didiglobal.driver.component.safetoolkit.SafetyToolKitEntry;
import com.didiglobal.driver.component.settingDrawer.SettingDrawerModule;
import com.didiglobal.driver.component.walletentrynew.WalletEntryComponent;
import com.didiglobal.driver.core.app.AppInitializer;
import com.didiglobal.driver.core.gsui.main.SessionStore;
import com.didiglobal.driver.core.sdk.hummer.router.GDHmApolloHandler;
import com.didiglobal.driver.core.sdk.hybrid.HybridInitializer;
import com.didiglobal.driver.core.sdk.hybrid.HybridWebNavigator;
import com.didiglobal.driver.core.sdk.im.ImServiceImpl;
import com.didiglobal.driver.core.sdk.login.DriverLoginService;
import com.didiglobal.driver.core.sdk.tts.PushTtsMessageHandler;
import com.didiglobal.driver.core.sdk.zeus.ZeusActionHandler;
import com.didiglobal.driver.core.sdk.zeus.ZeusPushHandler;
import com.didiglobal.driver.core.services.DriverInfoService;
import com.didiglobal.driver.core.services.NavigationService;
import com.didiglobal.driver.core.services.RefreshService;
import com.didiglobal.driver.core.service.ScanLauncher;
import com.didiglobal.driver.core.resource.AppInfoProvider;
import com.didiglobal.driver.core.resource.DriverConfigProvider;
import com.didiglobal.driver.core.resource.DynamicFontFetcher;
import com.didiglobal.driver.core.resource.OfflinePkgConfig;
import com.didiglobal.driver.core.resource.OrderFilterPolicy;
import com.didiglobal.driver.core.resource.WebViewOpener;
import com.didiglobal.driver.core.support.config.ConfigProvider;
import com.didiglobal.driver.core.support.manager.CidReporter;
import com.didiglobal.driver.core.support.map.MapServiceImpl;
import com.didiglobal.driver.core.support.protobuf.PaySuccessPushHandler;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.router.Router;
import com.didiglobal.driver.core.support.ui.AppContextProvider;
import com.didiglobal.driver.core.support.ui.FontInflater;
import com.didiglobal.driver.core.support.ui.ThemeInflater;
import com.didiglobal.driver.core.support.update.UpdateBridge;
import com.didiglobal.driver.core.support.util.dialog.e.DialogHost;
import com.didiglobal.driver.preference.AppEventTypeBridge;
import com.didiglobal.driver.filter.OrderPullingFilter;
import com.didiglobal.driver.gsui.DriverPageNavigator;
import com.didiglobal.driver.gsui.OrderCollectBridge;
import com.didiglobal.driver.gsui.OrderInfoProvider;
import com.didiglobal.driver.gsui.face.FaceServiceProviderImpl;
import com.didiglobal.driver.gsui.floating.FloatWindowCallbackImpl;
import com.didiglobal.driver.gsui.flutter.WalletFlutterHandler;
import com.didiglobal.driver.gsui.common.CommonApiPlugin;
import com.didiglobal.driver.gsui.fee.FeePlugin;
import com.didiglobal.driver.gsui.im.ImPlugin;
import com.didiglobal.driver.gsui.message.MessageCenterPlugin;
import com.didiglobal.driver.gsui.order.OrderChannelPlugin;
import com.didiglobal.driver.gsui.routing.RoutingChannelPlugin;
import com.didiglobal.driver.gsui.settings.SettingsPlugin;
import com.didiglobal.driver.gsui.wallet.WalletChannelPlugin;
import com.didiglobal.driver.gsui.withdraw.WithdrawChannelPlugin;
import com.didiglobal.driver.gsui.more.settings.flutter.FlutterChannelRegistrar;
import com.didiglobal.driver.gsui.d.a.orderflow.BroadOrderServiceImpl;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingServiceImpl;
import com.didiglobal.driver.gsui.paysecure.PaySecureDispatcher;
import com.didiglobal.driver.gsui.paysecure.PaySecureFaceVerifier;
import com.didiglobal.driver.gsui.router.UriRouteOpener;
import com.didiglobal.driver.gsui.safetygod.SafetyGodBridge;
import com.didiglobal.driver.gsui.servicebridge.LoginServiceImpl;
import com.didiglobal.driver.gsui.servicebridge.PinVerifyServiceImpl;
import com.didiglobal.driver.gsui.servicebridge.SessionClearServiceImpl;
import com.didiglobal.driver.gsui.servicebridge.StateDetectServiceImpl;
import com.didiglobal.driver.home.presenter.ComponentBase;
import com.didiglobal.driver.home.component.bottombar.ControlPanelProvider;
import com.didiglobal.driver.home.component.bottomsheet.BottomSheetComponentProvider;
import com.didiglobal.driver.home.component.bottomsheet.push.RefreshPushImpl;
import com.didiglobal.driver.home.component.bottomsheetbar.BottomSheetBarComponent;
import com.didiglobal.driver.home.component.common.collisionlogic.CollisionLogicComponent;
import com.didiglobal.driver.home.component.dailyincome.DailyIncomeComponent;
import com.didiglobal.driver.home.component.earningnotice.EarningNoticeCardsFactory;
import com.didiglobal.driver.home.component.earningnotice.channel.EarningNoticeFlutterPlugin;
import com.didiglobal.driver.home.component.guide.GuideComponent;
import com.didiglobal.driver.home.component.homeswitch.VersionSwitchComponent;
import com.didiglobal.driver.home.component.incomecard.IncomeCardComponent;
import com.didiglobal.driver.home.component.message.MessageAreaFactory;
import com.didiglobal.driver.home.component.message.base.MessageCardPresenter2;
import com.didiglobal.driver.home.component.message.card.MessageCardComponent;
import com.didiglobal.driver.home.component.message.hall.MessageHallFactory;
import com.didiglobal.driver.home.component.message.handler.AirportMessageHandler;
import com.didiglobal.driver.home.component.message.handler.BanMessageHandler;
import com.didiglobal.driver.home.component.message.handler.CommonMessageHandler;
import com.didiglobal.driver.home.component.profile.entrance.ProfileEntranceProvider;
import com.didiglobal.driver.home.component.reset.ResetComponent;
import com.didiglobal.driver.home.component.safetoolskit.SafetoolkitComponent;
import com.didiglobal.driver.home.component.sidetool.SideToolComponent;
import com.didiglobal.driver.home.component.sidetool.left.LeftSideComponent;
import com.didiglobal.driver.home.component.sidetool.right.RightSideComponent;
import com.didiglobal.driver.home.setting.settingDrawer.SettingDrawerEntry;
import com.didiglobal.driver.main.intervene.OffInterveneNotifier;
import com.didiglobal.driver.main.diverinfo.DriverInfoDataSource;
import com.didiglobal.driver.main.flutterplugin.DriverFlutterPlugin;
import com.didiglobal.driver.main.gasstation.GasStationChannelRegistrar;
import com.didiglobal.driver.main.order.OrderFlutterRegistrar;
import com.didiglobal.driver.main.orderstatus.OrderStatusRegistrar;
import com.didiglobal.driver.main.panel.PanelChangedRegistrar;
import com.didiglobal.driver.order.filter.OrderFilter;
import com.didiglobal.driver.order.filter.OrderFilterListener;
import com.didiglobal.driver.order.pending.PendingOrderProxy;
import com.didiglobal.driver.protobuf.BuyoutMsgHandler;
import com.didiglobal.driver.protobuf.CashierEarningNoticePush;
import com.didiglobal.driver.protobuf.DriverQueue2000Handler;
import com.didiglobal.driver.protobuf.DriverQueue2001Handler;
import com.didiglobal.driver.protobuf.DriverQueue2002Handler;
import com.didiglobal.driver.protobuf.EarningNoticeRewardPush;
import com.didiglobal.driver.protobuf.ForceOfflineRetryHandler;
import com.didiglobal.driver.protobuf.IndexInfoHandler;
import com.didiglobal.driver.protobuf.MonitorTouchOffHandler;
import com.didiglobal.driver.protobuf.OpenRideNoticeImpl;
import com.didiglobal.driver.protobuf.RewardCardPushHandler;
import com.didiglobal.driver.protobuf.ServiceCallbackHandler;
import com.didiglobal.driver.protobuf.ServiceEventHandler;
import com.didiglobal.driver.protobuf.ServiceNotifyHandler;
import com.didiglobal.driver.protobuf.StateDetectedHandler;
import com.didiglobal.driver.sdk.layout.ViewInflater;
import com.didiglobal.driver.net.ActivityRouter;
import com.didiglobal.driver.net.BackHomeChecker;
import com.didiglobal.driver.net.CarRequestProvider;
import com.didiglobal.driver.net.ConfigFetcher;
import com.didiglobal.driver.net.ControlPanelRefresher;
import com.didiglobal.driver.services.DeviceInfoProvider;
import com.didiglobal.driver.net.DialogProvider;
import com.didiglobal.driver.net.FloatingManagerController;
import com.didiglobal.driver.net.FloatingViewProvider;
import com.didiglobal.driver.net.FlutterPageOpener;
import com.didiglobal.driver.net.GeoReverseService;
import com.didiglobal.driver.net.OmegaParamProvider;
import com.didiglobal.driver.net.OrderSettingChecker;
import com.didiglobal.driver.net.OrderSettingLoader;
import com.didiglobal.driver.net.PushNotificationProvider;
import com.didiglobal.driver.net.SimInfoProvider;
import com.didiglobal.driver.net.TtsTrackerProvider;
import com.didiglobal.driver.upload.UploadTask;
import com.didiglobal.driverfloatingwindows.callback.FloatWindowCallback;
import com.didiglobal.dynamicstring.view.DynamicStringViewFactory;
import com.didiglobal.font.iface.DecoratorFactory;
import com.didiglobal.homepage.widget.cardview.spi.IBffHomeResServices;
import com.didiglobal.homepage.widget.cardview.spi.IInfoService;
import com.didiglobal.homepage.widget.cardview.spi.ITtsPlayService;
import com.didiglobal.homepage.widget.cardview.spi.IUriDispatcherServices;
import com.didiglobal.homepage.widget.cardview.spi.IViewService;
import com.didiglobal.pay.paysecure.CertOpener;
import com.didiglobal.pay.paysecure.tmx.TMXHttpRpcInterceptor;
import com.didiglobal.safetyToolkit.audio.AudioRecorderConfig;
import com.didiglobal.safetyToolkit.audio.ContactsApiImpl;
import com.didiglobal.safetyToolkit.audio.ContactsNavigatorImpl;
import com.didiglobal.safetyToolkit.audio.OmegaTracker;
import com.didiglobal.safetyToolkit.bridge.share.ShareSettingRegistry;
import com.didiglobal.safetyToolkit.bridge.share.ShareSettingUniRegistrar;
import com.didiglobal.scan.delegate.EnterPinDelegate;
import com.didiglobal.scan.delegate.ScanSchemeDispatcherDelegate;
import com.didiglobal.service_api.bridge.ActivityHelper;
import com.didiglobal.service_api.bridge.Capability;
import com.didiglobal.service_api.bridge.CoordinateCollector;
import com.didiglobal.service_api.bridge.DeepLinkHandler;
import com.didiglobal.service_api.bridge.DeepLinkResolver;
import com.didiglobal.service_api.bridge.DeviceInfo2;
import com.didiglobal.service_api.bridge.Dispatcher;
import com.didiglobal.service_api.bridge.EventBusIndexProvider;
import com.didiglobal.service_api.bridge.EventReporter;
import com.didiglobal.service_api.bridge.ExperimentConfig;
import com.didiglobal.service_api.bridge.ExtraInfoProvider;
import com.didiglobal.service_api.bridge.HybridHandler;
import com.didiglobal.service_api.bridge.KeyValueStore;
import com.didiglobal.service_api.bridge.Logger2;
import com.didiglobal.service_api.bridge.MessagePresenter;
import com.didiglobal.service_api.bridge.NavigationTarget;
import com.didiglobal.service_api.bridge.PageOpener;
import com.didiglobal.service_api.bridge.PermissionChecker;
import com.didiglobal.service_api.bridge.RemoteStringService;
import com.didiglobal.service_api.bridge.SdkBridge;
import com.didiglobal.service_api.bridge.SessionStats;
import com.didiglobal.service_api.bridge.Startable;
import com.didiglobal.service_api.bridge.TraceRecorder;
import com.didiglobal.service_api.bridge.ViewFactory;
import com.didiglobal.service_api.toggle.Toggle;
import com.didiglobal.service_api.toggle2.ToggleService;
import com.didiglobal.service_api.login.LoginService;
import com.didiglobal.service_api.proxy.ActivityLauncher2;
import com.didiglobal.service_api.proxy.AnalysisService;
import com.didiglobal.service_api.proxy.AvailabilityService;
import com.didiglobal.service_api.proxy.CallbackDispatcher;
import com.didiglobal.service_api.proxy.ContextInitializer;
import com.didiglobal.service_api.proxy.EventBridge;
import com.didiglobal.service_api.proxy.LifecycleObserverService;
import com.didiglobal.service_api.proxy.MapNavigator;
import com.didiglobal.service_api.proxy.MetricsStore;
import com.didiglobal.service_api.proxy.NetworkService;
import com.didiglobal.service_api.proxy.PermissionService;
import com.didiglobal.service_api.proxy.PlaybackController;
import com.didiglobal.service_api.proxy.ReadyService;
import com.didiglobal.service_api.proxy.Refreshable;
import com.didiglobal.service_api.proxy.ScreenAware;
import com.didiglobal.service_api.proxy.ServiceMarker;
import com.didiglobal.service_api.proxy.SettingsService;
import com.didiglobal.service_api.proxy.StartStopService;
import com.didiglobal.service_api.proxy.StateRestoreService;
import com.didiglobal.service_api.proxy.StatsService;
import com.didiglobal.service_api.proxy.SupportService;
import com.didiglobal.service_api.bubble.BubbleService;
import com.didiglobal.service_api.bubble.BubbleWindow;
import com.didiglobal.service_api.bubble.StatusService;
import com.didiglobal.service_api.bubble.TipService;
import com.didiglobal.service_api.guide.GuideService;
import com.didiglobal.c.ShareBridge;
import com.didiglobal.teemo.intercepter.TeemoInterceptor;
import com.didiglobal.teemo.track.TeemoWatcherServiceProvider;
import com.didiglobal.tool.domainmonitor.RPC.DomainMonitorInterceptor;
import com.didiglobal.tool.domainmonitor.config.DefaultMonitorConfig;
import com.didiglobal.tool.domainmonitor.config.DefaultMonitorReporter;
import com.didiglobal.tool.domainmonitor.config.MonitorConfig;
import com.didiglobal.tool.domainmonitor.config.MonitorReporter;
import com.didiglobal.ui.context.ContextProvider;
import com.didiglobal.ui.provider.UiProvider;
import com.didiglobal.unipay.UniPayModule;
import com.didiglobal.xml2view.service.XmlDownloadService;
import com.zaldanix.font.provider.FontConfigProvider;
import com.garvidor.didi.tnet.HttpHeaderReqInterceptor;

import global.didi.pay.merchant.processor.MerchantRequestHandler;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Static registry mapping each service interface to its implementation classes,
 * and each implementation class to the factory that creates it.
 */
public abstract class ServiceRegistry {

    /**
     * Maps each service type to its provider classes. Each value is a LinkedHashSet, so providers
     * come back in the order their register calls run. No method shown here reads the order of the
     * keys themselves; only the order inside each set reaches callers.
     */
    private static final Map<Class<?>, Set<Class<?>>> providers = new LinkedHashMap<>();
    /**
     * Keyed by implementation class alone, not by the service and implementation pair. A class
     * registered under two service types therefore has one entry, holding whichever Callable was
     * put last. Both map fields must stay above the static block: static initializers run in
     * textual order, so a register call placed before these fields would find the maps still null.
     */
    private static final Map<Class<?>, Callable<?>> factories = new LinkedHashMap<>();

    /**
     * The bounds make the compiler reject a pairing where implType does not extend serviceType, or
     * where factory yields some other type. The unchecked casts in providersOf and instantiate
     * rely on this check. Being private and reached only from the static block, this method has
     * finished every entry before any outside caller can read one.
     */
    private static synchronized <S, P extends S> void register(final Class<S> serviceType, final Class<P> implType,
                                                               final Callable<P> factory) {
        Set<Class<?>> implTypes = providers.get(serviceType);
        // A service type seen for the first time has no set yet. An empty LinkedHashSet is created
        // for it here and stored by the put two steps below.
        if (implTypes == null) {
            implTypes = new LinkedHashSet<>();
        }
        // Set.add ignores a class that is already present, so registering the same pair twice
        // keeps the first position. For example, BubbleWindow is given VoipSessionManager twice
        // but holds it once.
        implTypes.add(implType);
        // Putting an existing key into a LinkedHashMap again does not move it. The put only
        // changes the map when the set was just created; otherwise it stores the same set object
        // again.
        providers.put(serviceType, implTypes);
        // Unconditional put: the newest Callable for an implementation class replaces any older
        // one, whichever service type it came with. This happens for PushProxyCallback and
        // AppsFlyerHelper below.
        factories.put(implType, factory);
    }

    // Returns the implementations registered for the service, in registration order; never null.
    public static synchronized <S> Set<Class<? extends S>> providersOf(final Class<S> serviceType) {
        // The raw Set cast retypes Set<Class<?>> to the caller's element type without a check. It
        // holds because register only accepted implementation classes bounded by their service
        // type. The lookup matches the exact Class object, so a supertype or subtype of a
        // registered key finds nothing. For example, okhttp3.Interceptor and the rpc Interceptor
        // are separate keys, with three and fifteen providers.
        final Set<Class<? extends S>> implTypes = (Set) providers.get(serviceType);
        // An unregistered service type gets the shared empty set, not null. Otherwise the caller
        // receives an unmodifiable view over the stored set, not a copy, so it cannot add or
        // remove providers. Example: providersOf(IMPluginService.class) yields
        // IMRobotPluginService and then IMGetStreetPluginService.
        return (implTypes == null ? Collections.<Class<? extends S>>emptySet()
                : Collections.unmodifiableSet(implTypes));
    }

    // Creates a new instance with the factory registered for the implementation class.
    static synchronized <S> S instantiate(Class<? extends S> implType) throws Exception {
        // Looked up by implementation class only, so the caller should pass a class taken from
        // some provider set. Any other class finds no Callable, get returns null, and the call on
        // the next line throws NullPointerException.
        final Callable<S> factory = (Callable<S>) factories.get(implType);
        // Runs the Callable on the calling thread while this thread holds the class lock. A
        // constructor that calls back into providersOf or instantiate re-enters the same monitor
        // and carries on. An exception thrown by the constructor reaches the caller unwrapped,
        // because Callable.call declares Exception.
        return factory.call();
    }

    static {
        // The static block runs once, at the first active use of ServiceRegistry, such as a
        // providersOf or instantiate call. Each register call appends, so the textual order of
        // this block is the order callers see within each set. IBffParamsService gets a single
        // provider here, BffParamsSecurityService.
        register(IBffParamsService.class, BffParamsSecurityService.class,
                new Callable<BffParamsSecurityService>() {
                    // Each Callable here is an anonymous class whose type argument equals the
                    // implementation class. That matches the P that register expects for the Class
                    // literal passed beside it.
                    @Override
                    public BffParamsSecurityService call() throws Exception {
                        // A fresh object on every call. Nothing in the registry caches it, so two
                        // instantiate calls for the same class give two distinct instances, and
                        // any sharing is left to the caller.
                        return new BffParamsSecurityService();
                    }
                });
        // IMHostService has one provider, so providersOf(IMHostService.class) returns just
        // IMHostServiceImpl.
        register(IMHostService.class, IMHostServiceImpl.class,
                new Callable<IMHostServiceImpl>() {
                    @Override
                    public IMHostServiceImpl call() throws Exception {
                        return new IMHostServiceImpl();
                    }
                });
        // First of two IMPluginService providers, ahead of IMGetStreetPluginService, which is
        // registered next, so iteration reaches IMRobotPluginService first.
        register(IMPluginService.class, IMRobotPluginService.class,
                new Callable<IMRobotPluginService>() {
                    @Override
                    public IMRobotPluginService call() throws Exception {
                        return new IMRobotPluginService();
                    }
                });
        // Second and last IMPluginService provider; the set now holds two classes, in that order.
        register(IMPluginService.class, IMGetStreetPluginService.class,
                new Callable<IMGetStreetPluginService>() {
                    @Override
                    public IMGetStreetPluginService call() throws Exception {
                        return new IMGetStreetPluginService();
                    }
                });
        // IMImageLoader has Glide4ImageLoader as its only provider, so a caller taking the first
        // element of providersOf gets this class.
        register(IMImageLoader.class, Glide4ImageLoader.class,
                new Callable<Glide4ImageLoader>() {
                    @Override
                    public Glide4ImageLoader call() throws Exception {
                        return new Glide4ImageLoader();
                    }
                });
        // IMUtilService maps to IMUtilServiceImpl alone, a one-member set.
        register(IMUtilService.class, IMUtilServiceImpl.class,
                new Callable<IMUtilServiceImpl>() {
                    @Override
                    public IMUtilServiceImpl call() throws Exception {
                        return new IMUtilServiceImpl();
                    }
                });
        // First of four AbsPlatformWebPageProxy providers, in this order:
        // CouponsListWebActivityIntent, RearEnterprisePayIntent, WebActivityIntent, BankPayIntent.
        // The key is an abstract class, not an interface, which register allows because its bound
        // only asks that the implementation extend the key.
        register(AbsPlatformWebPageProxy.class, CouponsListWebActivityIntent.class,
                new Callable<CouponsListWebActivityIntent>() {
                    @Override
                    public CouponsListWebActivityIntent call() throws Exception {
                        return new CouponsListWebActivityIntent();
                    }
                });
        // Second AbsPlatformWebPageProxy provider. A new call placed between these four shifts
        // WebActivityIntent and BankPayIntent back by one position.
        register(AbsPlatformWebPageProxy.class, RearEnterprisePayIntent.class,
                new Callable<RearEnterprisePayIntent>() {
                    @Override
                    public RearEnterprisePayIntent call() throws Exception {
                        return new RearEnterprisePayIntent();
                    }
                });
        // Third AbsPlatformWebPageProxy provider, following the two intent classes above.
        register(AbsPlatformWebPageProxy.class, WebActivityIntent.class,
                new Callable<WebActivityIntent>() {
                    @Override
                    public WebActivityIntent call() throws Exception {
                        return new WebActivityIntent();
                    }
                });
        // Fourth and last AbsPlatformWebPageProxy provider. BankPayIntent comes from the bankPay
        // package, while the other three come from component.activity.
        register(AbsPlatformWebPageProxy.class, BankPayIntent.class,
                new Callable<BankPayIntent>() {
                    @Override
                    public BankPayIntent call() throws Exception {
                        return new BankPayIntent();
                    }
                });
        // Each cashier action handler key from core.action that follows gets exactly one
        // implementation, so every one of those sets has a single member. The 3DS and 3DSV2
        // handlers both come from the threeds spi package.
        register(IGlobalCashier3DSActionHandler.class, GlobalCashier3DSActionHandler.class,
                new Callable<GlobalCashier3DSActionHandler>() {
                    @Override
                    public GlobalCashier3DSActionHandler call() throws Exception {
                        return new GlobalCashier3DSActionHandler();
                    }
                });
        // IGlobalCashier3DSV2ActionHandler is a separate key from the 3DS one above, so a lookup
        // for either returns only its own handler.
        register(IGlobalCashier3DSV2ActionHandler.class, GlobalCashier3DSV2ActionHandler.class,
                new Callable<GlobalCashier3DSV2ActionHandler>() {
                    @Override
                    public GlobalCashier3DSV2ActionHandler call() throws Exception {
                        return new GlobalCashier3DSV2ActionHandler();
                    }
                });
        // Single provider for IGlobalCashierAddCardActionHandler. The interface comes from
        // core.action and the implementation from core.spi, a pairing that most of the handlers
        // below share.
        register(IGlobalCashierAddCardActionHandler.class, GlobalCashierAddCardActionHandler.class,
                new Callable<GlobalCashierAddCardActionHandler>() {
                    @Override
                    public GlobalCashierAddCardActionHandler call() throws Exception {
                        return new GlobalCashierAddCardActionHandler();
                    }
                });
        // IGlobalCashierAppToAppRedirectActionHandler has one provider from core.spi.
        register(IGlobalCashierAppToAppRedirectActionHandler.class, GlobalCashierAppToAppRedirectActionHandler.class,
                new Callable<GlobalCashierAppToAppRedirectActionHandler>() {
                    @Override
                    public GlobalCashierAppToAppRedirectActionHandler call() throws Exception {
                        return new GlobalCashierAppToAppRedirectActionHandler();
                    }
                });
        // IGlobalCashierCloseCashierActionHandler has one provider from core.spi.
        register(IGlobalCashierCloseCashierActionHandler.class, GlobalCashierCloseCashierActionHandler.class,
                new Callable<GlobalCashierCloseCashierActionHandler>() {
                    @Override
                    public GlobalCashierCloseCashierActionHandler call() throws Exception {
                        return new GlobalCashierCloseCashierActionHandler();
                    }
                });
        // IGlobalCashierConfirmPayActionHandler has one provider from core.spi.
        register(IGlobalCashierConfirmPayActionHandler.class, GlobalCashierConfirmPayActionHandler.class,
                new Callable<GlobalCashierConfirmPayActionHandler>() {
                    @Override
                    public GlobalCashierConfirmPayActionHandler call() throws Exception {
                        return new GlobalCashierConfirmPayActionHandler();
                    }
                });
        // The multi-verify handler is implemented in the threeds spi package, like the two 3DS
        // handlers, not in core.spi; it is still this key's only provider.
        register(IGlobalCashierMultiVerifyActionHandler.class, GlobalCashierMultiVerifyActionHandler.class,
                new Callable<GlobalCashierMultiVerifyActionHandler>() {
                    @Override
                    public GlobalCashierMultiVerifyActionHandler call() throws Exception {
                        return new GlobalCashierMultiVerifyActionHandler();
                    }
                });
        // IGlobalCashierOpenUrlActionHandler has one provider from core.spi.
        register(IGlobalCashierOpenUrlActionHandler.class, GlobalCashierOpenUrlActionHandler.class,
                new Callable<GlobalCashierOpenUrlActionHandler>() {
                    @Override
                    public GlobalCashierOpenUrlActionHandler call() throws Exception {
                        return new GlobalCashierOpenUrlActionHandler();
                    }
                });
        // IGlobalCashierPasswordActionHandler has one provider from core.spi.
        register(IGlobalCashierPasswordActionHandler.class, GlobalCashierPasswordActionHandler.class,
                new Callable<GlobalCashierPasswordActionHandler>() {
                    @Override
                    public GlobalCashierPasswordActionHandler call() throws Exception {
                        return new GlobalCashierPasswordActionHandler();
                    }
                });
        // The implementation here is GlobalCashierPixCopyCodeHandler, from the pix spi package,
        // serving IGlobalCashierPixCopyCodeActionHandler; its class name differs from the key's.
        // The lookup goes by Class object, so only the generic bound ties the two together.
        register(IGlobalCashierPixCopyCodeActionHandler.class, GlobalCashierPixCopyCodeHandler.class,
                new Callable<GlobalCashierPixCopyCodeHandler>() {
                    @Override
                    public GlobalCashierPixCopyCodeHandler call() throws Exception {
                        return new GlobalCashierPixCopyCodeHandler();
                    }
                });
        // Pix open-bank and its confirm step are two separate keys, each with one handler from the
        // pix spi package. Because of the generic bound, a mismatched pairing of the two would
        // fail to compile rather than register silently.
        register(IGlobalCashierPixOpenBankActionHandler.class, GlobalCashierPixOpenBankHandler.class,
                new Callable<GlobalCashierPixOpenBankHandler>() {
                    @Override
                    public GlobalCashierPixOpenBankHandler call() throws Exception {
                        return new GlobalCashierPixOpenBankHandler();
                    }
                });
        // Second of the two Pix open-bank keys; GlobalCashierPixOpenBankConfirmHandler is its only
        // provider.
        register(IGlobalCashierPixOpenBankConfirmActionHandler.class, GlobalCashierPixOpenBankConfirmHandler.class,
                new Callable<GlobalCashierPixOpenBankConfirmHandler>() {
                    @Override
                    public GlobalCashierPixOpenBankConfirmHandler call() throws Exception {
                        return new GlobalCashierPixOpenBankConfirmHandler();
                    }
                });
        // IGlobalCashierRandomVerifyActionHandler has one provider from core.spi.
        register(IGlobalCashierRandomVerifyActionHandler.class, GlobalCashierRandomVerifyActionHandler.class,
                new Callable<GlobalCashierRandomVerifyActionHandler>() {
                    @Override
                    public GlobalCashierRandomVerifyActionHandler call() throws Exception {
                        return new GlobalCashierRandomVerifyActionHandler();
                    }
                });
        // IGlobalCashierSignUpActionHandler has one provider from core.spi.
        register(IGlobalCashierSignUpActionHandler.class, GlobalCashierSignUpActionHandler.class,
                new Callable<GlobalCashierSignUpActionHandler>() {
                    @Override
                    public GlobalCashierSignUpActionHandler call() throws Exception {
                        return new GlobalCashierSignUpActionHandler();
                    }
                });
        // IGlobalCashierTopUpActionHandler has one provider from core.spi.
        register(IGlobalCashierTopUpActionHandler.class, GlobalCashierTopUpActionHandler.class,
                new Callable<GlobalCashierTopUpActionHandler>() {
                    @Override
                    public GlobalCashierTopUpActionHandler call() throws Exception {
                        return new GlobalCashierTopUpActionHandler();
                    }
                });
        // IGlobalCashierUpdateCardInfoActionHandler has one provider from core.spi, the last of
        // the action handler keys.
        register(IGlobalCashierUpdateCardInfoActionHandler.class, GlobalCashierUpdateCardInfoActionHandler.class,
                new Callable<GlobalCashierUpdateCardInfoActionHandler>() {
                    @Override
                    public GlobalCashierUpdateCardInfoActionHandler call() throws Exception {
                        return new GlobalCashierUpdateCardInfoActionHandler();
                    }
                });
        // IGlobalCashierMerchantResponseHandler comes from core.contract and its implementation
        // from the merchant spi package; it has one provider.
        register(IGlobalCashierMerchantResponseHandler.class, GlobalCashierMerchantResponseHandler.class,
                new Callable<GlobalCashierMerchantResponseHandler>() {
                    @Override
                    public GlobalCashierMerchantResponseHandler call() throws Exception {
                        return new GlobalCashierMerchantResponseHandler();
                    }
                });
        // The three processor keys IFastPayProcessor, IGlobalCashierProcessor and
        // ISodaCashierProcessor all come from the user spi package and get one provider each.
        register(IFastPayProcessor.class, FastPayProcessorImpl.class,
                new Callable<FastPayProcessorImpl>() {
                    @Override
                    public FastPayProcessorImpl call() throws Exception {
                        return new FastPayProcessorImpl();
                    }
                });
        // IGlobalCashierProcessor is served by GlobalCashierProcessorImpl from core.spi.
        register(IGlobalCashierProcessor.class, GlobalCashierProcessorImpl.class,
                new Callable<GlobalCashierProcessorImpl>() {
                    @Override
                    public GlobalCashierProcessorImpl call() throws Exception {
                        return new GlobalCashierProcessorImpl();
                    }
                });
        // ISodaCashierProcessor is served by SodaCashierProcessor from the soda spi package.
        register(ISodaCashierProcessor.class, SodaCashierProcessor.class,
                new Callable<SodaCashierProcessor>() {
                    @Override
                    public SodaCashierProcessor call() throws Exception {
                        return new SodaCashierProcessor();
                    }
                });
        // BasePlugin has two providers, DoorGodPlugin then DoorGod2020Plugin. Both stay
        // registered, so a caller iterating the set gets both.
        register(BasePlugin.class, DoorGodPlugin.class,
                new Callable<DoorGodPlugin>() {
                    @Override
                    public DoorGodPlugin call() throws Exception {
                        return new DoorGodPlugin();
                    }
                });
        register(BasePlugin.class, DoorGod2020Plugin.class,
                new Callable<DoorGod2020Plugin>() {
                    @Override
                    public DoorGod2020Plugin call() throws Exception {
                        return new DoorGod2020Plugin();
                    }
                });

        // OrderServingStatusSource gets NavInnerGoogleChecker as its only provider, even though
        // the two come from different packages. The lookup goes by Class key, so their names need
        // not relate.
        register(OrderServingStatusSource.class, NavInnerGoogleChecker.class,
                new Callable<NavInnerGoogleChecker>() {
                    @Override
                    public NavInnerGoogleChecker call() throws Exception {
                        return new NavInnerGoogleChecker();
                    }
                });
        // MapVendorFactory has MapVendorProvider as its one provider.
        register(MapVendorFactory.class, MapVendorProvider.class,
                new Callable<MapVendorProvider>() {
                    @Override
                    public MapVendorProvider call() throws Exception {
                        return new MapVendorProvider();
                    }
                });
        // HomeConfig has HomePageMapAdapter as its one provider.
        register(HomeConfig.class, HomePageMapAdapter.class,
                new Callable<HomePageMapAdapter>() {
                    @Override
                    public HomePageMapAdapter call() throws Exception {
                        return new HomePageMapAdapter();
                    }
                });

        // First of seven ShareWrapper providers, in the order of the calls below: CopyLinkShare
        // first and WhatsAppShare last. A share target added at the end of this run becomes the
        // eighth in iteration.
        register(ShareWrapper.class, CopyLinkShare.class,
                new Callable<CopyLinkShare>() {
                    @Override
                    public CopyLinkShare call() throws Exception {
                        return new CopyLinkShare();
                    }
                });
        // Second ShareWrapper provider.
        register(ShareWrapper.class, EmailShare.class,
                new Callable<EmailShare>() {
                    @Override
                    public EmailShare call() throws Exception {
                        return new EmailShare();
                    }
                });
        register(ShareWrapper.class, FacebookShare.class,
                new Callable<FacebookShare>() {
                    @Override
                    public FacebookShare call() throws Exception {
                        return new FacebookShare();
                    }
                });
        register(ShareWrapper.class, LineShare.class,
                new Callable<LineShare>() {
                    @Override
                    public LineShare call() throws Exception {
                        return new LineShare();
                    }
                });
        register(ShareWrapper.class, MessengerShare.class,
                new Callable<MessengerShare>() {
                    @Override
                    public MessengerShare call() throws Exception {
                        return new MessengerShare();
                    }
                });
        register(ShareWrapper.class, SmsShare.class,
                new Callable<SmsShare>() {
                    @Override
                    public SmsShare call() throws Exception {
                        return new SmsShare();
                    }
                });
        // Seventh and last ShareWrapper provider; the set closes with seven distinct classes.
        register(ShareWrapper.class, WhatsAppShare.class,
                new Callable<WhatsAppShare>() {
                    @Override
                    public WhatsAppShare call() throws Exception {
                        return new WhatsAppShare();
                    }
                });
        // IWalletService has WalletServiceProvider, from the wallet global spi package, as its
        // only provider.
        register(IWalletService.class, WalletServiceProvider.class,
                new Callable<WalletServiceProvider>() {
                    @Override
                    public WalletServiceProvider call() throws Exception {
                        return new WalletServiceProvider();
                    }
                });
        // WPushMsgListener has WCommonPushListener as its one provider.
        register(WPushMsgListener.class, WCommonPushListener.class,
                new Callable<WCommonPushListener>() {
                    @Override
                    public WCommonPushListener call() throws Exception {
                        return new WCommonPushListener();
                    }
                });
        // First of eight IKycGuidesRule providers: AntiGuidesRule, CryptoGuidesRule,
        // FullKycGuidesRule, PixGuidesRule, PrepaidCardRule, PrimaryKycGuidesRule, PwdGuidesRule,
        // UnBlockGuidesRule. The calls run in alphabetical order of class name, and that order is
        // also the iteration order.
        register(IKycGuidesRule.class, AntiGuidesRule.class,
                new Callable<AntiGuidesRule>() {
                    @Override
                    public AntiGuidesRule call() throws Exception {
                        return new AntiGuidesRule();
                    }
                });
        register(IKycGuidesRule.class, CryptoGuidesRule.class,
                new Callable<CryptoGuidesRule>() {
                    @Override
                    public CryptoGuidesRule call() throws Exception {
                        return new CryptoGuidesRule();
                    }
                });
        register(IKycGuidesRule.class, FullKycGuidesRule.class,
                new Callable<FullKycGuidesRule>() {
                    @Override
                    public FullKycGuidesRule call() throws Exception {
                        return new FullKycGuidesRule();
                    }
                });
        register(IKycGuidesRule.class, PixGuidesRule.class,
                new Callable<PixGuidesRule>() {
                    @Override
                    public PixGuidesRule call() throws Exception {
                        return new PixGuidesRule();
                    }
                });
        register(IKycGuidesRule.class, PrepaidCardRule.class,
                new Callable<PrepaidCardRule>() {
                    @Override
                    public PrepaidCardRule call() throws Exception {
                        return new PrepaidCardRule();
                    }
                });
        register(IKycGuidesRule.class, PrimaryKycGuidesRule.class,
                new Callable<PrimaryKycGuidesRule>() {
                    @Override
                    public PrimaryKycGuidesRule call() throws Exception {
                        return new PrimaryKycGuidesRule();
                    }
                });
        register(IKycGuidesRule.class, PwdGuidesRule.class,
                new Callable<PwdGuidesRule>() {
                    @Override
                    public PwdGuidesRule call() throws Exception {
                        return new PwdGuidesRule();
                    }
                });
        // Eighth and last IKycGuidesRule provider.
        register(IKycGuidesRule.class, UnBlockGuidesRule.class,
                new Callable<UnBlockGuidesRule>() {
                    @Override
                    public UnBlockGuidesRule call() throws Exception {
                        return new UnBlockGuidesRule();
                    }
                });

        // The safetoolkit keys SfDialogService, SfMonitorService, SfEventTracker and ThemeProvider
        // each get one provider. They sit together here but are independent keys.
        register(SfDialogService.class, DialogServiceImpl.class,
                new Callable<DialogServiceImpl>() {
                    @Override
                    public DialogServiceImpl call() throws Exception {
                        return new DialogServiceImpl();
                    }
                });
        register(SfMonitorService.class, MonitorServiceImpl.class,
                new Callable<MonitorServiceImpl>() {
                    @Override
                    public MonitorServiceImpl call() throws Exception {
                        return new MonitorServiceImpl();
                    }
                });
        // SfEventTracker is served by OmegaTracker from the safetyToolkit.audio package, its only
        // provider.
        register(SfEventTracker.class, OmegaTracker.class,
                new Callable<OmegaTracker>() {
                    @Override
                    public OmegaTracker call() throws Exception {
                        return new OmegaTracker();
                    }
                });
        // ThemeProvider has SafeToolkitThemeProvider as its one provider.
        register(ThemeProvider.class, SafeToolkitThemeProvider.class,
                new Callable<SafeToolkitThemeProvider>() {
                    @Override
                    public SafeToolkitThemeProvider call() throws Exception {
                        return new SafeToolkitThemeProvider();
                    }
                });
        // ContactsNavigator and ContactsApi, both from contacts.service.host, each get one
        // implementation from the safetyToolkit.audio package.
        register(ContactsNavigator.class, ContactsNavigatorImpl.class,
                new Callable<ContactsNavigatorImpl>() {
                    @Override
                    public ContactsNavigatorImpl call() throws Exception {
                        return new ContactsNavigatorImpl();
                    }
                });
        register(ContactsApi.class, ContactsApiImpl.class,
                new Callable<ContactsApiImpl>() {
                    @Override
                    public ContactsApiImpl call() throws Exception {
                        return new ContactsApiImpl();
                    }
                });
        // AudioRecordConfigProvider has AudioRecorderConfig as its one provider.
        register(AudioRecordConfigProvider.class, AudioRecorderConfig.class,
                new Callable<AudioRecorderConfig>() {
                    @Override
                    public AudioRecorderConfig call() throws Exception {
                        return new AudioRecorderConfig();
                    }
                });
        // First of two SdkComponent providers; OmegaComponent comes before ApolloComponent in
        // iteration.
        register(SdkComponent.class, OmegaComponent.class,
                new Callable<OmegaComponent>() {
                    @Override
                    public OmegaComponent call() throws Exception {
                        return new OmegaComponent();
                    }
                });
        // Second and last SdkComponent provider.
        register(SdkComponent.class, ApolloComponent.class,
                new Callable<ApolloComponent>() {
                    @Override
                    public ApolloComponent call() throws Exception {
                        return new ApolloComponent();
                    }
                });

        // CsUtilitiesService has CsUtilitiesServiceProvider as its one provider.
        register(CsUtilitiesService.class, CsUtilitiesServiceProvider.class,
                new Callable<CsUtilitiesServiceProvider>() {
                    @Override
                    public CsUtilitiesServiceProvider call() throws Exception {
                        return new CsUtilitiesServiceProvider();
                    }
                });

        // Seven sdk.ms keys follow: IAdOperation, IAnalytics, ICollector, IAccountChooser,
        // IMSType, IAppUpdateManager and ITokenOperation. Each is bound to one GMS-prefixed class.
        register(IAdOperation.class, GMSAdOperation.class,
                new Callable<GMSAdOperation>() {
                    @Override
                    public GMSAdOperation call() throws Exception {
                        return new GMSAdOperation();
                    }
                });
        register(IAnalytics.class, GMSAnalytics.class,
                new Callable<GMSAnalytics>() {
                    @Override
                    public GMSAnalytics call() throws Exception {
                        return new GMSAnalytics();
                    }
                });
        register(ICollector.class, GMSCollector.class,
                new Callable<GMSCollector>() {
                    @Override
                    public GMSCollector call() throws Exception {
                        return new GMSCollector();
                    }
                });
        register(IAccountChooser.class, GMSAccountChooser.class,
                new Callable<GMSAccountChooser>() {
                    @Override
                    public GMSAccountChooser call() throws Exception {
                        return new GMSAccountChooser();
                    }
                });
        register(IMSType.class, GMSType.class,
                new Callable<GMSType>() {
                    @Override
                    public GMSType call() throws Exception {
                        return new GMSType();
                    }
                });
        register(IAppUpdateManager.class, GMSAppUpdateManager.class,
                new Callable<GMSAppUpdateManager>() {
                    @Override
                    public GMSAppUpdateManager call() throws Exception {
                        return new GMSAppUpdateManager();
                    }
                });
        // ITokenOperation comes from the ms push package rather than common, but like the keys
        // above it has a single provider, GMSTokenOperation.
        register(ITokenOperation.class, GMSTokenOperation.class,
                new Callable<GMSTokenOperation>() {
                    @Override
                    public GMSTokenOperation call() throws Exception {
                        return new GMSTokenOperation();
                    }
                });
        // PushHostProvider has DefaultPushHostProvider as its one provider.
        register(PushHostProvider.class, DefaultPushHostProvider.class,
                new Callable<DefaultPushHostProvider>() {
                    @Override
                    public DefaultPushHostProvider call() throws Exception {
                        return new DefaultPushHostProvider();
                    }
                });
        // ConfigJsonProvider is served by PushConfigProvider, its one provider.
        register(ConfigJsonProvider.class, PushConfigProvider.class,
                new Callable<PushConfigProvider>() {
                    @Override
                    public PushConfigProvider call() throws Exception {
                        return new PushConfigProvider();
                    }
                });
        // First of five PushListener providers: PushStateListener, ReconnectMonitor,
        // PushLogListener, PushMessageListener, PushMessageReporter. The last comes from the
        // driver sdk push package; the other four come from sdk.push.
        register(PushListener.class, PushStateListener.class,
                new Callable<PushStateListener>() {
                    @Override
                    public PushStateListener call() throws Exception {
                        return new PushStateListener();
                    }
                });
        // Second PushListener provider.
        register(PushListener.class, ReconnectMonitor.class,
                new Callable<ReconnectMonitor>() {
                    @Override
                    public ReconnectMonitor call() throws Exception {
                        return new ReconnectMonitor();
                    }
                });
        // Third PushListener provider.
        register(PushListener.class, PushLogListener.class,
                new Callable<PushLogListener>() {
                    @Override
                    public PushLogListener call() throws Exception {
                        return new PushLogListener();
                    }
                });

        // Fourth PushListener provider; the blank line above does not start a new set.
        register(PushListener.class, PushMessageListener.class,
                new Callable<PushMessageListener>() {
                    @Override
                    public PushMessageListener call() throws Exception {
                        return new PushMessageListener();
                    }
                });

        // Fifth and last PushListener provider.
        register(PushListener.class, PushMessageReporter.class,
                new Callable<PushMessageReporter>() {
                    @Override
                    public PushMessageReporter call() throws Exception {
                        return new PushMessageReporter();
                    }
                });
        // First of three PushCallback providers: PushUiCallback, PushLogCallback,
        // PushProxyCallback.
        register(PushCallback.class, PushUiCallback.class,
                new Callable<PushUiCallback>() {
                    @Override
                    public PushUiCallback call() throws Exception {
                        return new PushUiCallback();
                    }
                });
        register(PushCallback.class, PushLogCallback.class,
                new Callable<PushLogCallback>() {
                    @Override
                    public PushLogCallback call() throws Exception {
                        return new PushLogCallback();
                    }
                });
        // Third PushCallback provider. PushProxyCallback is registered again for PushProxy just
        // below, so it sits in two provider sets, and factories keeps the Callable from that
        // second call.
        register(PushCallback.class, PushProxyCallback.class,
                new Callable<PushProxyCallback>() {
                    @Override
                    public PushProxyCallback call() throws Exception {
                        return new PushProxyCallback();
                    }
                });
        // PushProxy has this one provider. Because factories is keyed by implementation class,
        // this put replaces the Callable stored for PushProxyCallback by the PushCallback
        // registration; both build it with new PushProxyCallback().
        register(PushProxy.class, PushProxyCallback.class,
                new Callable<PushProxyCallback>() {
                    @Override
                    public PushProxyCallback call() throws Exception {
                        return new PushProxyCallback();
                    }
                });
        //登录相关
        register(LoginActionApi.class, LoginActionApiImpl.class,
                new Callable<LoginActionApiImpl>() {
                    @Override
                    public LoginActionApiImpl call() throws Exception {
                        return new LoginActionApiImpl();
                    }
                });
        // Each login API interface from unifylogin.api gets its matching Impl class, one provider
        // per key.
        register(LoginFacadeApi.class, LoginFacadeApiImpl.class,
                new Callable<LoginFacadeApiImpl>() {
                    @Override
                    public LoginFacadeApiImpl call() throws Exception {
                        return new LoginFacadeApiImpl();
                    }
                });
        register(LoginListenerApi.class, LoginListenerApiImpl.class,
                new Callable<LoginListenerApiImpl>() {
                    @Override
                    public LoginListenerApiImpl call() throws Exception {
                        return new LoginListenerApiImpl();
                    }
                });
        register(LoginStoreApi.class, LoginStoreApiImpl.class,
                new Callable<LoginStoreApiImpl>() {
                    @Override
                    public LoginStoreApiImpl call() throws Exception {
                        return new LoginStoreApiImpl();
                    }
                });
        register(LoginTraceApi.class, LoginTraceApiImpl.class,
                new Callable<LoginTraceApiImpl>() {
                    @Override
                    public LoginTraceApiImpl call() throws Exception {
                        return new LoginTraceApiImpl();
                    }
                });
        // DomainService from unifylogin.service is served by LoginDomainProcessor. It is a
        // separate key from IDomainService, which gets three providers further down.
        register(DomainService.class, LoginDomainProcessor.class,
                new Callable<LoginDomainProcessor>() {
                    @Override
                    public LoginDomainProcessor call() throws Exception {
                        return new LoginDomainProcessor();
                    }
                });
        // DecodeConfig has ScanDecodeConfig as its one provider.
        register(DecodeConfig.class, ScanDecodeConfig.class,
                new Callable<ScanDecodeConfig>() {
                    @Override
                    public ScanDecodeConfig call() throws Exception {
                        return new ScanDecodeConfig();
                    }
                });
        // Four location keys follow, LocDependencyProvider, LocationProvider, LocConfig and
        // LocLogger, each bound to one adapter class from locsdk.adapter.
        register(LocDependencyProvider.class, LocDependencyAdapter.class,
                new Callable<LocDependencyAdapter>() {
                    @Override
                    public LocDependencyAdapter call() throws Exception {
                        return new LocDependencyAdapter();
                    }
                });
        register(LocationProvider.class, LocationProviderAdapter.class,
                new Callable<LocationProviderAdapter>() {
                    @Override
                    public LocationProviderAdapter call() throws Exception {
                        return new LocationProviderAdapter();
                    }
                });
        register(LocConfig.class, LocConfigAdapter.class,
                new Callable<LocConfigAdapter>() {
                    @Override
                    public LocConfigAdapter call() throws Exception {
                        return new LocConfigAdapter();
                    }
                });
        register(LocLogger.class, LocLoggerAdapter.class,
                new Callable<LocLoggerAdapter>() {
                    @Override
                    public LocLoggerAdapter call() throws Exception {
                        return new LocLoggerAdapter();
                    }
                });
        // First of ten ApplicationDelegate providers, in this order: UniPayEntry,
        // DriverAppInitializer, ThemeInitializer, FlutterInitializer, AppInitializer,
        // HybridInitializer, WalletApplicationDelegate, PushInitializer, DriverAppInitializer2,
        // BroadOrderInitializer. The registry only fixes this order; whether they run in it
        // depends on how a caller iterates.
        register(ApplicationDelegate.class, UniPayEntry.class,
                new Callable<UniPayEntry>() {
                    @Override
                    public UniPayEntry call() throws Exception {
                        return new UniPayEntry();
                    }
                });
        // Second ApplicationDelegate provider. DriverAppInitializer2 is a different class and
        // comes ninth.
        register(ApplicationDelegate.class, DriverAppInitializer.class,
                new Callable<DriverAppInitializer>() {
                    @Override
                    public DriverAppInitializer call() throws Exception {
                        return new DriverAppInitializer();
                    }
                });
        // Third ApplicationDelegate provider.
        register(ApplicationDelegate.class, ThemeInitializer.class,
                new Callable<ThemeInitializer>() {
                    @Override
                    public ThemeInitializer call() throws Exception {
                        return new ThemeInitializer();
                    }
                });
        // Fourth ApplicationDelegate provider.
        register(ApplicationDelegate.class, FlutterInitializer.class,
                new Callable<FlutterInitializer>() {
                    @Override
                    public FlutterInitializer call() throws Exception {
                        return new FlutterInitializer();
                    }
                });
        // Fifth ApplicationDelegate provider.
        register(ApplicationDelegate.class, AppInitializer.class,
                new Callable<AppInitializer>() {
                    @Override
                    public AppInitializer call() throws Exception {
                        return new AppInitializer();
                    }
                });
        // Sixth ApplicationDelegate provider.
        register(ApplicationDelegate.class, HybridInitializer.class,
                new Callable<HybridInitializer>() {
                    @Override
                    public HybridInitializer call() throws Exception {
                        return new HybridInitializer();
                    }
                });
        // Seventh ApplicationDelegate provider.
        register(ApplicationDelegate.class, WalletApplicationDelegate.class,
                new Callable<WalletApplicationDelegate>() {
                    @Override
                    public WalletApplicationDelegate call() throws Exception {
                        return new WalletApplicationDelegate();
                    }
                });
        // Eighth ApplicationDelegate provider.
        register(ApplicationDelegate.class, PushInitializer.class,
                new Callable<PushInitializer>() {
                    @Override
                    public PushInitializer call() throws Exception {
                        return new PushInitializer();
                    }
                });
        // Ninth ApplicationDelegate provider.
        register(ApplicationDelegate.class, DriverAppInitializer2.class,
                new Callable<DriverAppInitializer2>() {
                    @Override
                    public DriverAppInitializer2 call() throws Exception {
                        return new DriverAppInitializer2();
                    }
                });
        // Tenth and last ApplicationDelegate provider.
        register(ApplicationDelegate.class, BroadOrderInitializer.class,
                new Callable<BroadOrderInitializer>() {
                    @Override
                    public BroadOrderInitializer call() throws Exception {
                        return new BroadOrderInitializer();
                    }
                });
        // ActivityNavigator has DriverPageNavigator as its one provider.
        register(ActivityNavigator.class, DriverPageNavigator.class,
                new Callable<DriverPageNavigator>() {
                    @Override
                    public DriverPageNavigator call() throws Exception {
                        return new DriverPageNavigator();
                    }
                });
        // AttributionService's only provider is AppsFlyerHelper. The same class is registered
        // again for SdkBridge later, and that call's Callable replaces this one in factories; both
        // create new AppsFlyerHelper().
        register(AttributionService.class, AppsFlyerHelper.class,
                new Callable<AppsFlyerHelper>() {
                    @Override
                    public AppsFlyerHelper call() throws Exception {
                        return new AppsFlyerHelper();
                    }
                });
        // AppLifecycleService gets BroadOrderServiceImpl. BroadOrderService, registered later for
        // StateRestoreService, is a different class.
        register(AppLifecycleService.class, BroadOrderServiceImpl.class,
                new Callable<BroadOrderServiceImpl>() {
                    @Override
                    public BroadOrderServiceImpl call() throws Exception {
                        return new BroadOrderServiceImpl();
                    }
                });
        // DeviceInfoService has AppInfoProvider as its one provider.
        register(DeviceInfoService.class, AppInfoProvider.class,
                new Callable<AppInfoProvider>() {
                    @Override
                    public AppInfoProvider call() throws Exception {
                        return new AppInfoProvider();
                    }
                });
        // AppInfoService has AustraliaAppConfig as its one provider; AppInfoService2 is a separate
        // key.
        register(AppInfoService.class, AustraliaAppConfig.class,
                new Callable<AustraliaAppConfig>() {
                    @Override
                    public AustraliaAppConfig call() throws Exception {
                        return new AustraliaAppConfig();
                    }
                });
        // LocationProviderService has LocationServiceImpl as its one provider.
        register(LocationProviderService.class, LocationServiceImpl.class,
                new Callable<LocationServiceImpl>() {
                    @Override
                    public LocationServiceImpl call() throws Exception {
                        return new LocationServiceImpl();
                    }
                });
        // ActivityLifecycleService has DriverLoginService as its one provider.
        register(ActivityLifecycleService.class, DriverLoginService.class,
                new Callable<DriverLoginService>() {
                    @Override
                    public DriverLoginService call() throws Exception {
                        return new DriverLoginService();
                    }
                });
        // This ConfigService is the driver.sdk.app type. A second ConfigService, from
        // driver.core.services, is a separate key, registered later under its full name with
        // UpdateBridge.
        register(ConfigService.class, DriverUrlProvider.class,
                new Callable<DriverUrlProvider>() {
                    @Override
                    public DriverUrlProvider call() throws Exception {
                        return new DriverUrlProvider();
                    }
                });
        // NotificationServiceProvider has PushNotificationProvider as its one provider.
        register(NotificationServiceProvider.class, PushNotificationProvider.class,
                new Callable<PushNotificationProvider>() {
                    @Override
                    public PushNotificationProvider call() throws Exception {
                        return new PushNotificationProvider();
                    }
                });
        // SwitchControllerService has CarRequestProvider as its one provider.
        register(SwitchControllerService.class, CarRequestProvider.class,
                new Callable<CarRequestProvider>() {
                    @Override
                    public CarRequestProvider call() throws Exception {
                        return new CarRequestProvider();
                    }
                });
        // ActivityInterceptorService has OrderFilterPolicy as its one provider.
        register(ActivityInterceptorService.class, OrderFilterPolicy.class,
                new Callable<OrderFilterPolicy>() {
                    @Override
                    public OrderFilterPolicy call() throws Exception {
                        return new OrderFilterPolicy();
                    }
                });
        // AppInfoService2 has OrderInfoProvider as its one provider.
        register(AppInfoService2.class, OrderInfoProvider.class,
                new Callable<OrderInfoProvider>() {
                    @Override
                    public OrderInfoProvider call() throws Exception {
                        return new OrderInfoProvider();
                    }
                });
        // SessionInfoService has DriverConfigProvider as its one provider.
        register(SessionInfoService.class, DriverConfigProvider.class,
                new Callable<DriverConfigProvider>() {
                    @Override
                    public DriverConfigProvider call() throws Exception {
                        return new DriverConfigProvider();
                    }
                });
        // StatsSink has TtsTrackerProvider as its one provider.
        register(StatsSink.class, TtsTrackerProvider.class,
                new Callable<TtsTrackerProvider>() {
                    @Override
                    public TtsTrackerProvider call() throws Exception {
                        return new TtsTrackerProvider();
                    }
                });
        // The key is written out in full because EventReporter already names the imported
        // service_api.bridge type. That type gets WebViewOpener as its provider, so these are two
        // keys with one provider each.
        register(com.didichuxing.driver.sdk.g.EventReporter.class, ZeusActionHandler.class,
                new Callable<ZeusActionHandler>() {
                    @Override
                    public ZeusActionHandler call() throws Exception {
                        return new ZeusActionHandler();
                    }
                });
        // First of 21 RtlMirror providers. The seven up to ConstraintLayoutMirror come first; the
        // run after the blank line, GravityMirror through TextAlignmentMirror, fills positions
        // eight to 21 of the same set.
        register(RtlMirror.class, ViewMirror.class,
                new Callable<ViewMirror>() {
                    @Override
                    public ViewMirror call() throws Exception {
                        return new ViewMirror();
                    }
                });
        // Second RtlMirror provider.
        register(RtlMirror.class, TextViewMirror.class,
                new Callable<TextViewMirror>() {
                    @Override
                    public TextViewMirror call() throws Exception {
                        return new TextViewMirror();
                    }
                });
        register(RtlMirror.class, ImageViewMirror.class,
                new Callable<ImageViewMirror>() {
                    @Override
                    public ImageViewMirror call() throws Exception {
                        return new ImageViewMirror();
                    }
                });
        register(RtlMirror.class, LinearLayoutMirror.class,
                new Callable<LinearLayoutMirror>() {
                    @Override
                    public LinearLayoutMirror call() throws Exception {
                        return new LinearLayoutMirror();
                    }
                });
        register(RtlMirror.class, RelativeLayoutMirror.class,
                new Callable<RelativeLayoutMirror>() {
                    @Override
                    public RelativeLayoutMirror call() throws Exception {
                        return new RelativeLayoutMirror();
                    }
                });
        register(RtlMirror.class, FrameLayoutMirror.class,
                new Callable<FrameLayoutMirror>() {
                    @Override
                    public FrameLayoutMirror call() throws Exception {
                        return new FrameLayoutMirror();
                    }
                });
        // Seventh RtlMirror provider, the last before the blank line.
        register(RtlMirror.class, ConstraintLayoutMirror.class,
                new Callable<ConstraintLayoutMirror>() {
                    @Override
                    public ConstraintLayoutMirror call() throws Exception {
                        return new ConstraintLayoutMirror();
                    }
                });

        // Eighth RtlMirror provider; the blank line above does not start a new set.
        register(RtlMirror.class, GravityMirror.class,
                new Callable<GravityMirror>() {
                    @Override
                    public GravityMirror call() throws Exception {
                        return new GravityMirror();
                    }
                });
        register(RtlMirror.class, PaddingMirror.class,
                new Callable<PaddingMirror>() {
                    @Override
                    public PaddingMirror call() throws Exception {
                        return new PaddingMirror();
                    }
                });
        register(RtlMirror.class, MarginMirror.class,
                new Callable<MarginMirror>() {
                    @Override
                    public MarginMirror call() throws Exception {
                        return new MarginMirror();
                    }
                });
        register(RtlMirror.class, DrawableMirror.class,
                new Callable<DrawableMirror>() {
                    @Override
                    public DrawableMirror call() throws Exception {
                        return new DrawableMirror();
                    }
                });
        register(RtlMirror.class, ScrollViewMirror.class,
                new Callable<ScrollViewMirror>() {
                    @Override
                    public ScrollViewMirror call() throws Exception {
                        return new ScrollViewMirror();
                    }
                });
        register(RtlMirror.class, ProgressBarMirror.class,
                new Callable<ProgressBarMirror>() {
                    @Override
                    public ProgressBarMirror call() throws Exception {
                        return new ProgressBarMirror();
                    }
                });
        register(RtlMirror.class, SeekBarMirror.class,
                new Callable<SeekBarMirror>() {
                    @Override
                    public SeekBarMirror call() throws Exception {
                        return new SeekBarMirror();
                    }
                });
        // 15th RtlMirror provider.
        register(RtlMirror.class, RecyclerViewMirror.class,
                new Callable<RecyclerViewMirror>() {
                    @Override
                    public RecyclerViewMirror call() throws Exception {
                        return new RecyclerViewMirror();
                    }
                });
        register(RtlMirror.class, ViewPagerMirror.class,
                new Callable<ViewPagerMirror>() {
                    @Override
                    public ViewPagerMirror call() throws Exception {
                        return new ViewPagerMirror();
                    }
                });
        register(RtlMirror.class, TabLayoutMirror.class,
                new Callable<TabLayoutMirror>() {
                    @Override
                    public TabLayoutMirror call() throws Exception {
                        return new TabLayoutMirror();
                    }
                });
        register(RtlMirror.class, EditTextMirror.class,
                new Callable<EditTextMirror>() {
                    @Override
                    public EditTextMirror call() throws Exception {
                        return new EditTextMirror();
                    }
                });
        register(RtlMirror.class, CompoundButtonMirror.class,
                new Callable<CompoundButtonMirror>() {
                    @Override
                    public CompoundButtonMirror call() throws Exception {
                        return new CompoundButtonMirror();
                    }
                });
        register(RtlMirror.class, ToolbarMirror.class,
                new Callable<ToolbarMirror>() {
                    @Override
                    public ToolbarMirror call() throws Exception {
                        return new ToolbarMirror();
                    }
                });
        // 21st and last RtlMirror provider.
        register(RtlMirror.class, TextAlignmentMirror.class,
                new Callable<TextAlignmentMirror>() {
                    @Override
                    public TextAlignmentMirror call() throws Exception {
                        return new TextAlignmentMirror();
                    }
                });

        // RpcClientFactory has HttpRpcClientFactory as its one provider.
        register(RpcClientFactory.class, HttpRpcClientFactory.class,
                new Callable<HttpRpcClientFactory>() {
                    @Override
                    public HttpRpcClientFactory call() throws Exception {
                        return new HttpRpcClientFactory();
                    }
                });
        // This is the first of 15 providers for Interceptor. They
        // are returned in this order: WalletParams, TMX, Auth, HttpAnalysis, WalletRpcCommonParam,
        // Teemo, HttpHeaderReq, GlobalDomain, Bff, LoginNet, DomainMonitor, WalletHeader,
        // DiChallenge, Sign, Dimina. Inserting a call in the middle shifts every later position by
        // one. This set is separate from the okhttp3.Interceptor set at the end of the block.
        register(Interceptor.class, WalletParamsHttpRpcInterceptor.class,
                new Callable<WalletParamsHttpRpcInterceptor>() {
                    @Override
                    public WalletParamsHttpRpcInterceptor call() throws Exception {
                        return new WalletParamsHttpRpcInterceptor();
                    }
                });
        register(Interceptor.class, TMXHttpRpcInterceptor.class,
                new Callable<TMXHttpRpcInterceptor>() {
                    @Override
                    public TMXHttpRpcInterceptor call() throws Exception {
                        return new TMXHttpRpcInterceptor();
                    }
                });
        register(Interceptor.class, AuthInterceptor.class,
                new Callable<AuthInterceptor>() {
                    @Override
                    public AuthInterceptor call() throws Exception {
                        return new AuthInterceptor();
                    }
                });
        register(Interceptor.class, HttpAnalysisInterceptor.class,
                new Callable<HttpAnalysisInterceptor>() {
                    @Override
                    public HttpAnalysisInterceptor call() throws Exception {
                        return new HttpAnalysisInterceptor();
                    }
                });
        register(Interceptor.class, WalletRpcCommonParamInterceptor.class,
                new Callable<WalletRpcCommonParamInterceptor>() {
                    @Override
                    public WalletRpcCommonParamInterceptor call() throws Exception {
                        return new WalletRpcCommonParamInterceptor();
                    }
                });
        register(Interceptor.class, TeemoInterceptor.class,
                new Callable<TeemoInterceptor>() {
                    @Override
                    public TeemoInterceptor call() throws Exception {
                        return new TeemoInterceptor();
                    }
                });
        register(Interceptor.class, HttpHeaderReqInterceptor.class,
                new Callable<HttpHeaderReqInterceptor>() {
                    @Override
                    public HttpHeaderReqInterceptor call() throws Exception {
                        return new HttpHeaderReqInterceptor();
                    }
                });
        register(Interceptor.class, GlobalDomainInteceptor.class,
                new Callable<GlobalDomainInteceptor>() {
                    @Override
                    public GlobalDomainInteceptor call() throws Exception {
                        return new GlobalDomainInteceptor();
                    }
                });
        // Ninth Interceptor provider; GlobalDomainInteceptor comes just before it as eighth.
        register(Interceptor.class, DriverBffIntercepter.class,
                new Callable<DriverBffIntercepter>() {
                    @Override
                    public DriverBffIntercepter call() throws Exception {
                        return new DriverBffIntercepter();
                    }
                });
        register(Interceptor.class, LoginNetInterceptor.class,
                new Callable<LoginNetInterceptor>() {
                    @Override
                    public LoginNetInterceptor call() throws Exception {
                        return new LoginNetInterceptor();
                    }
                });
        register(Interceptor.class, DomainMonitorInterceptor.class,
                new Callable<DomainMonitorInterceptor>() {
                    @Override
                    public DomainMonitorInterceptor call() throws Exception {
                        return new DomainMonitorInterceptor();
                    }
                });
        register(Interceptor.class, WalletHeaderHttpRpcInterceptor.class,
                new Callable<WalletHeaderHttpRpcInterceptor>() {
                    @Override
                    public WalletHeaderHttpRpcInterceptor call() throws Exception {
                        return new WalletHeaderHttpRpcInterceptor();
                    }
                });
        register(Interceptor.class, DiChallengeInterceptor.class,
                new Callable<DiChallengeInterceptor>() {
                    @Override
                    public DiChallengeInterceptor call() throws Exception {
                        return new DiChallengeInterceptor();
                    }
                });
        // SignInterceptor and AuthInterceptor are the rpc Interceptor providers.
        // OkHttpSignInterceptor and OkHttpAuthInterceptor are registered separately under
        // okhttp3.Interceptor at the end of the block.
        register(Interceptor.class, SignInterceptor.class,
                new Callable<SignInterceptor>() {
                    @Override
                    public SignInterceptor call() throws Exception {
                        return new SignInterceptor();
                    }
                });
        // DiminaInterceptor closes the 15-entry Interceptor set; a provider added after it becomes
        // the 16th.
        register(Interceptor.class, DiminaInterceptor.class,
                new Callable<DiminaInterceptor>() {
                    @Override
                    public DiminaInterceptor call() throws Exception {
                        return new DiminaInterceptor();
                    }
                });
        // First of two TypeAdapter providers, GsonTypeAdapter ahead of StringTypeAdapter. The key
        // is the raw TypeAdapter class, so register infers its type parameter as the raw type.
        register(TypeAdapter.class, GsonTypeAdapter.class,
                new Callable<GsonTypeAdapter>() {
                    @Override
                    public GsonTypeAdapter call() throws Exception {
                        return new GsonTypeAdapter();
                    }
                });
        // Second and last TypeAdapter provider.
        register(TypeAdapter.class, StringTypeAdapter.class,
                new Callable<StringTypeAdapter>() {
                    @Override
                    public StringTypeAdapter call() throws Exception {
                        return new StringTypeAdapter();
                    }
                });
        // IAppFlyer has DDGmsAppFlyer as its one provider.
        register(IAppFlyer.class, DDGmsAppFlyer.class,
                new Callable<DDGmsAppFlyer>() {
                    @Override
                    public DDGmsAppFlyer call() throws Exception {
                        return new DDGmsAppFlyer();
                    }
                });
        // DownloadConfig has OfflinePkgConfig as its one provider.
        register(DownloadConfig.class, OfflinePkgConfig.class,
                new Callable<OfflinePkgConfig>() {
                    @Override
                    public OfflinePkgConfig call() throws Exception {
                        return new OfflinePkgConfig();
                    }
                });
        //swarm
        register(SwarmToggleService.class, ApolloToggleService.class,
                new Callable<ApolloToggleService>() {
                    @Override
                    public ApolloToggleService call() throws Exception {
                        return new ApolloToggleService();
                    }
                });
        // The three swarm keys each map to one Apollo class: toggle, then experiment, then config.
        register(SwarmExperimentService.class, ApolloExperimentService.class,
                new Callable<ApolloExperimentService>() {
                    @Override
                    public ApolloExperimentService call() throws Exception {
                        return new ApolloExperimentService();
                    }
                });
        register(SwarmConfigService.class, ApolloConfigService.class,
                new Callable<ApolloConfigService>() {
                    @Override
                    public ApolloConfigService call() throws Exception {
                        return new ApolloConfigService();
                    }
                });
        //hybrid
        register(HybridRouter.class, HybridWebNavigator.class,
                new Callable<HybridWebNavigator>() {
                    @Override
                    public HybridWebNavigator call() throws Exception {
                        return new HybridWebNavigator();
                    }
                });
        // ShareService has ShareBridge as its one provider.
        register(ShareService.class, ShareBridge.class,
                new Callable<ShareBridge>() {
                    @Override
                    public ShareBridge call() throws Exception {
                        return new ShareBridge();
                    }
                });
        // UniPayApi has UniPayModule as its one provider.
        register(UniPayApi.class, UniPayModule.class,
                new Callable<UniPayModule>() {
                    @Override
                    public UniPayModule call() throws Exception {
                        return new UniPayModule();
                    }
                });
        // FlutterChannel has WalletFlutterHandler as its one provider.
        register(FlutterChannel.class, WalletFlutterHandler.class,
                new Callable<WalletFlutterHandler>() {
                    @Override
                    public WalletFlutterHandler call() throws Exception {
                        return new WalletFlutterHandler();
                    }
                });
        // First of 48 MessengerRegistrar providers, the largest set here. Two pairs share a simple
        // class name but are different classes. The gsui.order OrderChannelPlugin is ninth and the
        // biz_flutter one 40th; the gsui FlutterChannelRegistrar is tenth and the com.didichuxing
        // one 19th. Both members of each pair stay in the set.
        register(MessengerRegistrar.class, FeePlugin.class,
                new Callable<FeePlugin>() {
                    @Override
                    public FeePlugin call() throws Exception {
                        return new FeePlugin();
                    }
                });
        // Second MessengerRegistrar provider.
        register(MessengerRegistrar.class, SettingsPlugin.class,
                new Callable<SettingsPlugin>() {
                    @Override
                    public SettingsPlugin call() throws Exception {
                        return new SettingsPlugin();
                    }
                });
        // Third MessengerRegistrar provider.
        register(MessengerRegistrar.class, CommonApiPlugin.class,
                new Callable<CommonApiPlugin>() {
                    @Override
                    public CommonApiPlugin call() throws Exception {
                        return new CommonApiPlugin();
                    }
                });
        // Fourth MessengerRegistrar provider.
        register(MessengerRegistrar.class, ImPlugin.class,
                new Callable<ImPlugin>() {
                    @Override
                    public ImPlugin call() throws Exception {
                        return new ImPlugin();
                    }
                });
        // Fifth MessengerRegistrar provider.
        register(MessengerRegistrar.class, MessageCenterPlugin.class,
                new Callable<MessageCenterPlugin>() {
                    @Override
                    public MessageCenterPlugin call() throws Exception {
                        return new MessageCenterPlugin();
                    }
                });
        // Sixth MessengerRegistrar provider.
        register(MessengerRegistrar.class, RoutingChannelPlugin.class,
                new Callable<RoutingChannelPlugin>() {
                    @Override
                    public RoutingChannelPlugin call() throws Exception {
                        return new RoutingChannelPlugin();
                    }
                });
        // Seventh MessengerRegistrar provider.
        register(MessengerRegistrar.class, WalletChannelPlugin.class,
                new Callable<WalletChannelPlugin>() {
                    @Override
                    public WalletChannelPlugin call() throws Exception {
                        return new WalletChannelPlugin();
                    }
                });
        // Eighth MessengerRegistrar provider.
        register(MessengerRegistrar.class, WithdrawChannelPlugin.class,
                new Callable<WithdrawChannelPlugin>() {
                    @Override
                    public WithdrawChannelPlugin call() throws Exception {
                        return new WithdrawChannelPlugin();
                    }
                });
        // Ninth MessengerRegistrar provider, the gsui.order OrderChannelPlugin; the biz_flutter
        // class of the same simple name is registered 40th.
        register(MessengerRegistrar.class, OrderChannelPlugin.class,
                new Callable<OrderChannelPlugin>() {
                    @Override
                    public OrderChannelPlugin call() throws Exception {
                        return new OrderChannelPlugin();
                    }
                });
        // Tenth MessengerRegistrar provider, the gsui.more.settings.flutter
        // FlutterChannelRegistrar; the class named in full further down is a different one, at
        // position 19.
        register(MessengerRegistrar.class, FlutterChannelRegistrar.class,
                new Callable<FlutterChannelRegistrar>() {
                    @Override
                    public FlutterChannelRegistrar call() throws Exception {
                        return new FlutterChannelRegistrar();
                    }
                });
        // 11th MessengerRegistrar provider.
        register(MessengerRegistrar.class, EarningNoticeFlutterPlugin.class,
                new Callable<EarningNoticeFlutterPlugin>() {
                    @Override
                    public EarningNoticeFlutterPlugin call() throws Exception {
                        return new EarningNoticeFlutterPlugin();
                    }
                });
        // 12th MessengerRegistrar provider.
        register(MessengerRegistrar.class, DriverFlutterPlugin.class,
                new Callable<DriverFlutterPlugin>() {
                    @Override
                    public DriverFlutterPlugin call() throws Exception {
                        return new DriverFlutterPlugin();
                    }
                });
        // 13th MessengerRegistrar provider.
        register(MessengerRegistrar.class, OrderFlutterRegistrar.class,
                new Callable<OrderFlutterRegistrar>() {
                    @Override
                    public OrderFlutterRegistrar call() throws Exception {
                        return new OrderFlutterRegistrar();
                    }
                });
        // 14th MessengerRegistrar provider.
        register(MessengerRegistrar.class, OrderStatusRegistrar.class,
                new Callable<OrderStatusRegistrar>() {
                    @Override
                    public OrderStatusRegistrar call() throws Exception {
                        return new OrderStatusRegistrar();
                    }
                });
        // 15th MessengerRegistrar provider.
        register(MessengerRegistrar.class, PanelChangedRegistrar.class,
                new Callable<PanelChangedRegistrar>() {
                    @Override
                    public PanelChangedRegistrar call() throws Exception {
                        return new PanelChangedRegistrar();
                    }
                });
        // 16th MessengerRegistrar provider.
        register(MessengerRegistrar.class, GasStationChannelRegistrar.class,
                new Callable<GasStationChannelRegistrar>() {
                    @Override
                    public GasStationChannelRegistrar call() throws Exception {
                        return new GasStationChannelRegistrar();
                    }
                });
        // 17th MessengerRegistrar provider.
        register(MessengerRegistrar.class, UniBusinessPlugin.class,
                new Callable<UniBusinessPlugin>() {
                    @Override
                    public UniBusinessPlugin call() throws Exception {
                        return new UniBusinessPlugin();
                    }
                });
        // 18th MessengerRegistrar provider.
        register(MessengerRegistrar.class, OrderRunningChannelRegistrar.class,
                new Callable<OrderRunningChannelRegistrar>() {
                    @Override
                    public OrderRunningChannelRegistrar call() throws Exception {
                        return new OrderRunningChannelRegistrar();
                    }
                });
        // 19th MessengerRegistrar provider, written in full because FlutterChannelRegistrar
        // already refers to the imported gsui class, which is tenth. The two are separate entries,
        // both in the set and in factories.
        register(MessengerRegistrar.class, com.didichuxing.driver.flutter.FlutterChannelRegistrar.class,
                new Callable<com.didichuxing.driver.flutter.FlutterChannelRegistrar>() {
                    // The type argument, return type and constructor all use the full name, so
                    // they match the fully named implementation class passed to register.
                    @Override
                    public com.didichuxing.driver.flutter.FlutterChannelRegistrar call() throws Exception {
                        return new com.didichuxing.driver.flutter.FlutterChannelRegistrar();
                    }
                });
        // 20th MessengerRegistrar provider.
        register(MessengerRegistrar.class, SafetoolkitFlutterPlugin.class,
                new Callable<SafetoolkitFlutterPlugin>() {
                    @Override
                    public SafetoolkitFlutterPlugin call() throws Exception {
                        return new SafetoolkitFlutterPlugin();
                    }
                });
        // 21st MessengerRegistrar provider. ShareSettingRegistry, registered next, is a different
        // class and comes 22nd.
        register(MessengerRegistrar.class, ShareSettingUniRegistrar.class,
                new Callable<ShareSettingUniRegistrar>() {
                    @Override
                    public ShareSettingUniRegistrar call() throws Exception {
                        return new ShareSettingUniRegistrar();
                    }
                });
        // 22nd MessengerRegistrar provider.
        register(MessengerRegistrar.class, ShareSettingRegistry.class,
                new Callable<ShareSettingRegistry>() {
                    @Override
                    public ShareSettingRegistry call() throws Exception {
                        return new ShareSettingRegistry();
                    }
                });
        // 23rd MessengerRegistrar provider.
        register(MessengerRegistrar.class, HotPatchChannelHandler.class,
                new Callable<HotPatchChannelHandler>() {
                    @Override
                    public HotPatchChannelHandler call() throws Exception {
                        return new HotPatchChannelHandler();
                    }
                });
        // 24th MessengerRegistrar provider. BridgeChannel, registered 39th, is a different class.
        register(MessengerRegistrar.class, BridgeChannelHandler.class,
                new Callable<BridgeChannelHandler>() {
                    @Override
                    public BridgeChannelHandler call() throws Exception {
                        return new BridgeChannelHandler();
                    }
                });
        // 25th MessengerRegistrar provider.
        register(MessengerRegistrar.class, OnlineUniRegistrar.class,
                new Callable<OnlineUniRegistrar>() {
                    @Override
                    public OnlineUniRegistrar call() throws Exception {
                        return new OnlineUniRegistrar();
                    }
                });
        // 26th MessengerRegistrar provider.
        register(MessengerRegistrar.class, FlagUniRegistrar.class,
                new Callable<FlagUniRegistrar>() {
                    @Override
                    public FlagUniRegistrar call() throws Exception {
                        return new FlagUniRegistrar();
                    }
                });
        // 27th MessengerRegistrar provider.
        register(MessengerRegistrar.class, MiscUniRegistrar.class,
                new Callable<MiscUniRegistrar>() {
                    @Override
                    public MiscUniRegistrar call() throws Exception {
                        return new MiscUniRegistrar();
                    }
                });
        // 28th MessengerRegistrar provider.
        register(MessengerRegistrar.class, RouteUniRegistrar.class,
                new Callable<RouteUniRegistrar>() {
                    @Override
                    public RouteUniRegistrar call() throws Exception {
                        return new RouteUniRegistrar();
                    }
                });
        // 29th MessengerRegistrar provider.
        register(MessengerRegistrar.class, DeviceUniRegistrar.class,
                new Callable<DeviceUniRegistrar>() {
                    @Override
                    public DeviceUniRegistrar call() throws Exception {
                        return new DeviceUniRegistrar();
                    }
                });
        // 30th MessengerRegistrar provider.
        register(MessengerRegistrar.class, FeatureUniRegistrar.class,
                new Callable<FeatureUniRegistrar>() {
                    @Override
                    public FeatureUniRegistrar call() throws Exception {
                        return new FeatureUniRegistrar();
                    }
                });
        // 31st MessengerRegistrar provider.
        register(MessengerRegistrar.class, ConfigUniRegistrar.class,
                new Callable<ConfigUniRegistrar>() {
                    @Override
                    public ConfigUniRegistrar call() throws Exception {
                        return new ConfigUniRegistrar();
                    }
                });
        // 32nd MessengerRegistrar provider.
        register(MessengerRegistrar.class, ExtraUniRegistrar.class,
                new Callable<ExtraUniRegistrar>() {
                    @Override
                    public ExtraUniRegistrar call() throws Exception {
                        return new ExtraUniRegistrar();
                    }
                });
        // 33rd MessengerRegistrar provider.
        register(MessengerRegistrar.class, BroadcastChannelRegistrar.class,
                new Callable<BroadcastChannelRegistrar>() {
                    @Override
                    public BroadcastChannelRegistrar call() throws Exception {
                        return new BroadcastChannelRegistrar();
                    }
                });
        // 34th MessengerRegistrar provider.
        register(MessengerRegistrar.class, LamboChannelRegistrar.class,
                new Callable<LamboChannelRegistrar>() {
                    @Override
                    public LamboChannelRegistrar call() throws Exception {
                        return new LamboChannelRegistrar();
                    }
                });
        // 35th MessengerRegistrar provider.
        register(MessengerRegistrar.class, LanguageChannel.class,
                new Callable<LanguageChannel>() {
                    @Override
                    public LanguageChannel call() throws Exception {
                        return new LanguageChannel();
                    }
                });
        // 36th MessengerRegistrar provider.
        register(MessengerRegistrar.class, AppInfoChannel.class,
                new Callable<AppInfoChannel>() {
                    @Override
                    public AppInfoChannel call() throws Exception {
                        return new AppInfoChannel();
                    }
                });
        // 37th MessengerRegistrar provider.
        register(MessengerRegistrar.class, LocationChannel.class,
                new Callable<LocationChannel>() {
                    @Override
                    public LocationChannel call() throws Exception {
                        return new LocationChannel();
                    }
                });
        // 38th MessengerRegistrar provider.
        register(MessengerRegistrar.class, NetworkChannel.class,
                new Callable<NetworkChannel>() {
                    @Override
                    public NetworkChannel call() throws Exception {
                        return new NetworkChannel();
                    }
                });
        // 39th MessengerRegistrar provider, BridgeChannel from biz_flutter channel.modules.track.
        register(MessengerRegistrar.class, BridgeChannel.class,
                new Callable<BridgeChannel>() {
                    @Override
                    public BridgeChannel call() throws Exception {
                        return new BridgeChannel();
                    }
                });
        // OrderChannelPlugin is the 40th MessengerRegistrar. The calls after the blank lines
        // below continue the same set, at positions 41 to 48.
        register(MessengerRegistrar.class, com.didiglobal.biz_flutter.order.channel.OrderChannelPlugin.class,
                new Callable<com.didiglobal.biz_flutter.order.channel.OrderChannelPlugin>() {
                    // Full names again, matching the biz_flutter OrderChannelPlugin, so the
                    // Callable is not tied to the imported gsui class of the same simple name.
                    @Override
                    public com.didiglobal.biz_flutter.order.channel.OrderChannelPlugin call() throws Exception {
                        return new com.didiglobal.biz_flutter.order.channel.OrderChannelPlugin();
                    }
                });

        // 41st MessengerRegistrar provider.
        register(MessengerRegistrar.class, HomeChannelPlugin.class,
                new Callable<HomeChannelPlugin>() {
                    @Override
                    public HomeChannelPlugin call() throws Exception {
                        return new HomeChannelPlugin();
                    }
                });

        // 42nd MessengerRegistrar provider.
        register(MessengerRegistrar.class, UserInfoChannelPlugin.class,
                new Callable<UserInfoChannelPlugin>() {
                    @Override
                    public UserInfoChannelPlugin call() throws Exception {
                        return new UserInfoChannelPlugin();
                    }
                });

        // 43rd MessengerRegistrar provider.
        register(MessengerRegistrar.class, ConfigChannelPlugin.class,
                new Callable<ConfigChannelPlugin>() {
                    @Override
                    public ConfigChannelPlugin call() throws Exception {
                        return new ConfigChannelPlugin();
                    }
                });

        // 44th MessengerRegistrar provider.
        register(MessengerRegistrar.class, MapChannelPlugin.class,
                new Callable<MapChannelPlugin>() {
                    @Override
                    public MapChannelPlugin call() throws Exception {
                        return new MapChannelPlugin();
                    }
                });

        // 45th MessengerRegistrar provider.
        register(MessengerRegistrar.class, SettingsChannelPlugin.class,
                new Callable<SettingsChannelPlugin>() {
                    @Override
                    public SettingsChannelPlugin call() throws Exception {
                        return new SettingsChannelPlugin();
                    }
                });

        // 46th MessengerRegistrar provider.
        register(MessengerRegistrar.class, TtsChannelPlugin.class,
                new Callable<TtsChannelPlugin>() {
                    @Override
                    public TtsChannelPlugin call() throws Exception {
                        return new TtsChannelPlugin();
                    }
                });

        // 47th MessengerRegistrar provider.
        register(MessengerRegistrar.class, MiscChannelPlugin.class,
                new Callable<MiscChannelPlugin>() {
                    @Override
                    public MiscChannelPlugin call() throws Exception {
                        return new MiscChannelPlugin();
                    }
                });
        // FlutterHookPlugin closes the MessengerRegistrar set at 48 entries.
        register(MessengerRegistrar.class, FlutterHookPlugin.class,
                new Callable<FlutterHookPlugin>() {
                    @Override
                    public FlutterHookPlugin call() throws Exception {
                        return new FlutterHookPlugin();
                    }
                });

        // KeyValueStore has a single provider, AppRouteHandler.
        register(com.didiglobal.biz_flutter.channel.api.KeyValueStore.class, AppRouteHandler.class,
                new Callable<AppRouteHandler>() {
                    @Override
                    public AppRouteHandler call() throws Exception {
                        return new AppRouteHandler();
                    }
                });
        //domain service
        register(IDomainService.class, MasDomainService.class,
                new Callable<MasDomainService>() {
                    @Override
                    public MasDomainService call() throws Exception {
                        return new MasDomainService();
                    }
                });
        // Second of three IDomainService providers: MasDomainService, OmegaDomainService,
        // DefaultDomainService.
        register(IDomainService.class, OmegaDomainService.class,
                new Callable<OmegaDomainService>() {
                    @Override
                    public OmegaDomainService call() throws Exception {
                        return new OmegaDomainService();
                    }
                });
        // Third IDomainService provider; DefaultDomainService comes last in iteration.
        register(IDomainService.class, DefaultDomainService.class,
                new Callable<DefaultDomainService>() {
                    @Override
                    public DefaultDomainService call() throws Exception {
                        return new DefaultDomainService();
                    }
                });
        // First of seven ResponseHandler providers: BeginChargeCarpoolHandler,
        // InterceptAbilityHandler, OrderFinalDetailHandler, RunningOrderHandler, PullOrderHandler,
        // RejectMsgHandler, SetOnlineStatusHandler. RunningOrderHandler comes before
        // PullOrderHandler in this set.
        register(ResponseHandler.class, BeginChargeCarpoolHandler.class,
                new Callable<BeginChargeCarpoolHandler>() {
                    @Override
                    public BeginChargeCarpoolHandler call() throws Exception {
                        return new BeginChargeCarpoolHandler();
                    }
                });
        register(ResponseHandler.class, InterceptAbilityHandler.class,
                new Callable<InterceptAbilityHandler>() {
                    @Override
                    public InterceptAbilityHandler call() throws Exception {
                        return new InterceptAbilityHandler();
                    }
                });
        register(ResponseHandler.class, OrderFinalDetailHandler.class,
                new Callable<OrderFinalDetailHandler>() {
                    @Override
                    public OrderFinalDetailHandler call() throws Exception {
                        return new OrderFinalDetailHandler();
                    }
                });
        // Fourth ResponseHandler provider.
        register(ResponseHandler.class, RunningOrderHandler.class,
                new Callable<RunningOrderHandler>() {
                    @Override
                    public RunningOrderHandler call() throws Exception {
                        return new RunningOrderHandler();
                    }
                });
        // Fifth ResponseHandler provider.
        register(ResponseHandler.class, PullOrderHandler.class,
                new Callable<PullOrderHandler>() {
                    @Override
                    public PullOrderHandler call() throws Exception {
                        return new PullOrderHandler();
                    }
                });
        register(ResponseHandler.class, RejectMsgHandler.class,
                new Callable<RejectMsgHandler>() {
                    @Override
                    public RejectMsgHandler call() throws Exception {
                        return new RejectMsgHandler();
                    }
                });
        // Seventh and last ResponseHandler provider.
        register(ResponseHandler.class, SetOnlineStatusHandler.class,
                new Callable<SetOnlineStatusHandler>() {
                    @Override
                    public SetOnlineStatusHandler call() throws Exception {
                        return new SetOnlineStatusHandler();
                    }
                });
        // First of three AbsQueueStrategy providers: CommonMessageCardQueue, FifoMessageCardQueue,
        // WarningMessageCardQueue, all from component.base.card.
        register(AbsQueueStrategy.class, CommonMessageCardQueue.class,
                new Callable<CommonMessageCardQueue>() {
                    @Override
                    public CommonMessageCardQueue call() throws Exception {
                        return new CommonMessageCardQueue();
                    }
                });
        register(AbsQueueStrategy.class, FifoMessageCardQueue.class,
                new Callable<FifoMessageCardQueue>() {
                    @Override
                    public FifoMessageCardQueue call() throws Exception {
                        return new FifoMessageCardQueue();
                    }
                });
        // Third and last AbsQueueStrategy provider.
        register(AbsQueueStrategy.class, WarningMessageCardQueue.class,
                new Callable<WarningMessageCardQueue>() {
                    @Override
                    public WarningMessageCardQueue call() throws Exception {
                        return new WarningMessageCardQueue();
                    }
                });
        // CarEventListener has OffInterveneNotifier as its one provider.
        register(CarEventListener.class, OffInterveneNotifier.class,
                new Callable<OffInterveneNotifier>() {
                    @Override
                    public OffInterveneNotifier call() throws Exception {
                        return new OffInterveneNotifier();
                    }
                });
        // CarUiListener has SafetyGodBridge as its one provider.
        register(CarUiListener.class, SafetyGodBridge.class,
                new Callable<SafetyGodBridge>() {
                    @Override
                    public SafetyGodBridge call() throws Exception {
                        return new SafetyGodBridge();
                    }
                });
        // MapViewFactory has MapRouterViewFactory as its one provider.
        register(MapViewFactory.class, MapRouterViewFactory.class,
                new Callable<MapRouterViewFactory>() {
                    @Override
                    public MapRouterViewFactory call() throws Exception {
                        return new MapRouterViewFactory();
                    }
                });
        // First of 13 BasePage providers: ControlPanelComponent, LeftBarFactory,
        // MessageBoxFactory, NormalCardFactory, PersonalCardFactory, RightBarComponent,
        // SafetyToolKitEntry, SettingDrawerModule, WalletEntryComponent, SettingDrawerEntry,
        // BottomSheetComponentFactory, CardsComponentFactory, HeatDispatchCard. BasePage comes
        // from common.mvp, and register's bound requires each provider to extend it.
        register(BasePage.class, ControlPanelComponent.class,
                new Callable<ControlPanelComponent>() {
                    @Override
                    public ControlPanelComponent call() throws Exception {
                        return new ControlPanelComponent();
                    }
                });
        register(BasePage.class, LeftBarFactory.class,
                new Callable<LeftBarFactory>() {
                    @Override
                    public LeftBarFactory call() throws Exception {
                        return new LeftBarFactory();
                    }
                });
        register(BasePage.class, MessageBoxFactory.class,
                new Callable<MessageBoxFactory>() {
                    @Override
                    public MessageBoxFactory call() throws Exception {
                        return new MessageBoxFactory();
                    }
                });
        register(BasePage.class, NormalCardFactory.class,
                new Callable<NormalCardFactory>() {
                    @Override
                    public NormalCardFactory call() throws Exception {
                        return new NormalCardFactory();
                    }
                });
        register(BasePage.class, PersonalCardFactory.class,
                new Callable<PersonalCardFactory>() {
                    @Override
                    public PersonalCardFactory call() throws Exception {
                        return new PersonalCardFactory();
                    }
                });
        register(BasePage.class, RightBarComponent.class,
                new Callable<RightBarComponent>() {
                    @Override
                    public RightBarComponent call() throws Exception {
                        return new RightBarComponent();
                    }
                });
        register(BasePage.class, SafetyToolKitEntry.class,
                new Callable<SafetyToolKitEntry>() {
                    @Override
                    public SafetyToolKitEntry call() throws Exception {
                        return new SafetyToolKitEntry();
                    }
                });
        // Eighth BasePage provider.
        register(BasePage.class, SettingDrawerModule.class,
                new Callable<SettingDrawerModule>() {
                    @Override
                    public SettingDrawerModule call() throws Exception {
                        return new SettingDrawerModule();
                    }
                });
        register(BasePage.class, WalletEntryComponent.class,
                new Callable<WalletEntryComponent>() {
                    @Override
                    public WalletEntryComponent call() throws Exception {
                        return new WalletEntryComponent();
                    }
                });
        // Tenth BasePage provider. SettingDrawerEntry is a different class from
        // SettingDrawerModule, which comes eighth.
        register(BasePage.class, SettingDrawerEntry.class,
                new Callable<SettingDrawerEntry>() {
                    @Override
                    public SettingDrawerEntry call() throws Exception {
                        return new SettingDrawerEntry();
                    }
                });
        register(BasePage.class, BottomSheetComponentFactory.class,
                new Callable<BottomSheetComponentFactory>() {
                    @Override
                    public BottomSheetComponentFactory call() throws Exception {
                        return new BottomSheetComponentFactory();
                    }
                });
        register(BasePage.class, CardsComponentFactory.class,
                new Callable<CardsComponentFactory>() {
                    @Override
                    public CardsComponentFactory call() throws Exception {
                        return new CardsComponentFactory();
                    }
                });
        // 13th and last BasePage provider.
        register(BasePage.class, HeatDispatchCard.class,
                new Callable<HeatDispatchCard>() {
                    @Override
                    public HeatDispatchCard call() throws Exception {
                        return new HeatDispatchCard();
                    }
                });
        // DriverInfoProvider has DriverInfoDataSource as its one provider.
        register(DriverInfoProvider.class, DriverInfoDataSource.class,
                new Callable<DriverInfoDataSource>() {
                    @Override
                    public DriverInfoDataSource call() throws Exception {
                        return new DriverInfoDataSource();
                    }
                });
        // SessionStore has AppEventTypeBridge as its one provider.
        register(SessionStore.class, AppEventTypeBridge.class,
                new Callable<AppEventTypeBridge>() {
                    @Override
                    public AppEventTypeBridge call() throws Exception {
                        return new AppEventTypeBridge();
                    }
                });
        // ScanLauncher has BarcodeScanLauncher as its one provider.
        register(ScanLauncher.class, BarcodeScanLauncher.class,
                new Callable<BarcodeScanLauncher>() {
                    @Override
                    public BarcodeScanLauncher call() throws Exception {
                        return new BarcodeScanLauncher();
                    }
                });
        // The key is driver.core.services.LoginService, written in full because LoginService
        // refers to the imported service_api.login type, which gets two providers later. This key
        // has FaceServiceProviderImpl alone.
        register(com.didiglobal.driver.core.services.LoginService.class, FaceServiceProviderImpl.class,
                new Callable<FaceServiceProviderImpl>() {
                    @Override
                    public FaceServiceProviderImpl call() throws Exception {
                        return new FaceServiceProviderImpl();
                    }
                });
        // DriverInfoService, from driver.core.services, has DriverInfoServiceImpl from the
        // driverinfo package as its one provider.
        register(DriverInfoService.class, DriverInfoServiceImpl.class,
                new Callable<DriverInfoServiceImpl>() {
                    @Override
                    public DriverInfoServiceImpl call() throws Exception {
                        return new DriverInfoServiceImpl();
                    }
                });
        // RefreshService has NachoInitNative as its one provider.
        register(RefreshService.class, NachoInitNative.class,
                new Callable<NachoInitNative>() {
                    @Override
                    public NachoInitNative call() throws Exception {
                        return new NachoInitNative();
                    }
                });
        // NavigationService has FlutterPageOpener as its one provider.
        register(NavigationService.class, FlutterPageOpener.class,
                new Callable<FlutterPageOpener>() {
                    @Override
                    public FlutterPageOpener call() throws Exception {
                        return new FlutterPageOpener();
                    }
                });
        // Written in full because ConfigService already refers to the driver.sdk.app type
        // registered with DriverUrlProvider. This second ConfigService key has UpdateBridge as its
        // one provider.
        register(com.didiglobal.driver.core.services.ConfigService.class, UpdateBridge.class,
                new Callable<UpdateBridge>() {
                    @Override
                    public UpdateBridge call() throws Exception {
                        return new UpdateBridge();
                    }
                });
        // First of 34 PushHandler providers, the second-largest set here. Positions one to 16 are
        // RefreshPushImpl and then the driver.protobuf handlers through EarningNoticeRewardPush.
        // The last six run from EconomyOrderReceiver to PushTtsMessageHandler.
        register(PushHandler.class, RefreshPushImpl.class,
                new Callable<RefreshPushImpl>() {
                    @Override
                    public RefreshPushImpl call() throws Exception {
                        return new RefreshPushImpl();
                    }
                });
        // Second PushHandler provider.
        register(PushHandler.class, BuyoutMsgHandler.class,
                new Callable<BuyoutMsgHandler>() {
                    @Override
                    public BuyoutMsgHandler call() throws Exception {
                        return new BuyoutMsgHandler();
                    }
                });
        register(PushHandler.class, ServiceCallbackHandler.class,
                new Callable<ServiceCallbackHandler>() {
                    @Override
                    public ServiceCallbackHandler call() throws Exception {
                        return new ServiceCallbackHandler();
                    }
                });
        register(PushHandler.class, ServiceEventHandler.class,
                new Callable<ServiceEventHandler>() {
                    @Override
                    public ServiceEventHandler call() throws Exception {
                        return new ServiceEventHandler();
                    }
                });
        register(PushHandler.class, MonitorTouchOffHandler.class,
                new Callable<MonitorTouchOffHandler>() {
                    @Override
                    public MonitorTouchOffHandler call() throws Exception {
                        return new MonitorTouchOffHandler();
                    }
                });
        // DriverQueue2001Handler and DriverQueue2002Handler come sixth and seventh, and
        // DriverQueue2000Handler ninth, after IndexInfoHandler. Iteration follows these positions,
        // not the digits in the names.
        register(PushHandler.class, DriverQueue2001Handler.class,
                new Callable<DriverQueue2001Handler>() {
                    @Override
                    public DriverQueue2001Handler call() throws Exception {
                        return new DriverQueue2001Handler();
                    }
                });
        // Seventh PushHandler provider.
        register(PushHandler.class, DriverQueue2002Handler.class,
                new Callable<DriverQueue2002Handler>() {
                    @Override
                    public DriverQueue2002Handler call() throws Exception {
                        return new DriverQueue2002Handler();
                    }
                });
        // Eighth PushHandler provider.
        register(PushHandler.class, IndexInfoHandler.class,
                new Callable<IndexInfoHandler>() {
                    @Override
                    public IndexInfoHandler call() throws Exception {
                        return new IndexInfoHandler();
                    }
                });
        // Ninth PushHandler provider.
        register(PushHandler.class, DriverQueue2000Handler.class,
                new Callable<DriverQueue2000Handler>() {
                    @Override
                    public DriverQueue2000Handler call() throws Exception {
                        return new DriverQueue2000Handler();
                    }
                });
        // Tenth PushHandler provider.
        register(PushHandler.class, ForceOfflineRetryHandler.class,
                new Callable<ForceOfflineRetryHandler>() {
                    @Override
                    public ForceOfflineRetryHandler call() throws Exception {
                        return new ForceOfflineRetryHandler();
                    }
                });
        // 11th PushHandler provider.
        register(PushHandler.class, OpenRideNoticeImpl.class,
                new Callable<OpenRideNoticeImpl>() {
                    @Override
                    public OpenRideNoticeImpl call() throws Exception {
                        return new OpenRideNoticeImpl();
                    }
                });
        // 12th PushHandler provider.
        register(PushHandler.class, StateDetectedHandler.class,
                new Callable<StateDetectedHandler>() {
                    @Override
                    public StateDetectedHandler call() throws Exception {
                        return new StateDetectedHandler();
                    }
                });
        // 13th PushHandler provider.
        register(PushHandler.class, RewardCardPushHandler.class,
                new Callable<RewardCardPushHandler>() {
                    @Override
                    public RewardCardPushHandler call() throws Exception {
                        return new RewardCardPushHandler();
                    }
                });
        // 14th PushHandler provider.
        register(PushHandler.class, ServiceNotifyHandler.class,
                new Callable<ServiceNotifyHandler>() {
                    @Override
                    public ServiceNotifyHandler call() throws Exception {
                        return new ServiceNotifyHandler();
                    }
                });
        // 15th PushHandler provider.
        register(PushHandler.class, CashierEarningNoticePush.class,
                new Callable<CashierEarningNoticePush>() {
                    @Override
                    public CashierEarningNoticePush call() throws Exception {
                        return new CashierEarningNoticePush();
                    }
                });
        // 16th PushHandler provider, the last from driver.protobuf.
        register(PushHandler.class, EarningNoticeRewardPush.class,
                new Callable<EarningNoticeRewardPush>() {
                    @Override
                    public EarningNoticeRewardPush call() throws Exception {
                        return new EarningNoticeRewardPush();
                    }
                });
        // BuyoutServingControlImpl starts the run of com.didi.protobuf handlers at positions 17 to
        // 28, which ends with WayPointChangeHandler. The run sits between the earning-notice
        // pushes and the economy receivers.
        register(PushHandler.class, BuyoutServingControlImpl.class,
                new Callable<BuyoutServingControlImpl>() {
                    @Override
                    public BuyoutServingControlImpl call() throws Exception {
                        return new BuyoutServingControlImpl();
                    }
                });
        // 18th PushHandler provider.
        register(PushHandler.class, OrderControlImpl.class,
                new Callable<OrderControlImpl>() {
                    @Override
                    public OrderControlImpl call() throws Exception {
                        return new OrderControlImpl();
                    }
                });
        // 19th PushHandler provider.
        register(PushHandler.class, DriverAutoArriveImpl.class,
                new Callable<DriverAutoArriveImpl>() {
                    @Override
                    public DriverAutoArriveImpl call() throws Exception {
                        return new DriverAutoArriveImpl();
                    }
                });
        // 20th PushHandler provider.
        register(PushHandler.class, DriverControlImpl.class,
                new Callable<DriverControlImpl>() {
                    @Override
                    public DriverControlImpl call() throws Exception {
                        return new DriverControlImpl();
                    }
                });
        // 21st PushHandler provider.
        register(PushHandler.class, DelegatingImpl.class,
                new Callable<DelegatingImpl>() {
                    @Override
                    public DelegatingImpl call() throws Exception {
                        return new DelegatingImpl();
                    }
                });
        // 22nd PushHandler provider.
        register(PushHandler.class, TripCancelControlHandler.class,
                new Callable<TripCancelControlHandler>() {
                    @Override
                    public TripCancelControlHandler call() throws Exception {
                        return new TripCancelControlHandler();
                    }
                });
        // 23rd PushHandler provider.
        register(PushHandler.class, TripCancelLeaveHandler.class,
                new Callable<TripCancelLeaveHandler>() {
                    @Override
                    public TripCancelLeaveHandler call() throws Exception {
                        return new TripCancelLeaveHandler();
                    }
                });
        // 24th PushHandler provider.
        register(PushHandler.class, MsgPushHandler.class,
                new Callable<MsgPushHandler>() {
                    @Override
                    public MsgPushHandler call() throws Exception {
                        return new MsgPushHandler();
                    }
                });
        // 25th PushHandler provider.
        register(PushHandler.class, PaymentMethodChangedHandler.class,
                new Callable<PaymentMethodChangedHandler>() {
                    @Override
                    public PaymentMethodChangedHandler call() throws Exception {
                        return new PaymentMethodChangedHandler();
                    }
                });
        // 26th PushHandler provider.
        register(PushHandler.class, RematchOrderImpl.class,
                new Callable<RematchOrderImpl>() {
                    @Override
                    public RematchOrderImpl call() throws Exception {
                        return new RematchOrderImpl();
                    }
                });
        // 27th PushHandler provider.
        register(PushHandler.class, StartPointChangeImpl.class,
                new Callable<StartPointChangeImpl>() {
                    @Override
                    public StartPointChangeImpl call() throws Exception {
                        return new StartPointChangeImpl();
                    }
                });
        register(PushHandler.class, WayPointChangeHandler.class,
                new Callable<WayPointChangeHandler>() {
                    @Override
                    public WayPointChangeHandler call() throws Exception {
                        return new WayPointChangeHandler();
                    }
                });
        // 29th PushHandler provider, the first of two economy trip-picker receivers.
        // EconomyOrderReceiverV2 is a separate class and follows at 30.
        register(PushHandler.class, EconomyOrderReceiver.class,
                new Callable<EconomyOrderReceiver>() {
                    @Override
                    public EconomyOrderReceiver call() throws Exception {
                        return new EconomyOrderReceiver();
                    }
                });
        // 30th PushHandler provider.
        register(PushHandler.class, EconomyOrderReceiverV2.class,
                new Callable<EconomyOrderReceiverV2>() {
                    @Override
                    public EconomyOrderReceiverV2 call() throws Exception {
                        return new EconomyOrderReceiverV2();
                    }
                });
        // 31st PushHandler provider. ZeusActionHandler, from the same zeus package, is registered
        // separately, under the fully named EventReporter key.
        register(PushHandler.class, ZeusPushHandler.class,
                new Callable<ZeusPushHandler>() {
                    @Override
                    public ZeusPushHandler call() throws Exception {
                        return new ZeusPushHandler();
                    }
                });
        // 32nd PushHandler provider, CidReporter from core.support.manager.
        register(PushHandler.class, CidReporter.class,
                new Callable<CidReporter>() {
                    @Override
                    public CidReporter call() throws Exception {
                        return new CidReporter();
                    }
                });
        // 33rd PushHandler provider.
        register(PushHandler.class, PaySuccessPushHandler.class,
                new Callable<PaySuccessPushHandler>() {
                    @Override
                    public PaySuccessPushHandler call() throws Exception {
                        return new PaySuccessPushHandler();
                    }
                });
        // 34th and last PushHandler provider.
        register(PushHandler.class, PushTtsMessageHandler.class,
                new Callable<PushTtsMessageHandler>() {
                    @Override
                    public PushTtsMessageHandler call() throws Exception {
                        return new PushTtsMessageHandler();
                    }
                });
        // Router has UriRouteOpener as its one provider.
        register(Router.class, UriRouteOpener.class,
                new Callable<UriRouteOpener>() {
                    @Override
                    public UriRouteOpener call() throws Exception {
                        return new UriRouteOpener();
                    }
                });
        // DialogHost has DialogProvider as its one provider.
        register(DialogHost.class, DialogProvider.class,
                new Callable<DialogProvider>() {
                    @Override
                    public DialogProvider call() throws Exception {
                        return new DialogProvider();
                    }
                });
        // First of 18 ComponentBase providers: ControlPanelProvider, CollisionLogicComponent,
        // DailyIncomeComponent, GuideComponent, VersionSwitchComponent, IncomeCardComponent,
        // SideToolComponent, LeftSideComponent, RightSideComponent, BottomSheetComponentProvider,
        // BottomSheetBarComponent, EarningNoticeCardsFactory, MessageAreaFactory,
        // MessageCardComponent, MessageHallFactory, ProfileEntranceProvider, ResetComponent,
        // SafetoolkitComponent.
        register(ComponentBase.class, ControlPanelProvider.class,
                new Callable<ControlPanelProvider>() {
                    @Override
                    public ControlPanelProvider call() throws Exception {
                        return new ControlPanelProvider();
                    }
                });
        register(ComponentBase.class, CollisionLogicComponent.class,
                new Callable<CollisionLogicComponent>() {
                    @Override
                    public CollisionLogicComponent call() throws Exception {
                        return new CollisionLogicComponent();
                    }
                });
        register(ComponentBase.class, DailyIncomeComponent.class,
                new Callable<DailyIncomeComponent>() {
                    @Override
                    public DailyIncomeComponent call() throws Exception {
                        return new DailyIncomeComponent();
                    }
                });
        register(ComponentBase.class, GuideComponent.class,
                new Callable<GuideComponent>() {
                    @Override
                    public GuideComponent call() throws Exception {
                        return new GuideComponent();
                    }
                });
        register(ComponentBase.class, VersionSwitchComponent.class,
                new Callable<VersionSwitchComponent>() {
                    @Override
                    public VersionSwitchComponent call() throws Exception {
                        return new VersionSwitchComponent();
                    }
                });
        register(ComponentBase.class, IncomeCardComponent.class,
                new Callable<IncomeCardComponent>() {
                    @Override
                    public IncomeCardComponent call() throws Exception {
                        return new IncomeCardComponent();
                    }
                });
        // Seventh ComponentBase provider. SideToolComponent comes before LeftSideComponent and
        // RightSideComponent, which are eighth and ninth.
        register(ComponentBase.class, SideToolComponent.class,
                new Callable<SideToolComponent>() {
                    @Override
                    public SideToolComponent call() throws Exception {
                        return new SideToolComponent();
                    }
                });
        register(ComponentBase.class, LeftSideComponent.class,
                new Callable<LeftSideComponent>() {
                    @Override
                    public LeftSideComponent call() throws Exception {
                        return new LeftSideComponent();
                    }
                });
        register(ComponentBase.class, RightSideComponent.class,
                new Callable<RightSideComponent>() {
                    @Override
                    public RightSideComponent call() throws Exception {
                        return new RightSideComponent();
                    }
                });
        // Tenth ComponentBase provider. BottomSheetComponentFactory, registered under BasePage, is
        // a different class.
        register(ComponentBase.class, BottomSheetComponentProvider.class,
                new Callable<BottomSheetComponentProvider>() {
                    @Override
                    public BottomSheetComponentProvider call() throws Exception {
                        return new BottomSheetComponentProvider();
                    }
                });
        register(ComponentBase.class, BottomSheetBarComponent.class,
                new Callable<BottomSheetBarComponent>() {
                    @Override
                    public BottomSheetBarComponent call() throws Exception {
                        return new BottomSheetBarComponent();
                    }
                });
        register(ComponentBase.class, EarningNoticeCardsFactory.class,
                new Callable<EarningNoticeCardsFactory>() {
                    @Override
                    public EarningNoticeCardsFactory call() throws Exception {
                        return new EarningNoticeCardsFactory();
                    }
                });

        // 13th ComponentBase provider. The blank line above does not break the set.
        register(ComponentBase.class, MessageAreaFactory.class,
                new Callable<MessageAreaFactory>() {
                    @Override
                    public MessageAreaFactory call() throws Exception {
                        return new MessageAreaFactory();
                    }
                });
        register(ComponentBase.class, MessageCardComponent.class,
                new Callable<MessageCardComponent>() {
                    @Override
                    public MessageCardComponent call() throws Exception {
                        return new MessageCardComponent();
                    }
                });
        register(ComponentBase.class, MessageHallFactory.class,
                new Callable<MessageHallFactory>() {
                    @Override
                    public MessageHallFactory call() throws Exception {
                        return new MessageHallFactory();
                    }
                });
        register(ComponentBase.class, ProfileEntranceProvider.class,
                new Callable<ProfileEntranceProvider>() {
                    @Override
                    public ProfileEntranceProvider call() throws Exception {
                        return new ProfileEntranceProvider();
                    }
                });
        register(ComponentBase.class, ResetComponent.class,
                new Callable<ResetComponent>() {
                    @Override
                    public ResetComponent call() throws Exception {
                        return new ResetComponent();
                    }
                });
        // 18th and last ComponentBase provider.
        register(ComponentBase.class, SafetoolkitComponent.class,
                new Callable<SafetoolkitComponent>() {
                    @Override
                    public SafetoolkitComponent call() throws Exception {
                        return new SafetoolkitComponent();
                    }
                });
        // First of three MessageCardPresenter2 providers: AirportMessageHandler,
        // BanMessageHandler, CommonMessageHandler, in that order.
        register(MessageCardPresenter2.class, AirportMessageHandler.class,
                new Callable<AirportMessageHandler>() {
                    @Override
                    public AirportMessageHandler call() throws Exception {
                        return new AirportMessageHandler();
                    }
                });
        register(MessageCardPresenter2.class, BanMessageHandler.class,
                new Callable<BanMessageHandler>() {
                    @Override
                    public BanMessageHandler call() throws Exception {
                        return new BanMessageHandler();
                    }
                });
        // Third and last MessageCardPresenter2 provider.
        register(MessageCardPresenter2.class, CommonMessageHandler.class,
                new Callable<CommonMessageHandler>() {
                    @Override
                    public CommonMessageHandler call() throws Exception {
                        return new CommonMessageHandler();
                    }
                });
        // OrderFilter has OrderPullingFilter as its one provider.
        register(OrderFilter.class, OrderPullingFilter.class,
                new Callable<OrderPullingFilter>() {
                    @Override
                    public OrderPullingFilter call() throws Exception {
                        return new OrderPullingFilter();
                    }
                });
        // OrderFilterListener has BroadOrderFilterListener as its one provider.
        register(OrderFilterListener.class, BroadOrderFilterListener.class,
                new Callable<BroadOrderFilterListener>() {
                    @Override
                    public BroadOrderFilterListener call() throws Exception {
                        return new BroadOrderFilterListener();
                    }
                });
        // UploadTask has OrderTrackUploadTask as its one provider.
        register(UploadTask.class, OrderTrackUploadTask.class,
                new Callable<OrderTrackUploadTask>() {
                    @Override
                    public OrderTrackUploadTask call() throws Exception {
                        return new OrderTrackUploadTask();
                    }
                });
        // FloatWindowCallback has FloatWindowCallbackImpl as its one provider.
        register(FloatWindowCallback.class, FloatWindowCallbackImpl.class,
                new Callable<FloatWindowCallbackImpl>() {
                    @Override
                    public FloatWindowCallbackImpl call() throws Exception {
                        return new FloatWindowCallbackImpl();
                    }
                });
        // First of three DecoratorFactory providers: FontInflater, ThemeInflater,
        // DynamicStringViewFactory.
        register(DecoratorFactory.class, FontInflater.class,
                new Callable<FontInflater>() {
                    @Override
                    public FontInflater call() throws Exception {
                        return new FontInflater();
                    }
                });
        register(DecoratorFactory.class, ThemeInflater.class,
                new Callable<ThemeInflater>() {
                    @Override
                    public ThemeInflater call() throws Exception {
                        return new ThemeInflater();
                    }
                });
        // Third and last DecoratorFactory provider.
        register(DecoratorFactory.class, DynamicStringViewFactory.class,
                new Callable<DynamicStringViewFactory>() {
                    @Override
                    public DynamicStringViewFactory call() throws Exception {
                        return new DynamicStringViewFactory();
                    }
                });
        // Five cardview spi keys follow, IBffHomeResServices, IInfoService, ITtsPlayService,
        // IUriDispatcherServices and IViewService, and each gets one provider.
        register(IBffHomeResServices.class, BffHomeResServiceImpl.class,
                new Callable<BffHomeResServiceImpl>() {
                    @Override
                    public BffHomeResServiceImpl call() throws Exception {
                        return new BffHomeResServiceImpl();
                    }
                });

        register(IInfoService.class, CardInfoService.class,
                new Callable<CardInfoService>() {
                    @Override
                    public CardInfoService call() throws Exception {
                        return new CardInfoService();
                    }
                });

        register(ITtsPlayService.class, TtsPlayServiceImpl.class,
                new Callable<TtsPlayServiceImpl>() {
                    @Override
                    public TtsPlayServiceImpl call() throws Exception {
                        return new TtsPlayServiceImpl();
                    }
                });

        register(IUriDispatcherServices.class, UriDispatcherServiceImpl.class,
                new Callable<UriDispatcherServiceImpl>() {
                    @Override
                    public UriDispatcherServiceImpl call() throws Exception {
                        return new UriDispatcherServiceImpl();
                    }
                });
        register(IViewService.class, CardsViewServiceImpl.class,
                new Callable<CardsViewServiceImpl>() {
                    @Override
                    public CardsViewServiceImpl call() throws Exception {
                        return new CardsViewServiceImpl();
                    }
                });
        // First of two CertOpener providers, PaySecureFaceVerifier ahead of
        // OpenCertificationManager.
        register(CertOpener.class, PaySecureFaceVerifier.class,
                new Callable<PaySecureFaceVerifier>() {
                    @Override
                    public PaySecureFaceVerifier call() throws Exception {
                        return new PaySecureFaceVerifier();
                    }
                });
        // Second and last CertOpener provider.
        register(CertOpener.class, OpenCertificationManager.class,
                new Callable<OpenCertificationManager>() {
                    @Override
                    public OpenCertificationManager call() throws Exception {
                        return new OpenCertificationManager();
                    }
                });
        // First of two ScanSchemeDispatcherDelegate providers, MiniProgramSchemeDelegate then
        // ScanSchemeDelegateImpl.
        register(ScanSchemeDispatcherDelegate.class, MiniProgramSchemeDelegate.class,
                new Callable<MiniProgramSchemeDelegate>() {
                    @Override
                    public MiniProgramSchemeDelegate call() throws Exception {
                        return new MiniProgramSchemeDelegate();
                    }
                });
        // Second and last ScanSchemeDispatcherDelegate provider.
        register(ScanSchemeDispatcherDelegate.class, ScanSchemeDelegateImpl.class,
                new Callable<ScanSchemeDelegateImpl>() {
                    @Override
                    public ScanSchemeDelegateImpl call() throws Exception {
                        return new ScanSchemeDelegateImpl();
                    }
                });
        // EnterPinDelegate has two providers, PixReceiveScanClickDelegateImpl ahead of
        // ScanClickDelegateImpl; the scan screen picks one by its AutoRegister key.
        register(EnterPinDelegate.class, PixReceiveScanClickDelegateImpl.class,
                new Callable<PixReceiveScanClickDelegateImpl>() {
                    @Override
                    public PixReceiveScanClickDelegateImpl call() throws Exception {
                        return new PixReceiveScanClickDelegateImpl();
                    }
                });
        register(EnterPinDelegate.class, ScanClickDelegateImpl.class,
                new Callable<ScanClickDelegateImpl>() {
                    @Override
                    public ScanClickDelegateImpl call() throws Exception {
                        return new ScanClickDelegateImpl();
                    }
                });
        // Toggle has TripPickerBridge as its one provider. ToggleService, from toggle2, is a
        // separate key registered later.
        register(Toggle.class, TripPickerBridge.class,
                new Callable<TripPickerBridge>() {
                    @Override
                    public TripPickerBridge call() throws Exception {
                        return new TripPickerBridge();
                    }
                });
        // Second registration of AppsFlyerHelper. SdkBridge gets it as its only provider, and this
        // Callable replaces the one stored earlier for the class.
        // instantiate(AppsFlyerHelper.class) therefore runs this one, whichever service the class
        // was found through.
        register(SdkBridge.class, AppsFlyerHelper.class,
                new Callable<AppsFlyerHelper>() {
                    @Override
                    public AppsFlyerHelper call() throws Exception {
                        return new AppsFlyerHelper();
                    }
                });
        // ViewFactory has ViewInflater as its one provider.
        register(ViewFactory.class, ViewInflater.class,
                new Callable<ViewInflater>() {
                    @Override
                    public ViewInflater call() throws Exception {
                        return new ViewInflater();
                    }
                });
        // The key is service_api.bridge.GeoReverseService and the implementation is the imported
        // driver.net.GeoReverseService. The two share a simple name, so the key is written in
        // full.
        register(com.didiglobal.service_api.bridge.GeoReverseService.class, GeoReverseService.class,
                new Callable<GeoReverseService>() {
                    @Override
                    public GeoReverseService call() throws Exception {
                        return new GeoReverseService();
                    }
                });
        // RemoteStringService has ConfigFetcher as its one provider.
        register(RemoteStringService.class, ConfigFetcher.class,
                new Callable<ConfigFetcher>() {
                    @Override
                    public ConfigFetcher call() throws Exception {
                        return new ConfigFetcher();
                    }
                });
        // NavigationTarget has ActivityRouter as its one provider.
        register(NavigationTarget.class, ActivityRouter.class,
                new Callable<ActivityRouter>() {
                    @Override
                    public ActivityRouter call() throws Exception {
                        return new ActivityRouter();
                    }
                });
        // ActivityHelper has GmsVersionChecker as its one provider.
        register(ActivityHelper.class, GmsVersionChecker.class,
                new Callable<GmsVersionChecker>() {
                    @Override
                    public GmsVersionChecker call() throws Exception {
                        return new GmsVersionChecker();
                    }
                });
        // This is the first of six EventBusIndexProvider providers. They are returned in this
        // order: DriverEventBusIndex, AppEventBusIndex, EconomyEventBusIndexProvider,
        // BroadOrderEventBusIndex, EventBusIndexProvider, DriverInfoEventIndex.
        register(EventBusIndexProvider.class, DriverEventBusIndex.class,
                new Callable<DriverEventBusIndex>() {
                    @Override
                    public DriverEventBusIndex call() throws Exception {
                        return new DriverEventBusIndex();
                    }
                });
        register(EventBusIndexProvider.class, AppEventBusIndex.class,
                new Callable<AppEventBusIndex>() {
                    @Override
                    public AppEventBusIndex call() throws Exception {
                        return new AppEventBusIndex();
                    }
                });
        register(EventBusIndexProvider.class, EconomyEventBusIndexProvider.class,
                new Callable<EconomyEventBusIndexProvider>() {
                    @Override
                    public EconomyEventBusIndexProvider call() throws Exception {
                        return new EconomyEventBusIndexProvider();
                    }
                });
        register(EventBusIndexProvider.class, BroadOrderEventBusIndex.class,
                new Callable<BroadOrderEventBusIndex>() {
                    @Override
                    public BroadOrderEventBusIndex call() throws Exception {
                        return new BroadOrderEventBusIndex();
                    }
                });
        // The fifth provider is the safetyToolkit class that shares the simple name
        // EventBusIndexProvider with the key. It is written in full so that the key stays the
        // imported service_api.bridge type.
        register(EventBusIndexProvider.class, com.didiglobal.safetyToolkit.EventBusIndexProvider.class,
                new Callable<com.didiglobal.safetyToolkit.EventBusIndexProvider>() {
                    // The full name repeats in the type argument, return type and constructor, so
                    // all of them name the safetyToolkit class and not the key interface.
                    @Override
                    public com.didiglobal.safetyToolkit.EventBusIndexProvider call() throws Exception {
                        return new com.didiglobal.safetyToolkit.EventBusIndexProvider();
                    }
                });
        // Sixth and last EventBusIndexProvider provider.
        register(EventBusIndexProvider.class, DriverInfoEventIndex.class,
                new Callable<DriverInfoEventIndex>() {
                    @Override
                    public DriverInfoEventIndex call() throws Exception {
                        return new DriverInfoEventIndex();
                    }
                });
        // The service_api.bridge keys from here, Dispatcher through CoordinateCollector, each get
        // one provider, and none of them is registered a second time in this block.
        register(Dispatcher.class, FcmWakeHandler.class,
                new Callable<FcmWakeHandler>() {
                    @Override
                    public FcmWakeHandler call() throws Exception {
                        return new FcmWakeHandler();
                    }
                });
        // DeepLinkHandler has FirebaseAnalyticsWrapper as its one provider.
        register(DeepLinkHandler.class, FirebaseAnalyticsWrapper.class,
                new Callable<FirebaseAnalyticsWrapper>() {
                    @Override
                    public FirebaseAnalyticsWrapper call() throws Exception {
                        return new FirebaseAnalyticsWrapper();
                    }
                });

        // MessagePresenter has BroadcastSender as its one provider.
        register(MessagePresenter.class, BroadcastSender.class,
                new Callable<BroadcastSender>() {
                    @Override
                    public BroadcastSender call() throws Exception {
                        return new BroadcastSender();
                    }
                });
        // PageOpener has FlutterRouter as its one provider.
        register(PageOpener.class, FlutterRouter.class,
                new Callable<FlutterRouter>() {
                    @Override
                    public FlutterRouter call() throws Exception {
                        return new FlutterRouter();
                    }
                });
        // ExperimentConfig has OmegaParamProvider as its one provider.
        register(ExperimentConfig.class, OmegaParamProvider.class,
                new Callable<OmegaParamProvider>() {
                    @Override
                    public OmegaParamProvider call() throws Exception {
                        return new OmegaParamProvider();
                    }
                });
        // DeviceInfo2 has DeviceInfoProvider, from driver.services, as its one provider.
        register(DeviceInfo2.class, DeviceInfoProvider.class,
                new Callable<DeviceInfoProvider>() {
                    @Override
                    public DeviceInfoProvider call() throws Exception {
                        return new DeviceInfoProvider();
                    }
                });
        // Capability has FeatureEnabledFlag as its one provider.
        register(Capability.class, FeatureEnabledFlag.class,
                new Callable<FeatureEnabledFlag>() {
                    @Override
                    public FeatureEnabledFlag call() throws Exception {
                        return new FeatureEnabledFlag();
                    }
                });
        // DeepLinkResolver has StoreUriFactory as its one provider.
        register(DeepLinkResolver.class, StoreUriFactory.class,
                new Callable<StoreUriFactory>() {
                    @Override
                    public StoreUriFactory call() throws Exception {
                        return new StoreUriFactory();
                    }
                });
        // Logger2 has MasSdkBridge as its one provider.
        register(Logger2.class, MasSdkBridge.class,
                new Callable<MasSdkBridge>() {
                    @Override
                    public MasSdkBridge call() throws Exception {
                        return new MasSdkBridge();
                    }
                });
        // TraceRecorder has PendingOrderProxy as its one provider.
        register(TraceRecorder.class, PendingOrderProxy.class,
                new Callable<PendingOrderProxy>() {
                    @Override
                    public PendingOrderProxy call() throws Exception {
                        return new PendingOrderProxy();
                    }
                });
        // HybridHandler has PaySecureDispatcher as its one provider.
        register(HybridHandler.class, PaySecureDispatcher.class,
                new Callable<PaySecureDispatcher>() {
                    @Override
                    public PaySecureDispatcher call() throws Exception {
                        return new PaySecureDispatcher();
                    }
                });
        // PermissionChecker has PinVerifyServiceImpl as its one provider.
        register(PermissionChecker.class, PinVerifyServiceImpl.class,
                new Callable<PinVerifyServiceImpl>() {
                    @Override
                    public PinVerifyServiceImpl call() throws Exception {
                        return new PinVerifyServiceImpl();
                    }
                });
        // ExtraInfoProvider has SimInfoProvider as its one provider.
        register(ExtraInfoProvider.class, SimInfoProvider.class,
                new Callable<SimInfoProvider>() {
                    @Override
                    public SimInfoProvider call() throws Exception {
                        return new SimInfoProvider();
                    }
                });
        // SessionStats has ConfigProvider as its one provider.
        register(SessionStats.class, ConfigProvider.class,
                new Callable<ConfigProvider>() {
                    @Override
                    public ConfigProvider call() throws Exception {
                        return new ConfigProvider();
                    }
                });
        // Startable has SessionClearServiceImpl as its one provider.
        register(Startable.class, SessionClearServiceImpl.class,
                new Callable<SessionClearServiceImpl>() {
                    @Override
                    public SessionClearServiceImpl call() throws Exception {
                        return new SessionClearServiceImpl();
                    }
                });
        // CoordinateCollector has TrackDataUploader as its one provider.
        register(CoordinateCollector.class, TrackDataUploader.class,
                new Callable<TrackDataUploader>() {
                    @Override
                    public TrackDataUploader call() throws Exception {
                        return new TrackDataUploader();
                    }
                });

        // This EventReporter is the imported service_api.bridge type. The fully named driver sdk
        // EventReporter, given ZeusActionHandler earlier, is a different key.
        register(EventReporter.class, WebViewOpener.class,
                new Callable<WebViewOpener>() {
                    @Override
                    public WebViewOpener call() throws Exception {
                        return new WebViewOpener();
                    }
                });
        // This KeyValueStore is the imported service_api.bridge type, with GDHmApolloHandler as
        // its one provider. The biz_flutter KeyValueStore named in full above is a separate key
        // holding AppRouteHandler.
        register(KeyValueStore.class, GDHmApolloHandler.class,
                new Callable<GDHmApolloHandler>() {
                    @Override
                    public GDHmApolloHandler call() throws Exception {
                        return new GDHmApolloHandler();
                    }
                });
        // The service_api.proxy keys that follow, LifecycleObserverService through
        // AvailabilityService, each get one provider.
        register(LifecycleObserverService.class, BargainStateObserver.class,
                new Callable<BargainStateObserver>() {
                    @Override
                    public BargainStateObserver call() throws Exception {
                        return new BargainStateObserver();
                    }
                });
        // SettingsService is served by CarServiceImpl. CarServiceExport, from the same car service
        // package, serves ServiceMarker further down; they are two classes under two keys.
        register(SettingsService.class, CarServiceImpl.class,
                new Callable<CarServiceImpl>() {
                    @Override
                    public CarServiceImpl call() throws Exception {
                        return new CarServiceImpl();
                    }
                });
        // CallbackDispatcher has OrderSettingLoader as its one provider.
        register(CallbackDispatcher.class, OrderSettingLoader.class,
                new Callable<OrderSettingLoader>() {
                    @Override
                    public OrderSettingLoader call() throws Exception {
                        return new OrderSettingLoader();
                    }
                });
        // EventBridge has OrderCollectBridge as its one provider.
        register(EventBridge.class, OrderCollectBridge.class,
                new Callable<OrderCollectBridge>() {
                    @Override
                    public OrderCollectBridge call() throws Exception {
                        return new OrderCollectBridge();
                    }
                });
        // This Refreshable is the service_api.proxy type. The toggle2 Refreshable named in full
        // later is another key, with DvmPatchNative.
        register(Refreshable.class, ControlPanelRefresher.class,
                new Callable<ControlPanelRefresher>() {
                    @Override
                    public ControlPanelRefresher call() throws Exception {
                        return new ControlPanelRefresher();
                    }
                });
        // AnalysisService has AnalysisServiceImpl as its one provider.
        register(AnalysisService.class, AnalysisServiceImpl.class,
                new Callable<AnalysisServiceImpl>() {
                    @Override
                    public AnalysisServiceImpl call() throws Exception {
                        return new AnalysisServiceImpl();
                    }
                });
        // PlaybackController has BackHomeChecker as its one provider.
        register(PlaybackController.class, BackHomeChecker.class,
                new Callable<BackHomeChecker>() {
                    @Override
                    public BackHomeChecker call() throws Exception {
                        return new BackHomeChecker();
                    }
                });
        // MetricsStore has ImServiceImpl as its one provider.
        register(MetricsStore.class, ImServiceImpl.class,
                new Callable<ImServiceImpl>() {
                    @Override
                    public ImServiceImpl call() throws Exception {
                        return new ImServiceImpl();
                    }
                });
        // MapNavigator has MapServiceImpl as its one provider.
        register(MapNavigator.class, MapServiceImpl.class,
                new Callable<MapServiceImpl>() {
                    @Override
                    public MapServiceImpl call() throws Exception {
                        return new MapServiceImpl();
                    }
                });
        // SupportService has OrderSettingChecker as its one provider.
        register(SupportService.class, OrderSettingChecker.class,
                new Callable<OrderSettingChecker>() {
                    @Override
                    public OrderSettingChecker call() throws Exception {
                        return new OrderSettingChecker();
                    }
                });
        // ScreenAware has ScreenStateTracker as its one provider.
        register(ScreenAware.class, ScreenStateTracker.class,
                new Callable<ScreenStateTracker>() {
                    @Override
                    public ScreenStateTracker call() throws Exception {
                        return new ScreenStateTracker();
                    }
                });
        // ActivityLauncher2 has OrderFlowNavigator as its one provider.
        register(ActivityLauncher2.class, OrderFlowNavigator.class,
                new Callable<OrderFlowNavigator>() {
                    @Override
                    public OrderFlowNavigator call() throws Exception {
                        return new OrderFlowNavigator();
                    }
                });

        // ContextInitializer has StateDetectServiceImpl as its one provider.
        register(ContextInitializer.class, StateDetectServiceImpl.class,
                new Callable<StateDetectServiceImpl>() {
                    @Override
                    public StateDetectServiceImpl call() throws Exception {
                        return new StateDetectServiceImpl();
                    }
                });

        // ServiceMarker has CarServiceExport as its one provider.
        register(ServiceMarker.class, CarServiceExport.class,
                new Callable<CarServiceExport>() {
                    @Override
                    public CarServiceExport call() throws Exception {
                        return new CarServiceExport();
                    }
                });
        // StartStopService has FloatingManagerController as its one provider.
        register(StartStopService.class, FloatingManagerController.class,
                new Callable<FloatingManagerController>() {
                    @Override
                    public FloatingManagerController call() throws Exception {
                        return new FloatingManagerController();
                    }
                });
        // StatsService has OrderSettingBridge as its one provider.
        register(StatsService.class, OrderSettingBridge.class,
                new Callable<OrderSettingBridge>() {
                    @Override
                    public OrderSettingBridge call() throws Exception {
                        return new OrderSettingBridge();
                    }
                });
        // NetworkService has OrderSettingServiceImpl as its one provider.
        register(NetworkService.class, OrderSettingServiceImpl.class,
                new Callable<OrderSettingServiceImpl>() {
                    @Override
                    public OrderSettingServiceImpl call() throws Exception {
                        return new OrderSettingServiceImpl();
                    }
                });
        // ReadyService has DriverStateChecker as its one provider.
        register(ReadyService.class, DriverStateChecker.class,
                new Callable<DriverStateChecker>() {
                    @Override
                    public DriverStateChecker call() throws Exception {
                        return new DriverStateChecker();
                    }
                });
        // StateRestoreService gets BroadOrderService, from broadorder.view.order.
        // BroadOrderServiceImpl, registered for AppLifecycleService earlier, is a different class.
        register(StateRestoreService.class, BroadOrderService.class,
                new Callable<BroadOrderService>() {
                    @Override
                    public BroadOrderService call() throws Exception {
                        return new BroadOrderService();
                    }
                });
        // PermissionService has FloatingViewProvider as its one provider.
        register(PermissionService.class, FloatingViewProvider.class,
                new Callable<FloatingViewProvider>() {
                    @Override
                    public FloatingViewProvider call() throws Exception {
                        return new FloatingViewProvider();
                    }
                });
        // AvailabilityService has TripPickerAvailability as its one provider.
        register(AvailabilityService.class, TripPickerAvailability.class,
                new Callable<TripPickerAvailability>() {
                    @Override
                    public TripPickerAvailability call() throws Exception {
                        return new TripPickerAvailability();
                    }
                });
        // ToggleService, from toggle2, is a separate key from Toggle above; each has one provider.
        register(ToggleService.class, OrderServiceImpl.class,
                new Callable<OrderServiceImpl>() {
                    @Override
                    public OrderServiceImpl call() throws Exception {
                        return new OrderServiceImpl();
                    }
                });
        // Written in full because Refreshable already names the service_api.proxy type. This
        // toggle2 key has DvmPatchNative as its one provider.
        register(com.didiglobal.service_api.toggle2.Refreshable.class, DvmPatchNative.class,
                new Callable<DvmPatchNative>() {
                    @Override
                    public DvmPatchNative call() throws Exception {
                        return new DvmPatchNative();
                    }
                });
        // First of two providers for the imported service_api.login LoginService:
        // LoginServiceImpl, then LoginHandler.
        register(LoginService.class, LoginServiceImpl.class,
                new Callable<LoginServiceImpl>() {
                    @Override
                    public LoginServiceImpl call() throws Exception {
                        return new LoginServiceImpl();
                    }
                });
        // Second and last LoginService provider, LoginHandler from the broadorder login package.
        register(LoginService.class, LoginHandler.class,
                new Callable<LoginHandler>() {
                    @Override
                    public LoginHandler call() throws Exception {
                        return new LoginHandler();
                    }
                });
        // This is the first of four BubbleWindow providers. They are returned in this order:
        // ServingControlManager, VoipSessionManager, VoipSessionManager, TouchOffMonitor.
        register(BubbleWindow.class, ServingControlManager.class,
                new Callable<ServingControlManager>() {
                    @Override
                    public ServingControlManager call() throws Exception {
                        return new ServingControlManager();
                    }
                });
        // Second BubbleWindow provider, VoipSessionManager.
        register(BubbleWindow.class, VoipSessionManager.class,
                new Callable<VoipSessionManager>() {
                    @Override
                    public VoipSessionManager call() throws Exception {
                        return new VoipSessionManager();
                    }
                });
        // Repeats the pair just above. Set.add leaves the set as it is, so
        // providersOf(BubbleWindow.class) returns three classes: ServingControlManager,
        // VoipSessionManager, TouchOffMonitor. The factories put replaces VoipSessionManager's
        // Callable with this one, which builds the object the same way.
        register(BubbleWindow.class, VoipSessionManager.class,
                new Callable<VoipSessionManager>() {
                    @Override
                    public VoipSessionManager call() throws Exception {
                        return new VoipSessionManager();
                    }
                });
        // TouchOffMonitor closes the BubbleWindow set, in third place among its distinct classes.
        register(BubbleWindow.class, TouchOffMonitor.class,
                new Callable<TouchOffMonitor>() {
                    @Override
                    public TouchOffMonitor call() throws Exception {
                        return new TouchOffMonitor();
                    }
                });
        // BubbleService, TipService and StatusService each get one safetoolkit spi implementation.
        // BubbleWindow is the only bubble key with more than one provider.
        register(BubbleService.class, SafetyToolkitServiceImpl.class,
                new Callable<SafetyToolkitServiceImpl>() {
                    @Override
                    public SafetyToolkitServiceImpl call() throws Exception {
                        return new SafetyToolkitServiceImpl();
                    }
                });
        // TipService has TripRecordingServiceImpl as its one provider.
        register(TipService.class, TripRecordingServiceImpl.class,
                new Callable<TripRecordingServiceImpl>() {
                    @Override
                    public TripRecordingServiceImpl call() throws Exception {
                        return new TripRecordingServiceImpl();
                    }
                });
        // StatusService has SafetyStatusServiceImpl as its one provider.
        register(StatusService.class, SafetyStatusServiceImpl.class,
                new Callable<SafetyStatusServiceImpl>() {
                    @Override
                    public SafetyStatusServiceImpl call() throws Exception {
                        return new SafetyStatusServiceImpl();
                    }
                });
        // GuideService has VoipComponentImpl as its one provider.
        register(GuideService.class, VoipComponentImpl.class,
                new Callable<VoipComponentImpl>() {
                    @Override
                    public VoipComponentImpl call() throws Exception {
                        return new VoipComponentImpl();
                    }
                });
        // TeemoWatcherServiceProvider has OrderAttrsWatcher as its one provider.
        register(TeemoWatcherServiceProvider.class, OrderAttrsWatcher.class,
                new Callable<OrderAttrsWatcher>() {
                    @Override
                    public OrderAttrsWatcher call() throws Exception {
                        return new OrderAttrsWatcher();
                    }
                });
        // MonitorConfig and MonitorReporter each get the matching Default class from
        // domainmonitor.config as their only provider.
        register(MonitorConfig.class, DefaultMonitorConfig.class,
                new Callable<DefaultMonitorConfig>() {
                    @Override
                    public DefaultMonitorConfig call() throws Exception {
                        return new DefaultMonitorConfig();
                    }
                });
        register(MonitorReporter.class, DefaultMonitorReporter.class,
                new Callable<DefaultMonitorReporter>() {
                    @Override
                    public DefaultMonitorReporter call() throws Exception {
                        return new DefaultMonitorReporter();
                    }
                });
        // ContextProvider has AppContextProvider as its one provider.
        register(ContextProvider.class, AppContextProvider.class,
                new Callable<AppContextProvider>() {
                    @Override
                    public AppContextProvider call() throws Exception {
                        return new AppContextProvider();
                    }
                });
        // UiProvider has DriverLibInit as its one provider.
        register(UiProvider.class, DriverLibInit.class,
                new Callable<DriverLibInit>() {
                    @Override
                    public DriverLibInit call() throws Exception {
                        return new DriverLibInit();
                    }
                });
        // XmlDownloadService has XmlDownloadServiceProvider as its one provider.
        register(XmlDownloadService.class, XmlDownloadServiceProvider.class,
                new Callable<XmlDownloadServiceProvider>() {
                    @Override
                    public XmlDownloadServiceProvider call() throws Exception {
                        return new XmlDownloadServiceProvider();
                    }
                });
        // FontConfigProvider has DynamicFontFetcher as its one provider.
        register(FontConfigProvider.class, DynamicFontFetcher.class,
                new Callable<DynamicFontFetcher>() {
                    @Override
                    public DynamicFontFetcher call() throws Exception {
                        return new DynamicFontFetcher();
                    }
                });
        // First of two MerchantRequestHandler providers. The imported unifiedPay.spi
        // MerchantRequestHandlerImpl comes first, then the cashier merchant spi class of the same
        // simple name, written in full.
        register(MerchantRequestHandler.class, MerchantRequestHandlerImpl.class,
                new Callable<MerchantRequestHandlerImpl>() {
                    @Override
                    public MerchantRequestHandlerImpl call() throws Exception {
                        return new MerchantRequestHandlerImpl();
                    }
                });
        // Second MerchantRequestHandler provider. As a different class, it gets its own entry in
        // the set and in factories.
        register(MerchantRequestHandler.class,
                com.didi.global.fintech.cashier.merchant.spi.MerchantRequestHandlerImpl.class,
                new Callable<com.didi.global.fintech.cashier.merchant.spi.MerchantRequestHandlerImpl>() {
                    // Full names in the type argument, return type and constructor keep this
                    // Callable tied to the cashier merchant class, not to the imported one.
                    @Override
                    public com.didi.global.fintech.cashier.merchant.spi.MerchantRequestHandlerImpl call()
                            throws Exception {
                        return new com.didi.global.fintech.cashier.merchant.spi.MerchantRequestHandlerImpl();
                    }
                });
        // First of three okhttp3.Interceptor providers: OkHttpAuthInterceptor,
        // OkHttpSignInterceptor, OkHttpChallengeInterceptor. okhttp3.Interceptor is written in
        // full because Interceptor is imported as the rpc type.
        register(okhttp3.Interceptor.class, OkHttpAuthInterceptor.class,
                new Callable<OkHttpAuthInterceptor>() {
                    @Override
                    public OkHttpAuthInterceptor call() throws Exception {
                        return new OkHttpAuthInterceptor();
                    }
                });
        // Second okhttp3.Interceptor provider.
        register(okhttp3.Interceptor.class, OkHttpSignInterceptor.class,
                new Callable<OkHttpSignInterceptor>() {
                    @Override
                    public OkHttpSignInterceptor call() throws Exception {
                        return new OkHttpSignInterceptor();
                    }
                });
        // Third and last okhttp3.Interceptor provider and the final registration. Class
        // initialization ends after this call, and every set above is complete before any
        // providersOf call returns.
        register(okhttp3.Interceptor.class, OkHttpChallengeInterceptor.class,
                new Callable<OkHttpChallengeInterceptor>() {
                    @Override
                    public OkHttpChallengeInterceptor call() throws Exception {
                        return new OkHttpChallengeInterceptor();
                    }
                });
    }
}
