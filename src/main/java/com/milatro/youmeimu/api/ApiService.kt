/*
 * Declares the app's HTTP endpoints for Retrofit. Each method maps one request to a path, carrying
 * either query values or a body object. The requests cover login and codes, media, articles,
 * comments, presenters, short videos, follows, orders, payments, withdrawals, health data, reviews
 * and patients. Every reply is parsed into BaseRes wrapping that endpoint's payload type. Calls
 * return RxJava Observables, so creating a call sends nothing; the request goes out when a
 * subscriber attaches. Some paths are shared by two methods that differ only in what they send or
 * how they parse the reply.
 */
package com.milatro.youmeimu.api

import com.milatro.youmeimu.creative.ad_company.response.AdCompanyResponse
import com.milatro.youmeimu.creative.attention.request.AddFollowRequest
import com.milatro.youmeimu.creative.attention.response.AttentionResponse
import com.milatro.youmeimu.creative.attention.response.WorthAttentionBean
import com.milatro.youmeimu.creative.entity.bean.PatientBean
import com.milatro.youmeimu.creative.entity.bean.ReviewBean
import com.milatro.youmeimu.creative.entity.response.CreativeResponse
import com.milatro.youmeimu.demand.DemandResp
import com.milatro.youmeimu.demand.detail.AcceptBean
import com.milatro.youmeimu.demand.detail.CommentOrderBean
import com.milatro.youmeimu.demand.detail.CommitBean
import com.milatro.youmeimu.demand.detail.OrderDetailBean
import com.milatro.youmeimu.entity.bean.NameIdBean
import com.milatro.youmeimu.entity.request.KeyWordReq
import com.milatro.youmeimu.entity.response.ListRes
import com.milatro.youmeimu.entity.response.PageRes
import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportBean
import com.milatro.youmeimu.healthy_report.entity.request.HealthyReportReq
import com.milatro.youmeimu.login.entity.LoginInfoBean
import com.milatro.youmeimu.login.entity.request.CodeLoginRequest
import com.milatro.youmeimu.login.entity.request.PswLoginRequest
import com.milatro.youmeimu.mine.attention_list.AttentionPeopleResponse
import com.milatro.youmeimu.mine.entity.bean.UserInfoBean
import com.milatro.youmeimu.mine.jn.JnBean
import com.milatro.youmeimu.mine.setting.UserResp
import com.milatro.youmeimu.mine.tixian.TiXianBean
import com.milatro.youmeimu.mine.tixian.TiXianRecordResp
import com.milatro.youmeimu.more_commend.cywa.detail.bean.AddCommentRequest
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentDetailBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse
import com.milatro.youmeimu.more_commend.cywa.detail.bean.DianZanBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.ReplyDetailBean
import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse
import com.milatro.youmeimu.more_commend.dsp.dsp_detail.DspDetailResponse
import com.milatro.youmeimu.more_commend.dsp.response.DspResponse
import com.milatro.youmeimu.publish.bean.ArticleRequest
import com.milatro.youmeimu.publish.publish_demand.DemandRequest
import com.milatro.youmeimu.publish.publish_dsp.DspRequest
import com.milatro.youmeimu.publish.publish_media.MediaRequest
import com.milatro.youmeimu.publish.publish_media.NewMediaRequest
import com.milatro.youmeimu.publish.publish_zhubo.PresenterRequest
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean
import com.milatro.youmeimu.regist.entity.request.RegistRequest
import com.milatro.youmeimu.renzheng.company.BecomeCompanyBean
import com.milatro.youmeimu.renzheng.people.BecomeAdPersonBean
import com.milatro.youmeimu.reset_password.entity.request.ResetPswRequest
import com.milatro.youmeimu.set_info.entity.request.HospitalRequest
import com.milatro.youmeimu.set_info.entity.request.OfficeRequest
import com.milatro.youmeimu.tv_media.bean.TvMediaRightBean
import com.milatro.youmeimu.tv_media.tv_media_detail.MediaDetailBean
import com.milatro.youmeimu.utils.AliPayRequest
import com.milatro.youmeimu.utils.AliPayResp
import com.milatro.youmeimu.utils.WxPayBean
import com.milatro.youmeimu.utils.oss.OssBean
import com.milatro.youmeimu.wxapi.WechatBean
import com.milatro.youmeimu.zhubo.ZhuBoResponse
import com.milatro.youmeimu.zhubo.detail.ZhuBoDetailBean
import com.brasaza.request.BaseReq
import com.brasaza.response.BaseRes

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit's create() supplies the implementation at runtime. Kotlin default arguments such as
 * pageSize = 20 and type = 1 are filled in at the call site, so getArticleList(2) requests
 * page=2&pageSize=20&type=1. A null category in getMediaList drops that parameter from the URL.
 * Each QueryMap entry becomes its own query parameter, and Retrofit rejects null values in the
 * map. The same path can decode to different payloads: addComment and reply both post an
 * AddCommentRequest, but one reads CommentDetailBean and the other ReplyDetailBean.
 */
interface ApiService {

    /**
     * 获取验证码前验证信息
     */
    @GET("checkCode/getCheckCode")
    fun checkCode(): Observable<BaseRes<Any>>

    /**
     * 获取验证码
     */
    @GET("user/getVerificationCode")
    fun getSmsCode(
        @Query("phone") phone: String,
        @Query("checkCode") checkCode: String,
        @Query("templateCode") templateCode: String
    ): Observable<BaseRes<Any>>

    /**
     * 密码登录
     */
    @POST("user/loginByPassword")
    fun loginByPsw(@Body request: PswLoginRequest): Observable<BaseRes<LoginInfoBean>>

    /**
     * 验证码登录
     */
    @POST("user/loginByVerificationCode")
    fun loginBySmsCode(@Body request: CodeLoginRequest): Observable<BaseRes<LoginInfoBean>>

    /**
     * 微信绑定手机号
     */
    @POST("user/wechatBindPhone")
    fun wechatBindPhone(@Body request: CodeLoginRequest): Observable<BaseRes<LoginInfoBean>>

    /**
     * 注册
     */
    @POST("user/sign")
    fun regist(@Body request: RegistRequest): Observable<BaseRes<Any>>

    /**
     * 重置密码
     */
    @POST("ApiDoctor/resetPassword")
    fun resetPsw(@Body request: ResetPswRequest): Observable<BaseRes<Any>>

    /**
     * 创作tab接口
     */
    @POST("ApiDoctor/appIndex")
    fun getWorkbenchData(@Body request: BaseReq): Observable<BaseRes<CreativeResponse>>

    /**
     * 新闻媒体类型
     */
    @GET("media/tvMediaCategory")
    fun getMediaType(): Observable<BaseRes<List<TypeBean>>>

    /**
     * 新闻媒体列表
     */
    @GET("media/mediaList")
    fun getMediaList(
        @Query("category") category: Int?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int
    ): Observable<BaseRes<TvMediaRightBean>>

    /**
     * 获取新媒体数据列表
     */
    @GET("media/mediaList")
    fun getNewMediaList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int
    ): Observable<BaseRes<TvMediaRightBean>>


    /**
     * 媒体详情
     */
    @GET("media/mediaInfo")
    fun getMediaDetail(@Query("id") id: Int): Observable<BaseRes<MediaDetailBean>>

    /**
     * 上传图片aliyun配置
     */
    @GET("file/getToken")
    fun getOss(): Observable<BaseRes<OssBean>>


    /**
     * 获取jn分类
     */
    @GET("skill/skillTypeList")
    fun getJnList(): Observable<BaseRes<List<JnBean>>>

    /**
     * 创建技能
     */
    @POST("skill/addSkill")
    fun addSkill(@Body req: List<JnBean>): Observable<BaseRes<Any>>

    /**
     * 医院列表
     */
    @POST("ApiDoctor/getAimList")
    fun getHospitalList(@Body request: HospitalRequest): Observable<BaseRes<ListRes<NameIdBean>>>

    /**
     * 科室
     */
    @POST("ApiDoctor/getDptList")
    fun getOfficeList(@Body request: OfficeRequest): Observable<BaseRes<ListRes<NameIdBean>>>

    /**
     * 获取主播类型
     */
    @GET("presenter/getPresenterType")
    fun getZhuBoType(): Observable<BaseRes<List<TypeBean>>>

    /**
     * 添加文章
     */
    @POST("article/addArticle")
    fun addArticle(@Body req: ArticleRequest): Observable<BaseRes<Any>>

    /**
     * 点赞
     */
    @POST("upvote/upvote")
    fun upvote(@Body bean: DianZanBean): Observable<BaseRes<Any>>

    /**
     * 添加评论
     */
    @POST("/comment/addComment")
    fun addComment(@Body req: AddCommentRequest): Observable<BaseRes<CommentDetailBean>>

    /**
     * 回复
     */
    @POST("/comment/addComment")
    fun reply(@Body req: AddCommentRequest): Observable<BaseRes<ReplyDetailBean>>

    /**
     * 获取文章列表
     */
    @GET("article/getArticleList")
    fun getArticleList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("type") type: Int = 1
    ): Observable<BaseRes<CywaResponse>>

    /**
     * 新增媒体
     */
    @POST("media/addMedia")
    fun addMedia(@Body req: MediaRequest): Observable<BaseRes<Any>>

    /**
     * 新增媒体
     */
    @POST("media/addMedia")
    fun addNewMedia(@Body req: NewMediaRequest): Observable<BaseRes<Any>>


    /**
     * 获取用户信息
     */
    @GET("user/getUserInfo")
    fun getUserInfo(@Query("userId") userId: Int): Observable<BaseRes<UserInfoBean>>

    /**
     * 企业认证
     */
    @POST("user/advertisementCompany")
    fun advertisementCompany(@Body bean: BecomeCompanyBean): Observable<BaseRes<Any>>

    /**
     * 个人认证
     */
    @POST("user/advertisementPeople")
    fun advertisementPeople(@Body becomeAdPersonBean: BecomeAdPersonBean): Observable<BaseRes<Any>>

    /**
     * 获取主播详情
     */
    @GET("presenter/getPresenterInfo")
    fun getPresenterInfo(@Query("id") id: Int): Observable<BaseRes<ZhuBoDetailBean>>

    /**
     * 获取文章详情
     */
    @GET("article/getArticleInfo")
    fun getArticleInfo(@Query("id") id: Int): Observable<BaseRes<CywaDetailResponse>>

    /**
     * 获取用户sig
     */
    @GET("im/genUserSig")
    fun getUserSig(@Query("userId") userId: Int): Observable<BaseRes<String>>

    /**
     * 新增主播
     */
    @POST("presenter/addPresenter")
    fun addPresenter(@Body req: PresenterRequest): Observable<BaseRes<Any>>

    /**
     * 获取评论列表
     */
    @GET("comment/getCommentList")
    fun getCommentDetail(
        @Query("beId") id: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("type") type: Int = 1
    ): Observable<BaseRes<CommentBean>>

    /**
     * 主播列表
     */
    @GET("presenter/getPresenterList")
    fun getPresenterList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("typeId") typeId: Int
    ): Observable<BaseRes<ZhuBoResponse>>

    /**
     * dsp列表
     */
    @GET("shortVideo/shortVideoList")
    fun getDspList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseRes<DspResponse>>

    /**
     * dsp详情
     */
    @GET("shortVideo/shortVideoInfo")
    fun getDspDetail(@Query("id") id: Int): Observable<BaseRes<DspDetailResponse>>

    /**
     * 添加DSP
     */
    @POST("shortVideo/addShortVideo")
    fun addShortVideo(@Body req: DspRequest): Observable<BaseRes<Any>>

    /**
     * 关注
     */
    @POST("follow/addFollow")
    fun addFollow(@Body req: AddFollowRequest): Observable<BaseRes<Any>>

    /**
     * 取消关注
     */
    @DELETE("follow/delFollow")
    fun delFollow(@Query("followUserId") followUserId: Int): Observable<BaseRes<Any>>

    /**
     * 收藏
     */
    @POST("collection/addCollection")
    fun addCollection(@Body bean: DianZanBean): Observable<BaseRes<Any>>

    /**
     * 关注创作
     */
    @GET("follow/getFollowArticleList")
    fun getFollowArticleList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseRes<AttentionResponse>>

    /**
     * 推荐列表
     */
    @GET("homepage/getRecommendList")
    fun getHomeCommendList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseRes<AttentionResponse>>

    /**
     * 价格配置
     */
    @GET("user/getPrice")
    fun getPrice(): Observable<BaseRes<String>>

    /**
     * 发布需求
     */
    @POST("order/addOrder")
    fun publish(@Body req: DemandRequest): Observable<BaseRes<Any>>

    /**
     * 需求列表
     */
    @GET("order/orderList")
    fun getOrderList(@QueryMap map: HashMap<String, Any>): Observable<BaseRes<DemandResp>>

    /**
     * 需求详情
     */
    @GET("order/orderInfo")
    fun getOrderDetail(@Query("id") id: Int): Observable<BaseRes<OrderDetailBean>>

    /**
     * 校验接单
     */
    @POST("order/checkAccept")
    fun checkAccept(@Body acceptBean: AcceptBean): Observable<BaseRes<Any>>

    /**
     * 创作对接评论
     */
    @POST("order/commentOrder")
    fun commentOrder(@Body bean: CommentOrderBean): Observable<BaseRes<Any>>

    /**
     * 获取广告公司列表
     */
    @GET("homepage/getUserList")
    fun getAdList(@QueryMap map: HashMap<String, Any>): Observable<BaseRes<AdCompanyResponse>>

    /**
     * 关注创作者列表
     */
    @GET("follow/getFollowList")
    fun getFollowList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseRes<AttentionPeopleResponse>>

    /**
     * 获取可关注人列表
     */
    @GET("follow/worthFollowList")
    fun getWorthFollowList(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseRes<WorthAttentionBean>>

    /**
     * 退出登录
     */
    @POST("user/logout")
    fun logout(): Observable<BaseRes<Any>>

    /**
     * 修改用户信息
     */
    @PUT("user/changeUserInfo")
    fun changeUserInfo(@Body resp: UserResp): Observable<BaseRes<Any>>

    /**
     * 对接人操作
     */
    @POST("order/acceptUser")
    fun acceptUser(@Body acceptBean: AcceptBean): Observable<BaseRes<Any>>

    /**
     * 取消订单
     */
    @POST("order/cancelOrder")
    fun cancelOrder(@Body commitBean: CommitBean): Observable<BaseRes<Any>>

    /**
     * 订单提报价
     */
    @POST("order/commitPrice")
    fun commitPrice(@Body bean: CommitBean): Observable<BaseRes<Any>>

    /**
     * 支付宝订单消息
     */
    @POST("pay/aliPay")
    fun getPayInfo(@Body bean: AliPayRequest): Observable<BaseRes<AliPayResp>>

    /**
     * 提现记录
     */
    @GET("withdrawCash/getWithdrawCashList")
    fun getWithdrawCashList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseRes<TiXianRecordResp>>

    /**
     * 微信支付订单消息
     */
    @POST("pay/wechatPay")
    fun getWxPayInfo(@Body bean: AliPayRequest): Observable<BaseRes<WxPayBean>>

    /**
     * 提现
     */
    @POST("withdrawCash/withdrawCash")
    fun withdrawCash(@Body bean: TiXianBean): Observable<BaseRes<Any>>

    /**
     * 获取微信token
     */
    @GET("user/getWechatToken")
    fun getWechatToken(@Query("code") code: String): Observable<BaseRes<WechatBean>>

    /**
     * 血压
     */
    @POST("ApiData/bp")
    fun getBloodPressureData(@Body req: HealthyReportReq): Observable<BaseRes<ListRes<HealthyReportBean>>>

    /**
     * 血氧
     */
    @POST("ApiData/spo2")
    fun getSpo2Data(@Body req: HealthyReportReq): Observable<BaseRes<ListRes<HealthyReportBean>>>

    /**
     * 心率
     */
    @POST("ApiData/hr")
    fun getHeartRateData(@Body req: HealthyReportReq): Observable<BaseRes<ListRes<HealthyReportBean>>>

    /**
     * 点评
     */
    @POST("ApiDoctor/getReviewListByMemberId")
    fun getReviewRecordList(@Body req: KeyWordReq): Observable<BaseRes<PageRes<ReviewBean>>>

    /**
     * 患者
     */
    @POST("ApiDoctor/patientList")
    fun getPatientList(@Body req: KeyWordReq): Observable<BaseRes<PageRes<PatientBean>>>
}
