/*
 * Pages through a list of drawable ids, building one stretched ImageView per page and adding it to
 * the pager itself. instantiateItem returns that view as the page key, so isViewFromObject can
 * compare by equality and destroyItem can cast the key back to remove it. Only the final page is
 * clickable.
 */
package com.milatro.youmeimu.guide.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.milatro.youmeimu.guide.GuideActivity
import com.milatro.youmeimu.login.LoginActivity

class GuideAdapter(private val images: ArrayList<Int>, private var context: Context) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val iv_guide = ImageView(context)
        iv_guide.setImageResource(images[position])
        iv_guide.scaleType = ImageView.ScaleType.FIT_XY
        // With three images, position 2 passes because 3 == 2 + 1; a tap on it opens login and
        // finishes the guide, which needs the context to be a GuideActivity.
        if(images.size == position+1){
            iv_guide.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    LoginActivity.start(context)
                    (context as GuideActivity).finish()
                }
            })
        }
        container.addView(iv_guide)
        return iv_guide
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as ImageView)
    }

    override fun getCount(): Int {
        return images.size
    }

}
