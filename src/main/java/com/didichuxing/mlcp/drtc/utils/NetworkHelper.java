/*
 * Measures network quality by running the system ping command against a configured host, then maps
 * packet loss and average round-trip time to a NetworkQosLevel delivered through a DetectCallback.
 * A Builder creates an instance holding Options. start runs detect on a per-instance single-thread
 * executor, and detect submits the ping work to a static one-thread pool and waits on it with a
 * bounded timeout. getResult runs ping and collects its output, and PingParser reads the summary
 * statistics and scores them. A failure, nonzero exit or timeout reports Unknown, and stop cancels
 * the pending task and shuts the executor down.
 */
package com.didichuxing.mlcp.drtc.utils;

import android.util.Log;

import com.didichuxing.mlcp.drtc.enums.NetworkQosLevel;
import com.didichuxing.mlcp.drtc.interfaces.DetectCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络状况辅助检测工具类
 */
public class NetworkHelper {
    private static final String TAG = "NetworkHelper";

    /**
     * Shared by every instance and limited to one thread, so pings from different helpers run one
     * after another; a task queued behind another uses up its own detect timeout while it waits.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(1);

    private final Options options;
    private ExecutorService detect_executor = null;
    private DetectCallback detectCallback = null;
    /**
     * Future of the ping in flight; both detect and stop clear it through cancelTask, hence the
     * synchronized guard there.
     */
    private Future<NetworkQosLevel> detectTask = null;

    public static Builder builder() {
        return new Builder();
    }


    //取消任务
    private synchronized void cancelTask() {
        // cancel(true) interrupts the pool thread, so a blocked waitFor throws and getResult falls
        // back to Unknown; on a future that has already finished it has no effect and only the
        // reference is dropped.
        if (detectTask != null && !detectTask.isCancelled()) {
            detectTask.cancel(true);
            detectTask = null;
        }
    }

    private void detect() {
        Log.e("Network detection", "On detecting ........");
        NetworkQosLevel result = NetworkQosLevel.Unknown;
        Callable<NetworkQosLevel> task = new Callable<NetworkQosLevel>() {
            @Override
            public NetworkQosLevel call() throws Exception {

                return detectLevel();
            }
            public NetworkQosLevel detectLevel() {
                NetworkQosLevel result = NetworkQosLevel.Unknown;
                result = getResult();
                return result;
            }};
        detectTask = pool.submit(task);
        try
        {
            // The budget is interval/10 seconds per packet expressed in milliseconds, plus 100 ms
            // per packet as margin; with the defaults interval 3 and count 3 that is 900 + 300 =
            // 1200 ms.
            int timeout = options.interval * options.count * 100;
            timeout += (options.count * 100);
            result = detectTask.get(timeout, TimeUnit.MILLISECONDS);
            if (detectCallback!=null){
                detectCallback.onDetectResult(result);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException | CancellationException e)
        {
            // A timeout, interruption, cancellation or exception thrown inside the task still
            // yields exactly one callback, with Unknown.
            result = NetworkQosLevel.Unknown;
            if (detectCallback!=null){
                detectCallback.onDetectResult(result);
            }
        } finally
        {
            // On timeout this interrupts the ping that is still running; otherwise it only clears
            // the reference to the finished future.
            cancelTask();
        }
    }

    private NetworkQosLevel getResult() {
        NetworkQosLevel result = NetworkQosLevel.Unknown;
        String hostName = options.host;
        double intervalSecond = options.interval;
        int count = options.count;
        int timeout = count / 3;
        Process p=null;
        BufferedReader in = null;
        StringBuffer pingResult = new StringBuffer();
        // The int interval is divided by 10 to give seconds between packets, so the default 3
        // becomes -i 0.3.
        String ping_cmd = "ping" + " -c " + count + " -i " + Double.valueOf(intervalSecond / 10) + " " + hostName;
        try {
            p =  Runtime.getRuntime().exec(ping_cmd);
            if (p==null) {
                result = NetworkQosLevel.Unknown;
            } else{
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                // All output is read until EOF before waitFor, so the child cannot stall on a full
                // output pipe while this thread waits for it to exit.
                while ((line=in.readLine()) != null) {
                    pingResult.append(line);
                    pingResult.append("\n");
                }
                int status = p.waitFor();
                if (status == 0) {
                    result = new PingParser().parse(pingResult);
                } else {
                    result = NetworkQosLevel.Unknown;
                }
            }
        }catch (Exception e) {
            // Covers exec failures, IOException while reading, interruption of waitFor by
            // cancelTask, and parse errors.
            result = NetworkQosLevel.Unknown;
        }finally {
            if (p!=null) {
                p.destroy();
            }
            if (in!=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    result = NetworkQosLevel.Unknown;
                }
            }
        }
        return result;
    }

    static class PingParser {
        private double loss;
        private double avg;

        /**
         * DOTALL lets the statistics pattern span the transmitted, loss and min/avg/max lines, and
         * accepting stddev or mdev matches both common summary spellings.
         */
        public NetworkQosLevel parse(StringBuffer pingResult) {
            String result = pingResult.toString();
            Pattern pattern_time = Pattern.compile("time=(?<TIME>\\d+.\\d+)\\s+ms");
            Pattern pattern_statistics = Pattern.compile(
                    "(?<TRANSMITTED>\\d+)\\s+packets transmitted.*" +
                            "(?<RECEIVED>\\d+)\\s+(packets )?received.*?" +
                            "(?<LOSS>\\d+)% packet loss.*" +
                            "min/avg/max/(stddev|mdev)\\s+=\\s+(?<MIN>\\d+\\.\\d+)/(?<AVG>\\d+\\.\\d+)/(?<MAX>\\d+\\.\\d+)/(?<STDDEV>\\d+\\.\\d+)"
                    , Pattern.CASE_INSENSITIVE | Pattern.DOTALL
            );
            List<Double> times = new ArrayList<>();
            Matcher matcher_time = pattern_time.matcher(result);
            while (matcher_time.find()) {
                double time = Double.parseDouble(matcher_time.group("TIME"));
                times.add(time);
            }

            Matcher matcher_statistics = pattern_statistics.matcher(result);
            // With no match, the group calls below throw IllegalStateException, which the catch in
            // getResult turns into Unknown.
            matcher_statistics.find();
            loss = Double.parseDouble(matcher_statistics.group("LOSS"));
            avg =  Double.parseDouble(matcher_statistics.group("AVG"));
            double stddev =  Double.parseDouble(matcher_statistics.group("STDDEV"));
            return classify();
        }

        //简单的分类器
        private NetworkQosLevel classify()
        {
            // loss is a whole percentage, so each lost percent weighs like 100 ms of average RTT:
            // 0% loss at 20 ms scores 20 (Good) and 0% loss at 80 ms scores 80 (Normal); with
            // three packets any loss is at least 33%, a score of 3300 or more, which is Bad.
            double score = 100 * loss + avg;
            if (score < 24)
            {
                return NetworkQosLevel.Good;
            }
            else if (score < 111)
            {
                return NetworkQosLevel.Normal;
            }
            else if (score < 531)
            {
                return NetworkQosLevel.Weak;
            }
            return NetworkQosLevel.Bad;
        }

    }

    /**
     * Does nothing for a null callback. count overwrites the Options object the Builder kept by
     * reference, and the callback runs on the executor thread.
     */
    public void start(DetectCallback callback,int count) {
        if (callback==null) return;
        detectCallback = callback;
        options.count = count;
        // Recreated after stop has shut down and nulled the executor, so start can be called
        // again.
        if (detect_executor==null
                || detect_executor.isShutdown()) {
            detect_executor = Executors.newSingleThreadExecutor();
        }
        detect_executor.execute(() -> {
            detect();
        });
    }

    public void stop() {
        if (detect_executor!=null
                && !detect_executor.isShutdown()) {
            // Cancelling the pool future first interrupts a ping in flight, and the detect waiting
            // on it then reports Unknown; shutdown alone lets already submitted work finish.
            cancelTask();
            detect_executor.shutdown();;
            detect_executor = null;
        }
    }

    private NetworkHelper(Options options) {
        this.options = options;
    }

    //参数
    public static class Options {
        public String host;
        public int count;
        public int interval;
    }

    public static class Builder{
        private Options options = null;
        private Builder() {
            options = new Options();
            // Defaults give three packets sent 0.3 s apart, since interval counts tenths of a
            // second.
            options.host = "ping-host.example";
            options.interval = 3;
            options.count = 3;
        }
        /**
         * Replaces the defaults as a whole: fields left unset keep Java defaults (null host, zero
         * interval and count), not the builder's values.
         */
        public Builder options(Options options){
            this.options = options;
            return this;
        }
        public NetworkHelper build(){
            return new NetworkHelper(options);
        }
    }
}
