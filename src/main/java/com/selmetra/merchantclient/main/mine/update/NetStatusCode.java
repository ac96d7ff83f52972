/*
 * Integer status codes for the update and network code. Negative values and 8 to 12 are
 * client-side states. The 100 to 205 and 701 to 703 groups are answers to requests, and 11 to 14
 * grade the client version. TaskDownLoadApk uses STATUS_SUCCESS and STATUS_FAILURE as its results,
 * and CLIENT_DOWN_LOADING as its progress tag.
 */
package com.selmetra.merchantclient.main.mine.update;

public class NetStatusCode {
    // {{客户端自定义部分
    public final static int CLIENT_NO_CONNECT = -100;// 没有网络连接
    /**
     * Negative values keep these states apart from every positive code in this class.
     */
    public final static int CLIENT_REQUEST_FAILUE = -101;// 请求服务器出现异常
    public final static int CLIENT_TCP_NOT_CONNECT = -102;// tcp未连接
    public final static int CLIENT_DOWN_LOADING = -103;// 正在下载
    public final static int CLIENT_DOWN_ERROR_NO_SDCARD = -104;// 没有SDCARD
    /**
     * The client codes 8 to 12 stay below 100, so they never equal a value in the 100-and-up
     * groups.
     */
    public final static int CLIENT_HANDLE_DATA_ERROR = 8;// 处理数据发生异常
    public final static int NO_DATA_RETURN = 9;// 数据为空
    public final static int STATUS_SUCCESS = 10;// 上传成功
    public final static int STATUS_FAILURE = 11;// 上传失败
    public final static int STATUS_FORCE_UPDATE = 12;// 强制更新
    // }}
    // 用户身份验证失败
    public final static int STATUS_AUTH_FAIL = 100;
    // 请求AndroidPhone非法
    public final static int STATUS_REQUEST_ERROR = 101;

    // User信息不正确
    public final static int STATUS_USER_INFO_ERROR = 103;
    // 获取手机号time过于频繁
    public final static int STATUS_ERROR_MOBILE = 104;
    // 网络请求发生异常
    public final static int STATUS_ERROR_REQUEST = 105;
    // user已经注册过了
    public final static int STATUS_USER_EXIST = 106;
    // user不存在，根据手机号
    public final static int STATUS_USER_NO_EXIST = 107;
    // 对不起，用户余额不够花费（用来限制打电话的）
    public final static int STATUS_BALANCE_NO_ENOUTH = 108;

    // 请求时间过于频繁
    public final static int STATUS_VALIDATE_CODE_TIME = 200;
    // 验证码已经过期
    public final static int STATUS_VALIDATE_CODE_OVER_SIZE = 201;
    // 验证码不可重复利用
    public final static int STATUS_VALIDATE_NOT_REPEAT = 202;
    // 验证码不正确
    public final static int STATUS_VALIDATE_CODE_ERROR = 203;

    // 邀请记录不存在
    public final static int STATUS_INVITE_NOT_EXIST = 204;
    // 密码格式不对
    public final static int STATUS_PASSWORD_ERROR_FORMAT = 205;
    // 已签到
    public final static int STATUS_SIGN_EARNED = 701;
    // 没有开启非限时用户
    public final static int NO_OPEN_CALL_LIMIT = 702;
    // 非限时用户
    public final static int NO_CALL_LIMIT_USER = 703;
    //--------------------------------------------------------------------
    public final static int VERSION_CLIENT_IS_NEW = 11;// 不需要更新
    /**
     * This group reuses values from the client group: VERSION_CLIENT_IS_NEW (11) equals
     * STATUS_FAILURE, and 12 also equals STATUS_FORCE_UPDATE. A code can therefore be read only
     * with the group it came from, and the two groups cannot share one switch.
     */
    public final static int VERSION_CLIENT_HAS_HIGHT = 12;// 软件有更高版本，建议用户选择更新
    public final static int VERSION_CLIENT_FORCE_UPDATE = 13;// 需要强制更新
    public final static int VERSION_CLIENT_NO_DATA = 14;
}
