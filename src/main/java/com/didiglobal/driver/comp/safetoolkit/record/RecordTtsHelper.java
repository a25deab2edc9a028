/*
 * Tracks recording and voice-prompt state per trip. It starts trip recording when the trip detail
 * demands it and speaks two prompts: one when recording begins and one near the destination.
 * handleDetail reads each SFDetailBean, stores the prompts, and either marks an already running
 * recording or requests RECORD_AUDIO through a permission aspect whose closure ends in
 * doStartRecord. A TripRecordingCallback then moves the trip state as recording resumes, fails or
 * pauses, while onDistanceUpdate sets the reached flag that playRecordingTts needs. All state
 * lives in a ConcurrentHashMap keyed by trip id inside a singleton.
 */
package com.didiglobal.driver.comp.safetoolkit.record;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.safetoolkit.business.triprecording.DefaultMapPresenter;
import com.didi.safetoolkit.business.triprecording.TripRecordingManager;
import com.didi.safetoolkit.util.SfLoadingUtils;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean;
import com.didiglobal.driver.comp.safetoolkit.support.Marker;
import com.didiglobal.permission.annotation.RequestPermission;
import com.didiglobal.permission.annotation.core.PermissionAspectJ;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class RecordTtsHelper {

    /**
     * Join-point descriptor built once in the static initializer and reused for every call to a.
     */
    private static JoinPoint.StaticPart startRecordStaticPart = null;
    /**
     * Filled by reflection on the first call to a and reused afterwards.
     */
    private static Annotation startRecordAnnotation;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SFRecordTtsHelper.java", RecordTtsHelper.class);
        startRecordStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "startRecord",
                        "com.didiglobal.driver.comp.safetoolkit.record.SFRecordTtsHelper", "java.lang.String", "oid", "",
                        "void"), 223);
    }

    /**
     * Per-trip record. state and reached are volatile so their writes are visible across threads,
     * and threshold holds the first positive distance seen.
     */
    private static class RecordState {
        private volatile int state = 0;
        private volatile boolean reached = false;
        private int threshold;
        private String recordingTts;
        private String toDestRecordingTts;
    }

    //  0. 空闲
    //  1. 正在开启行程录音
    //  2. 开启行程录音成功
    //  4. 行程录音已处于开启状态
    //  8. 语音播报
    // 16. 自动开启录音

    private static class SingletonHolder {
        private static final RecordTtsHelper INSTANCE = new RecordTtsHelper();
    }

    /**
     * Entries are created lazily by every getter and setter, and removed only in a callback's
     * onPause.
     */
    private final Map<String, RecordState> states = new ConcurrentHashMap<>();

    private RecordTtsHelper() {
    }

    public static RecordTtsHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void removeState(String tripId) {
        states.remove(tripId);
    }

    private void setState(String tripId, int state) {
        RecordState recordState = states.get(tripId);
        // An unknown trip gets a fresh RecordState first, so a setter never fails on a new id.
        if (recordState == null) {
            states.put(tripId, new RecordState());
            recordState = states.get(tripId);
        }

        recordState.state = state;
    }

    private int getState(String tripId) {
        RecordState recordState = states.get(tripId);
        // Getters also create an entry for an unknown trip and return that record's defaults (0,
        // false or null).
        if (recordState == null) {
            states.put(tripId, new RecordState());
            return 0;
        }

        return recordState.state;
    }

    private void setThreshold(String tripId, int threshold) {
        RecordState recordState = states.get(tripId);
        if (recordState == null) {
            states.put(tripId, new RecordState());
            recordState = states.get(tripId);
        }

        recordState.threshold = threshold;
    }

    private int getThreshold(String tripId) {
        RecordState recordState = states.get(tripId);
        if (recordState == null) {
            states.put(tripId, new RecordState());
            return 0;
        }

        return recordState.threshold;
    }

    private void setReached(String tripId, boolean b) {
        RecordState recordState = states.get(tripId);
        if (recordState == null) {
            states.put(tripId, new RecordState());
            recordState = states.get(tripId);
        }

        recordState.reached = b;
    }

    private boolean isReached(String tripId) {
        RecordState recordState = states.get(tripId);
        if (recordState == null) {
            states.put(tripId, new RecordState());
            return false;
        }

        return recordState.reached;
    }

    private void setRecordingTts(String tripId, String tts) {
        RecordState recordState = states.get(tripId);
        if (recordState == null) {
            states.put(tripId, new RecordState());
            recordState = states.get(tripId);
        }

        recordState.recordingTts = tts;
    }

    private String getRecordingTts(String tripId) {
        RecordState recordState = states.get(tripId);
        if (recordState == null) {
            states.put(tripId, new RecordState());
            return null;
        }

        return recordState.recordingTts;
    }

    private void setToDestRecordingTts(String tripId, String tts) {
        RecordState recordState = states.get(tripId);
        if (recordState == null) {
            states.put(tripId, new RecordState());
            recordState = states.get(tripId);
        }

        recordState.toDestRecordingTts = tts;
    }

    private String getToDestRecordingTts(String tripId) {
        RecordState recordState = states.get(tripId);
        if (recordState == null) {
            states.put(tripId, new RecordState());
            return null;
        }

        return recordState.toDestRecordingTts;
    }

    public void handleDetail(SFDetailBean featureBean) {
        // A null bean or an empty oid returns before the map is touched.
        if (featureBean == null) return;

        final String tripId = featureBean.oid;

        if (TextUtils.isEmpty(tripId)) return;


        final int state = getState(tripId);

        // Of the values this class sets, only 0 and 2 get past these checks. Starting (1), already
        // on (4), speaking (8) and auto-start (16) all stop here.
        if (state == 1) return;
        if (state >= 4) return;


        SFDetailBean.TripSetting settingInfo = featureBean.setting;
        SFDetailBean.Tts tts = featureBean.tts;

        if (tts == null) {
            return;
        }

        // If recording is already active, the trip moves to 4. The destination prompt is then
        // either played now or stored for later.
        if (TripRecordingManager.Companion.getInstance().isActive()) {
            switch (state) {
                case 2:
                case 0:
                    setState(tripId, 4);
                    break;
            }

            // When playRecordingTts declines, the destination prompt from this bean is stored so a
            // later distance update or resume can speak it.
            if (!playRecordingTts(tripId)) {
                String destTts = tts.toDestRecordingTts;
                if (!TextUtils.isEmpty(destTts)) {
                    setToDestRecordingTts(tripId, destTts);
                }
            }
            return;
        }

        if (settingInfo == null) return;

        // A forceRecord value of 1 is the only one that leads to a start; any other value does
        // nothing.
        if (settingInfo.forceRecord == 1) {

            String recordTts = tts.recordingTts;

            // Without a start prompt, the auto-start path runs, and it uses the saved recording
            // oid rather than this bean's oid.
            if (TextUtils.isEmpty(recordTts)) {
                autoStartRecord();
                return;
            }

            setRecordingTts(tripId, recordTts);
            String destRecordTts = tts.toDestRecordingTts;
            if (!TextUtils.isEmpty(destRecordTts)) {
                setToDestRecordingTts(tripId, destRecordTts);
            }

            a(tripId);
        }
    }

    /**
     * Runs once the permission is granted. State 1 blocks handleDetail from restarting until a
     * callback resolves. Each start adds a new callback, which onError or onPause removes.
     */
    static final void doStartRecord(RecordTtsHelper helper, final String tripId, final JoinPoint point) {
        helper.setState(tripId, 1);
        FragmentActivity activity = BaseRawActivity.getTopActivity();
        // The loading dialog appears only if a top activity exists. It is dismissed in the
        // callback's onResume or onError.
        if (activity != null) {
            SfLoadingUtils.showLoading(activity
                    , activity.getString(R.string.sf_loading)
                    , true);
        }
        TripRecordingManager.Companion.getInstance().startRecording(tripId
                , null);
        TripRecordingManager.Companion.getInstance().addCallback(helper.new TripRecordingCallback(tripId));
    }

    // Starts recording through the permission aspect; the body runs in doStartRecord once RECORD_AUDIO is granted.
    @RequestPermission(permissions = "android.permission.RECORD_AUDIO")
    void a(String tripId) {
        try {
            // Packs this, tripId and the join point into the closure's state array, in the order
            // StartRecordClosure.run unpacks them.
            JoinPoint point = Factory.makeJP(startRecordStaticPart, this, this, tripId);
            PermissionAspectJ aspect = PermissionAspectJ.getInstance();
            Object[] args = {this, tripId, point};
            ProceedingJoinPoint proceedingPoint = new StartRecordClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = startRecordAnnotation;
            if (annotation == null) {
                annotation = RecordTtsHelper.class.getDeclaredMethod("a", String.class)
                        .getAnnotation(RequestPermission.class);
                startRecordAnnotation = annotation;
            }
            aspect.aroundRequestPermission(proceedingPoint, (RequestPermission) annotation);
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, including checked ones, without wrapping or
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bound to one trip. It is the only code that moves the state to 2 or back to 0, and the only
     * code that deletes a trip's entry.
     */
    private final class TripRecordingCallback implements DefaultMapPresenter {

        private final String tripId;

        private TripRecordingCallback(String tripId) {
            this.tripId = tripId;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {
            SfLoadingUtils.dismissLoading();
            EventBus.getDefault().post(new Marker());

            // The start prompt and the move to 2 happen only from state 0 or 1. After an auto
            // start (16) both are skipped, and playRecordingTts then declines because 16 is above
            // 4.
            if (getState(tripId) <= 1) {
                String recordingTts = getRecordingTts(tripId);
                if (!TextUtils.isEmpty(recordingTts)) {
                    TtsManager.speak(recordingTts);
                }
                setState(tripId, 2);
            }

            playRecordingTts(tripId);
        }

        @Override
        public void onError(int i) {
            SfLoadingUtils.dismissLoading();
            // Back to idle, so the next handleDetail can try again.
            setState(tripId, 0);
            TripRecordingManager.Companion.getInstance().removeCallback(this);
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {
            // Removing the entry also wipes the threshold, the reached flag and both prompts, so
            // the next detail for this trip starts from scratch.
            removeState(tripId);
            TripRecordingManager.Companion.getInstance().removeCallback(this);
        }
    }

    private void autoStartRecord() {

        // Auto start uses the stored recording oid and proceeds only if it equals the app key.
        final String oid = SafetyToolkitPrefs.getPreferences().getRecordingOid();
        String mOrderId = AppInfoProxy.getInstance().getAppKey();
        final int state = getState(oid);

        // States 16 and 1 block a second auto start while one is pending.
        if (TextUtils.equals(oid, mOrderId)
                && !TripRecordingManager.Companion.getInstance().isActive()
                && state != 16
                && state != 1) {
            setState(oid, 16);
            a(oid);
        }
    }

    public void onDistanceUpdate(String tripId, int meters, float progress) {
        if (TextUtils.isEmpty(tripId)) {
            return;
        }

        // A zero or negative distance is ignored.
        if (meters <= 0) return;

        if (isReached(tripId)) return;

        // The first positive distance becomes the threshold. With a threshold of 5000 and a later
        // call of 1000 meters at progress 0.25, 5000 × 0.25 = 1250 ≥ 1000, so the trip counts as
        // reached. At progress 0.1 the product is 500, which is below 1000, so the method returns.
        if (getThreshold(tripId) == 0) {
            setThreshold(tripId, meters);
        }

        float pct = getThreshold(tripId) * progress;
        if (pct < meters) {
            return;
        }

        // This is set even while recording is off, so the prompt can play later from onResume or
        // handleDetail.
        setReached(tripId, true);

        // 录音没开启
        if (getState(tripId) < 2) {
            // Below 2 means idle or starting. State 16 passes this check, but playRecordingTts
            // then refuses it.
            return;
        }

        playRecordingTts(tripId);
    }

    private boolean playRecordingTts(String tripId) {
        String toDestTts = getToDestRecordingTts(tripId);
        // Speaking needs a stored prompt, the reached flag, and a state of 4 or lower.
        if (TextUtils.isEmpty(toDestTts)) return false;

        if (!isReached(tripId)) return false;

        if (getState(tripId) > 4) return false;

        TtsManager.speak(toDestTts);

        // State 8 blocks replays, so the destination prompt speaks at most once per entry, and it
        // also makes handleDetail return early.
        setState(tripId, 8);

        return true;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
