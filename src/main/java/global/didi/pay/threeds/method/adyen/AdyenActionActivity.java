package global.didi.pay.threeds.method.adyen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.model.payments.response.Action;
import com.didiglobal.driver.au.R;

import global.didi.pay.threeds.ThreeDSFactory;
import global.didi.pay.threeds.network.model.ThreedsError;

import org.greenrobot.eventbus.EventBus;

public class AdyenActionActivity extends FragmentActivity implements IAdyen3DSListener {

    public static final String EXTRA_ACTION  = "action";
    public static final String EXTRA_SWITCHER = "switcher";

    private IAdyenActionHandler mPresenter;
    private Action              mAction;
    /**
     * Set on every pause, so if it is still true at the next onResume, no redirect came in and the
     * user came back another way.
     */
    private boolean             forceClose = false;

    /**
     * 3DS跳转Activity
     */
    public static void startActionActivity(Context context, Action action, boolean withWebView) {
        Intent intent = new Intent(context, AdyenActionActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_SWITCHER, withWebView);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adyen_action);
        boolean switcher = getIntent().getBooleanExtra(AdyenActionActivity.EXTRA_SWITCHER, false);

        // The listener is attached before handleAction runs, so results from the handler reach
        // this activity.
        mPresenter = new AdyenActionHandler(this, switcher);
        mPresenter.setListener(this);


        mAction = getIntent().getParcelableExtra(EXTRA_ACTION);
        // Without an action nothing starts and the screen stays open; leaving and coming back will
        // later post a cancel through the forceClose path.
        if (mAction == null) {
            return;
        }

        mPresenter.handleAction(mAction);
    }

    @Override
    protected  void onNewIntent(Intent intent) {
        // Android calls onNewIntent before the onResume that follows it, so clearing the flag here
        // stops that resume from posting a cancel while the redirect is handled.
        forceClose = false;
        super.onNewIntent(intent);
        // 重定向回deeplink时，在onNewIntent中处理回调。
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() !=null &&
                intent.getData().toString().startsWith("adyencheckout://")){
            // Returning keeps the activity open, so the handler's result can arrive through
            // onSuccess or onFailure, which finish it.
            mPresenter.handleRedirectResponse(intent.getData());
            return;
        }
        // Any other new intent closes the screen without posting an event.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, the user leaves for a challenge page (onPause sets true) and comes back
        // with the back button. onResume then sees true, posts a "Cancel" error and finishes.
        if (forceClose) {
            ThreedsError error = new ThreedsError();
            error.setErrDetail("Cancel");
            EventBus.getDefault().post(error);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        forceClose = true;
    }

    @Override
    public void onSuccess(ActionComponentData actionComponentData) {
        EventBus.getDefault().post(actionComponentData);
        finish();
    }

    @Override
    public void onFailure(ThreedsError error, ThreeDSFactory.ThreeDSModel model) {
        EventBus.getDefault().post(error);
        finish();
    }

    @Override
    public void onCancel(ThreedsError error, ThreeDSFactory.ThreeDSModel model) {
        // The incoming error is not forwarded. A fresh "Cancel" error is posted instead, the same
        // shape as the onResume cancel.
        ThreedsError threedsError = new ThreedsError();
        threedsError.setErrDetail("Cancel");
        EventBus.getDefault().post(threedsError);
        finish();
    }
}
