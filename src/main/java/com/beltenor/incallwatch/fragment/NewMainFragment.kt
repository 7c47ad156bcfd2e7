/*
 * Fragment whose setLayout gives R.layout.fragment_new_main to BaseFragment; it also overrides the
 * click and init hooks.
 */
package com.beltenor.incallwatch.fragment

import android.view.View
import com.beltenor.base.base.BaseFragment
import com.beltenor.incallwatch.R

class NewMainFragment : BaseFragment() {
    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }

    override fun initView() {
        TODO("Not yet implemented")
    }

    override fun initData() {
        TODO("Not yet implemented")
    }

    override fun setLayout(): Int {
        return R.layout.fragment_new_main
    }


}
