/*
 * Shows a remote vehicle-control panel. It is a two-column grid of control groups, and tapping a
 * group opens a full-width row beneath its pair that holds that group's operations. One
 * ControlAdapter class serves both levels, switched by isChild: the outer instance holds
 * ControlBean entries, and each expanded row builds its own inner instance of ControlChildBean
 * entries. Tapping an operation sends a command through ControlViewModel, and ControlListener
 * stores the task id and queues message 1001. MyHandler turns each 1001 into getControlResult,
 * whose ControlResultListener either queues another 1001 or ends the loop, with isRunControl
 * blocking new commands while a result is being polled.
 */
package com.beltenor.incallwatch.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.beltenor.base.app.MySCommonResponseSubscriber
import com.beltenor.base.base.BaseBean
import com.beltenor.base.base.BaseFragment
import com.beltenor.base.bean.ControlResultBean
import com.beltenor.base.bean.ControlTaskBean
import com.beltenor.base.utils.SpUtil
import com.beltenor.incallwatch.R
import com.beltenor.incallwatch.bean.ControlBean
import com.beltenor.incallwatch.bean.ControlBean.ControlChildBean
import com.beltenor.incallwatch.util.ControlFactory
import com.beltenor.incallwatch.util.SizeUtil
import com.beltenor.incallwatch.widget.AutoPollRecyclerView
import com.beltenor.incallwatch.widget.LoadingDialog
import com.beltenor.incallwatch.widget.MyToast
import java.lang.ref.WeakReference

@SuppressLint("NotifyDataSetChanged")
class NewControlFragment : BaseFragment() {

    /**
     * Created in initData and set to null in onDestroy. Every poll step is queued through it, so
     * once it is null no further result queries are scheduled.
     */
    private var handler: MyHandler? = null

    private lateinit var spUtil: SpUtil

    private var dialog: LoadingDialog? = null

    /**
     * Task id returned when a command is accepted. Each poll in getControlResult queries this id.
     */
    private var taskID: String? = null

    /**
     * Name of the accepted command. ControlResultListener compares it with "CloseEngine",
     * "openAir" and "closeAir" to decide which air_state to store on completion.
     */
    private var controlTask: String? = null

    private lateinit var mViewModel: ControlViewModel

    private var panel: AutoPollRecyclerView? = null

    /**
     * Gate for new commands. It turns false when polling starts in getControlResult and back to
     * true whenever the loop ends through completion, failure status, a non-zero code or an
     * exception.
     */
    private var isRunControl: Boolean = true

    private val gson: Gson = Gson()

    override fun setLayout(): Int {
        return R.layout.fragment_new_control
    }

    override fun initView() {

        (view?.findViewById(R.id.tv_title) as? TextView)?.text = "远程控车"

        panel = fvbi<AutoPollRecyclerView>(R.id.control_panel)?.apply {
            val mLayoutManager = GridLayoutManager(context, 2)
            // Expanded rows span both columns so they sit full width under the pair that opened
            // them, while normal group items take one column each.
            mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (controlAdapter.isLayout(position)) 2 else 1
                }
            }
            layoutManager = mLayoutManager
            // Inserting and removing the expanded row happens without item animation.
            itemAnimator = null
            adapter = controlAdapter
        }
    }

    override fun initData() {
        spUtil = SpUtil.getInstance(context)
        handler = MyHandler(this)

        // The outer list starts with ControlBean groups only; expanded rows are added later by
        // addLayout.
        controlAdapter.setData(ControlFactory.getControlList(spUtil))

        mViewModel = ControlViewModel(context)

        // Only a first instance; ControlListener.onStart replaces it with a fresh dialog before
        // each command.
        dialog = LoadingDialog(requireActivity()).builder("执行中···")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Starts the panel's auto-scroll only on the first visible showing ever. The flag lives in
        // app preferences, so later visits skip it.
        if (isVisibleToUser && spUtil.getFromApp("is_first_use", true) as Boolean) {
            panel?.let {
                // The flag is cleared only when the panel exists, so a call before initView leaves
                // the first-use run pending.
                spUtil.saveToApp("is_first_use", false)
                it.start()
            }
        }
    }

    private val controlAdapter = ControlAdapter(false)

    /**
     * With isChild false it shows ControlBean groups plus at most one expanded row. With isChild
     * true it shows one group's ControlChildBean operations, always with the child item layout.
     */
    inner class ControlAdapter(var isChild: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val TYPE_ITEM = 1
        private val TYPE_LAYOUT = 2

        // Holds either ControlBean or ControlChildBean entries, so each read casts according to
        // which kind of adapter this is.
        private val list = mutableListOf<Any>()

        fun setData(data: List<ControlBean>) {
            list.clear()
            list.addAll(data)
            notifyDataSetChanged()
        }

        fun setChildData(data: List<ControlChildBean>) {
            list.clear()
            list.addAll(data)
            notifyDataSetChanged()
        }

        // Only valid on the outer adapter, because the cast fails for ControlChildBean entries;
        // the span lookup in initView is its only caller.
        fun isLayout(position: Int): Boolean {
            return (list[position] as ControlBean).isLayout
        }

        // Inserts a copy flagged isLayout after the two-item row holding bean, so it appears
        // beneath that pair, then scrolls to it. Example: a bean at index 3 is odd, so isLeft is
        // false and the copy goes to index 4. Only indices 0 to 5 are handled; a group at 6 or
        // later, or one not found (-1), gets no row. Callers remove any existing row first so
        // indices count groups only.
        fun addLayout(bean: ControlBean) {
            val childBean = bean.copy(isLayout = true)
            val index = list.indexOf(bean)
            childBean.isLeft = index % 2 == 0
            if (index in 0..1) {
                list.add(2, childBean)
                notifyItemInserted(2)
                panel?.smoothScrollToPosition(2)
            } else if (index in 2..3) {
                list.add(4, childBean)
                notifyItemInserted(4)
                panel?.smoothScrollToPosition(4)
            } else if (index in 4..5) {
                list.add(6, childBean)
                notifyItemInserted(6)
                panel?.smoothScrollToPosition(6)
            }
        }

        // Finds the last expanded row and removes just that one. Since addLayout always follows a
        // removal, at most one row exists.
        fun removeAllChildBean() {
            var i = -1
            for ((ind, o) in list.withIndex()) {
                if (o is ControlBean && o.isLayout) {
                    i = ind
                }
            }
            if (i != -1) {
                list.removeAt(i)
                notifyItemRemoved(i)
            }
        }

        // Only clears the flags and makes no notify call, so views change only through a later
        // refresh by the caller.
        fun closeAll() {
            for (o in list) {
                if (o is ControlBean) {
                    o.isOpen = false
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == TYPE_ITEM) {
                return if (isChild) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_control_panel_child, parent, false)
                    ControlChildHolder(view)
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_control_panel, parent, false)
                    ControlHolder(view)
                }
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_child_control_layout, parent, false)
                return ControlChildLayoutHolder(view)
            }
        }

        // Child adapters hold only ControlChildBean, so every position there gets TYPE_ITEM.
        override fun getItemViewType(position: Int): Int {
            return if (list[position] is ControlBean) {
                if ((list[position] as ControlBean).isLayout) {
                    TYPE_LAYOUT
                } else {
                    TYPE_ITEM
                }
            } else {
                TYPE_ITEM
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ControlHolder) {
                holder.bind(list[position] as ControlBean)
            } else if (holder is ControlChildHolder) {
                holder.bind(list[position] as ControlChildBean)
            } else if (holder is ControlChildLayoutHolder) {
                holder.bind(list[position] as ControlBean)
            }
        }

        override fun getItemCount(): Int = list.size

    }

    inner class ControlHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var img: ImageView = itemView.findViewById(R.id.iv_control_img)
        var txt: TextView = itemView.findViewById(R.id.tv_control_text)

        fun bind(bean: ControlBean) {
            img.setImageResource(bean.res)
            txt.text = bean.name
            // Tapping an open group closes it and removes its row. Tapping a closed one first
            // closes every group and removes any row, then opens this one, so at most one group is
            // open at a time.
            itemView.setOnClickListener {
                if (bean.isOpen) {
                    bean.isOpen = false
                    controlAdapter.apply {
                        removeAllChildBean()
                        notifyDataSetChanged()
                    }
                } else {
                    controlAdapter.apply {
                        closeAll()
                        removeAllChildBean()
                    }
                    bean.isOpen = true
                    controlAdapter.addLayout(bean)
                }
            }
        }
    }

    inner class ControlChildLayoutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var controlList: RecyclerView = itemView.findViewById(R.id.rv_child)
        var temperatureLayout: View = itemView.findViewById(R.id.ll_temperature)
        var temperatureReduce: View = itemView.findViewById(R.id.iv_temperature_reduce)
        var temperatureRise: View = itemView.findViewById(R.id.iv_temperature_rise)
        var temperatureTxt: TextView = itemView.findViewById(R.id.tv_temperature)

        @SuppressLint("SetTextI18n")
        fun bind(bean: ControlBean) {
            // The row is 125dp tall for the air-conditioning group, which also shows the
            // temperature controls, and 100dp otherwise. The -5dp top margin pulls the row up
            // against the pair above it.
            itemView.layoutParams = GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    if (ControlFactory.CONTROL_AIR_CONDITION == bean.type) SizeUtil.dp2px(context, 125f) else SizeUtil.dp2px(context, 100f)
            ).apply {
                setMargins(SizeUtil.dp2px(context, 5f), SizeUtil.dp2px(context, -5f), SizeUtil.dp2px(context, 5f), SizeUtil.dp2px(context, 5f))
            }
            controlList.apply {
                // The span count equals the number of operations, so all of them sit on a single
                // row.
                layoutManager = GridLayoutManager(itemView.context, bean.ops.size)
                itemAnimator = null
            }
            // A new inner adapter is made on each bind. Any refresh of the outer adapter therefore
            // re-runs ControlChildHolder.bind and its air_state check.
            val adapter = ControlAdapter(true)
            adapter.setChildData(bean.ops)
            controlList.adapter = adapter
            // isLeft was set in addLayout from the column of the opening group and picks the left
            // or right background.
            if (bean.isLeft) {
                itemView.setBackgroundResource(R.mipmap.bg_car_control_panel_left)
            } else {
                itemView.setBackgroundResource(R.mipmap.bg_car_control_panel_right)
            }
            if (ControlFactory.CONTROL_AIR_CONDITION == bean.type) {
                // Read with default 0, which the range check below turns into 22. A stored value
                // outside 18 to 32 is reset to 22 only for display and is not written back until a
                // button is pressed.
                bean.temperature = spUtil.getFromApp("air_temp", 0) as Int
                temperatureLayout.visibility = View.VISIBLE
                if (bean.temperature < 18 || bean.temperature > 32) {
                    bean.temperature = 22
                }
                temperatureTxt?.text = "${bean.temperature}℃"
                // Each press moves by one degree, clamps to 18..32 with a toast at the limit, and
                // saves the result as air_temp, the value openAir later sends. Example: at 18 a
                // press computes 17, shows the toast and stays at 18.
                temperatureReduce?.setOnClickListener {
                    var temperature = bean.temperature - 1
                    if (temperature < 18) {
                        MyToast(requireActivity()).builder("已达到温度下限").show(3000)
                        temperature = 18
                    }
                    bean.temperature = temperature
                    temperatureTxt?.text = "$temperature℃"
                    spUtil.saveToApp("air_temp", temperature)
                }
                temperatureRise?.setOnClickListener {
                    var temperature = bean.temperature + 1
                    if (temperature > 32) {
                        MyToast(requireActivity()).builder("已达到温度上限").show(3000)
                        temperature = 32
                    }
                    bean.temperature = temperature
                    temperatureTxt?.text = "$temperature℃"
                    spUtil.saveToApp("air_temp", temperature)
                }
            } else {
                temperatureLayout.visibility = View.GONE
            }
        }
    }

    inner class ControlChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var img: ImageView = itemView.findViewById(R.id.iv_control_img)
        var txt: TextView = itemView.findViewById(R.id.tv_control_text)

        fun bind(bean: ControlChildBean) {
            // The air-conditioning open button is relabelled from air_state. ControlResultListener
            // sets air_state to 1 after openAir completes and to 0 after closeAir or CloseEngine.
            if (bean.type == ControlFactory.CONTROL_OP_AIR_CONDITION_OPEN) {
                if (mViewModel.getFromApp("air_state") == 1) {
                    bean.name = "设置温度"
                } else {
                    bean.name = "打开空调"
                }
            }
            activity?.let {
                // Splits the screen width less 10dp evenly over bean.count operations. Example: a
                // 1080 px screen with 30 px for 10dp and count 3 gives 350 px per item.
                itemView.layoutParams.width = (it.resources.displayMetrics.widthPixels
                        - SizeUtil.dp2px(it, 10f)) / bean.count
            }
            img.setImageResource(bean.res)
            txt.text = bean.name
            itemView.setOnClickListener {
                // 需要先判断是否允许控制
                if (spUtil.getFromApp("canControl", true) as Boolean) {
                    // isRunControl is cleared once polling starts, so this blocks a new command
                    // while a result is still pending.
                    if (isRunControl) {
                        clickChildOperate(bean.type)
                    } else {
                        MyToast(requireActivity()).builder("上一条指令未执行完成，请稍后再试").show(2000)
                    }
                } else {
                    MyToast(requireActivity()).builder("当前车辆暂不支持手表控车").show(2000)
                }
            }
        }
    }

    override fun onClick(v: View) {

    }

    /**
     * Handles the reply to a command request. It shows the loading dialog when the request starts
     * and, once the command is accepted, starts result polling.
     */
    inner class ControlListener : MySCommonResponseSubscriber<BaseBean<*>>(activity) {

        override fun onStart() {
            super.onStart()
            // The previous dialog reference is dropped, so a new dialog is built and shown for
            // every command.
            dialog = null
            if (dialog == null) {
                dialog = LoadingDialog(activity).builder("执行中···")
            }
            if (dialog?.isShowing == false) {
                dialog?.show()
            }
        }

        override fun onError(e: Throwable) {
            Log.i(TAG, "Throwable:$e")
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            super.onError(e)
        }

        override fun onNext(baseBean: BaseBean<*>) {
            if (baseBean.code == 0 && baseBean.isSuccess) {
                // data is untyped, so it is serialized back to JSON and parsed as ControlTaskBean
                // to read the task id.
                val controlTaskBean = gson.fromJson(gson.toJson(baseBean.data), ControlTaskBean::class.java)
                taskID = controlTaskBean.getTaskId()
                controlTask = taskName
                // Zero delay puts the first poll on the handler's queue rather than calling
                // getControlResult directly.
                handler?.sendEmptyMessageDelayed(1001, 0)
            } else {
                // When the command is rejected, polling never started, so isRunControl is still
                // true. With no activity the method returns at this line, and the dialog is not
                // dismissed.
                MyToast(activity ?: return).builder(baseBean.msg).show(3000)
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }
            }
        }
    }

    /**
     * Handles each poll reply. Every path that ends the loop removes pending 1001 messages, sets
     * isRunControl back to true and dismisses the dialog.
     */
    inner class ControlResultListener : MySCommonResponseSubscriber<BaseBean<*>>(activity) {
        override fun onError(e: Throwable) {
            Log.i(TAG, "Throwable:$e")
            handler?.removeMessages(1001)
            isRunControl = true
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            super.onError(e)
        }

        /**
         * Drives the polling loop. "initialized" or "running" queries again immediately with no
         * delay. "completed", any other status or a non-zero code ends the loop and lets new
         * commands through. An answer arriving after the fragment left its activity shows no toast.
         */
        override fun onNext(baseBean: BaseBean<*>) {
            Log.i(TAG, "getControlResult:" + gson.toJson(baseBean))
            if (baseBean.code == 0) {
                val resultBean = gson.fromJson(gson.toJson(baseBean.data), ControlResultBean::class.java)
                if (resultBean.getCmdStatus() == "initialized" || resultBean.getCmdStatus() == "running") {
                    handler?.sendEmptyMessageDelayed(1001, 0)
                } else if (resultBean.getCmdStatus() == "completed") {
                    handler?.removeMessages(1001)
                    isRunControl = true
                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                    }
                    //成功
                    if (controlTask == "CloseEngine") {
                        // Refreshing the outer adapter rebinds the expanded row, which rebuilds
                        // its inner adapter and relabels the air-conditioning button from the new
                        // air_state.
                        mViewModel.saveToApp("air_state", 0)
                        controlAdapter.notifyDataSetChanged()
                    }
                    if (controlTask == "openAir") {
                        mViewModel.saveToApp("air_state", 1)
                        controlAdapter.notifyDataSetChanged()
                    }
                    if (controlTask == "closeAir") {
                        mViewModel.saveToApp("air_state", 0)
                        controlAdapter.notifyDataSetChanged()
                    }
                    var msg = resultBean.getMsg()
                    // An empty message is replaced with a fallback text, while a null message is
                    // passed on unchanged.
                    if (resultBean.getMsg() == "") {
                        msg = "未知结果，请稍后重试"
                    }
                    MyToast(activity ?: return).builder(msg).show(1500)
                } else {
                    handler?.removeMessages(1001)
                    isRunControl = true
                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                    }
                    //失败
                    MyToast(activity ?: return).builder(resultBean.getMsg()).show(3000)
                }
            } else {
                Log.e(TAG, "getControlResult:1001")
                handler?.removeMessages(1001)
                isRunControl = true
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }
                MyToast(activity ?: return).builder(baseBean.msg).show(3000)
            }
        }

    }

    /**
     * Called only from MyHandler. It closes the command gate and queries the current task's
     * status, and the answer may queue the next call.
     */
    fun getControlResult() {
        isRunControl = false
        mViewModel.getControlResult(taskID, ControlResultListener())
    }

    /**
     * Queued polls are dropped when the fragment is destroyed, and with no handler left an answer
     * still on its way queues none.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. The no-argument Handler
     * binds to the looper of the thread that creates it, which here is the one running initData.
     */
    private class MyHandler(fragment: NewControlFragment) : Handler() {

        private val mWeakReference = WeakReference(fragment)

        override fun handleMessage(msg: Message) {

            if (msg.what == 1001) {
                // The message is ignored once the fragment has been collected.
                mWeakReference.get()?.getControlResult()
            }
        }
    }

    //子项控车指令
    private fun clickChildOperate(type: String) {
        // Maps an operation type to its view model call, each with its own ControlListener. Types
        // not listed do nothing.
        when (type) {
            ControlFactory.CONTROL_OP_ENGINE_OPEN -> {
                //启动
                mViewModel.openEngine(ControlListener())
            }
            ControlFactory.CONTROL_OP_ENGINE_CLOSE -> {
                //熄火
                mViewModel.closeEngine(ControlListener())
            }
            // openAir sends the stored air_temp as text with default 22, which matches the
            // temperature row's fallback, so an unset value means 22 in both places.
            ControlFactory.CONTROL_OP_AIR_CONDITION_OPEN -> {
                //打开空调
                mViewModel.openAir(spUtil.getFromApp("air_temp", 22)?.toString(), ControlListener())
            }
            ControlFactory.CONTROL_OP_AIR_CONDITION_CLOSE -> {
                //关闭空调
                mViewModel.closeAir(ControlListener())
            }
            ControlFactory.CONTROL_OP_DOOR_LOCK -> {
                //锁门
                mViewModel.lockDoor(ControlListener())
            }
            ControlFactory.CONTROL_OP_DOOR_UNLOCK -> {
                //开锁
                mViewModel.unLockDoor(ControlListener())
            }
            ControlFactory.CONTROL_OP_WINDOW_OPEN -> {
                //开窗
                mViewModel.windowSlit(ControlListener())
            }
            ControlFactory.CONTROL_OP_WINDOW_CLOSE -> {
                //关窗
                mViewModel.closeWindow(ControlListener())
            }
            ControlFactory.CONTROL_OP_SKY_WINDOW_OPEN -> {
                //开天窗
                mViewModel.openDormer(ControlListener())
            }
            ControlFactory.CONTROL_OP_SKY_WINDOW_CLOSE -> {
                //关天窗
                mViewModel.closeDormer(ControlListener())
            }
            ControlFactory.CONTROL_OP_FIND_CAR_LIGHT -> {
                //灯光寻车
                mViewModel.flashLight(ControlListener())
            }
            ControlFactory.CONTROL_OP_FIND_CAR_WHISTLE -> {
                //鸣笛寻车
                mViewModel.whistle(ControlListener())
            }
            ControlFactory.CONTROL_OP_FIND_CAR_WHISTLE_LIGHT -> {
                //鸣笛+灯光寻车
                mViewModel.remoteSearchCar(ControlListener())
            }
            else -> {

            }
        }
    }
}
