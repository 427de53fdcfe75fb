/*
 * Downloads one URL to a file as a Callable, using a synchronous request through the SY server's
 * AppApi and streaming the body to disk through a 1 MiB buffer. Progress values and a final
 * completion message are posted to a private HandlerThread. Its handleMessage forwards them to a
 * weakly held progress listener, then runs every registered finish callback. The finish message
 * carries the file on success and null on failure. The thread quits after that message, so a later
 * call delivers no messages.
 */
package com.torritor.sy.sdk.core.http.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyIoException;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.api.AppApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 用来描述下载的信息
 */
public class DownloadRunnable implements Callable<File>, Handler.Callback {

    public static final String TAG = "sy-http-download";
    private static final int BUFFER_SIZE = 1024 * 1024;
    private final File targetPath;
    private final String downloadUrl;
    private final HandlerThread thread;
    /**
     * Callbacks run in the order added, on the download thread, after the listener's
     * downloadFinish.
     */
    private final List<onTaskFinish> onTaskFinishList = new ArrayList<>();
    private final Handler progressHandler;
    boolean isFinish = false;
    private Serializable entity;
    /**
     * Scales the progress integer: each posted rate is ratePrecision * 100 * bytesRead /
     * contentLength, and the listener gets that value divided by 100.
     */
    private volatile double ratePrecision = 100;
    /**
     * Held weakly so a registered listener can be collected; a cleared reference just drops
     * progress and finish notices.
     */
    private WeakReference<OnProgressListener> onProgressWeakReference = new WeakReference<>(null);

    public DownloadRunnable(WebRequestFactory webRequestFactory, String downloadUrl, File targetPath) {
        this.downloadUrl = downloadUrl;
        this.targetPath = targetPath;

        thread = new HandlerThread("download_process_" + downloadUrl.hashCode());
        // Daemon status must be set before start, and the looper exists only once the thread has
        // started, so this order is required to build progressHandler.
        thread.setDaemon(true);
        thread.start();
        progressHandler = new Handler(thread.getLooper(), this);
    }

    @Override
    public File call() throws Exception {
        isFinish = false;
        Response<ResponseBody> res = null;
        boolean failed = false;
        try {
            res = SyGlobalUtils.syUtil().create(
                    ReqServer.SY_SERVER,
                    AppApi.class, 60 * 60L).download(downloadUrl).execute();

            int responseCode = res.code();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                // An existing file is replaced; otherwise missing parent directories are created
                // before the empty file is made.
                if (targetPath.exists()) targetPath.delete();
                else {
                    File parentFile = targetPath.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                }
                targetPath.createNewFile();

                {
                    ResponseBody body = res.body();
                    long contentLength;
                    if (null == body) {
                        throw new SyIoException("没有找到实体 null==body");
                    } else {
                        contentLength = body.contentLength();
                    }

                    try (InputStream is = body.byteStream();
                         FileOutputStream fos = new FileOutputStream(targetPath)) {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int lastRate = -1;
                        int len;
                        long current = 0;
                        while ((len = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                            current += len;
                            // With the default precision of 100, reading 512 of 1024 bytes gives
                            // 100 * 100 * 512 / 1024 = 5000, shown to the listener as 50.0.
                            int rate = (int) (ratePrecision * 100 * current / contentLength);
                            // An unknown length (-1) gives no progress.
                            if (contentLength < 0 || lastRate == rate) continue;
                            // Only a change in rate posts a message, so chunks that leave the rate
                            // unchanged send nothing.
                            lastRate = rate;
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = rate;
                            progressHandler.sendMessage(msg);
                        }
                    } catch (IOException e) {
                        // A broken transfer leaves no partial file behind.
                        e.printStackTrace();
                        targetPath.delete();
                        throw e;
                    }
                }

            } else {
                String msg = "下载请求异常 " + responseCode + "<==>" + res.message();
                Log.e(TAG, "call: " + msg);
                throw new SyIoException(msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            failed = true;
            // Flags the failure so the finish message carries null instead of the file, then
            // rethrows to the caller.
            throw e;
        } finally {
            if (res != null && res.body() != null) res.body().close();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = failed ? null : targetPath;
            // quitSafely still delivers messages already queued, so this finish message and any
            // pending progress reach handleMessage before the thread ends.
            progressHandler.sendMessage(msg);
            thread.quitSafely();
            isFinish = true;
        }

        // Returned only for a complete download; a failed request, file or transfer throws.
        return targetPath;
    }

    /**
     * 设置进度值的精度
     *
     * @param ratePrecision 进度值的精度
     * @return 自己
     */
    public DownloadRunnable setRatePrecision(double ratePrecision) {
        // Takes effect on the next chunk even mid-download, since the field is volatile and read
        // once per chunk.
        this.ratePrecision = ratePrecision;
        return this;
    }

    public void setOnProgressWeakReference(OnProgressListener onProgressListener) {
        this.onProgressWeakReference = new WeakReference<>(onProgressListener);
    }

    public void setOnTaskFinish(onTaskFinish onTaskFinish) {
        this.onTaskFinishList.add(onTaskFinish);
    }

    private void invokeFinish() {
        for (onTaskFinish onTaskFinish : onTaskFinishList) {
            try {
                onTaskFinish.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        OnProgressListener onProgressListener = onProgressWeakReference.get();
        Log.i(TAG, "handleMessage: " + msg.what);
        switch (msg.what) {
            case 0:
                if (null != onProgressListener) {
                    // arg1 is the scaled rate, so with precision 100 a rate of 5000 reports 50.0
                    // and a full download reports 100.0; with precision 1 the values run from 0 to
                    // 1.
                    double downloadRate = msg.arg1;
                    onProgressListener.downloadProgress(downloadRate / 100);
                }
                break;
            case 1:
                if (null != onProgressListener)
                    onProgressListener.downloadFinish((File) msg.obj, this);
                // Finish callbacks run even when no listener is attached or the download failed.
                invokeFinish();
                break;
        }
        return true;
    }

    public Serializable getEntity() {
        return entity;
    }

    public void setEntity(Serializable entity) {
        this.entity = entity;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public interface onTaskFinish {
        void finish();
    }

}
