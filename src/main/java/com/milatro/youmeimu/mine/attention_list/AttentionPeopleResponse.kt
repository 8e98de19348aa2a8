package com.milatro.youmeimu.mine.attention_list

/**
 * 关注人列表
 */
data class AttentionPeopleResponse(
        /**
         * 当前对象 用户id 用户名 用户头像 用户背景颜色 申请是否成功审核
         * list : [{"isSuccess":null},{"isSuccess":null},{"isSuccess":null},{"isSuccess":null},{"isSuccess":null}]
         */
        val list: List<AttentionPeopleDefaultBean>,
        /**
         * 页号
         */

        val pageNum: Int,
        /**
         * 每页条数
         */

        val pageSize: Int,
        /**
         * 总页数
         */

        val pages: Int,
        /**
         * 总条数
         */

        val total: Int)
