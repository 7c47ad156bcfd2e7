/*
 * Builds and sends signed remote car-control requests. Each command method makes a parameter map
 * with buildRequestParam, names the task on the listener, then gives ApiRequest a header from
 * buildHeader and a JSON body from buildBody, both made from that one map. The car id, access
 * token and secret key are all read from SpUtil, so they should be saved before a command runs;
 * otherwise the empty-string fallback is signed and sent. getControlResult repeats the signing
 * steps for a GET that looks up a task by id.
 */
package com.beltenor.incallwatch.fragment

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.beltenor.base.app.ApiRequest
import com.beltenor.base.app.MySCommonResponseSubscriber
import com.beltenor.base.base.BaseBean
import com.beltenor.base.utils.ControlCarSign
import com.beltenor.base.utils.SpUtil
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.UUID

class ControlViewModel(context: Context) {

    private val TAG = "ControlViewModel"
    /**
     * Shared store that every request reads for car id, token and secret key.
     */
    private val spUtil: SpUtil = SpUtil.getInstance(context)
    private val gson = Gson()

    /**
     * Passes straight through to the same SpUtil the request builders read.
     */
    fun saveToApp(key: String, value: Any) {
        spUtil.saveToApp(key, value)
    }

    /**
     * Gives 0 as the fallback argument, unlike the empty string the builders use, and returns Any,
     * so callers must cast.
     */
    fun getFromApp(key: String): Any {
        return spUtil.getFromApp(key, 0)
    }

    //车锁车
    fun lockDoor(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("LockDoor")
        // Set before the request is issued, so the name is already on the listener when a response
        // comes back through it.
        listener.setTaskName("LockDoor")
        // The path only feeds the signature; ApiRequest.lockDoor gets no URL, so the signed path
        // and the route that method calls must match. The other commands repeat this pattern with
        // their own cmd and path.
        ApiRequest.lockDoor(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/lockDoor", map),
            buildBody(map),
            listener
        )
    }

    //远程启动打空调
    fun openAir(temperature: String?, listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        // The only command with an argument: temperature "22" gives mapArgsJson
        // {"temperature":"22"}, with the value kept as a JSON string; null or empty gives "{}".
        val map = buildRequestParam("openAir", "temperature", temperature)
        listener.setTaskName("openAir")
        ApiRequest.openAir(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/openAir", map),
            buildBody(map),
            listener
        )
    }

    //关闭空调
    fun closeAir(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("closeAir")
        listener.setTaskName("closeAir")
        ApiRequest.closeAir(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/closeAir", map),
            buildBody(map),
            listener
        )
    }

    //点火
    fun openEngine(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("OpenEngine")
        listener.setTaskName("OpenEngine")
        ApiRequest.openEngine(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/openEngine", map),
            buildBody(map),
            listener
        )
    }

    //熄火
    fun closeEngine(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("CloseEngine")
        listener.setTaskName("CloseEngine")
        ApiRequest.closeEngine(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/closeEngine", map),
            buildBody(map),
            listener
        )
    }

    //关窗
    fun closeWindow(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("closeWindow")
        listener.setTaskName("closeWindow")
        ApiRequest.closeWindow(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/closeWindow", map),
            buildBody(map),
            listener
        )
    }

    // 开窗
    fun windowSlit(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("WindowSlit")
        listener.setTaskName("WindowSlit")
        ApiRequest.windowSlit(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/windowSlit", map),
            buildBody(map),
            listener
        )
    }

    // 关天窗
    fun closeDormer(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("closeDormer")
        listener.setTaskName("closeDormer")
        ApiRequest.closeDormer(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/closeDormer", map),
            buildBody(map),
            listener
        )
    }

    //开天窗
    fun openDormer(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("openDormer")
        listener.setTaskName("openDormer")
        ApiRequest.openDormer(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/openDormer", map),
            buildBody(map),
            listener
        )
    }

    //寻车
    fun remoteSearchCar(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("remoteSearchCar")
        listener.setTaskName("remoteSearchCar")
        ApiRequest.remoteSearchCar(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/remoteSearchCar", map),
            buildBody(map),
            listener
        )
    }

    //闪灯
    fun flashLight(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("FlashLight")
        listener.setTaskName("FlashLight")
        ApiRequest.flashLight(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/flashLight", map),
            buildBody(map),
            listener
        )
    }

    //鸣笛
    fun whistle(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("Whistle")
        listener.setTaskName("Whistle")
        ApiRequest.whistle(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/whistle", map),
            buildBody(map),
            listener
        )
    }

    //开车锁
    fun unLockDoor(listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val map = buildRequestParam("UnLockDoor")
        listener.setTaskName("UnLockDoor")
        ApiRequest.unLockDoor(
            buildHeader("/openc-apigw/vrtm-agent/api/v2/open/car-control/unLockDoor", map),
            buildBody(map),
            listener
        )
    }

    /**
     * mapArgsJson is stored as a JSON string, not a nested object, so the outer body carries it
     * with its quotes escaped.
     */
    private fun buildRequestParam(cmd: String, name: String? = null, value: String? = null): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        // A pair is sent only when both name and value are non-empty; otherwise the result is the
        // same "{}" as a command without arguments.
        if (!name.isNullOrEmpty()) {
            if (!value.isNullOrEmpty()) {
                val param: MutableMap<String, Any> = HashMap()
                param[name] = value
                map["mapArgsJson"] = gson.toJson(param)
            } else {
                map["mapArgsJson"] = "{}"
            }
        } else {
            map["mapArgsJson"] = "{}"
        }
        map["senderType"] = "APP"
        map["cmd"] = cmd
        // Whatever SpUtil returns, including the "" fallback, goes into the map and is signed.
        val carId: Any = spUtil.getFromApp("watch_car_id", "")
        map["carId"] = carId
        Log.i(TAG, "RequestParam:$map")
        return map
    }

    /**
     * The signature covers the token, timestamp and nonce headers, the JSON of the map that
     * buildBody later sends, no query map, the POST method, the path and the secret key.
     */
    private fun buildHeader(url: String, map: Map<String, Any>): Map<String, Any> {
        // Read once so the timestamp header and the value passed to the signer are identical.
        val currentTimeMillis = System.currentTimeMillis()
        val header: MutableMap<String, Any> = HashMap()
        val token: Any = spUtil.getFromApp("access_token", "")
        header["X-VCS-User-Access-Token"] = token
        header["X-VCS-Timestamp"] = currentTimeMillis
        header["X-VCS-Nonce"] = newNonce()
        val sign = ControlCarSign.verifySign(
            header,
            gson.toJson(map),
            null,
            "POST",
            url,
            currentTimeMillis,
            spUtil.getFromApp("secret_key", "").toString()
        )
        header["Authorization"] = sign
        return header
    }

    /**
     * A random UUID without its four hyphens: 32 hex characters per request.
     */
    private fun newNonce(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * Serializes the same unchanged map that buildHeader signed, so the body text matches the
     * signed JSON; with no charset given, OkHttp encodes the string as UTF-8.
     */
    private fun buildBody(map: Map<String, Any>): RequestBody {
        return RequestBody.create(MediaType.parse("application/json"), gson.toJson(map))
    }

    /**
     * Headers are built as in buildHeader, but the signer gets no body and the taskId map as query
     * input, and ApiRequest receives that same map.
     */
    fun getControlResult(taskId: String?, listener: MySCommonResponseSubscriber<BaseBean<*>?>) {
        val currentTimeMillis = System.currentTimeMillis()
        val header: MutableMap<String, Any> = HashMap()
        val token: Any = spUtil.getFromApp("access_token", "")
        header["X-VCS-User-Access-Token"] = token
        header["X-VCS-Timestamp"] = currentTimeMillis
        header["X-VCS-Nonce"] = newNonce()
        val map: MutableMap<String, Any?> = HashMap()
        map["taskId"] = taskId
        Log.i(TAG, "map:$map")
        val sign = ControlCarSign.verifySign(
            header,
            null,
            map,
            "GET",
            "/openc-apigw/vrtm-agent/api/v2/open/car-control/get-control-result",
            currentTimeMillis,
            spUtil.getFromApp("secret_key", "").toString()
        )
        header["Authorization"] = sign
        ApiRequest.getControlResult(header, map, listener)
    }
}
