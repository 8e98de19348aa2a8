/*
 * Shows one day's blood oxygen, heart rate and blood pressure charts for a patient. initData reads
 * the patient id and time extras and asks the presenter for today's data. The presenter later
 * calls getHealthyDataSucc, which labels all three charts with the current date and fills them.
 * The date button picks another day and reloads, and the list button opens week data with the same
 * date, patient and time.
 */
package com.milatro.youmeimu.healthy_report

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.milatro.youmeimu.R
import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportBean
import com.milatro.youmeimu.week_data.WeekDataActivity
import com.milatro.youmeimu.widget.chart.EverydayBPChartView
import com.milatro.youmeimu.widget.chart.EverydayHeartRateChartView
import com.milatro.youmeimu.widget.chart.EverydaySpo2ChartView
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.RxTimeTool
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 描述: 健康报告
 */
@RequiresPresenter(HealthyReportPresenter::class)
class HealthyReportActivity : BaseActivity<HealthyReportPresenter>(), HealthyReportContract.IHealthyReportView {

    private lateinit var patient_id: String
    private lateinit var time: String
    /**
     * Starts as today in yyyy-MM-dd form; the picker replaces it later, and every request sends
     * it.
     */
    private var date = RxTimeTool.getCurTimeString(SimpleDateFormat("yyyy-MM-dd"))
    /**
     * Built on first use and then reused, so it keeps the last selection.
     */
    private var datePickerDialog: DatePickerDialog? = null
    override fun setRightIcon(): Int? {
        return R.drawable.icon_list_white
    }

    override fun setSecondRightIcon(): Int? {
        return R.drawable.icon_date_white
    }

    /**
     * Both extras must be present. start always supplies them, and the refresh and click handlers
     * read these fields again.
     */
    override fun initData() {
        patient_id = intent.getStringExtra("patientId")
        time = intent.getStringExtra("TIME")
        getPresenter().getHealthyData(this, patient_id, date)
    }

    /**
     * Reloads the same patient for the currently chosen date.
     */
    override fun onRefresh() {
        getPresenter().getHealthyData(this, patient_id, date)
    }

    override fun setClick() {

        ClickUtils.setNoFastClickListener(ivRight, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View) {
                //跳转到周数据
                WeekDataActivity.start(this@HealthyReportActivity, date, patient_id, time)
            }
        })
        ClickUtils.setNoFastClickListener(ivRightSecond, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View) {
                //弹出日期
                showDatePickerDialog()
            }
        })
    }

    /**
     * 弹出日期控件
     */
    private fun showDatePickerDialog() {
        // The picker opens on the day it was first created, not on the current value of date.
        if (datePickerDialog == null) {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // The picker's month is zero-based, so picking the fifth of the third month (index 2)
            // gives "year-3-5", without the zero padding of the initial value. The lambda
            // parameters shadow the locals of the same names.
            datePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                date = "$year-${month + 1}-$dayOfMonth"
                getPresenter().getHealthyData(this, patient_id, date)
            }, year, month, day)
            if (datePickerDialog != null && datePickerDialog!!.datePicker != null) {
                // Caps the picker at the present moment, so no future day can be chosen.
                datePickerDialog!!.datePicker.maxDate = System.currentTimeMillis()
            }
        }
        datePickerDialog?.show()
    }

    /**
     * The labels take date as it is when the result arrives, and null lists are passed straight to
     * the charts.
     */
    override fun getHealthyDataSucc(spo2List: ArrayList<HealthyReportBean>?, hrList: ArrayList<HealthyReportBean>?, bpList: ArrayList<HealthyReportBean>?) {
        findViewById<TextView>(R.id.tvSpo2Time).text = date
        findViewById<TextView>(R.id.tvHeartTime).text = date
        findViewById<TextView>(R.id.tvBloodTime).text = date
        findViewById<EverydaySpo2ChartView<*>>(R.id.cvSpo2).setData(spo2List)
        findViewById<EverydayHeartRateChartView<*>>(R.id.cvHeartRate).setData(hrList)
        findViewById<EverydayBPChartView<*>>(R.id.cvBloodPressure).setData(bpList)
        showContentView()
    }

    override fun setTitle(): String {
        return "健康报告"
    }

    override fun getResId(): Int {
        return R.layout.activity_healthy_report
    }

    override fun initView() {
    }

    companion object {
        /**
         * These extra keys must match the ones initData reads.
         */
        fun start(context: Context, patientId: String, time: String) {
            val intent = Intent(context, HealthyReportActivity::class.java)
            intent.putExtra("patientId", patientId)
            intent.putExtra("TIME", time)
            context.startActivity(intent)
        }
    }
}
