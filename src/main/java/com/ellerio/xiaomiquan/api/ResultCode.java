package com.ellerio.xiaomiquan.api;

import android.content.Context;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaomiquan.XmqApplication;
import com.ellerio.xiaomiquan.utils.Logger;

/**
 * Maps numeric result codes to named outcomes. Declaration order is part of the contract:
 * constants must stay in strictly ascending code order, because fromCode binary-searches them in
 * that order.
 */
public enum ResultCode {
    /** Just a dummy value. */
    DUMMY_VALUE(-4),

    /** Failed as no network connection. */
    FAILED_AS_NO_CONNECTION(-3, R.string.no_connection),

    /** Failed as internal exception. */
    FAILED_AS_INTERNAL_EXCEPTION(-2, R.string.internal_exception),

    /** Unknown result code from server. */
    UNKNOWN(-1),

    /** The API is not exist. */
    API_NOT_EXIST(0),

    /** Client session key registered. */
    CLIENT_SESSION_REGISTER_SUCCEED(11),

    /** Client session register failed as invalid length of client session key. */
    CLIENT_SESSION_REGISTER_FAILED_AS_INVALID_LENGTH_OF_CLIENT_SESSION_KEY(12),

    /** Client session key registered. */
    CLIENT_SESSION_REGISTER_SUCCEED2(13),

    /** Invalid format of account. */
    USER_REGISTER_FAILED_AS_INVALID_FORMAT_ACCOUNT(21),

    /** Invalid format of password. */
    USER_REGISTER_FAILED_AS_INVALID_FORMAT_PASSWORD(22),

    /** Account existed, please try another one. */
    USER_REGISTER_FAILED_AS_ACCOUNT_EXISTED(23),

    /** Register failed as add user info failed. */
    USER_REGISTER_FAILED_AS_ADD_USER_INFO_FAILED(24),

    /** User registered. */
    USER_REGISTER_SUCCEED(25),

    /** Pre-login failed as invalid user session id. */
    USER_PRELOGIN_FAILED_AS_INVALID_USER_SESSION_ID(30),

    /** Pre-login succeed. */
    USER_PRELOGIN_SUCCEED(31),

    /** Pre-login failed as device not found. */
    USER_PRELOGIN_FAILED_AS_DEVICE_NOT_FOUND(32),

    /** Pre-login failed as key pair not found. */
    USER_PRELOGIN_FAILED_AS_KEY_PAIR_NOT_FOUND(33),

    /** Pre-login failed as user info not found. */
    USER_PRELOGIN_FAILED_AS_USER_NOT_FOUND(34),

    /** Login fail as no such user. */
    USER_LOGIN_FAILED_AS_NO_SUCH_USER(41),

    /** Login failed as add user to db failed. */
    USER_LOGIN_FAILED_AS_ADD_TO_DB_FAILED(42),

    /** Login failed as update new user session failed. */
    USER_LOGIN_FAILED_AS_UPDATE_NEW_USER_SESSION_FAILED(43),

    /** Login succeed as a new user. */
    USER_LOGIN_SUCCEED_AS_A_NEW_USER(44),

    /** Invalid input. */
    USER_LOGIN_FAILED_AS_INVALID_FORMAT_INPUT(45),

    /** Login failed as update user session failed. */
    USER_LOGIN_FAILED_AS_UPDATE_REGISTERED_USER_SESSION_FAILED(46),

    /** Login failed as update user info failed. */
    USER_LOGIN_FAILED_AS_UPDATE_USER_INFO_FAILED(47),

    /** User login succeed. */
    USER_LOGIN_SUCCEED(48),

    /** Login failed as empty name. */
    USER_LOGIN_FAILED_AS_EMPTY_NAME(49),

    /** Logout succeed. */
    LOGOUT_SUCCEED(51),

    /** Logout failed as update session failed. */
    LOGOUT_FAILED_AS_UPDATE_SESSION_FAILED(52),

    /** Updating the update time of group failed. */
    UPDATE_THE_UPDATE_TIME_OF_GROUP_FAILED(60),

    /** Create group succeed. */
    CREATE_GROUP_SUCCEED(61),

    /** Create group failed as group name been taken or invalid. */
    CREATE_GROUP_FAILED_AS_GROUP_NAME_IS_TAKEN_OR_INVALID(62),

    /** Create group failed as server error. */
    CREATE_GROUP_FAILED_AS_SERVER_ERROR(63),

    /** Create group failed as group name not supplied. */
    CREATE_GROUP_FAILED_AS_GROUP_NAME_NOT_SUPPLIED(64),

    /** Add member failed as invalid user id. */
    ADD_MEMBER_FAILED_AS_INVALID_USER_ID(71),

    /** Add member succeed. */
    ADD_MEMBER_SUCCEED(72),

    /** Add member failed as server error. */
    ADD_MEMBER_FAILED_AS_SERVER_ERROR(73),

    /** Add member failed as group id not supplied. */
    ADD_MEMBER_FAILED_AS_GROUP_ID_NOT_SUPPLIED(74),

    /** Exit group successed. */
    EXIT_GROUP_SUCCEED(81),

    /** Exit group failed as user not found. */
    EXIT_GROUP_FAILED_AS_USER_NOT_FOUND(82),

    /** Remove group member failed as not owner or admin role. */
    REMOVE_GROUP_MEMBER_FAILED_AS_NOT_OWNER_OR_ADMIN(83),

    /** Remove group member successed. */
    REMOVE_GROUP_MEMBER_SUCCEED(84),

    /** Remove group member failed as member not found. */
    REMOVE_GROUP_MEMBER_FAILED_AS_MEMBER_NOT_FOUND(85),

    /** Remove group member failed as group id not supplied. */
    REMOVE_GROUP_MEMBER_FAILED_AS_GROUP_ID_NOT_SUPPLIED(86),

    /** Remove group member failed as member id not supplied. */
    REMOVE_GROUP_MEMBER_FAILED_AS_MEMBER_ID_NOT_SUPPLIED(87),

    /** Remove group member failed as group is personal. */
    REMOVE_GROUP_MEMBER_FAILED_AS_GROUP_IS_PERSONAL(88),

    /** Remove group member failed as cannot remove owner. */
    REMOVE_GROUP_MEMBER_FAILED_AS_CANNOT_REMOVE_OWNER(89),

    /** Get group list succeed but user is not in any group. */
    GET_GROUP_LIST_SUCCEED_BUT_USER_IS_NOT_IN_ANY_GROUP(91),

    /** Get group list succeed. */
    GET_GROUP_LIST_SUCCEED(92),

    /** Get group list succeed but not find any group relate to user. */
    GET_GROUP_LIST_SUCCEED_BUT_NOT_FIND_ANY_GROUP_RELATE_TO_USER(93),

    /** User is not in this group. */
    USER_IS_NOT_IN_THIS_GROUP(100),

    /** User is not in this group. */
    USER_IS_NOT_IN_THIS_GROUP2(101),

    /** User is not in the topic of the group. */
    USER_IS_NOT_IN_THE_TOPIC_OF_THE_GROUP(102),

    /** Get group member list succeed. */
    GET_GROUP_MEMBER_LIST_SUCCEED(121),

    /** Get group member list failed as not find user info. */
    GET_GROUP_MEMBER_LIST_FAILED_AS_NOT_FIND_USER_INFO(122),

    /** Get group member list succeed but has no group member. */
    GET_GROUP_MEMBER_LIST_SUCCEED_BUT_HAS_NO_GROUP_MEMBER(123),

    /** Get group member list failed as group id not supplied. */
    GET_GROUP_MEMBER_LIST_FAILED_AS_GROUP_ID_NOT_SUPPLIED(124),

    /** Updating the update time of topic failed. */
    UPDATE_THE_UPDATE_TIME_OF_TOPIC_FAILED(130),

    /** Create topic succeed. */
    CREATE_TOPIC_SUCCEED(131),

    /** Create topic failed as internal error encountered. */
    CREATE_TOPIC_FAILED_AS_INTERNAL_ERROR_ENCOUNTERED(132),

    /** Failed to create topic as group id not supplied. */
    CREATE_TOPIC_FAILED_AS_GROUP_ID_NOT_SUPPLIED(133),

    /** No relative category found by the supplied category id. */
    CREATE_TOPIC_FAILED_AS_NO_SUCH_CATEGORY(134),

    /** Create topic failed as neither content nor file supplied. */
    CREATE_TOPIC_FAILED_AS_NEITHER_CONTENT_NOR_FILE_SUPPLIED(135),

    /** Create topic failed as cannot notify user. */
    CREATE_TOPIC_FAILED_AS_CANNOT_NOTIFY_USER(136),

    /** Create topic succeed. */
    CREATE_TOPIC_SUCCEED_2(137),

    /** Create comment succeed. */
    CREATE_COMMENT_SUCCEED(141),

    /** Create comment failed as server error. */
    CREATE_COMMENT_FAILED_AS_SERVER_ERROR(142),

    /** Create comment failed as content not supplied. */
    CREATE_COMMENT_FAILED_AS_CONTENT_NOT_SUPPLIED(143),

    /** Create comment failed as topic id not supplied. */
    CREATE_COMMENT_FAILED_AS_TOPIC_ID_NOT_SUPPLIED(144),

    /** Create comment failed as no such topic. */
    CREATE_COMMENT_FAILED_AS_NO_SUCH_TOPIC(145),

    /** Subscribe succeed. */
    SUBSCRIBE_SUCCEED(151),

    /** Subscribe failed as already subscribed. */
    SUBSCRIBE_FAILED_AS_ALREADY_SUBSCRIBED(152),

    /** Subscribe failed as topic id not supplied. */
    SUBSCRIBE_FAILED_AS_TOPIC_ID_NOT_SUPPLIED(153),

    /** Subscribe failed as topic id is invalid. */
    SUBSCRIBE_FAILED_AS_TOPIC_ID_IS_INVALID(155),

    /** Get group topic list succeed. */
    GET_GROUP_TOPIC_LIST_SUCCEED(161),

    /** Get group topic list failed as has no relative topic in db. */
    GET_GROUP_TOPIC_LIST_FAILED_AS_HAS_NO_RELATIVE_TOPIC_IN_DB(162),

    /** Get group topic list failed as group id not supplied. */
    GET_GROUP_TOPIC_LIST_FAILED_AS_GROUP_ID_NOT_SUPPLIED(163),

    /** Get group topic list failed as timestamp not supplied. */
    GET_GROUP_TOPIC_LIST_FAILED_AS_TIMESTAMP_NOT_SUPPLIED(164),

    /** Get group topic list failed as topic count not supplied. */
    GET_GROUP_TOPIC_LIST_FAILED_AS_TOPIC_COUNT_NOT_SUPPLIED(165),

    /** Get user info succeed. */
    GET_USER_INFO_SUCCEED(171),

    /** Get user info failed as cannot find any info of user. */
    GET_USER_INFO_FAILED_AS_CANNOT_FIND_ANY_INFO_RELATIVE_TO_USER_ID(172),

    /** Get user info failed as user id not appear in this group. */
    GET_USER_INFO_FAILED_AS_USER_ID_NOT_APPEAR_IN_THIS_GROUP(173),

    /** Delete topic succeed. */
    DELETE_TOPIC_SUCCEED(181),

    /** Delete topic failed as topic already deleted. */
    DELETE_TOPIC_FAILED_AS_TOPIC_ALREADY_DELETED(182),

    /** Delete topic failed as topic id not supplied. */
    DELETE_TOPIC_FAILED_AS_TOPIC_ID_NOT_SUPPLIED(183),

    /** Delete topic failed as topic id is invalid. */
    DELETE_TOPIC_FAILED_AS_TOPIC_ID_IS_INVALID(184),

    /** Delete topic failed as permission denied. */
    DELETE_TOPIC_FAILED_AS_PERMISSION_DENIED(185),

    /** Delete comment succeed. */
    DELETE_COMMENT_SUCCEED(191),

    /** Delete comment failed as topic already deleted. */
    DELETE_COMMENT_FAILED_AS_TOPIC_ALREADY_DELETED(192),

    /** Delete comment failed as comment id not supplied. */
    DELETE_COMMENT_FAILED_AS_COMMENT_ID_NOT_SUPPLIED(193),

    /** Delete comment failed as comment id not a number. */
    DELETE_COMMENT_FAILED_AS_COMMENT_ID_IS_NOT_A_NUMBER(194),

    /** Delete comment failed as permission denied. */
    DELETE_COMMENT_FAILED_AS_PERMISSION_DENIED(195),

    /** Delete comment succeed. */
    DELETE_COMMENT_SUCCEED_2(196),

    /** Delete comment failed as comment already deleted. */
    DELETE_COMMENT_FAILED_AS_COMMENT_ALREADY_DELETED(197),

    /** Unsubscribe succeed. */
    UNSUBSCRIBE_SUCCEED(201),

    /** Unsubscribe failed as not subscribed yet. */
    UNSUBSCRIBE_FAILED_AS_NOT_SUBSCRIBED_YET(202),

    /** Unsubscribe failed as topic id not supplied. */
    UNSUBSCRIBE_FAILED_AS_TOPIC_ID_NOT_SUPPLIED(203),

    /** Unsubscribe failed as topic id is invalid. */
    UNSUBSCRIBE_FAILED_AS_TOPIC_ID_IS_INVALID(204),

    /** Configure group succeed. */
    CONFIGURE_GROUP_SUCCEED(211),

    /** Configure group failed as user is not group admin. */
    CONFIGURE_GROUP_FAILED_AS_USER_IS_NOT_GROUP_ADMIN(212),

    /** Configure group failed as group id not supplied. */
    CONFIGURE_GROUP_FAILED_AS_GROUP_ID_NOT_SUPPLIED(213),

    /** Configure group failed as empty config req. */
    CONFIGURE_GROUP_FAILED_AS_EMPTY_CONFIG_REQ(214),

    /** Configure group failed as label count too much. */
    CONFIGURE_GROUP_FAILED_AS_LABEL_COUNT_TOO_MUCH(215),

    /** Configure group failed as category count invalid. */
    CONFIGURE_GROUP_FAILED_AS_CATEGORY_COUNT_INVALID(216),

    /** Configure group failed as category name too long. */
    CONFIGURE_GROUP_FAILED_AS_CATEGORY_NAME_TOO_LONG(217),

    /** Configure group failed as label name too long. */
    CONFIGURE_GROUP_FAILED_AS_LABEL_NAME_TOO_LONG(218),

    /** Preload file succeed. */
    PRELOAD_FILE_SUCCEED(230),

    /** Preload file failed as add to db failed. */
    PRELOAD_FILE_FAILED_AS_ADD_TO_DB_FAILED(231),

    /** Preload file failed as file saved to server failed. */
    PRELOAD_FILE_FAILED_AS_FILE_SAVED_TO_SERVER_FAILED(232),

    /** Preload file failed as name not supplied. */
    PRELOAD_FILE_FAILED_AS_NAME_IS_NOT_SUPPLIED(235),

    /** Preload file failed as hash is not supplied. */
    PRELOAD_FILE_FAILED_AS_HASH_IS_NOT_SUPPLIED(237),

    /** Preload file succeed. */
    PRELOAD_FILE_SUCCEED2(238),

    /** Preload file succeed. */
    PRELOAD_FILE_SUCCEED3(239),

    /** Preload image failed as hash not supplied. */
    PRELOAD_IMAGE_FAILED_AS_HASH_IS_NOT_SUPPLIED(240),

    /** Preload image succeed. */
    PRELOAD_IMAGE_SUCCEED(241),

    /** Preload image failed as add to db failed. */
    PRELOAD_IMAGE_FAILED_AS_ADD_TO_DB_FAILED(242),

    /** Preload image succeed. */
    PRELOAD_IMAGE_SUCCEED2(243),

    /** Preload image succeed. */
    PRELOAD_IMAGE_SUCCEED3(244),

    /** Preload image succeed. */
    PRELOAD_IMAGE_SUCCEED4(245),

    /** Preload image succeed. */
    PRELOAD_IMAGE_SUCCEED5(246),

    /** Load file succeed. */
    LOAD_FILE_SUCCEED(251),

    /** Load file failed as file id not supplied. */
    LOAD_FILE_FAILED_AS_FILE_ID_IS_NOT_SUPPLIED(252),

    /** Load file failed as file id must be a number. */
    LOAD_FILE_FAILED_AS_FILE_ID_MUST_BE_A_NUMBER(253),

    /** Load file failed as server error. */
    LOAD_FILE_FAILED_SERVER_ERROR(254),

    /** Load file failed as server error. */
    LOAD_FILE_FAILED_SERVER_ERROR2(255),

    /** Load file failed as the size of upload data is zero. */
    LOAD_FILE_FAILED_AS_THE_SIZE_OF_UPLOAD_DATA_IS_ZERO(256),

    /** Get group's change succeed. */
    GET_GROUP_CHANGE_SUCCEED(300),

    /** Get group's change failed as group id not supplied. */
    GET_GROUP_CHANGE_FAILED_AS_GROUP_ID_NOT_SUPPLIED(301),

    /** Assign failed as topic id not supplied. */
    ASSIGN_FAILED_AS_TOPIC_ID_NOT_SUPPLIED(307),

    /** Assign failed as topic to not supplied. */
    ASSIGN_FAILED_AS_TOPIC_TO_NOT_SUPPLIED(308),

    /** Assign succeed. */
    ASSIGN_FAILED_SUCCEED(309),

    /** Assign failed as topic id should be a number. */
    ASSIGN_FAILED_AS_TOPIC_ID_MUST_BE_A_NUMBER(310),

    /** Assign failed as update data failed. */
    ASSIGN_FAILED_AS_UPDATE_DATA_FAILED(312),

    /** Assign failed as topic id invalid, or the topic of this id not exists. */
    ASSIGN_FAILED_AS_TOPIC_ID_INVALID_OR_THE_TOPIC_OF_THIS_ID_NOT_EXISTS(313),

    /** Get task failed as supplied type is wrong. */
    GET_TASK_FAILED_AS_SUPPLIED_TYPE_IS_WRONG(320),

    /** Get task succeed. */
    GET_TASK_SUCCEED(321),

    /** Get topic details failed as topic id not supplied. */
    GET_TOPIC_DETAILS_FAILED_AS_TOPIC_ID_NOT_SUPPLIED(330),

    /** Get topic details succeed. */
    GET_TOPIC_DETAILS_SUCCEED(331),

    /** Get topic details failed as topic id is invalid. */
    GET_TOPIC_DETAILS_FAILED_AS_TOPIC_ID_IS_INVALID(332),

    /** Get topic details failed as topic id must be a number. */
    GET_TOPIC_DETAILS_FAILED_AS_TOPIC_ID_IS_NOT_A_NUMBER(333),

    /** Get message failed as group id is not supplied or is null. */
    GET_MESSAGE_FAILED_AS_GROUP_ID_IS_NOT_SUPPLIED_OR_IS_NULL(340),

    /** Get message succeed. */
    GET_MESSAGE_SUCCEED(341),

    /** Get message failed as type value is wrong. */
    GET_MESSAGE_FAILED_AS_TYPE_VALUE_IS_WRONG(342),

    /** Activate task succeed. */
    ACTIVATE_TASK_SUCCEED(355),

    /** Activate task succeed. */
    ACTIVATE_TASK_SUCCEED2(356),

    /** Activate task failed as update db failed. */
    ACTIVATE_TASK_FAILED_AS_UPDATE_DB_FAILED(357),

    /** Activate task failed as topic id is not a number. */
    ACTIVATE_TASK_FAILED_AS_TOPIC_ID_IS_NOT_A_NUMBER(358),

    /** Activate task failed as topic id is not supplied. */
    ACTIVATE_TASK_FAILED_AS_TOPIC_ID_IS_NOT_SUPPLIED(359),

    /** Complete task succeed. */
    COMPLETE_TASK_SUCCEED(360),

    /** Complete task failed as topic id is not supplied. */
    COMPLETE_TASK_FAILED_AS_TOPIC_ID_IS_NOT_SUPPLIED(361),

    /** Complete task failed as topic id is not a number. */
    COMPLETE_TASK_FAILED_AS_TOPIC_ID_IS_NOT_A_NUMBER(362),

    /** Complete task succeed. */
    COMPLETE_TASK_SUCCEED2(363),

    /** Complete task failed as update db failed. */
    COMPLETE_TASK_FAILED_UPDATE_DB_FAILED(364),

    /** Get group file list failed as group id not supplied. */
    GET_GROUP_FILE_LIST_FAILED_AS_GROUP_ID_NOT_SUPPLIED(370),

    /** Get group file list succeed. */
    GET_GROUP_FILE_LIST_SUCCEED(371),

    /** Get group file list succeed. */
    GET_GROUP_FILE_LIST_SUCCEED2(372),

    /** Get group task list failed as group id not supplied. */
    GET_GROUP_TASK_LIST_FAILED_AS_GROUP_ID_NOT_SUPPLIED(380),

    /** Get group task list succeed. */
    GET_GROUP_TASK_LIST_SUCCEED(382),

    /** Remind failed as topic id not supplied. */
    REMIND_FAILED_AS_TOPIC_ID_NOT_SUPPLIED(385),

    /** Remind failed as user id not supplied. */
    REMIND_FAILED_AS_USER_ID_NOT_SUPPLIED(386),

    /** Remind failed as topic id is invalid. */
    REMIND_FAILED_AS_TOPIC_ID_IS_INVALID(387),

    /** Remind succeed. */
    REMIND_SUCCEED(388),

    /** Remind failed as no such topic. */
    REMIND_FAILED_AS_NO_SUCH_TOPIC(389),

    /** Get group task list failed as begin time not supplied. */
    GET_GROUP_TASK_LIST_FAILED_AS_BEGIN_TIME_NOT_SUPPLIED(390),

    /** Get group task list failed as end time not supplied. */
    GET_GROUP_TASK_LIST_FAILED_AS_END_TIME_NOT_SUPPLIED(391),

    /** Get group task list failed as count not supplied. */
    GET_GROUP_TASK_LIST_FAILED_AS_COUNT_NOT_SUPPLIED(392),

    /** Get group task list failed as category or archived not supplied. */
    GET_GROUP_TASK_LIST_FAILED_AS_CATEGORY_OR_ARCHIVED_NOT_SUPPLIED(393),

    /** Get group task list failed as category and archived can not exist same time. */
    GET_GROUP_TASK_LIST_FAILED_AS_CATEGORY_AND_ARCHIVED_CAN_NOT_EXIST_SAME_TIME(394),

    /** Move topic failed as topic id not supplied. */
    MOVE_TOPIC_FAILED_AS_TOPIC_ID_NOT_SUPPLIED(400),

    /** Move topic failed as group id not supplied. */
    MOVE_TOPIC_FAILED_AS_GROUP_ID_NOT_SUPPLIED(401),

    /** Move topic failed as the topic is not from a personal group. */
    MOVE_TOPIC_FAILED_AS_NOT_FROM_PERSONAL_GROUP(402),

    /** Move topic succeed. */
    MOVE_TOPIC_SUCCEED(403),

    /** Move topic failed as no such group. */
    MOVE_TOPIC_FAILED_AS_NO_SUCH_GROUP(405),

    /** Wait change succeed. */
    WAIT_CHANGE_SUCCEED(411),

    /** Wait change failed as the begin time of message must be an integer. */
    WAIT_CHANGE_FAILED_AS_THE_BEGIN_TIME_OF_MESSAGE_MUST_BE_INTEGER(412),

    /** Wait change failed as the begin time of task must be an integer. */
    WAIT_CHANGE_FAILED_AS_THE_BEGIN_TIME_OF_TASK_MUST_BE_INTEGER(413),

    /** Wait change failed. */
    WAIT_CHANGE_FAILED(414),

    /** Wait change succeed as timeout. */
    WAIT_CHANGE_SUCCEED_AS_TIMEOUT(415),

    /** Get subscription list failed as count must be a number. */
    GET_SUBSCRIPTION_LIST_FAILED_AS_COUNT_MUST_BE_A_NUMBER(420),

    /** Get subscription list failed as count value must between 0 and 100. */
    GET_SUBSCRIPTION_LIST_FAILED_AS_COUNT_VALUE_MUST_BETWEEN_0_AND_100(421),

    /** Get subscription list failed as end time must be a number. */
    GET_SUBSCRIPTION_LIST_FAILED_AS_END_TIME_MUST_BE_A_NUMBER(422),

    /** Get subscription list succeed. */
    GET_SUBSCRIPTION_LIST_SUCCEED(423),

    /** Update task failed as the topic id is invalid. */
    UPDATE_TASK_FAILED_AS_INVALID_TOPIC_ID(430),

    /** Update task failed as the assignee id is invalid. */
    UPDATE_TASK_FAILED_AS_INVALID_ASSIGNEE(431),

    /** Update task failed as the deadline is invalid. */
    UPDATE_TASK_FAILED_AS_INVALID_DEADLINE(432),

    /** Update task failed as the label list is invalid. */
    UPDATE_TASK_FAILED_AS_INVALID_LABEL_LIST(433),

    /** Update task failed as the reminder list is invalid. */
    UPDATE_TASK_FAILED_AS_INVALID_REMINDER_LIST(434),

    /** Update task failed as this task is not assigned before. */
    UPDATE_TASK_FAILED_AS_TASK_NOT_ASSIGNED_BEFORE(435),

    /** Update task failed as the corresponding category is not found. */
    UPDATE_TASK_FAILED_AS_CATEGORY_NOT_FOUND(436),

    /** Update task succeed. */
    UPDATE_TASK_SUCCEED(437),

    /** Update task failed as the assignee does not exist. */
    UPDATE_TASK_FAILED_AS_ASSIGNEE_NOT_EXIST(438),

    /** Invite user to group failed as the group id must be a number. */
    INVITE_USER_FAILED_AS_GROUP_ID_MUST_BE_A_NUMBER(440),

    /** Invite user to group failed for the mailbox param is not an array. */
    INVITE_USER_FAILED_AS_MAILBOX_MUST_BE_AN_ARRAY(441),

    /** Invite user to group succeed. */
    INVITE_USER_SUCCEED(442),

    /** Bind account or wx failed for the empty params. */
    BIND_ACCOUNT_FAILED_AS_ACCOUNT_OR_WX_ID_EMPTY(500),

    /** Bind account failed for the empty account and passwd. */
    BIND_ACCOUNT_FAILED_AS_ACCOUNT_OR_PASSWORD_EMPTY(501),

    /** Bind account failed as the account does not need bind. */
    BIND_ACCOUNT_FAILED_AS_ACCOUNT_NOT_NEED_BIND(502),

    /** Bind wx failed for account not supplied. */
    BIND_ACCOUNT_FAILED_AS_ACCOUNT_NOT_SUPPLIED(503),

    /** Bind wx failed for password not supplied. */
    BIND_ACCOUNT_FAILED_AS_PASSWORD_NOT_SUPPLIED(504),

    /** Bind account failed as the wx id does not need bind. */
    BIND_ACCOUNT_FAILED_AS_WX_ID_NOT_NEED_BIND(505),

    /** Bind account failed for the wx id has been bound. */
    BIND_ACCOUNT_FAILED_AS_WX_ID_HAS_BEEN_BIND(506),

    /** Bind account succeed. */
    BIND_ACCOUNT_SUCCEED(507),

    /** Bind account failed as this account has been bound. */
    BIND_ACCOUNT_FAILED_AS_THIS_ACCOUNT_HAS_BEEN_BIND(508),

    /** Get configuration succeed. */
    GET_CONFIGURATION_SUCCEED(510),

    /** Check for update failed as the supplied param is incomplete. */
    CHECK_FOR_UPDATE_FAILED_AS_SUPPLIED_PARAM_IS_INCOMPLETE(511),

    /** Check for update succeed as wrong OS name. */
    CHECK_FOR_UPDATE_SUCCEED_AS_WRONG_OS_NAME(512),

    /** Check for update succeed. */
    CHECK_FOR_UPDATE_SUCCEED(514),

    /** Report failed for the topic id is not a number. */
    REPORT_FAILED_AS_THE_TOPIC_ID_IS_NOT_A_NUMBER(560),

    /** Report succeed. */
    REPORT_SUCCEED(561),

    /** Report failed for the data of the chosen topic has not changed. */
    REPORT_FAILED_AS_THE_DATA_HAS_NOT_CHANGED(562),

    /** Get topic change failed as the topic id is invalid. */
    GET_TOPIC_CHANGE_FAILED_AS_TOPIC_ID_INVALID(600),

    /** Get topic change succeed. */
    GET_TOPIC_CHANGE_SUCCEED(601),

    /** Change topic failed as the group id is not a number. */
    CHANGE_TOPIC_FAILED_AS_GROUP_ID_IS_NOT_A_NUMBER(610),

    /** Change topic failed as the category id is not a number. */
    CHANGE_TOPIC_FAILED_AS_CATEGORY_ID_IS_NOT_A_NUMBER(611),

    /** Change topic failed as the change data is empty. */
    CHANGE_TOPIC_FAILED_AS_CHANGE_DATA_EMPTY(612),

    /** Change topic failed as only owner and group admin can move topic. */
    CHANGE_TOPIC_FAILED_AS_ONLY_OWNER_AND_GROUP_ADMIN_CAN_MOVE_TOPIC(613),

    /** Copy topic failed as the group id is not a number. */
    COPY_TOPIC_FAILED_GROUP_ID_IS_NOT_A_NUMBER(620),

    /** Copy topic failed as the topic id is not a number. */
    COPY_TOPIC_FAILED_TOPIC_ID_IS_NOT_A_NUMBER(621),

    /** Copy topic succeed. */
    COPY_TOPIC_SUCCEED(622),

    /** Copy topic failed as the topic not inserted to database. */
    COPY_TOPIC_FAILED_AS_INSERT_DB_FAILED(623),

    /** Get user task failed as invalid type. */
    GET_USER_TASK_FAILED_AS_INVALID_TYPE(630),

    /** Get user task failed as invalid order. */
    GET_USER_TASK_FAILED_AS_INVALID_ORDER(631),

    /** Get user task failed as invalid page. */
    GET_USER_TASK_FAILED_AS_INVALID_PAGE(632),

    /** Get user task failed as invalid end time. */
    GET_USER_TASK_FAILED_AS_INVALID_END_TIME(633),

    /** Get user task failed as invalid category list. */
    GET_USER_TASK_FAILED_AS_INVALID_CATEGORY_LIST(634),

    /** Get user task failed as invalid count. */
    GET_USER_TASK_FAILED_AS_INVALID_COUNT(635),

    /** Configure group failed as the category contains topic. */
    CONFIGURE_GROUP_FAILED_AS_THE_CATEGORY_CONTAIN_TOPIC(640),

    /** Configure group failed as update db failed. */
    CONFIGURE_GROUP_FAILED_AS_UPDATE_DB_FAILED(641),

    /** Configure group failed as the user is not group creator. */
    CONFIGURE_GROUP_FAILED_AS_USER_IS_NOT_GROUP_CREATOR(642),

    /** Stick group failed as the group id is not a number. */
    STICK_GROUP_FAILED_AS_GROUP_ID_IS_NOT_NUMBER(650),

    /** Stick group failed as the stick not exist. */
    STICK_GROUP_FAILED_AS_STICK_NOT_EXIST(651),

    /** Stick or unstick succeed. */
    STICK_GROUP_SUCCEED(652),

    /** Stick group failed as the data update failed. */
    STICK_GROUP_FAILED_AS_UPDATE_DATA_FAILED(653),

    /** Get group dynamic list failed as the group id is not a number. */
    GET_GROUP_DYNAMIC_LIST_FAILED_AS_GROUP_ID_IS_NOT_A_NUMBER(660),

    /** Get group dynamic list succeed. */
    GET_GROUP_DYNAMIC_LIST_SUCCEED(661),

    /** Search failed as the group id is not a number. */
    SEARCH_IN_GROUP_FAILED_AS_GROUP_ID_IS_NOT_A_NUMBER(670),

    /** Search failed as no option has been supplied. */
    SEARCH_IN_GROUP_FAILED_AS_NO_OPTION_SUPPLIED(671),

    /** Search succeed. */
    SEARCH_IN_GROUP_SUCCEED(672),

    /** Search in group failed as the accept archived has not been supplied. */
    SEARCH_IN_GROUP_FAILED_AS_ACCEPT_ARCHIVED_NOT_SUPPLIED(673),

    /** Update user remarks failed as invalid user id. */
    UPDATE_USER_REMARKS_FAILED_AS_INVALID_USER_ID(680),

    /** Update user remarks failed as not supplied remarks. */
    UPDATE_USER_REMARKS_FAILED_AS_REMARKS_NOT_SUPPLIED(681),

    /** Update user remarks succeed. */
    UPDATE_USER_REMARKS_SUCCEED(682),

    /** Update user remarks failed as server error. */
    UPDATE_USER_REMARKS_FAILED_AS_SERVER_ERROR(683),

    /** Update user remarks failed as cannot update remarks of myself. */
    UPDATE_USER_REMARKS_FAILED_AS_CANNOT_UPDATE_REMARKS_OF_MYSELF(684),

    /** Change user info failed as invalid avatar id. */
    CHANGE_USER_INFO_FAILED_AS_INVALID_AVATAR_ID(690),

    /** Change user info failed as avatar not found. */
    CHANGE_USER_INFO_FAILED_AS_AVATAR_NOT_FOUND(691),

    /** Change user info succeed. */
    CHANGE_USER_INFO_SUCCEED(692),

    /** Change password failed as empty password or original password. */
    CHANGE_PASSWORD_FAILED_AS_EMPTY_PASSWORD_OR_ORIGINAL_PASSWORD(700),

    /** Change password failed as original password and password is the same. */
    CHANGE_PASSWORD_FAILED_AS_SAME_ORIGINAL_PASSWORD_AND_PASSWORD(701),

    /** Change password failed as original password incorrect. */
    CHANGE_PASSWORD_FAILED_AS_INCORRECT_ORIGINAL_PASSWORD(702),

    /** Change password succeed. */
    CHANGE_PASSWORD_SUCCEED(703),

    /** Change password failed as server error. */
    CHANGE_PASSWORD_FAILED_AS_SERVER_ERROR(704),

    /** Topic already deleted. */
    TOPIC_ALREADY_DELETED(710),

    /** The unwanted category list is not supplied. */
    UPDATE_USER_SETTINGS_FAILED_AS_UNWANTED_CATEGORY_LIST_NOT_SUPPLIED(720),

    /** The unwanted category list is invalid. */
    UPDATE_USER_SETTINGS_FAILED_AS_INVALID_UNWANTED_CATEGORY_LIST(721),

    /** update user settings. */
    UPDATE_USER_SETTINGS_SUCCEED(722),

    /** get user dynamics list failed as invalid end time. */
    GET_USER_DYNAMICS_FAILED_AS_INVALID_END_TIME(730),

    /** get user dynamics list failed as invalid count. */
    GET_USER_DYNAMICS_FAILED_AS_INVALID_COUNT(731),

    /** Succeed to get dynamics list. */
    GET_USER_DYNAMICS_SUCCEED(732),

    /** Search succeed. */
    SEARCH_SUCCEED(740),

    /** Search failed as invalid keyword. */
    SEARCH_FAILED_AS_INVALID_KEYWORD(741),

    /** Search failed as invalid count. */
    SEARCH_FAILED_AS_INVALID_COUNT(742),

    /** Search failed as invalid endtime. */
    SEARCH_FAILED_AS_INVALID_END_TIME(743),

    /** Getting user notice message succeed. */
    GET_USER_NOTICE_SUCCEED(750),

    /** Getting user notice message failed as invalid app name. */
    GET_USER_NOTICE_FAILED_AS_INVALID_APP_NAME(751),
    /**
     * New constants go above this semicolon at the position their code dictates, and at the end
     * only if their code is the highest so far. Codes need not be contiguous. No two constants may
     * share a code, or fromCode returns whichever one the search happens to land on.
     */
    ;

    /**
     * The value fromCode compares against. The ascending-order rule applies to this field.
     */
    private long code;
    /**
     * Empty string for constants declared with a code alone. Otherwise it holds the text resolved
     * from the resource id when the class was initialized.
     */
    private String message;

    /**
     * Enum constants are created before this static field is assigned, so no constructor may call
     * fromCode. The array is cached once because values() returns a fresh copy on every call, and
     * nothing writes to it afterwards.
     */
    private static final ResultCode[] allValues = ResultCode.values();

    /**
     * Code-only constants get an empty message rather than null, so a read of message never has to
     * handle null for them.
     */
    ResultCode(long code) {
        this(code, "");
    }

    /**
     * All constants currently declared go through one of the other two constructors, which both
     * end up here. Code and message are assigned only here and never change afterwards.
     */
    ResultCode(long code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The message text is resolved once, here, rather than each time it is read. Constants
     * declared with a second argument use this constructor, so their construction depends on the
     * application context.
     */
    ResultCode(long code, int messageId) {
        // The resource lookup runs during enum class initialization, which builds every constant
        // at once on first use of any of them. The application instance and its resources must
        // already be reachable by then. An exception thrown here fails class initialization, and
        // ResultCode cannot be used at all for the rest of the process. The resolved text stays
        // fixed for the process and does not follow a later locale change.
        this(code, getAppContext().getResources().getString(messageId));
    }

    public long getCode() {
        return code;
    }

    /** Binary search over the constants, which are declared in ascending code order. */
    public static ResultCode fromCode(long code) {
        // Binary search only works because allValues keeps declaration order and the codes were
        // declared in strictly ascending order. A constant inserted out of place makes some codes
        // come back as UNKNOWN without any error, even codes that exist. Example with a list
        // holding only the codes -4, -3, -2, -1, 0, 11: looking up 11 starts with i=0, j=5 and
        // mid=2 (code -2), then moves i to 3. Next, mid=4 (code 0) moves i to 5, and mid=5 returns
        // the match.
        for (int i=0, j=allValues.length-1; i<=j;) {
            // With a few hundred constants, i + j stays far below the int range, so the plain sum
            // cannot overflow.
            int mid = (i + j) / 2;
            long value = allValues[mid].getCode();
            // A match cannot be at mid in either branch, so mid is left out of the next range. The
            // range shrinks on every pass and the loop always ends.
            if (code > value) {
                i = mid + 1;
            } else if (code < value) {
                j = mid - 1;
            } else {
                return allValues[mid];
            }
        }
        // Reached once i has passed j, meaning no constant carries the code. One example is 154,
        // which falls in the gap between 153 and 155. Only codes missing from the enum are logged;
        // fromCode(-1) matches UNKNOWN itself and returns without logging.
        Logger.debug("Code", "unknown code: " + code);
        // Never returns null. Every unmatched code maps to UNKNOWN, so an UNKNOWN result cannot
        // tell a -1 in the response apart from a value the enum does not list.
        return UNKNOWN;
    }

    private static Context getAppContext() {
        // Called while the constants are still being constructed, so this runs during enum class
        // initialization and not at lookup time.
        return XmqApplication.getInstance();
    }
}
