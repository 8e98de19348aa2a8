/*
 * Lets the user check skills in a three-column grid loaded through JnDetailPresenter, or type one
 * of their own, and submit them. initView requests the list, and the presenter answers in
 * getJnListSucc, which pre-checks entries named in the list passed to start. Taps toggle entries
 * in and out of selectSkillList. The OK button sends a copy of that list, and addJnSucc closes the
 * screen.
 */
package com.milatro.youmeimu.mine.jn

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.milatro.youmeimu.R
import com.milatro.youmeimu.mine.adapter.JinengAdapter
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.widget.GridListItemDecoration
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_jn_detail.*

@RequiresPresenter(JnDetailPresenter::class)
class JnDetailActivity : BaseActivity<JnDetailPresenter>() {

    override fun getResId(): Int {
        return R.layout.activity_jn_detail
    }

    override fun setTitle(): String {
        return "技能"
    }

    override fun initData() {
    }

    private lateinit var jinengAdapter: JinengAdapter

    override fun initView() {

        // Scrolling is turned off in both directions, so the grid never scrolls by itself.
        rcvJn.layoutManager = object:GridLayoutManager(this,3){
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean =false
        }
        jinengAdapter = JinengAdapter(null)
        rcvJn.addItemDecoration(GridListItemDecoration(3))
        rcvJn.adapter = jinengAdapter

        // The answer arrives in getJnListSucc, which relies on jinengAdapter having been set just
        // above.
        getPresenter().getJnList(this)

        findViewById<LinearLayout>(R.id.llInput).visibility = View.VISIBLE
    }

    override fun setClick() {

        ClickUtils.setNoFastClickListener(btnOk) {
            var content = etJn.text.toString().trim();
            // It stops only when no grid item is checked and the trimmed text field is also blank.
            if (selectSkillList.size <= 0 && TextUtils.isEmpty(content)) {
                RxToast.warning("至少选择一个技能")
                return@setNoFastClickListener
            }
            // A copy is sent, so the typed skill is not left in selectSkillList for a retry.
            val skills = selectSkillList.toMutableList()
            if (!TextUtils.isEmpty(content)) {
                // A typed skill uses its text for both content and skillTypeContent and carries no
                // ids.
                skills.add(JnBean(content, content))
            }
            getPresenter().addSkill(this, skills)
        }
        jinengAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = jinengAdapter.data[position]
            bean.isChecked = !bean.isChecked
            if (bean.isChecked) {
                var content = etJn.text.toString().trim();
                // a typed-in skill takes up one of the six slots
                var maxSize = if (TextUtils.isEmpty(content)) 6 else 5
                // The bean joins the list only while it holds fewer than maxSize; for example,
                // with text typed and five already selected, it is not added.
                if (selectSkillList.size < maxSize) {
                    selectSkillList.add(bean)
                }
            } else
                selectSkillList.remove(bean)
            jinengAdapter.notifyItemChanged(position)
        }

    }

    // Holds the adapter's own bean objects rather than copies, so a change to isChecked shows in
    // both.
    private var selectSkillList = mutableListOf<JnBean>()

    override fun onRefresh() {
    }

    fun getJnListSucc(data: List<JnBean>?) {
        var skills = intent.getStringArrayListExtra("jn")
        data?.forEach {
            // An entry is named by content, or by skillTypeContent when content is empty; for
            // example, content "" with type "X" matches a passed name "X".
            var skillContent = if (TextUtils.isEmpty(it.content)) it.skillTypeContent else it.content
            skills.forEach {skill ->
                if (skillContent == skill) {
                    it.isChecked = true
                    selectSkillList.add(it)
                }
            }
        }
        // It is set after the marking above, so pre-selected cells are drawn as checked.
        jinengAdapter.setNewData(data)


        showContentView()
    }

    companion object {
        fun start(context: Context, list: ArrayList<String>) {
            val starter = Intent(context, JnDetailActivity::class.java)
            starter.putStringArrayListExtra("jn", list)
            context.startActivity(starter)

        }

    }

    // The presenter calls this once the skills are added.
    fun addJnSucc() {
        RxToast.success("技能添加成功")

        finish()
    }
}
