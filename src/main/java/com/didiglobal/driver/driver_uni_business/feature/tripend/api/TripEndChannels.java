/*
 * Binds a TripEndApi to eight Flutter BasicMessageChannels under the TripEndUniNative prefix, each
 * using StandardMessageCodec. Each handler reads its arguments by key from the incoming map, using
 * "" for an absent string and 0 for an absent number, then calls one api method. Void calls reply
 * at once. checkOnTheWayDestination, comparePinCode and enterSerialOrderIfNeed keep the reply open
 * until the api calls its Callback, and the handler and callback share one wrapped map. Replies
 * carry "result", or for some handlers an "error" map from toErrorMap; endOff, startOff and
 * exitServing log a failure and reply with an empty map.
 */
package com.didiglobal.driver.driver_uni_business.feature.tripend.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class TripEndChannels {

    
    /**
     * A null api clears all eight handlers. A non-null api is given to ServiceRegistry once per
     * channel and backs every handler.
     */
    public static void register(BinaryMessenger messenger, TripEndApi api) {
        final BasicMessageChannel handleFinishOrderSuccessChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.handleFinishOrderSuccess", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            // The Dart name handleFinishOrderSuccess is served by api.finishOrderSuccess.
            handleFinishOrderSuccessChannel.setMessageHandler((message, reply) -> handleFinishOrderSuccess(api, message, reply));
        } else {
            handleFinishOrderSuccessChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel checkOnTheWayDestinationChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.checkOnTheWayDestination", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            checkOnTheWayDestinationChannel.setMessageHandler((message, reply) -> handleCheckOnTheWayDestination(api, message, reply));
        } else {
            checkOnTheWayDestinationChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel endOffChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.endOff", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            endOffChannel.setMessageHandler((message, reply) -> handleEndOff(api, message, reply));
        } else {
            endOffChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel startOffChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.startOff", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            startOffChannel.setMessageHandler((message, reply) -> handleStartOff(api, message, reply));
        } else {
            startOffChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel exitServingChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.exitServing", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            exitServingChannel.setMessageHandler((message, reply) -> handleExitServing(api, message, reply));
        } else {
            exitServingChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel comparePinCodeChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.comparePinCode", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            comparePinCodeChannel.setMessageHandler((message, reply) -> handleComparePinCode(api, message, reply));
        } else {
            comparePinCodeChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel removeSerialOrderInterceptChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.removeSerialOrderIntercept", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            removeSerialOrderInterceptChannel.setMessageHandler((message, reply) -> handleRemoveSerialOrderIntercept(api, message, reply));
        } else {
            removeSerialOrderInterceptChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel enterSerialOrderIfNeedChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.enterSerialOrderIfNeed", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            enterSerialOrderIfNeedChannel.setMessageHandler((message, reply) -> handleEnterSerialOrderIfNeed(api, message, reply));
        } else {
            enterSerialOrderIfNeedChannel.setMessageHandler(null);
        }

    }

    private static void handleFinishOrderSuccess(TripEndApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
            // A null message makes containsKey throw NullPointerException, and a non-Map message
            // fails this cast; both are caught below and sent as error replies.
            Map list = (Map) message;

            // Present keys are cast directly. An oid key holding null passes null rather than "",
            // and a destRemainNum holding null throws NullPointerException on longValue, which
            // becomes an error reply. Going through Number accepts Integer or Long, since the
            // codec decodes a Dart int that fits 32 bits as Integer: 3 arrives as Integer 3 and
            // becomes 3L. An absent key yields 0.
            api.finishOrderSuccess(list.containsKey("oid") ? (String) list.get("oid") : "",
             list.containsKey("destRemainNum") ? ((Number) list.get("destRemainNum")).longValue() : 0 );
            // Putting null still adds the key, so Dart sees result: null as success.
            wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
            wrapped.put("error", toErrorMap(exception));
        Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }

    private static void handleCheckOnTheWayDestination(TripEndApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
            // Parsing sits inside the try, so a malformed message gets an error map and does not
            // go unanswered.
            Map list = (Map) message;

            // This method returns without replying; the reply goes out from
            // replyCheckOnTheWayDestination whenever the api calls success, which may be after
            // this method returns.
            api.checkOnTheWayDestination(list.containsKey("oid") ? (String) list.get("oid") : "", result -> replyCheckOnTheWayDestination(wrapped, reply, result));
        } catch (Error | RuntimeException exception) {
            // This catch sends the error reply without first checking whether a result was already
            // stored.
            wrapped.put("error", toErrorMap(exception));
                    reply.reply(wrapped);
        Log.d("flutter", "error: " + exception);
        }
    }
    /**
     * Writes the callback's Boolean into the handler's map and sends it; a null Boolean is sent as
     * result null.
     */
    private static void replyCheckOnTheWayDestination(HashMap wrapped, BasicMessageChannel.Reply reply, Boolean result) {
        wrapped.put("result", result);
        reply.reply(wrapped);
    }
    private static void handleEndOff(TripEndApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            api.endOff(list.containsKey("oid") ? (String) list.get("oid") : "");
            wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
            // The failure is only logged and no error entry is added, so Flutter receives an empty
            // map and no "error" key.
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleStartOff(TripEndApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            // startOff takes no arguments. The message is cast but not read, so a null message is
            // accepted.
            api.startOff();
            wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleExitServing(TripEndApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            api.exitServing();
            wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
            // As in handleEndOff, a failure leaves wrapped empty when it is sent.
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    /**
     * Replies through the callback. If the call throws before the callback has replied, the
     * exception is logged and an error map is sent from this method.
     */
    private static void handleComparePinCode(TripEndApi api, Object message, BasicMessageChannel.Reply reply) {
        // Created before the call so the callback and the catch block work on the same map.
        HashMap wrapped = new HashMap();
        try {
            Map list = (Map) message;

            // Both codes default to "" when their key is absent. The api does the comparison and
            // reports the outcome through the callback.
            api.comparePinCode(list.containsKey("inputCode") ? (String) list.get("inputCode") : "",  list.containsKey("passengerCode") ? (String) list.get("passengerCode") : "", result -> replyComparePinCode(wrapped, reply, result));
        } catch (Error | RuntimeException exception) {
            // The callback stores result before replying, so its presence means Flutter already
            // has an answer. Skipping here keeps a throw that comes after success from sending a
            // second reply.
            if (!wrapped.containsKey("result")) {
                wrapped.put("error", toErrorMap(exception));
                reply.reply(wrapped);
            }
        Log.d("flutter", "error: " + exception);
        }
    }
    /**
     * Storing result before replying is what lets handleComparePinCode's catch tell that an answer
     * has already been sent.
     */
    private static void replyComparePinCode(HashMap wrapped, BasicMessageChannel.Reply reply, Boolean result) {
        wrapped.put("result", result);
        reply.reply(wrapped);
    }
    private static void handleRemoveSerialOrderIntercept(TripEndApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;
            // An absent oid becomes "". Unlike endOff, a failure here reaches Flutter as an error
            // map.
            api.removeSerialOrderIntercept(list.containsKey("oid") ? (String) list.get("oid") : "");
            wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
            wrapped.put("error", toErrorMap(exception));
        Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    /**
     * Like handleComparePinCode, this replies when the callback fires, or with an error map if the
     * call throws before that.
     */
    private static void handleEnterSerialOrderIfNeed(TripEndApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            // A missing oid is sent to the api as "", the same as in handleEndOff.
            api.enterSerialOrderIfNeed(list.containsKey("oid") ? (String) list.get("oid") : "", result -> replyEnterSerialOrderIfNeed(wrapped, reply, result));
        } catch (Error | RuntimeException exception) {
            if (!wrapped.containsKey("result")) {
                wrapped.put("error", toErrorMap(exception));
                reply.reply(wrapped);
            }
        Log.d("flutter", "error: " + exception);
        }
    }
    private static void replyEnterSerialOrderIfNeed(HashMap wrapped, BasicMessageChannel.Reply reply, Boolean result) {
        wrapped.put("result", result);
        reply.reply(wrapped);
    }
    /**
     * Same payload as in AppInfoChannels: toString as message, the simple class name as code, and
     * null details.
     */
    private static Map<String, Object > toErrorMap(Throwable error){
               Map<String, Object> errorMap = new HashMap<>();
               errorMap.put("message",error.toString());
               errorMap.put("code",error.getClass().getSimpleName());
               errorMap.put("details",null);
               return errorMap;
         }
}
