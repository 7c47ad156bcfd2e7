package com.beltenor.incallwatch.widget

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.beltenor.incallwatch.R

class MessageContentDialog: DialogFragment() {

    private var content = "";
    private var time = "";
    private var resId = R.mipmap.icon_message_frame_out_read;

    /**
     * Call this before the dialog is shown. The values are kept in the arguments, so a dialog the
     * system recreates shows them too; they are read only in onCreateDialog.
     */
    fun setContent(content: String, time: String, iconRes: Int = R.mipmap.icon_message_frame_out_read) {
        this.content = content;
        this.time = time;
        this.resId = iconRes;
        arguments = Bundle().apply { putString("content", content); putString("time", time); putInt("resId", iconRes) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity is null when the fragment is not attached, so building the dialog fails early.
        val context = activity ?: throw IllegalStateException("Activity cannot be null")
        arguments?.let { content = it.getString("content", content); time = it.getString("time", time); resId = it.getInt("resId", resId) }
        val dialog = Dialog(context, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_message_content)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        // Safe calls skip any view missing from the layout instead of throwing.
        dialog.findViewById<TextView>(R.id.tv_message_content_content)?.text = content;
        dialog.findViewById<TextView>(R.id.tv_message_content_time)?.text = time;
        dialog.findViewById<ImageView>(R.id.iv_message_content_type)?.setImageResource(resId);
        // Tapping anywhere on the content closes the dialog
        dialog.findViewById<View>(R.id.msg_root).setOnClickListener {
            dialog.dismiss();
        }
        return dialog
    }
}
