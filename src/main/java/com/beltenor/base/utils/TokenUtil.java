/*
 * Sends a legacy token refresh and reports through one of two callbacks. onRefresh gets the three
 * values from the answer's data when code is 0. Otherwise onFailure gets the server message, or
 * the exception message on a network or parse error. The values are passed on undecoded, so
 * callers must decode them themselves.
 */
package com.beltenor.base.utils;

import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseBean;

import java.util.Map;

/**
 * Refresh of the legacy token. The new values arrive Blowfish-encrypted (SignUtil.decodeBlowfish).
 */
public class TokenUtil {

    public interface TokenCallback {
        void onRefresh(String encrToken, String encrRefreshToken, String encrOpenId);

        void onFailure(String msg);
    }

    public static void refreshToken(Map<String, Object> params, TokenCallback callback) {
        ApiRequest.refreshToken(params, new MySCommonResponseSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode() == 0) {
                    // data is Gson's generic map because BaseBean is raw. A missing key gives
                    // null, and a non-string value throws ClassCastException.
                    Map<?, ?> data = (Map<?, ?>) bean.getData();
                    callback.onRefresh((String) data.get("token"), (String) data.get("refreshToken"),
                            (String) data.get("openId"));
                } else {
                    callback.onFailure(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // super logs the error before the callback hears of it.
                super.onError(e);
                callback.onFailure(e.getMessage());
            }
        });
    }
}
