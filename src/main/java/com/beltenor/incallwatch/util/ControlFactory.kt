/*
 * Builds the vehicle remote-control menu as a fixed list of six categories, each a ControlBean
 * with its own child operations, a display label and an icon. The string constants are the ids of
 * these categories and operations. getControlList is the only method, and it fills the list in a
 * fixed display order. The air-conditioning entry also gets a saved temperature read from SpUtil.
 */
package com.beltenor.incallwatch.util

import com.beltenor.base.utils.SpUtil
import com.beltenor.incallwatch.R
import com.beltenor.incallwatch.bean.ControlBean

class ControlFactory {

    companion object {
        /**
         * Category ids, passed as the first ControlBean argument. Their declaration order here is
         * not the order of the built list.
         */
        const val CONTROL_ENGINE = "control_engine"
        const val CONTROL_DOOR = "control_door"
        const val CONTROL_AIR_CONDITION = "control_air_condition"
        const val CONTROL_FIND_CAR = "control_find_car"
        const val CONTROL_WINDOW = "control_window"
        const val CONTROL_SKY_WINDOW = "control_sky_window"

        /**
         * Operation ids, one per ControlChildBean. Each is used under exactly one category below.
         */
        const val CONTROL_OP_ENGINE_OPEN = "control_op_engine_open"
        const val CONTROL_OP_ENGINE_CLOSE = "control_op_engine_close"
        const val CONTROL_OP_DOOR_LOCK = "control_op_door_lock"
        const val CONTROL_OP_DOOR_UNLOCK = "control_op_door_unlock"
        const val CONTROL_OP_AIR_CONDITION_OPEN = "control_op_air_condition_open"
        const val CONTROL_OP_AIR_CONDITION_CLOSE = "control_op_air_condition_close"
        const val CONTROL_OP_FIND_CAR_WHISTLE_LIGHT = "control_op_find_car_whistle_light"
        const val CONTROL_OP_FIND_CAR_WHISTLE = "control_op_find_car_whistle"
        const val CONTROL_OP_FIND_CAR_LIGHT = "control_op_find_car_light"
        const val CONTROL_OP_WINDOW_OPEN = "control_op_window_open"
        const val CONTROL_OP_WINDOW_CLOSE = "control_op_window_close"
        const val CONTROL_OP_SKY_WINDOW_OPEN = "control_op_sky_window_open"
        const val CONTROL_OP_SKY_WINDOW_CLOSE = "control_op_sky_window_close"

        /**
         * Lets Java callers use ControlFactory.getControlList(sp) without going through Companion.
         */
        @JvmStatic
        fun getControlList (sp: SpUtil): MutableList<ControlBean> {
            // A new list is built on every call, so a caller may change the returned list without
            // affecting later calls.
            val controlList = mutableListOf<ControlBean>();


            // One variable is reused for each category. Each category is added to the list only
            // after its ops are filled, so every entry is complete when added.
            var controlBean = ControlBean(CONTROL_DOOR,"车门", R.mipmap.car_door);
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_DOOR_LOCK,"上锁车门",
                R.mipmap.door_close, 2));
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_DOOR_UNLOCK,"解锁车门",
                R.mipmap.door_open, 2));
            controlList.add(controlBean);

            controlBean = ControlBean(CONTROL_WINDOW,"车窗", R.mipmap.car_window);
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_WINDOW_OPEN,"车窗留缝",
                R.mipmap.window_open, 2));
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_WINDOW_CLOSE,"关闭车窗",
                R.mipmap.window_close, 2));
            controlList.add(controlBean);

            controlBean = ControlBean(CONTROL_SKY_WINDOW,"天窗", R.mipmap.car_skylight);
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_SKY_WINDOW_OPEN,"天窗翘起",
                R.mipmap.skylight_open, 2));
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_SKY_WINDOW_CLOSE,"关闭天窗",
                R.mipmap.skylight_close, 2));
            controlList.add(controlBean);

            controlBean = ControlBean(CONTROL_FIND_CAR,"寻车", R.mipmap.find_car);
            // Find-car is the only category with three operations, and its children pass 3 where
            // all other children pass 2.
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_FIND_CAR_WHISTLE_LIGHT,"鸣笛闪灯",
                R.mipmap.findcar_whistle_and_flashlight, 3));
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_FIND_CAR_WHISTLE,"鸣笛",
                R.mipmap.findcar_whistle, 3));
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_FIND_CAR_LIGHT,"闪灯",
                R.mipmap.findcar_flashlight, 3));
            controlList.add(controlBean);

            controlBean = ControlBean(CONTROL_ENGINE,"发动机", R.mipmap.car_engine);
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_ENGINE_OPEN,"启动",
                R.mipmap.engine_open, 2));
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_ENGINE_CLOSE,"关闭",
                R.mipmap.engine_close, 2));
            controlList.add(controlBean);

            controlBean = ControlBean(CONTROL_AIR_CONDITION,"空调", R.mipmap.car_air);
            // Reads the key "air_temp" from the app-level store and falls back to 0 when nothing
            // is saved. The as Int cast needs the stored value to be an Int, or the call throws.
            controlBean.temperature = sp.getFromApp("air_temp", 0) as Int
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_AIR_CONDITION_OPEN,"打开空调",
                R.mipmap.air_open, 2));
            controlBean.ops.add(ControlBean.ControlChildBean(CONTROL_OP_AIR_CONDITION_CLOSE,"关闭空调",
                R.mipmap.air_close, 2));
            controlList.add(controlBean);


            // Returns six categories in this order: door, window, sky window, find car, engine,
            // air conditioning.
            return controlList;
        }
    }
}
