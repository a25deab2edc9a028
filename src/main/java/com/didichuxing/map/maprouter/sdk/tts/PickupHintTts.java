/*
 * Chooses a pickup-side prompt from a direction code and a distance in meters, then speaks it
 * through the base player at priority 2. getText picks a string for directions 1 to 3 within 50
 * meters, with a separate string for 15 meters or less. It caches the text in ttsText so that
 * speak can show it in an optional debug toast.
 */
package com.didichuxing.map.maprouter.sdk.tts;

import android.content.Context;

import com.didi.common.map.util.DLog;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.driver.au.R;

/**
 * 上车点左右播报
 */
public class PickupHintTts extends BaseTtsPlayer {

    private static final String TAG = "PickupHintTts";
    private final Context context;

    private final int direction;
    private final int edaMeter;
    private String ttsText;

    public PickupHintTts(Context context, int edaMeter, int direction) {
        this.context = context;
        this.edaMeter = edaMeter;
        this.direction = direction;
    }

    @Override
    protected String getText() {
        try {
            // Cleared first so that a call which finds no text, or throws, leaves the debug toast
            // showing null rather than an earlier prompt.
            ttsText = null;
            DLog.d(TAG, "ttsText : edaMeter = " + edaMeter + " --- direct = " + direction);
            int textId = -1;

            switch (direction) {
                case 1:
                    // Two bands per direction: 10 m picks the near string, 30 m the far one, and
                    // 60 m picks none, so getText returns null and nothing is looked up.
                    if (edaMeter <= 15) {
                        textId = R.string.GDriver_drivers_Get_on_PjvM;
                    } else if (edaMeter <= 50){
                        textId = R.string.GDriver_drivers_Get_on_DwCu;
                    }
                    break;
                case 2:
                    if (edaMeter <= 15) {
                        textId = R.string.GDriver_drivers_Get_on_UVbg;
                    } else if (edaMeter <= 50){
                        textId = R.string.GDriver_drivers_Get_on_wgss;
                    }
                    break;
                case 3:
                    if (edaMeter <= 15){
                        textId = R.string.GDriver_drivers_Get_on_iwBY;
                    } else if (edaMeter <= 50){
                        textId = R.string.GDriver_drivers_Get_on_MkRk;
                    }
                    break;
                default:
                    break;
            }

            if (textId != -1) {
                ttsText = context.getString(textId);
                DLog.d(TAG, "ttsText : content = " + ttsText);
                return ttsText;
            }
        } catch (Throwable t) {
            DLog.d(TAG, "getTtsText is exp = " + t);
        }
        return null;
    }

    @Override
    protected int getPriority() {
        return 2;
    }

    @Override
    public void speak() {
        super.speak();
        DLog.d(TAG, "play");
        if (ShareTrackApolloHelper.INSTANCE.getDebugToastEnabled()) {
            ToastHelper.showToast(context, "上车点左右播报 : " + ttsText);
        }
    }

}
