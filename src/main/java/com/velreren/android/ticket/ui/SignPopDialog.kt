/*
 * Shows a sign popup that cannot be cancelled, with the title, message and button text taken from
 * a SignPopBean. Construction inflates the layout and then binds it. Each show stores the current
 * date under KEY_SIGN_POP. The button opens help through the me service and closes the dialog.
 */
package com.velreren.android.ticket.ui

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.DataBindingUtil
import android.view.View
import com.velreren.android.ticket.R
import com.velreren.android.ticket.service.ServiceFactory as ServiceManager
import com.velreren.android.ticket.main.databinding.DialogCommonBinding
import com.velreren.android.ticket.network.bean.PopResourceData
import com.velreren.android.ticket.utils.SpUtils
import com.velreren.android.ticket.utils.StringUtils2
import com.velreren.android.ticket.view.GiftDialog

@SuppressLint("InflateParams")
class SignPopDialog(private var context: Context, signPopBean: PopResourceData.DataBean.SignPopBean) : GiftDialog(context) {
    private var binding: DialogCommonBinding? = null

    init {
        // setupView must come first, because bindData reads binding and skips everything while it
        // is null.
        setupView()
        bindData(signPopBean)
    }

    override fun show() {
        // The date is written on each show and not at construction, so a dialog that is built but
        // never shown leaves the stored value unchanged.
        SpUtils.putString("KEY_SIGN_POP", StringUtils2.currentDate())
        super.show()
    }

    private fun bindData(signPopBean: PopResourceData.DataBean.SignPopBean) {
        val dialogBinding = binding
        if (dialogBinding != null) {
            dialogBinding.title?.text = signPopBean.title
            dialogBinding.message?.text = signPopBean.msg
            dialogBinding.button?.text = signPopBean.button
            dialogBinding.button?.setOnClickListener {

                // When getMeService returns null, the tap only closes the dialog.
                val iHelp = ServiceManager.getMeService()
                iHelp?.openHelp(getContext())
                dismiss()
            }
            dialogBinding.closeImage.setOnClickListener {
                dismiss()
            }
        }
    }
    private fun setupView() {
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        val view = View.inflate(context, R.layout.dialog_sign_pop, null)
        setContentView(view)
        binding = DataBindingUtil.bind(view)
    }

}
