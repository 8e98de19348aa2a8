/*
 * Uploads images or one video to Alibaba OSS. Each upload first fetches temporary credentials with
 * getOss on an IO thread, then builds an OSSClient from them. The results go out as EventBus
 * events, not return values, so callers must subscribe to UploadEvent or UploadVideoEvent. The
 * image path shares a success counter and a URL list between its upload callbacks.
 */
package com.milatro.youmeimu.utils.oss

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.milatro.youmeimu.net.NetUtil
import com.brasaza.retrofit.functions.BaseFliterPredicate

import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import org.greenrobot.eventbus.EventBus

import top.zibin.luban.Luban

object OssUtil{
    fun uploadFiles(context: Context,type:String, filePaths:List<String>) {
        // When the filter predicate rejects the response, neither lambda runs and no event is
        // posted.
        NetUtil.service().getOss().filter(BaseFliterPredicate(context)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            //进度统计
            val position = AtomicInteger()
            // Each URL is added before its upload starts, so the list is complete before the last
            // success can be counted.
            val urls=ArrayList<String>()
            val data = it.data
            val provider = OSSStsTokenCredentialProvider(data?.getAccessKeyId(), data?.getAccessKeySecret(), data?.getSecurityToken())
            val ossClient = OSSClient(context, data?.endpoint, provider)
            // Luban's get() compresses synchronously on this IO thread, and ignoreBy(100) leaves
            // files under 100 KB uncompressed.
            Luban.with(context).load(filePaths).ignoreBy(100).get().forEachIndexed { index, file ->
                // The key adds the file's index to the current millisecond, so files picked
                // together get their own keys.
                val key =type+ "/image/" + System.currentTimeMillis() + "_" + index + ".png"
                urls.add(data?.baseUrl+"/"+key)
                ossClient.asyncPutObject(PutObjectRequest(data?.bucketName, key, file.path),object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        // With 3 paths, only the third success posts the event, so the check
                        // assumes one output file per path. Any failure keeps the count below the
                        // size, and an empty list posts nothing at all.
                        if (position.incrementAndGet()==filePaths.size){
                            Log.d("OssUtil","图片上传完成")
                            EventBus.getDefault().post(UploadEvent(urls,true))
                        }
                    }
                    // A failure event is posted for each file that fails, so two failures give two
                    // events.
                    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        Log.d("OssUtil","图片上传失败===>>>")
                        EventBus.getDefault().post(UploadEvent(null,false))
                    }
                })
            }
        }, {
            // A failed credential fetch reports the same failure event as a failed upload.
            Log.d("OssUtil","获取oss信息失败===>>>"+it.message)
            EventBus.getDefault().post(UploadEvent(null,false))
        })
    }

    /**
     * Uses the same credential fetch as the image path, but for one uncompressed file, and reports
     * through UploadVideoEvent.
     */
    fun uploadVideo(context: Context,type: String, videoPath: String) {
        NetUtil.service().getOss().filter(BaseFliterPredicate(context)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            val provider = OSSStsTokenCredentialProvider(it.data?.getAccessKeyId(), it.data?.getAccessKeySecret(), it.data?.getSecurityToken())
            val ossClient = OSSClient(context, it.data?.endpoint, provider)
            val key =type+ "/video/" + System.currentTimeMillis() + ".mp4"
            // The URL is built in advance from the key but is only posted after the upload
            // succeeds.
            val url = it.data?.baseUrl+"/"+key
            ossClient.asyncPutObject(PutObjectRequest(it.data?.bucketName, key, videoPath),object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    Log.d("OssUtil","视频上传完成")
                    EventBus.getDefault().post(UploadVideoEvent(url,true))
                }
                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    Log.d("OssUtil","视频上传失败===>>>")
                    EventBus.getDefault().post(UploadVideoEvent(null,false))
                }
            })
        }, {
            Log.d("OssUtil","获取视频oss信息失败===>>>"+it.message)
            EventBus.getDefault().post(UploadVideoEvent(null,false))
        })
    }
}
