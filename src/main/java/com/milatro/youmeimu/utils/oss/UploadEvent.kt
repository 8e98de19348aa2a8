package com.milatro.youmeimu.utils.oss

//阿里云 urls 图片url集合
data class UploadEvent(var urls:List<String>?,var state:Boolean=false)
