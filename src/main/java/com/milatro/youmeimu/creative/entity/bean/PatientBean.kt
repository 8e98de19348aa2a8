package com.milatro.youmeimu.creative.entity.bean

/**
 * All fields are strings; the notes below give each field's meaning, for example sex holds 1 or 0.
 */
data class PatientBean(val age: String,
                       val ccid: String,
                       val id: String,
                       val mobile: String,
                       val picpath: String,
                       val sex: String,
                       val uname: String,
                       val user_id: String,
                       val activetime:String)
//Age: 出生日期

//Sex：性别 1或0

//Ccid：身份证

//Id：就诊id

//Mobile：手机号

//Picpath：头像

//Uname: 姓名

//User_id: 导入医生数据医生id

//Activetime：激活时间
