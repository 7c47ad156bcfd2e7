/*
 * Mutable holder for one control entry: display fields, open, layout and left flags, a temperature
 * defaulting to 22, and child entries with counts.
 */
package com.beltenor.incallwatch.bean

data class ControlBean(
    var type: String,
    var name: String,
    var res: Int,
    var isOpen: Boolean = false,
    var ops: MutableList<ControlChildBean> = arrayListOf(),
    var isLayout: Boolean = false,
    var isLeft: Boolean = false,
    var temperature: Int = 22
) {
    data class ControlChildBean(
        var type: String,
        var name: String,
        var res: Int,
        var count: Int
    )
}
