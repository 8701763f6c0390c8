/*
 * Runs one image generation. It shows the loading dialog, creates the task, then asks for the
 * task's state again and again until a final status arrives, and delivers the outcome on the main
 * thread. The creation reply's task_id links the two calls.
 */
package com.lormetix.yuhuiai.common;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetix.yuhuiai.activity.AIResultActivity;
import com.lormetix.yuhuiai.fetcher.BaseDataFetcher;
import com.lormetix.yuhuiai.listener.RequestImgListener;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Creates a DashScope image-synthesis task and polls it until it has SUCCEEDED or FAILED. The
 * image goes to the listener, or, with none set, to AIResultActivity with the prompt.
 */
public class ImageSynthesisRequest extends BaseDataFetcher {

    /**
     * This is the gap after each status reply before the next poll, not a fixed rate, because
     * repeatWhen waits this long after every getTask completes.
     */
    private static final long POLL_INTERVAL_MS = 1000;
    /**
     * Read when the result arrives, not when the request starts.
     */
    private RequestImgListener imgListener;

    public void setImgListener(RequestImgListener imgListener) {
        this.imgListener = imgListener;
    }

    public void userBaiduAi(Context context, String prompt, String size, String style) {
        // Must run on the main thread, since it shows a Dialog directly.
        MyLoading.showLoadingDialog(context);
        RequestApi requestApi = getRetrofit();
        // Trace: creation replies with a task_id, then getTask returns RUNNING, RUNNING,
        // SUCCEEDED. The filter drops the first two, and take(1) passes the third and
        // unsubscribes, which stops repeatWhen after about two seconds of delays. Polling goes on
        // while the status stays PENDING or RUNNING.
        requestApi.createImageSynthesis(getBody(new ImageSynthesisHelper(prompt, size, style)))
                .flatMap(task -> requestApi.getTask(output(task).get("task_id").getAsString())
                        .repeatWhen(done -> done.delay(POLL_INTERVAL_MS, TimeUnit.MILLISECONDS))
                        .filter(reply -> isFinished(status(reply)))
                        .take(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonObject reply) {
                        // Closed first, so every final reply, good or bad, removes the dialog.
                        MyLoading.closeDialog();
                        JsonObject output = output(reply);
                        // Any final status other than SUCCEEDED lands here, FAILED included; the
                        // server's message is shown when the output has one.
                        if (!"SUCCEEDED".equals(status(reply))) {
                            ToastUtils.showTip(context, output.has("message")
                                    ? output.get("message").getAsString() : "生成失败，请稍后重试");
                            return;
                        }
                        String url = output.getAsJsonArray("results").get(0)
                                .getAsJsonObject().get("url").getAsString();
                        // A set listener gets the url; otherwise the result screen opens with the
                        // url and the prompt as extras.
                        if (imgListener != null) {
                            imgListener.getImg(url);
                        } else {
                            Intent intent = new Intent(context, AIResultActivity.class);
                            intent.putExtra("imgUrl", url);
                            intent.putExtra("describe", prompt);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures, HTTP errors and a creation reply without
                        // output.task_id all end here with the generic tip.
                        MyLoading.closeDialog();
                        ToastUtils.showTip(context, "生成失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static JsonObject output(JsonObject reply) {
        return reply.getAsJsonObject("output");
    }

    private static String status(JsonObject reply) {
        return output(reply).get("task_status").getAsString();
    }

    /**
     * A task that is neither waiting nor running has ended, well or not.
     */
    private static boolean isFinished(String status) {
        // Example: "SUCCEEDED" or "FAILED" gives true and "RUNNING" gives false. An unknown status
        // also counts as final, and onNext then takes its failure branch.
        return !"PENDING".equals(status) && !"RUNNING".equals(status);
    }
}
