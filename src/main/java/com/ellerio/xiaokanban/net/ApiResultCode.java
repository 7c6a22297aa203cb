/*
 * Enumerates every result code the client knows, each carrying its numeric code. The negative
 * constants are produced on the client (DUMMY_VALUE, no connection, internal exception, UNKNOWN),
 * while 0 and above mirror codes returned by the server. fromCode turns a raw number into a
 * constant by binary search over a cached values array, which works because the constants are
 * declared in ascending code order. An unmatched number is reported through AppLogger and mapped
 * to UNKNOWN. Two constants load a localized message from string resources while the enum
 * initializes, so the application context must already exist when the enum is first touched.
 */
package com.ellerio.xiaokanban.net;

import android.content.Context;
import android.support.annotation.StringRes;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaomiquan.XmqApplication;
import com.ellerio.xiaokanban.utils.AppLogger;

/**
 * Declaration order is the search order for fromCode. A new constant must be inserted where its
 * code keeps the list strictly ascending. If two constants shared a code, the lookup would return
 * whichever one the search lands on first.
 */
public enum ApiResultCode {
    // Customized status
    DUMMY_VALUE(-4),
    /**
     * Resolves R.string.no_connection through the int constructor while the enum class
     * initializes; ApiResult picks this constant for a Volley NoConnectionError.
     */
    FAILED_AS_NO_CONNECTION(-3, R.string.no_connection),
    /**
     * Uses the same resource lookup as above; ApiResult chooses this constant, with httpCode 0,
     * when a Java exception ends a request.
     */
    FAILED_AS_INTERNAL_EXCEPTION(-2, R.string.internal_exception),
    /**
     * Returned by fromCode for any number that matches no constant; fromCode(-1) also returns it,
     * by a direct match.
     */
    UNKNOWN(-1),
    // 0:成功;
    API_REQUEST_SUCCEED(0),
    // 1:指定的 api 接口不存在
    API_NOT_EXIST(1),
    // 2:接口输入提供的不是合法的 json 数据
    INVALID_FORMAT_JSON(2),
    // 3:该用户不在包含该任务的小组中
    USER_NOT_IN_THE_GROUP_WHERE_INCLUDE_TASK(3),
    // 4:该任务已删除
    TASK_ALREADY_DELETED(4),
    // 5: 用户未登陆，无法找到与该用户会话id对应的用户
    USER_NOT_LOGIN_AS_CAN_NOT_FIND_THE_USER_OF_THE_USER_SESSION_ID(5),
    // 6: 用户未登陆，用户id为空
    USER_NOT_LOGIN_AS_USER_ID_EMPTY(6),
    // 7:该用户不在该小组中
    USER_NOT_IN_THE_GROUP(7),

    // 101: 提供的session key的长度不合法
    CLIENT_SESSION_REGISTER_FAILED_AS_INVALID_LENGTH_OF_CLIENT_SESSION_KEY(101),

    // 201	账号格式不合法
    USER_REGISTER_FAILED_AS_INVALID_FORMAT_ACCOUNT(201),
    // 202	密码格式不合法
    USER_REGISTER_FAILED_AS_INVALID_FORMAT_PASSWORD(202),
    // 203	该用户信息已经被用于注册了
    USER_REGISTER_FAILED_AS_ACCOUNT_EXISTED(203),
    // 204	添加用户信息到数据库失败
    USER_REGISTER_FAILED_AS_ADD_USER_INFO_FAILED(204),

    // 301	找不到符合条件的用户信息
    USER_LOGIN_FAILED_AS_NO_SUCH_USER(301),
    // 302	添加到数据库的过程中失败
    USER_LOGIN_FAILED_AS_ADD_TO_DB_FAILED(302),
    // 303	更新用户会话id失败
    USER_LOGIN_FAILED_AS_UPDATE_NEW_USER_SESSION_FAILED(303),
    // 304	登录失败，输入的格式不合法
    USER_LOGIN_FAILED_AS_INVALID_FORMAT_INPUT(304),
    // 305	更新用户会话失败
    USER_LOGIN_FAILED_AS_UPDATE_USER_SESSION_FAILED(305),
    // 306	更新用户信息失败
    USER_LOGIN_FAILED_AS_UPDATE_USER_INFO_FAILED(306),
    // 307	登录失败,用户名为空
    USER_LOGIN_FAILED_AS_EMPTY_NAME(307),
    // 308 登录失败,输入的数据过长
    USER_LOGIN_FAILED_AS_INPUT_DATA_TOO_LONG(308),

    // 401	下线失败，更新会话信息失败
    LOGOUT_FAILED_AS_UPDATE_SESSION_FAILED(401),

    // 501	创建失败，向数据库添加相关信息时失败
    CREATE_GROUP_FAILED_AS_INSERT_DB_FAILED(501),
    // 502	创建成功，但添加群主信息时出错
    CREATE_GROUP_SUCCEED_BUT_ADD_GROUP_OWNER_FAILED(502),
    // 503	没有输入群组名称
    CREATE_GROUP_FAILED_AS_NOT_INPUT_GROUP_NAME(503),
    // 504	类别列表不是个数组
    CREATE_GROUP_FAILED_CATEGORY_LIST_NOT_A_ARRAY(504),
    // 505	没有提供类别列表的个数
    CREATE_GROUP_FAILED_CATEGORY_LIST_COUNT_NOT_SUPPLIED(505),
    // 506	没有提供category名称的大小
    CREATE_GROUP_FAILED_CATEGORY_NAME_SIZE_NOT_SUPPLIED(506),
    // 507	输入的值太长了
    CREATE_GROUP_FAILED_INPUT_DATA_TOO_LONG(507),

    // 601	添加失败，无效的 userId
    ADD_MEMBER_FAILED_AS_INVALID_USER_ID(601),
    // 602	添加失败，找不到该群
    ADD_MEMBER_FAILED_AS_CAN_NOT_FIND_THE_GROUP(602),
    // 603	添加失败，更新群组信息失败
    ADD_MEMBER_FAILED_AS_UPDATE_GROUP_INFO_FAILED(603),
    // 604	添加失败，群组id为空
    ADD_MEMBER_FAILED_AS_GROUP_ID_EMPTY(604),

    // 701	移除失败，不是群主或管理员，没有权限
    REMOVE_GROUP_MEMBER_FAILED_AS_NOT_OWNER_OR_ADMIN(701),
    // 702	移除失败，找不到相关成员，移除不了
    REMOVE_GROUP_MEMBER_FAILED_AS_MEMBER_NOT_FOUND(702),
    // 703	移除失败，群组id无效
    REMOVE_GROUP_MEMBER_FAILED_AS_GROUP_ID_INVALID(703),
    // 704	移除失败，成员id无效
    REMOVE_GROUP_MEMBER_FAILED_AS_MEMBER_ID_INVALID(704),
    // 705	移除失败，不能移除群主
    REMOVE_GROUP_MEMBER_FAILED_AS_CANNOT_REMOVE_OWNER(705),

    // 801	请求失败，提供的结束时间错误
    GET_USER_DYNAMIC_LIST_FAILED_AS_END_TIME_INVALID(801),
    // 802	请求失败，提供的个数错误
    GET_USER_DYNAMIC_LIST_FAILED_AS_COUNT_INVALID(802),

    // 901	请求失败，提供的群组id无效
    GET_GROUP_MEMBER_LIST_FAILED_AS_GROUP_ID_INVALID(901),

    // 1001	创建失败，服务器出错
    CREATE_TOPIC_FAILED_AS_SERVER_ERROR(1001),
    // 1002	创建任务失败，没有提供 groupId
    CREATE_TOPIC_FAILED_AS_GROUP_ID_NOT_SUPPLIED(1002),
    // 1003	创建任务失败，指定的类别不存在
    CREATE_TOPIC_FAILED_AS_NO_SUCH_CATEGORY(1003),
    // 1004	创建任务失败，没有提供文件id也没有文本类型的内容
    CREATE_TOPIC_FAILED_AS_NEITHER_CONTENT_NOR_FILE_SUPPLIED(1004),

    // 1101	回复任务失败，指定的群组不存在
    CREATE_COMMENT_FAILED_AS_NOT_SUCH_GROUP(1101),
    // 1102	回复任务失败，没有提供文本格式内容，也没提供文件列表id列表
    CREATE_COMMENT_FAILED_AS_NO_ANY_INPUT(1102),
    // 1103	回复任务失败，保存回复到数据库中时失败
    CREATE_COMMENT_FAILED_AS_SERVER_INSERT_DB_FAILED(1103),
    // 1201	订阅任务失败，提供的任务id无效
    SUBSCRIBE_FAILED_AS_TOPIC_ID_IS_INVALID(1201),
    // 1202	订阅失败，该任务已经被订阅过了
    SUBSCRIBE_FAILED_AS_ALREADY_SUBSCRIBED(1202),
    // 1203	取消订阅失败，还没订阅呢
    UNSUBSCRIBE_FAILED_AS_NOT_SUBSCRIBED_YET(1203),

    // 1301	请求失败，找不到用户id关联的用户的相关信息
    GET_USER_INFO_FAILED_AS_CANNOT_FIND_ANY_INFO_RELATIVE_TO_USER_ID(1301),
    // 1302	请求失败，提供的用户id没有出现在提供的群组信息里面
    GET_USER_INFO_FAILED_AS_USER_ID_NOT_APPEAR_IN_THIS_GROUP(1302),

    // 1401	删除失败，该任务早已被删除
    DELETE_TOPIC_FAILED_AS_TOPIC_ALREADY_DELETED(1401),
    // 1402	删除失败，任务id无效
    DELETE_TOPIC_FAILED_AS_TOPIC_ID_IS_INVALID(1402),
    // 1403	删除失败，权限不足
    DELETE_TOPIC_FAILED_AS_PERMISSION_DENIED(1403),

    // 1501	删除失败，任务已被删除
    DELETE_COMMENT_FAILED_AS_TOPIC_ALREADY_DELETED(1501),
    // 1502	删除失败，没有提供评论id
    DELETE_COMMENT_FAILED_AS_COMMENT_ID_NOT_SUPPLIED(1502),
    // 1503	删除失败，权限不足
    DELETE_COMMENT_FAILED_AS_PERMISSION_DENIED(1503),
    // 1504	删除失败，该评论已被删除
    DELETE_COMMENT_FAILED_AS_COMMENT_ALREADY_DELETED(1504),

    // 1601	配置失败，只有管理员或群主可以配置
    CONFIGURE_GROUP_FAILED_AS_USER_IS_NOT_GROUP_ADMIN(1601),
    // 1602	更新失败，没有提供群组id
    CONFIGURE_GROUP_FAILED_AS_GROUP_ID_NOT_SUPPLIED(1602),
    // 1603	更新失败，更新的数据为空
    CONFIGURE_GROUP_FAILED_AS_EMPTY_CONFIG_REQ(1603),
    // 1604	更新失败，标签的个数过多
    CONFIGURE_GROUP_FAILED_AS_LABEL_COUNT_TOO_MUCH(1604),
    // 1605	更新失败，类别的个数不合法
    CONFIGURE_GROUP_FAILED_AS_CATEGORY_COUNT_INVALID(1605),
    // 1606	更新失败，类别的名称太长
    CONFIGURE_GROUP_FAILED_AS_CATEGORY_NAME_TOO_LONG(1606),
    // 1607	更新失败，标签的名称太长
    CONFIGURE_GROUP_FAILED_AS_LABEL_NAME_TOO_LONG(1607),
    // 1608	更新失败，所设置的管理员id列表个数错误
    CONFIGURE_GROUP_FAILED_AS_ADMIN_COUNT_INVALID(1608),
    // 1609	要删除的任务类别下面包含有任务，不能直接删除
    CONFIGURE_GROUP_FAILED_AS_THE_CATEGORY_CONTAIN_TOPIC(1609),
    // 1610	更新到数据库时失败
    CONFIGURE_GROUP_FAILED_AS_UPDATE_DB_FAILED(1610),
    // 1611	要配置群组信息，必须是群主才可以
    CONFIGURE_GROUP_FAILED_AS_USER_IS_NOT_GROUP_CREATOR(1611),

    // 1701	预加载文件失败，保存到数据库时出错
    PRELOAD_FILE_FAILED_AS_ADD_TO_DB_FAILED(1701),
    // 1702	预加载文件失败，没有提供文件格式后缀名
    PRELOAD_FILE_FAILED_AS_FORMAT_NOT_SUPPLIED(1702),
    // 1703	预加载失败，没有提供文件名称
    PRELOAD_FILE_FAILED_AS_NAME_IS_NOT_SUPPLIED(1703),
    // 1704	预加载文件失败，没有提供文件hash
    PRELOAD_FILE_FAILED_AS_HASH_IS_NOT_SUPPLIED(1704),

    // 1801	预加载图片失败，没有提供图片hash
    PRELOAD_IMAGE_FAILED_AS_HASH_IS_NOT_SUPPLIED(1801),
    // 1802	预加载图片失败，保存到数据库时出错
    PRELOAD_IMAGE_FAILED_AS_ADD_TO_DB_FAILED(1802),

    // 1901	加载文件失败，没有提供文件id
    LOAD_FILE_FAILED_AS_FILE_ID_IS_NOT_SUPPLIED(1901),
    // 1902	加载文件失败，提供的fileId不是数字
    LOAD_FILE_FAILED_AS_FILE_ID_MUST_BE_A_NUMBER(1902),
    // 1903	加载文件失败，服务器错误
    LOAD_FILE_FAILED_SERVER_ERROR(1903),
    /**
     * Code 1904 sits between 1903 and 1905, which keeps the ascending order that fromCode relies
     * on.
     */
    LOAD_FILE_FAILED_SERVER_ERROR2(1904),
    /**
     * 1905 is the last code below 2001, so any new 19xx code belongs before the 2001 group.
     */
    LOAD_FILE_FAILED_AS_THE_SIZE_OF_UPLOAD_DATA_IS_ZERO(1905),

    // 2001	请求失败，没有群组id
    GET_GROUP_CHANGE_FAILED_AS_GROUP_ID_NOT_SUPPLIED(2001),

    // 2101	请求失败，无效的任务类型
    GET_USER_TASK_FAILED_AS_INVALID_TYPE(2101),
    // 2102	请求失败，无效的排序
    GET_USER_TASK_FAILED_AS_INVALID_ORDER(2102),
    // 2103	请求失败，无效的页码
    GET_USER_TASK_FAILED_AS_INVALID_PAGE(2103),
    // 2104	请求失败，无效的 endTime
    GET_USER_TASK_FAILED_AS_INVALID_END_TIME(2104),
    // 2105 获取用户动态失败，无效的数目
    GET_USER_DYNAMICS_FAILED_AS_INVALID_COUNT(2105),

    // 2201	请求失败，没提供 任务id
    GET_TOPIC_DETAILS_FAILED_AS_TOPIC_ID_EMPTY(2201),
    // 2202	请求失败，任务id无效
    GET_TOPIC_DETAILS_FAILED_AS_TOPIC_ID_IS_INVALID(2202),

    // 2301	获取消息列表失败，type 的值错误
    GET_MESSAGE_FAILED_AS_TYPE_VALUE_IS_WRONG(2301),

    // 2401	请求失败，未提供 groupId
    GET_GROUP_FILE_LIST_FAILED_AS_GROUP_ID_NOT_SUPPLIED(2401),

    // 2501	请求失败，未提供 groupId
    GET_GROUP_TASK_LIST_FAILED_AS_EMPTY_GROUP_ID(2501),
    // 2502	请求失败，未提供 beginTime
    GET_GROUP_TASK_LIST_FAILED_AS_BEGIN_TIME_NOT_SUPPLIED(2502),
    // 2503	请求失败，未提供 endTime
    GET_GROUP_TASK_LIST_FAILED_AS_END_TIME_NOT_SUPPLIED(2503),
    // 2504	请求失败，未提供 count
    GET_GROUP_TASK_LIST_FAILED_AS_COUNT_NOT_SUPPLIED(2504),
    // 2505	请求失败，未提供 category 或 acceptArchived 中的至少一项
    GET_GROUP_TASK_LIST_FAILED_AS_CATEGORY_OR_ARCHIVED_NOT_SUPPLIED(2505),
    // 2506	请求失败，acceptArchived 和 category 不能同时取得非空合法值
    GET_GROUP_TASK_LIST_FAILED_AS_CATEGORY_AND_ARCHIVED_CAN_NOT_EXIST_SAME_TIME(2506),

    // 2601    轮询过程成功，但到超时仍未收到变化
    WAIT_CHANGE_SUCCEED_AS_TIMEOUT(2601),
    // 2602	改变等待失败，消息的起始时间必须为整数
    WAIT_CHANGE_FAILED_AS_THE_BEGIN_TIME_OF_MESSAGE_MUST_BE_INTEGER(2602),
    // 2603	改变等待失败，不可预知的错误
    WAIT_CHANGE_FAILED_UNKNOWN_ERROR(2603),

    // 2701	请求失败，count 必须是一个数字
    GET_SUBSCRIPTION_LIST_FAILED_AS_COUNT_MUST_BE_A_NUMBER(2701),
    // 2702	请求失败，count 的取值不在合法范围内
    GET_SUBSCRIPTION_LIST_FAILED_AS_COUNT_VALUE_MUST_BETWEEN_0_AND_100(2702),
    // 2703	请求失败，endTime 必须是一个数字
    GET_SUBSCRIPTION_LIST_FAILED_AS_END_TIME_MUST_BE_A_NUMBER(2703),

    // 2801 更新失败，缺少 topicId 或 topicId 无效
    UPDATE_TASK_FAILED_AS_INVALID_TOPIC_ID(2801),
    // 2802	更新失败，缺少 assignee 或	assignee 无效
    UPDATE_TASK_FAILED_AS_INVALID_ASSIGNEE(2802),
    // 2803	更新失败，缺少 deadline 或 deadline 无效
    UPDATE_TASK_FAILED_AS_INVALID_DEADLINE(2803),
    // 2804	更新失败，缺少 labelList 或 labelList 无效
    UPDATE_TASK_FAILED_AS_INVALID_LABEL_LIST(2804),
    // 2805	更新失败，缺少 reminderList 或 reminderList 无效
    UPDATE_TASK_FAILED_AS_INVALID_REMINDER_LIST(2805),
    // 2806	更改负责人失败，该任务当前尚未指定负责人
    UPDATE_TASK_FAILED_AS_TASK_NOT_ASSIGNED_BEFORE(2806),
    // 2807 更新失败，没有找到指定的任务类别
    UPDATE_TASK_FAILED_AS_CATEGORY_NOT_FOUND(2807),
    // 2808	更新失败，指定的负责人id不存在
    UPDATE_TASK_FAILED_AS_ASSIGNEE_NOT_EXIST(2808),

    // 2809	改变失败， groupId 的值必须存在且是数字
    CHANGE_TOPIC_FAILED_AS_GROUP_ID_IS_NOT_A_NUMBER(2809),
    // 2810	改变失败， categoryId 的值必须存在且是数字
    CHANGE_TOPIC_FAILED_AS_CATEGORY_ID_IS_NOT_A_NUMBER(2810),
    // 2811	改变失败，要改变的数据为空
    CHANGE_TOPIC_FAILED_AS_CHANGE_DATA_EMPTY(2811),
    // 2812	更改失败，只有任务的负责人和群主或管理员可以对任务的分组进行修改
    CHANGE_TOPIC_FAILED_AS_ONLY_OWNER_AND_GROUP_ADMIN_CAN_MOVE_TOPIC(2812),

    // 2901	请求失败，groupId 的值必须存在且是数字
    INVITE_USER_FAILED_AS_GROUP_ID_MUST_BE_A_NUMBER(2901),
    // 2902	请求失败，mailboxList 或 userList 的值不存在或不是数组
    INVITE_USER_FAILED_AS_MAILBOX_OR_USER_LIST_MUST_BE_AN_ARRAY(2902),

    // 3001	绑定失败，没有提供 account 或者 weixinId
    BIND_ACCOUNT_FAILED_AS_ACCOUNT_OR_WX_ID_EMPTY(3001),
    // 3002	绑定失败，account 或 password 为空
    BIND_ACCOUNT_FAILED_AS_ACCOUNT_OR_PASSWORD_EMPTY(3002),
    // 3003 绑定失败，该账号已经被绑定过了
    BIND_ACCOUNT_FAILED_AS_THIS_ACCOUNT_HAS_BEEN_BIND(3003),
    // 3004	绑定失败，没有提供 account
    BIND_ACCOUNT_FAILED_AS_ACCOUNT_NOT_SUPPLIED(3004),
    // 3005	绑定失败，没有提供 password
    BIND_ACCOUNT_FAILED_AS_PASSWORD_NOT_SUPPLIED(3005),
    // 3006 绑定失败，该微信id无需绑定
    BIND_ACCOUNT_FAILED_AS_WX_ID_NOT_NEED_BIND(3006),
    // 3007 绑定失败，该微信id已对应其他账号
    BIND_ACCOUNT_FAILED_AS_WX_ID_HAS_BEEN_BIND(3007),

    // 3101	搜索失败，不是一个合法的搜索关键字
    SEARCH_FAILED_AS_INVALID_KEYWORD(3101),
    // 3102	搜索失败，指定的搜索获取个数不合法
    SEARCH_FAILED_AS_INVALID_COUNT(3102),
    // 3103	搜索失败，搜索的 endTime 不合法
    SEARCH_FAILED_AS_INVALID_END_TIME(3103),

    // 3201	该更新请求缺少参数
    CHECK_FOR_UPDATE_FAILED_AS_SUPPLIED_PARAM_IS_INCOMPLETE(3201),
    // 3202	提供的操作系统名称不对
    CHECK_FOR_UPDATE_SUCCEED_AS_WRONG_OS_NAME(3202),

    // 3301	举报失败，任务id不是一个数字
    REPORT_FAILED_AS_THE_TOPIC_ID_IS_NOT_A_NUMBER(3301),
    // 3302	举报失败，提交的数据没有变化
    REPORT_FAILED_AS_THE_DATA_HAS_NOT_CHANGED(3302),

    // 3401	请求失败，提供的任务id无效
    GET_TOPIC_CHANGE_FAILED_AS_TOPIC_ID_INVALID(3401),

    // 3501	复制失败，groupId 不是一个数字
    COPY_TOPIC_FAILED_GROUP_ID_IS_NOT_A_NUMBER(3501),
    // 3502	复制失败，topicId 不是一个数字
    COPY_TOPIC_FAILED_TOPIC_ID_IS_NOT_A_NUMBER(3502),
    // 3503	复制失败，插入到数据库失败
    COPY_TOPIC_FAILED_AS_INSERT_DB_FAILED(3503),

    // 3601	请求失败，groupId 不是一个数字
    STICK_GROUP_FAILED_AS_GROUP_ID_IS_NOT_NUMBER(3601),
    // 3602	请求失败，提供的 sticky 不存在
    STICK_GROUP_FAILED_AS_STICK_NOT_EXIST(3602),
    // 3603	请求失败，操作失败，更新到数据库中失败
    STICK_GROUP_FAILED_AS_UPDATE_DATA_FAILED(3603),

    // 3701	获取群动态列表失败-groupId 不是一个数字
    GET_GROUP_DYNAMIC_LIST_FAILED_AS_GROUP_ID_IS_NOT_A_NUMBER(3701),

    // 3801	在群组内搜索失败-groupId 不是一个数字
    SEARCH_IN_GROUP_FAILED_AS_GROUP_ID_IS_NOT_A_NUMBER(3801),
    // 3802	在群组内搜索失败-没有提供搜索选项
    SEARCH_IN_GROUP_FAILED_AS_NO_OPTION_SUPPLIED(3802),
    // 3803	在群组内搜索失败-acceptArchived 不存在或其值不是合法值
    SEARCH_IN_GROUP_FAILED_AS_ACCEPT_ARCHIVED_NOT_SUPPLIED(3803),

    // 3901	更新备注失败-提供的 userId 不是数字
    UPDATE_USER_REMARKS_FAILED_AS_INVALID_USER_ID(3901),
    // 3902	更新备注失败-没有提供 remarks
    UPDATE_USER_REMARKS_FAILED_AS_REMARKS_NOT_SUPPLIED(3902),
    // 3903	更新备注失败-服务器错误
    UPDATE_USER_REMARKS_FAILED_AS_SERVER_ERROR(3903),
    // 3904	更新备注失败-不能给自己添加备注
    UPDATE_USER_REMARKS_FAILED_AS_CANNOT_UPDATE_REMARKS_OF_MYSELF(3904),

    // 4001	个人信息更改失败-提供的 avatarId 不是数字
    CHANGE_USER_INFO_FAILED_AS_INVALID_AVATAR_ID(4001),
    // 4002	个人信息更改失败-提供的 avatarId 无法找到对应的文件
    CHANGE_USER_INFO_FAILED_AS_AVATAR_NOT_FOUND(4002),

    // 4101	修改密码失败-password 或 originalPassword 为空
    CHANGE_PASSWORD_FAILED_AS_EMPTY_PASSWORD_OR_ORIGINAL_PASSWORD(4101),
    // 4102	修改密码失败-新密码不能和原密码相同
    CHANGE_PASSWORD_FAILED_AS_SAME_ORIGINAL_PASSWORD_AND_PASSWORD(4102),
    // 4103	修改密码失败-原密码不正确
    CHANGE_PASSWORD_FAILED_AS_INCORRECT_ORIGINAL_PASSWORD(4103),
    // 4104	修改密码失败-服务器异常
    CHANGE_PASSWORD_FAILED_AS_SERVER_ERROR(4104),

    // 更新关注设置失败-没有提供 unwantedCategoryList
    UPDATE_USER_SETTINGS_FAILED_AS_UNWANTED_CATEGORY_LIST_NOT_SUPPLIED(4201),
    // 更新关注设置失败-提供的 unwantedCategoryList 格式不是合法的数组
    UPDATE_USER_SETTINGS_FAILED_AS_INVALID_UNWANTED_CATEGORY_LIST(4202),

    // 4301	获取新公告失败-无效的 appName
    GET_NOTICE_FAILED_INVALID_APP_NAME(4301),

    /**
     * The lone semicolon closes the constant list. New constants still go above it, placed so the
     * codes stay ascending.
     */
    ;

    /**
     * Numeric code compared by fromCode; set once in the constructor.
     */
    private long code;

    /**
     * Text supplied at construction: an empty string for constants declared with only a code, or
     * the resolved string resource for the two that name one.
     */
    private String message;

    public long getCode() {
        return code;
    }

    /**
     * Form used by every constant except the two with a string resource; it delegates with an
     * empty message.
     */
    ApiResultCode(long code) {
        this(code, "");
    }

    /**
     * Base constructor that the other two delegate to.
     */
    ApiResultCode(long code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Runs during enum class initialization. An R.string id is an int, so this overload is chosen.
     * The resource is read through XmqApplication's context, so that context must exist before
     * ApiResultCode is first loaded.
     */
    ApiResultCode(long code, @StringRes int message) {
        this(code, getAppContext().getResources().getString(message));
    }

    /**
     * Finds the constant for a raw code in a logarithmic number of comparisons against
     * sortedValues. Codes from ApiResult's server-status and invalid-data constructors pass
     * through here.
     */
    public static ApiResultCode fromCode(long code) {
        // 二分查找方法
        int l = 0;
        // Inclusive bounds [l, r] over the whole array; the loop ends once the range is empty.
        int r = sortedValues.length - 1;
        int m;
        // Each pass at least halves the remaining range, so even the full list needs only a few
        // iterations.
        while (l <= r) {
            // Midpoint of the current range; the array is small, so l + r cannot overflow an int.
            m = ((r + l) / 2);

            long tc = sortedValues[m].getCode();
            // Discards the half that cannot hold the code. Searching 203 when tc is 1001 moves r
            // left of m, and when tc is 7 moves l right of m. This repeats until tc equals 203 and
            // USER_REGISTER_FAILED_AS_ACCOUNT_EXISTED is returned.
            if (code > tc) l = m + 1;
            else if (code < tc) r = m - 1;
            else return sortedValues[m];
        }

        // Reached only when l passes r with no match, e.g. code 8, which lies between 7 and 101;
        // the miss is reported as an event before the fallback.
        AppLogger.reportEvent("Code", "unknown code: " + code);

        return UNKNOWN;
    }

    // 枚举按code升序声明，可直接用于二分查找
    private static final ApiResultCode[] sortedValues;

    static {
        // values() returns a new array in declaration order on every call, so caching it once
        // avoids an allocation per lookup. The static block runs after all constants are built, so
        // the array is complete.
        sortedValues = ApiResultCode.values();
    }

    private static Context getAppContext() {
        // Application-wide context used to read string resources for the message constructor.
        return XmqApplication.getContext();
    }
}
