/*
 * Lists the weeks from an account's creation date up to the last finished week, and returns the
 * start date of the week the user taps. initData reads the CREATE_TIME extra into
 * createAccountTime and sets endTime to today's midnight. It then calls calculateTime, which works
 * on a worker thread while a LoadingDialog shows. That thread puts each week at the front of weeks
 * as a "start#end#label" string. It then hands the list to the lateinit historyWeekDataAdapter on
 * the UI thread, so initView must have assigned the adapter by then.
 */
package com.milatro.youmeimu.history_week_data

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.history_week_data.adapter.HistoryWeekDataAdapter
import com.milatro.youmeimu.widget.dialog.LoadingDialog
import com.brasaza.base.BaseActivity
import com.brasaza.widget.MyItemDecoration
import kotlinx.android.synthetic.main.activity_history_week_data.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HistoryWeekDataActivity: BaseActivity<HistoryWeekDataPresenter>(), HistoryWeekDataContract.IHistoryWeekDataView{
    override fun getResId(): Int {
        return R.layout.activity_history_week_data
    }

    override fun setTitle(): String {
        return "历史周报"
    }

    override fun onRefresh() {
    }

    override fun setClick() {

    }

    override fun initView() {
        rcvDate.layoutManager = LinearLayoutManager(this)
        // Starts empty; calculateTime fills it later through setNewData.
        historyWeekDataAdapter = HistoryWeekDataAdapter(null)
        rcvDate.adapter = historyWeekDataAdapter
        rcvDate.addItemDecoration(MyItemDecoration())
        historyWeekDataAdapter.onItemClickListener = object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Each item is start#end#label, so index 0 of the split is the week's Monday in
                // yyyy-MM-dd, which is returned as the date extra.
                val str = historyWeekDataAdapter.data[position]
                println(str)
                val start = (str.split("#"))[0]
                val intent = Intent()
                intent.putExtra("date", start)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        /**
         * Only time is passed on, as CREATE_TIME, and it must be yyyy-MM-dd for initData to parse
         * it; the chosen week comes back through onActivityResult under requestCode.
         */
        fun start(context: Activity,paindId: String,  requestCode: Int,time: String) {
            val starter = Intent(context, HistoryWeekDataActivity::class.java)
            starter.putExtra("CREATE_TIME", time)
            context.startActivityForResult(starter, requestCode)
        }
    }

    private var endTime: Long = 0
    override fun initData() {
        val date = java.util.Date(System.currentTimeMillis())
        date.hours = 0
        date.minutes = 0
        date.seconds = 0
        endTime = date.time
        val create_time = intent.getStringExtra("CREATE_TIME")
        val formmat = SimpleDateFormat("yyyy-MM-dd")
        // Text that is not in yyyy-MM-dd makes parse throw ParseException.
        val createTime = formmat.parse(create_time)
        createAccountTime = createTime.time
        println(createAccountTime)
        calculateTime()
    }

    private fun calculateTime() {
        val calendar = Calendar.getInstance()
        val date = java.util.Date(createAccountTime)
        date.hours = 0
        date.minutes = 0
        date.seconds = 0
        calendar.time = date
        // Stays true only when the creation day is itself a Monday.
        var isFirst = true
        var lastYear = 0
        val buider = StringBuffer()
        val dialog = LoadingDialog(this)
        dialog.show()
        Thread(object : Runnable {
            override fun run() {
                // Walks day by day to the first Monday on or after the start. If it had to move,
                // it steps back 7 days so that the first week is the one that holds the creation
                // day. For example, a Wednesday start goes forward to the next Monday, then back
                // to the Monday two days before the start.
                while (calendar.timeInMillis <= endTime) {
                    val simpleDateFormat = SimpleDateFormat("EEEE", Locale.CHINA)
                    // The weekday is named in Chinese whatever the default locale, so the check
                    // against "星期一" holds everywhere.
                    if ("星期一" != simpleDateFormat.format(calendar.time)) {
                        isFirst = false
                        calendar.add(Calendar.DAY_OF_YEAR,1)
                    } else {
                        val mondayTime = calendar.time
                        println(mondayTime)
                        if (!isFirst) {
                            calendar.add(Calendar.DAY_OF_YEAR, -7)
                        }
                        break
                    }
                }
                while (calendar.timeInMillis <= endTime) {
                    //每一周的第一天
                    val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val weekDayStart = sdf.format(calendar.time)
                    //每一周的最后一天
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                    calendar.add(Calendar.DAY_OF_YEAR, -1)
                    val weekDayEnd = sdf.format(calendar.time)
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                    calendar.add(Calendar.WEEK_OF_YEAR, -1)
                    //年份
                    val year = calendar.get(Calendar.YEAR)
                    // Week 1 can begin on a Monday in late December; when the previous week
                    // already had that year, the label moves to the next year, so year Y with
                    // lastYear Y gives Y+1.
                    val realYear = if (weekOfYear == 1 && lastYear == year) year + 1
                    else year
                    lastYear = realYear
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                    // The calendar now sits on the next Monday; if that Monday is still in the
                    // future, the current unfinished week is dropped and the loop ends.
                    if (calendar.timeInMillis > System.currentTimeMillis()) {
                        break
                    }
                    buider.setLength(0)
                    buider.append(weekDayStart).append("#").append(weekDayEnd).append("#")
                            .append(realYear).append("年第").append(weekOfYear).append("周")
                    // Inserting at index 0 keeps the newest week first.
                    weeks.add(0, buider.toString())
                }
                this@HistoryWeekDataActivity.runOnUiThread(object :Runnable{
                    override fun run() {
                        historyWeekDataAdapter.setNewData(weeks)
                        dialog.dismiss()
                        showContentView()
                    }
                })
            }
        }).start()
    }

    private lateinit var historyWeekDataAdapter: HistoryWeekDataAdapter
    private var createAccountTime = System.currentTimeMillis()
    val weeks = ArrayList<String>()
}
