/*
 * Plays a list of PlayData items one after another as a single task. The constructor turns each
 * item into a text, byte, raw or file subtask that shares the list's priority. onExecute runs
 * these subtasks in order on the calling thread, and each one blocks until it ends. Cancelling
 * stops the subtask that is playing and makes the loop skip the rest.
 */
package com.didichuxing.driver.sdk.tts.task;

import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.log.TtsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * List<PlayData>的播放
 */
public class ListPlayTask extends AbsPlayTask {
    private List<ITask> tasks = new ArrayList<>();
    private ITask currentTask = null;


    public ListPlayTask(Priority priority, PlayData playData, PlayCallback listener) {
        super(priority, playData, listener);
        // Items of any other data type get no subtask and are dropped.
        for (PlayData pd : playData.getDataList()) {
            AbsPlayTask task = createTask(priority, pd);
            if (task != null) {
                tasks.add(task);
            }
        }
    }

    @Override
    void onExecute() {
        TtsLog.getInstance().log("ListPlayTask " + " size" + (tasks != null ? String.valueOf(tasks.size()) : 0));
        for (ITask task : tasks) {
            if (isCanceled()) {
                //收到了播放停止命令
                TtsLog.getInstance().log("ListPlayTask canceled throw data");
                continue;
            }
            currentTask = task;
            //一个task执行完才会执行下一个
            try {
                task.execute2();
            } catch (Throwable throwable) {
                //ignore exception
                throwable.printStackTrace();
            }
        }
        //循环将该list中的所有task播放结束通知调用者
        if (callback != null) {
            // The subtasks have already finished synchronously, so this releases the list's own
            // latch before playAndWait awaits it, and that wait then returns at once.
            callback.onStop(hashCode());
        }

    }

    @Override
    void onCancel() {
        //将正在播放的task取消掉
        if (currentTask != null) {
            currentTask.cancel2();
        }
    }

    /**
     * Subtasks get a null listener, so only the list task itself notifies the PlayCallback.
     */
    private AbsPlayTask createTask(Priority priority, PlayData playData) {
        if (playData.getDataType() == PlayData.DataType.DATA_TYPE_TXT) {
            return new TextPlayTask(priority, playData, null);
        } else if (playData.getDataType() == PlayData.DataType.DATA_TYPE_BYTE) {
            return new BytePlayTask(priority, playData, null);
        } else if (playData.getDataType() == PlayData.DataType.DATA_TYPE_RAW) {
            return new RawPlayTask(priority, playData, null);
        } else if (playData.getDataType() == PlayData.DataType.DATA_TYPE_FILE) {
            return new FilePlayTask(priority, playData, null);
        }
        return null;
    }
}
