/*
 * Collects a password, an identity, a hospital and an office to finish a registration whose name,
 * phone number and SMS code arrive as Intent extras from start. initData asks the presenter for
 * hospitals, and getOfficeList asks for offices once an identity and a hospital are picked; the
 * results come back through getHospitalSucc and getOfficeListSucc. The right-hand texts of
 * ciIdentity, ciHospital and ciOffice double as state: "请选择" marks an unpicked row and "暂不可选"
 * marks an office that is not needed. btnFinish passes everything to presenter.regist, and
 * registSucc opens the login screen, posts an event and closes this one.
 */
package com.milatro.youmeimu.set_info

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseActivity
import com.milatro.youmeimu.entity.bean.NameIdBean
import com.milatro.youmeimu.event.RegistSuccEvent
import com.milatro.youmeimu.listener.JLTextWatcher
import com.milatro.youmeimu.login.LoginActivity
import com.milatro.youmeimu.utils.RegTool
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_set_info.*
import org.greenrobot.eventbus.EventBus

@RequiresPresenter(SetInfoPresenter::class)
class SetInfoActivity : YmmBaseActivity<SetInfoPresenter>(), SetInfoContract.ISetInfoView {

    /**
     * Each picker is built on the first tap of its row and reused afterwards; only officePv is
     * reset to null, when a new office list arrives.
     */
    var officePv: OptionsPickerView<String>? = null
    var identityPv: OptionsPickerView<String>? = null
    var hospitalPv: OptionsPickerView<String>? = null
    /**
     * Picker positions index this list, and the office logic compares against its first entry,
     * "医生".
     */
    val identitys = arrayListOf("医生", "助理")
    /**
     * Stays null until getHospitalSucc, so taps on the hospital row do nothing before the list
     * loads.
     */
    var hospitals: List<NameIdBean>? = null
    var officeList: List<NameIdBean>? = null
    /**
     * Stays "-1" until a hospital is picked and is sent to regist unchanged.
     */
    var selectedHospitalId = "-1"
    /**
     * "-1" means no office has been picked. Choosing the assistant identity sets it to "0"
     * instead, so it is never left unset for that identity; choosing the doctor, or a new hospital
     * while the office row is selectable, puts it back to "-1".
     */
    var selectedOfficeId = "-1"

    //是否在显示密码
    private var pswVisiable: Boolean = false
    //是否在显示确认密码
    private var pswAgainVisiable: Boolean = false


    override fun initView() {
        // Both fields call the same checkPsw, so tvTips reflects whichever field was edited last,
        // not the two together.
        etPsw.addTextChangedListener(object : JLTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkPsw(s.toString())
                // The clear icon shows only while the field holds text.
                ivClean.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        })
        etPswAgain.addTextChangedListener(object : JLTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkPsw(s.toString())
                ivCleanAgain.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        })
        showContentView()
    }

    /**
     * Only recolours tvTips, orange when RegTool.checkPsw rejects the text and black_87 otherwise;
     * it does not block btnFinish.
     */
    fun checkPsw(psw: String) {
        tvTips.setTextColor(ContextCompat.getColor(this@SetInfoActivity, if (RegTool.checkPsw(psw)) R.color.black_87 else R.color.orange))
    }

    override fun getResId(): Int = R.layout.activity_set_info

    override fun setTitle(): String = "设置信息"

    override fun initData() {
        presenter.getHospitalList(this@SetInfoActivity)
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ciIdentity, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // Built once; later taps show the same picker with the same identitys entries.
                if (identityPv == null) {
                    identityPv = OptionsPickerBuilder(this@SetInfoActivity,
                            OnOptionsSelectListener { position, _, _, _ ->
                                val selectIdentity = identitys[position]
                                ciIdentity.setRightText(selectIdentity)
                                //若选中助理，则科室相关就可以不选了
                                if ("医生" == selectIdentity) {
                                    // The office text is reset to "请选择" before the fetch, because
                                    // getOfficeList returns early while it still reads "暂不可选" from
                                    // an earlier assistant choice; the id drops an assistant's "0".
                                    ciOffice.setRightText("请选择")
                                    selectedOfficeId = "-1"

                                    getOfficeList(ciIdentity.getRightText(), ciHospital.getRightText())
                                } else {
                                    // "0" marks the office as not needed, so an assistant
                                    // registers without an office id of "-1".
                                    selectedOfficeId = "0"
                                    ciOffice.setRightText("暂不可选")
                                }
                            }).build()
                    identityPv?.setPicker(identitys)
                }
                RxKeyboardTool.hideSoftInput(this@SetInfoActivity)
                identityPv?.show()
            }
        })

        ClickUtils.setNoFastClickListener(ciHospital, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // The picker is built from hospitals as they are on the first tap that finds the
                // list loaded.
                if (hospitals == null) return
                if (hospitalPv == null) {
                    hospitalPv = OptionsPickerBuilder(this@SetInfoActivity,
                            OnOptionsSelectListener { position, _, _, _ ->
                                val hospital = hospitals!![position]
                                ciHospital.setRightText(hospital.name)
                                selectedHospitalId = hospital.id

                                // A new hospital clears a doctor's office pick and triggers a fresh
                                // office fetch. getOfficeListSucc then drops the old office picker
                                // so it is rebuilt from the new list.
                                if ("暂不可选" != ciOffice.getRightText()) {
                                    ciOffice.setRightText("请选择")
                                    selectedOfficeId = "-1"
                                }
                                // Also runs for an assistant or an unpicked identity, where
                                // getOfficeList returns before fetching; a doctor picked later
                                // triggers the fetch from the identity listener.
                                getOfficeList(ciIdentity.getRightText(),ciHospital.getRightText())
                            }).build()
                    hospitalPv?.setPicker(hospitals?.map { it.name })
                }
                RxKeyboardTool.hideSoftInput(this@SetInfoActivity)
                hospitalPv?.show()
            }
        })
        ClickUtils.setNoFastClickListener(ciOffice, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // The office row opens only for a doctor with a hospital chosen and an office list
                // loaded.
                if ("医生" != ciIdentity.getRightText()) return
                if ("请选择" == ciHospital.getRightText()) return
                if (officeList == null) return
                // Null on first use or after getOfficeListSucc, so the picker is rebuilt from the
                // current officeList.
                if (officePv == null) {
                    officePv = OptionsPickerBuilder(this@SetInfoActivity,
                            OnOptionsSelectListener { position, _, _, _ ->
                                val office = officeList!![position]
                                ciOffice.setRightText(office.name)
                                selectedOfficeId = office.id
                            }).build()
                    officePv?.setPicker(officeList?.map { it.name })
                }
                RxKeyboardTool.hideSoftInput(this@SetInfoActivity)
                officePv?.show()
            }

        })
        // Setting empty text fires the watcher, which hides the clear icon again and recolours
        // tvTips.
        ivClean.setOnClickListener { etPsw.setText("") }
        ivCleanAgain.setOnClickListener { etPswAgain.setText("") }
        // Each tap flips the flag, swaps the eye icon and switches between plain and masked text.
        ivLookPsw.setOnClickListener {
            pswVisiable = !pswVisiable
            ivLookPsw.setImageDrawable(ContextCompat.getDrawable(this@SetInfoActivity, if (pswVisiable) R.drawable.icon_open_pwd else R.drawable.icon_close_pwd))
            etPsw.transformationMethod =
                    if (pswVisiable) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
        ivLookPswAgain.setOnClickListener {
            pswAgainVisiable = !pswAgainVisiable
            ivLookPswAgain.setImageDrawable(ContextCompat.getDrawable(this@SetInfoActivity, if (pswAgainVisiable) R.drawable.icon_open_pwd else R.drawable.icon_close_pwd))
            etPswAgain.transformationMethod =
                    if (pswAgainVisiable) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
        ClickUtils.setNoFastClickListener(btnFinish, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // The extras use the keys written by start; the ids may still be "-1" if nothing
                // was picked, and they are passed on unchanged.
                presenter.regist(
                        this@SetInfoActivity,
                        intent.getStringExtra("name"),
                        intent.getStringExtra("phoneNumber"),
                        intent.getStringExtra("smsCode"),
                        etPsw.text, etPswAgain.text,
                        ciIdentity.getRightText(),
                        selectedHospitalId,
                        selectedOfficeId)
            }
        })
    }

    /**
     * All three guards read the displayed texts, not the ids. Example: doctor chosen, hospital
     * chosen, office showing "请选择" leads to a fetch; office showing "暂不可选" returns.
     */
    fun getOfficeList(identity: String, hopital: String) {
        if ("请选择" == identity) return
        if ("请选择" == hopital) return
        if ("暂不可选" == ciOffice.getRightText()) return
        // Sends selectedHospitalId; the hopital text is used only for the guard above.
        presenter.getOfficeList(this@SetInfoActivity, selectedHospitalId)
    }

    override fun onRefresh() {

    }

    override fun getOfficeListSucc(list: List<NameIdBean>) {
        // Replaces the whole list; selectedOfficeId is not touched here.
        officeList = list
        // the picker holds the names of the previous list, rebuild it on next open
        officePv = null
    }

    override fun getHospitalSucc(list: List<NameIdBean>) {
        hospitals = list
    }

    override fun showWarningToast(toast: String) {
        RxToast.warning(toast)
    }

    /**
     * phoneNumber and psw are not used here.
     */
    override fun registSucc(phoneNumber: String, psw: String) {
        LoginActivity.start(this@SetInfoActivity)

        // Posted on the default EventBus, so any registered RegistSuccEvent subscribers are
        // notified before this screen finishes.
        EventBus.getDefault().post(RegistSuccEvent())
        finish()
    }

    companion object {
        /**
         * The extra keys here must match the getStringExtra keys read when btnFinish is tapped.
         */
        fun start(context: Context, name: String, phoneNumber: String, smsCode: String) {
            val intent = Intent(context, SetInfoActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("phoneNumber", phoneNumber)
            intent.putExtra("smsCode", smsCode)
            context.startActivity(intent)
        }
    }

}
