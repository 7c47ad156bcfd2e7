/*
 * Runs one legacy car command from start to finish. carControl builds and signs the request; on a
 * code-0 answer it reports the task id and starts getResult. getResult signs a fresh request each
 * round. While the status is neither "success" nor "failed", it reports onRunning and posts itself
 * again on the main looper after POLL_DELAY. A run stops at the first onSuccess, onFailure or
 * onSystemError.
 */
package com.beltenor.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseBean;
import com.calnolin.wheel.util.KTimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Car control through the legacy API, which needs no PIN: sends the command, then polls its
 * result once a second until it succeeds or fails.
 */
public class WithoutPinUtil {
    /**
     * Milliseconds, counted from when an answer arrives, so polls are one second plus the request
     * time apart.
     */
    private static final long POLL_DELAY = 1000;
    /**
     * Created lazily under the class lock and shared by every caller, so all polls go through one
     * Handler.
     */
    private static WithoutPinUtil instance;
    /**
     * Bound to the main looper, where the answers already arrive, so the delayed retry runs on the
     * same thread as the callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface WithoutPinCallback {
        void onGetTask(String taskId);

        void onRunning(String err);

        void onSuccess();

        void onFailure(String code, String err);

        void onSystemError(String err);
    }

    public static synchronized WithoutPinUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WithoutPinUtil();
        }
        return instance;
    }

    public void carControl(String tag, String token, String carId, String cmd, String argsJson, WithoutPinCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userToken", token);
        params.put("carId", carId);
        params.put("cmd", cmd);
        params.put("mapArgsJson", argsJson);
        // The timestamp and nonce go in before signing so that the sign covers them.
        params.put("timestamp", KTimeUtil.getCurrentTime());
        params.put("nonce", EncryptUtils.getNonce() + "");
        // The sign is computed over the six entries above and then added, so it is not part of its
        // own input. getSign orders them as carId, cmd, mapArgsJson, nonce, timestamp, userToken.
        params.put("sign", EncryptUtils.getSign(params));
        Log.i(tag, "carControl:" + params);
        ApiRequest.sendCarControl(params, new MySCommonResponseSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode() == 0) {
                    // A missing taskId is passed on as null and still starts polling.
                    String taskId = (String) ((Map<?, ?>) bean.getData()).get("taskId");
                    callback.onGetTask(taskId);
                    getResult(tag, token, taskId, callback);
                } else {
                    // The code is passed as text so that onFailure can carry either a numeric code
                    // or, from getResult, the status "failed".
                    callback.onFailure(String.valueOf(bean.getCode()), bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onSystemError(e.getMessage());
            }
        });
    }

    private void getResult(String tag, String token, String taskId, WithoutPinCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userToken", token);
        params.put("taskId", taskId);
        // A fresh timestamp and nonce each round give every poll its own sign.
        params.put("timestamp", KTimeUtil.getCurrentTime());
        params.put("nonce", EncryptUtils.getNonce() + "");
        params.put("sign", EncryptUtils.getSign(params));
        ApiRequest.getCarControlResult(params, new MySCommonResponseSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                Log.i(tag, "carControl result: code " + bean.getCode() + ", data " + bean.getData());
                // A non-zero code ends polling at once.
                if (bean.getCode() != 0) {
                    callback.onFailure(String.valueOf(bean.getCode()), bean.getMsg());
                    return;
                }
                Map<?, ?> data = (Map<?, ?>) bean.getData();
                // Any status other than the two final ones, including null, counts as running.
                String status = (String) data.get("status");
                String msg = (String) data.get("msg");
                if ("success".equals(status)) {
                    callback.onSuccess();
                } else if ("failed".equals(status)) {
                    callback.onFailure(status, msg);
                } else {
                    callback.onRunning(msg);
                    // The lambda reuses the same arguments, so polling repeats until a final
                    // status, a non-zero code or an error.
                    handler.postDelayed(() -> getResult(tag, token, taskId, callback), POLL_DELAY);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onSystemError(e.getMessage());
            }
        });
    }
}
