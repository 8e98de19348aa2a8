/*
 * Loads the hospital and office lists for the set-info screen and submits the registration,
 * reporting results to SetInfoActivity. onCreate registers one restartable request per id. Each
 * public method stores its inputs in fields and then calls start with that id, so the request
 * factory reads the latest values when it runs. regist checks the passwords and the identity,
 * hospital and office choices first; on the first failure it shows a warning toast and returns
 * without sending anything. The list callbacks reach the view only when both data and its list are
 * non-null.
 */
package com.milatro.youmeimu.set_info

import android.content.Context
import android.os.Bundle
import android.text.Editable

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.regist.entity.request.RegistRequest
import com.milatro.youmeimu.set_info.entity.request.HospitalRequest
import com.milatro.youmeimu.set_info.entity.request.OfficeRequest
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter

class SetInfoPresenter : BasePresenter<SetInfoActivity>(), SetInfoContract.ISetInfoPresenter {
    //请求医院id
    private val GET_HOSPITAL_LIST = 0

    //请求科室id
    private val GET_OFFICE_LIST = 1
    //注册请求
    private val REGIST = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        //注册各请求
        requestHospitalList()
        requestOfficeList()
        requestRegist()
    }

    //获取医院列表
    override fun getHospitalList(context: Context) {
        setContext(context)
        start(GET_HOSPITAL_LIST)
    }

    //请求医院列表
    private fun requestHospitalList() {
        // The request body is built inside the factory, so it is created anew each time this id
        // starts.
        restartableFirst(GET_HOSPITAL_LIST, {
            NetUtil.service().getHospitalList(HospitalRequest("1")).transformFilter(mContext)
        }, { view, res -> res.data?.list?.let { view.getHospitalSucc(it) } })
    }

    //获取科室列表
    private var id: String = ""
    override fun getOfficeList(context: Context, id: String) {
        setContext(context)
        // Stored before start because the office factory reads this field when it runs, not when
        // it was registered.
        this.id = id
        start(GET_OFFICE_LIST)
    }

    //请求科室列表
    private fun requestOfficeList() {
        restartableFirst(GET_OFFICE_LIST, {
            NetUtil.service().getOfficeList(OfficeRequest(id)).transformFilter(mContext)
        }, { view, res -> res.data?.list?.let { view.getOfficeListSucc(it) } })
    }

    //提交注册
    private var name = ""//姓名
    private var phoneNumber = ""//手机号
    private var smsCode = ""//验证码
    private var psw = ""//提交密码
    private var type = ""//身份类型
    private var aimId = ""//医院id
    private var departmentId = ""//科室id
    override fun regist(context: Context, name: String, phoneNumber: String, smsCode: String, psw: Editable?, pswAgain: Editable?, identity: String, selectedHospitalId: String, selectedOfficeId: String) {
        setContext(context)
        //如果密码没有输入
        if (psw.isNullOrEmpty()) {
            view?.showWarningToast("密码不允许为空")
            return
        }
        //如果确认密码没有输入
        if (pswAgain.isNullOrEmpty()) {
            view?.showWarningToast("确认密码不允许为空")
            return
        }
        //两次密码不一致
        if (psw.toString() != pswAgain.toString()) {
            view?.showWarningToast("两次密码不一致")
            return
        }
        //如果身份类型还没选择
        if (identity == "请选择") {
            view?.showWarningToast("请选择身份类型")
            return
        }
        //如果没选择医院
        if (selectedHospitalId == "-1") {
            view?.showWarningToast("请选择医院")
            return
        }
        //如果没选择科室
        if (selectedOfficeId == "-1") {
            view?.showWarningToast("请选择科室")
            return
        }
        this.name = name
        this.phoneNumber = phoneNumber
        this.smsCode = smsCode
        this.psw = psw.toString().trim()
        // "医生" maps to type "0", and any other identity that passed the placeholder check maps to
        // "1".
        this.type = if (identity == "医生") "0" else "1"
        // aimId and departmentId are sent with the request as the hospital and office ids.
        this.aimId = selectedHospitalId
        this.departmentId = selectedOfficeId
        // Every field is assigned before start, so the registration factory sends the values from
        // this call.
        start(REGIST)
    }

    //请求注册
    private fun requestRegist() {
        // The response body is ignored on success; the view gets the stored phone number and the
        // trimmed password.
        restartableFirst(REGIST, {
            NetUtil.service().regist(RegistRequest(name, psw, phoneNumber, smsCode, type, aimId, departmentId)).transformFilter(mContext)
        }, { view, _ ->
            view.registSucc(phoneNumber, psw)
        })
    }
}
