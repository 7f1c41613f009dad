/*
 * Demo screen whose two buttons exercise the framework: the first builds a CommonDialog whose
 * positive button shows a success toast, and the second shows the loading dialog with a message.
 */
package com.jallavio.example

import com.jallavio.example.databinding.ActivityExampleBinding
import com.jallavio.framework.base.BaseViewBindingActivity
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.ktx.onClick

class ExampleActivity : BaseViewBindingActivity<ActivityExampleBinding>() {

    override fun setupViews() {
        mBinding.btnDialog.onClick {
            // The activity is the FragmentActivity whose fragment manager the dialog is shown
            // through.
            CommonDialog.Builder(this)
                .setTitle("删除文件")
                .setMessage("确定删除这个文件吗？")
                .setPositiveButton("删除")
                .setNegativeButton("取消")
                .setPositiveListener { success("已删除") }
                .show()
        }
        mBinding.btnLoading.onClick { showLoading(true, "正在刷新") }
    }
}
