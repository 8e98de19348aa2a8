/*
 * Loads images into an ImageView through Glide, with overloads for Context, Activity and support
 * Fragment hosts and for string URL or Uri sources. Each three-argument form forwards to its
 * four-argument twin with the shared default options. The four-argument form builds the Glide
 * request in the order host, source, options, target. Passing an Activity or Fragment ties the
 * request to that host's lifecycle in Glide.
 */
package com.milatro.youmeimu.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.milatro.youmeimu.R

object ImageLoader {

    /**
     * Built once and reused by every three-argument overload; the launcher icon serves both as the
     * placeholder while loading and as the image shown on error.
     */
    private val options = RequestOptions().error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher)

    fun load(context: Context, url: String?, iv: ImageView) {
        ImageLoader.load(context, url, iv, options)
    }

    fun load(context: Context, url: String?, iv: ImageView, options: RequestOptions) {
        Glide.with(context).load(url).apply(options).into(iv)
    }

    fun load(context: Context, uri: Uri?, iv: ImageView) {
        ImageLoader.load(context, uri, iv, options)
    }

    fun load(context: Context, uri: Uri?, iv: ImageView, options: RequestOptions) {
        Glide.with(context).load(uri).apply(options).into(iv)
    }

    fun load(activity: Activity, url: String?, iv: ImageView) {
        ImageLoader.load(activity, url, iv, options)
    }

    fun load(activity: Activity, url: String?, iv: ImageView, options: RequestOptions) {
        Glide.with(activity).load(url).apply(options).into(iv)
    }

    fun load(activity: Activity, uri: Uri?, iv: ImageView) {
        ImageLoader.load(activity, uri, iv, options)
    }

    fun load(activity: Activity, uri: Uri?, iv: ImageView, options: RequestOptions) {
        Glide.with(activity).load(uri).apply(options).into(iv)
    }

    fun load(fragment: Fragment, url: String?, iv: ImageView) {
        ImageLoader.load(fragment, url, iv, options)
    }

    /**
     * Glide.with throws for a fragment not yet attached to an activity, so callers must load only
     * after attachment.
     */
    fun load(fragment: Fragment, url: String?, iv: ImageView, options: RequestOptions) {
        Glide.with(fragment).load(url).apply(options).into(iv)
    }

    fun load(fragment: Fragment, uri: Uri?, iv: ImageView) {
        ImageLoader.load(fragment, uri, iv, options)
    }

    fun load(fragment: Fragment, uri: Uri?, iv: ImageView, options: RequestOptions) {
        Glide.with(fragment).load(uri).apply(options).into(iv)
    }
}
