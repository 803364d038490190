/*
 * Wraps each cloud-service request in a static method that returns the server's reply as a string,
 * or null when the request throws. Every method follows the same path: an ApiUrls call sends the
 * request and yields an HttpResponse, and ResponseParser.parse turns that response into a string.
 * About half the methods then pass that string through the String overload of ResponseParser.parse
 * and return the second result instead. The class holds no fields, so its methods share no state
 * here and impose no call order of their own. Failure is reported only through a null return and a
 * printed stack trace, never through a thrown checked exception.
 */
package com.zendevo.cloudipc.api;

import android.content.Context;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.util.ResponseParser;

import java.io.IOException;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Every method is static and returns only after ApiUrls hands back a response, so the caller's
 * thread stays blocked for the whole network round trip plus parsing.
 */
public class CloudApi
{

    /**
     * @Title: oauthLogin
     * @Description: 通过OAuth接口获取token
     * @param Context
     *            当前窗口指针
     * @return String 服务器返回字符串 格式：{"Ret":"返回数字码","Token":"accessToken"}
     *         或者{"Result":"返回数字码","Msg":"错误信息"}
     */
    public static String oauthLogin(Context Context, String strName,
            String strPass, DomainSuffix apiDomainSuffix)
    {
        // Starts as null so that a failure before assignment, and both catch branches, end in a
        // null return, which is the only failure signal callers get.
        String strRet = null;

        try
        {
            // Logs the wall-clock start; this method logs an info line for the reply instead of an
            // end time.
            LogUtil.debug("FSCloud", "oauthLogin startTime:" + new Date(System.currentTimeMillis()));
            // Name, password and domain suffix go straight to ApiUrls with no check for null or
            // empty values, so any such case is left to ApiUrls or the server.
            HttpResponse response = ApiUrls.postOauthLogin(strName,strPass,apiDomainSuffix);

            // A single parse produces the returned string; unlike getZoneInfo, no second String
            // parse follows.
            strRet = ResponseParser.parse(response);
            // the response carries the access token, so only its presence is logged
            LogUtil.info("FSCloud", "oauthLogin = " + (strRet != null ? "[received]" : "null"));
        }
        catch (IOException e)
        {
            // IOException must be caught ahead of the general Exception handler, because Java
            // rejects a catch of a subclass placed after its superclass; both handlers here do the
            // same thing.
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            // Catches runtime exceptions thrown while building, sending or parsing the request, so
            // no Exception escapes to the caller; an Error still propagates.
            e.printStackTrace();
            strRet = null;
        }

        // A non-null string may still carry a failure code in its Ret or Result field, so callers
        // must check both null and that code.
        return strRet;
    }

    /**
     * @Title: getZoneInfo
     * @Description: 通过域名获取服务器基本信息
     * @param context
     *            当前窗口指针
     * @return String 服务器返回字符串，Ret=0表示域名没有注册或者已注册但没有激活，Ret=1表示域名已注册，
     *         返回的信息包括客户ID，时区，所在SERVER
     *         例：{"Result":"返回数字码","Clientid":"客户ID",
     *         "Url":"服务器地址","Type":"0","Zone":"AP","Ret
     *         ":"1","Msg":"null"}
     */
    public static String getZoneInfo(Context context, String strDomain)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getZoneInfo startTime:" + new Date(System.currentTimeMillis()));
            // The domain string is forwarded unchanged, with no null or empty check at this level.
            HttpResponse response = ApiUrls.getUserZoneInfoUrl(strDomain);
            strRet = ResponseParser.parse(response);
            // The first parse result is passed through the String overload of ResponseParser.parse
            // and replaced by its output; only that second result is returned.
            strRet = ResponseParser.parse(strRet);
            // The end line is logged only when both parses succeed, so a start line with no
            // matching end line marks a call that threw.
            LogUtil.debug("FSCloud", "getZoneInfo endTime:" + new Date(System.currentTimeMillis()));
        }
        catch (IOException e)
        {
            // Any read or connection failure collapses into the same null as a parsing failure, so
            // callers cannot tell the two apart from the return value.
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * @Title: registerAccount
     * @Description: 注册用户到云平台
     * @param context
     *            当前窗口指针
     * @param username
     *            登陆名
     * @param pass
     *            登陆密码
     * @param email
     *            本次注册的电子邮箱
     * @param apiDomainSuffix
     *            服务器域名 值解释
     *            引导页选定的国家对应应该注册到的服务器返回的域名
     * @return String apiDomainSuffix.country["email"]该邮箱对应的域名已注册,
     *         apiDomainSuffix
     *         .country["user"]该用户名对应的域名下已有相同用户名的账号，此账号不能用于注册
     *         apiDomainSuffix.country["ok"]注册成功，需要去邮箱做激活,服务器将向指定邮箱发送激活邮件
     *         其它注册信息不合法 用户名、密码、电子邮箱的格式检验失败
     */
    public static String registerAccount(Context context, String username, String pass,
            String email, DomainSuffix apiDomainSuffix, String language)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "registerAccount startTime:" + new Date(System.currentTimeMillis()));
            // The two empty strings fill positions of postRegisterAccount that this method never
            // sets, while context, language and the domain suffix are forwarded unchanged.
            HttpResponse response = ApiUrls.postRegisterAccount(context, username, pass, email, "",
                    "", apiDomainSuffix, language);
            // Returned after a single parse; the caller matches it against the country entries of
            // the same DomainSuffix it passed in.
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "registerAccount endTime:" + new Date(System.currentTimeMillis()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * @Title: resend_activation_email
     * @Description:
     *                  重新发送申请邮件
     * @param context
     *            当前窗口指针
     * @param strName
     *            注册用的邮件用户名
     * @param apiDomainSuffix
     *            服务器域名
     * @return String 正常返回0，不正常返回负数，如-321
     */
    public static String resendActivationEmail(Context context, String strName,
            DomainSuffix apiDomainSuffix)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "resend_activation_email startTime:" + new Date(System.currentTimeMillis()));
            // Only the name and the domain suffix reach ApiUrls, so the suffix must match the
            // server the account was registered on for the resend to reach it.
            HttpResponse response = ApiUrls.postResendActivationEmail(strName, apiDomainSuffix);
            // Returned after one parse; a failed resend shows up as a negative code in this
            // string, while null means the request itself threw.
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "resend_activation_email endTime:" + new Date(System.currentTimeMillis()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * @Title: getAuthCode
     * @Description: 请求重置密码过程中的第一步，发送验证到注册邮箱
     * @param context
     *            当前窗口指针
     * @param strEmail
     *            注册电子邮箱
     * @return String ret="0" 请求成功。邮件已发送至客户邮箱。
     *         ret="3"邮箱地址以@分割后的域名部分不合法 ret=" 2" 客户账号域名有误或邮箱地址
     *         未注册 ret="-1"传入参数格式有误 ret="-2"未获取到客户的服务器IP ret="-3"邮件发送失败
     */
    public static String getAuthCode(Context context, String strEmail)
    {

        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getAuthCode startTime:" + new Date(System.currentTimeMillis()));
            // The emailed code produced by this step is what getResetPwdCodeValid and
            // resetPassword later take together with the same email address.
            HttpResponse response = ApiUrls.getAuthCodeRequest(strEmail);
            // Single parse; the reply carries the ret codes listed above, and null only means an
            // exception.
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "getAuthCode endTime:" + new Date(System.currentTimeMillis()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * @Title: resetPassword
     * @Description: 重置密码
     * @param context
     *            当前窗口指针
     * @param strEmail
     *            注册电子邮箱
     * @param code
     *            验证码
     * @param strPassword
     *            新密码
     * @return String ret="0":成功; ret="3":邮箱地址以@分割后的域名部分不合法;
     *         ret="2":客户账号域名有误或邮箱地址未注册; ret="-1":传入参数格式有误;
     *         ret="-2":未获取到客户的服务器IP
     */
    public static String resetPassword(Context context, String strEmail, String code,
            String strPassword)
    {
        String strRet = null;

        try
        {
            LogUtil.debug("FSCloud", "resetPassword startTime:" + new Date(System.currentTimeMillis()));
            // Email, code and new password travel in one request; nothing here checks that the
            // code was validated first with getResetPwdCodeValid.
            HttpResponse response = ApiUrls.postResetPassword(strEmail, code, strPassword);
            strRet = ResponseParser.parse(response);
            // Unlike getAuthCode, the end line also logs the reply string, so failure codes from
            // the server appear in the debug log.
            LogUtil.debug("FSCloud", "resetPassword endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * 添加新的设备
     * 
     * @param context
     *            应用上下文
     * @param mDevice
     *            要添加的设备
     * @param mUserID
     *            用户ID
     * @return
     */
    public static String addDev(Context context, Camera mDevice, String mUserID)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "addDev2 startTime:" + new Date(System.currentTimeMillis()));
            // The Camera object is passed whole, together with the context and user ID, so which
            // of its fields are sent is up to ApiUrls.addDevice.
            HttpResponse response = ApiUrls.addDevice(context, mDevice, mUserID);
            strRet = ResponseParser.parse(response);
            // Log lines use the label addDev2 rather than the method name, so log searches for
            // this call must use that label.
            LogUtil.debug("FSCloud", "addDev2 endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * @Title: del_dev
     * @Description: 删除设备
     * @param context
     *            当前窗口指针
     * @return String{"Result":"状态码","ClientID":"删除的ClientID","Msg":
     *         "错误描述"}
     *         result=0：获取成功返回设备列表；result=-1：请求接口异常；result=-2：userID有误；
     *         result=-3：Clientid有误；result=-4：网络错误;
     */
    public static String delDev(Context context, String strClientId)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "delDev startTime:" + new Date(System.currentTimeMillis()));
            // The device is identified only by its client ID; an empty or unknown ID is sent as
            // is, and the result code reports it.
            HttpResponse response = ApiUrls.deleteDevice(strClientId);

            // Returned after a single parse.
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "delDev endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * 修改设备信息
     * 
     * @param context
     *            应用上下文
     * @param mDevice
     *            要修改的设备
     * @param mUserID
     *            用户ID
     * @return
     */
    public static String modifyDev(Context context, Camera mDevice, String mUserID)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "modifyDev2 startTime:" + new Date(System.currentTimeMillis()));
            // Same shape as addDev: the whole Camera object and user ID go to
            // ApiUrls.modifyDevice, which decides what is sent.
            HttpResponse response = ApiUrls.modifyDevice(context, mDevice, mUserID);
            strRet = ResponseParser.parse(response);
            // Logged under the label modifyDev2, which modifyDevCredentials also uses.
            LogUtil.debug("FSCloud", "modifyDev2 endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * @Title: modifyDevCredentials
     * @Description: 修改摄像机密码
     * @param context
     *            当前窗口指针
     * @param mDevice
     *            需要操作的摄像机对象
     * @param strToken
     *            登录时获取到的凭证
     * @param strNewUsername
     *            新用户名
     * @param strNewPassword
     *            新密码
     * @return String {"Result":"状态码"}
     *         result=0：获取成功返回设备列表；result=-1：userID有误；result=-2：
     *         clientId有误；result=-999：参数错误；result=-4：网络错误;
     */
    public static String modifyDevCredentials(Context context, Camera mDevice,
            String strToken, String strNewUsername, String strNewPassword)
    {
        String strRet = null;
        try
        {
            // Reuses the modifyDev2 label, so start and end lines from this method and from
            // modifyDev look alike and must be told apart by timing or by the logged reply.
            LogUtil.debug("FSCloud", "modifyDev2 startTime:" + new Date(System.currentTimeMillis()));
            // The token and the new user name and password go along with the Camera object in a
            // single request; none of the strings are checked for null or emptiness here.
            HttpResponse response = ApiUrls.modifyDeviceCredentials(context, mDevice, strToken,
                    strNewUsername, strNewPassword);
            // The reply is logged in full at debug level on the next line and returned after one
            // parse.
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "modifyDev2 endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * @Title: getDev
     * @Description: 获取设备列表
     * @param context
     *            当前窗口指针
     * @return String{"Result":"状态码",“Devices”：[{“Name”:"", "ClientId":
     *         "设备ID",“Type”:""}], "Msg": "错误描述"}
     *         result=0：获取成功返回设备列表；result=-1：请求接口异常；result=-2：userId有误；
     *         result=-3：token有误；result=-4：网络错误;
     * 
     *         {
                                        "Result": 0，
                                        "MaxSupport": 200，系统支持的最大设备个数
                                        "Num": 0，最大可用设备个数
                                        "Total":2，使用中设备个数
                                        "Count":2，当前用户剩余可使用设备个数
                                        "Msg": 错误描述
                                    }
     */
    public static String getDev(Context context)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getDev2 startTime:" + new Date(System.currentTimeMillis()));
            // The device-list request takes no arguments, so whose list comes back depends on
            // state held outside this method, not on anything passed in.
            HttpResponse response = ApiUrls.getDeviceListUrl();
            strRet = ResponseParser.parse(response);
            // The second parse result replaces the first and is both logged and returned.
            strRet=ResponseParser.parse(strRet);
            LogUtil.debug("FSCloud", "getDev2 endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }finally{
            HttpEntity entity=null;
            if (null != entity)
            {
                try
                {
                    entity.getContent().close();
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return strRet;
    }
    
    /**
     * 获取推送开接口
     * @param context
     * @param mKey
     * @return
     */
    public static String getPushOpen(Context context, String mKey)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getPushOpen startTime:" + new Date(System.currentTimeMillis()));
            // pushOpen and pushClose take the same key and differ only in the ApiUrls call, so
            // switching push on or off is a matter of which of the two methods is called.
            HttpResponse response = ApiUrls.pushOpen(mKey);
            // Single parse, as in getPushClose; the status query below is the push call that
            // parses twice.
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "getPushOpen endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * 获取推送关接口
     * @param context
     * @param mKey
     * @return
     */
    public static String getPushClose(Context context, String mKey)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getPushClose startTime:" + new Date(System.currentTimeMillis()));
            // Same flow as getPushOpen with the close request; the reply is logged with the end
            // time.
            HttpResponse response = ApiUrls.pushClose(mKey);
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "getPushClose endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * 查看订阅亮灭屏信息
     * @param context
     * @param mKey
     * @return
     */
    public static String getPushSubscribeStatus(Context context, String mKey)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getPushSubscribeStatus startTime:" + new Date(System.currentTimeMillis()));
            // Asks the server for the current subscription state tied to the key, without changing
            // it.
            HttpResponse response = ApiUrls.getPushSubscribeStatusUrl(mKey);
            strRet = ResponseParser.parse(response);
            // The second parse result replaces the first before it is logged and returned.
            strRet = ResponseParser.parse(strRet);
            LogUtil.debug("FSCloud", "getPushSubscribeStatus endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * 查看亮灭屏信息redis服务器
     * @param context
     *            请求指针
     * @return String {"Result":"-1","DISCONNECT_HEARTBEAT_TIME":
     *         "10"(客户端发送心跳的间隔时间，单位分钟)
     *         ,"SMTP_SENTINELS":"服务器IP地址:端口"
     *         ,"CLIENT_ACK_TIMEOUT":
     *         "10"(一次请求时间超过这个值，不能被召唤)}result=-1:密码错误;result=-2:请求接口异常;内容为空;
     */
    public static String getCloudServerInfo(Context context)
    {

        String strRet = null;
        try
        {
            // No start or end timing is logged here; the only log line is the fully parsed reply
            // at info level.
            HttpResponse response = ApiUrls.getCloudServerUrl();
            strRet = ResponseParser.parse(response);
            // Double parse, like the other query methods that return JSON-style structures.
            strRet = ResponseParser.parse(strRet);
            LogUtil.info("FSCloud", "getCloudServerInfo = " + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * 获取与推送服务器连接的Token
     * @param mContext
     *            当前窗口指针
     * @return String {"Result":0,"User":""}
     */
    public static String getCloudToken(Context mContext)
    {

        String strRet = null;
        try
        {
            // Fetches the token used for the push-server connection; the request takes no
            // arguments.
            HttpResponse response = ApiUrls.getCloudTokenServerUrl();
            strRet = ResponseParser.parse(response);
            // The second parse output is what the presence check on the next line tests; a null
            // here is logged as null.
            strRet = ResponseParser.parse(strRet);
            // the response carries the push token, so only its presence is logged
            LogUtil.info("FSCloud", "getCloudToken = " + (strRet != null ? "[received]" : "null"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;

    }

    /**
     * @Title: getCloudServerOpen
     * @Description: 云开关查询接口
     * @param productAll
     *            当前窗口指针
     * @return String云开关配置返回值(0为关闭，1为开启)[{"ClientID":"设备ID"
     *         ,"CameraOpen":"1(总的摄像机开关，1为开 0为关)","serverOpen":"0(云存储开关)",
     *         "crtTimeUTC":"0"}, ...]result=-1:没有找到对应的门店
     *         ;result=-2:请求接口异常;内容为空;
     */
    public static String getCloudServerOpen(Context context, String productAll)
    {

        String strRet = null;
        try
        {
            // The second argument is always true in this method; productAll is the only value the
            // caller controls.
            HttpResponse response = ApiUrls.getCloudServerOpenUrl(productAll, true);
            strRet = ResponseParser.parse(response);
            strRet = ResponseParser.parse(strRet);
            LogUtil.info("FSCloud", "getCloudServerOpen = " + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;

    }

    /**
     * @Title: getCloudVideoList
     * @Description: 获取云存储视频列表
     * @param context
     *            当前窗口指针
     * @param mKey
     *            用户登录凭证
     * @param orderBy
     *            排序规则 0：升序 1：降序
     * @param page
     *            页数
     * @param limit
     *            限制条数
     * @return String{"Ret":"国内版：0，3成功，失败时返回负数;海外版result：0，3成功，失败时返回负数；"
     *         ,"Msg":"错误描述" ,"CurrentPage": "当前页"
     *         ,"NextPage":"返回下一页码.true.false.还有数据"
     *         ,"Record": 视频记录总条数,"VideoList":[{"bbeginTime":
     *         "视频开始时间毫秒值",
     *         "bendTime":"视频结束时间毫秒值","mediumId":"文件ID"
     *         ,"compressType":"视频压缩类型 推送用"}] }
     */
    public static String getCloudVideoList(Context context, String mKey, int orderBy,
            int page, int limit)
    {
        String strRet = null;
        try
        {
            // orderBy, page and limit pass through unchecked, so values such as a page of 0 or a
            // negative limit reach ApiUrls unchanged.
            HttpResponse response = ApiUrls.getCloudVideoListUrl(context, mKey, orderBy,
                    page, limit);
            strRet = ResponseParser.parse(response);
            // The double-parsed string is logged in full at info level before it is returned.
            strRet = ResponseParser.parse(strRet);
            LogUtil.info("FSCloud", "getCloudVideoList = " + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;

    }

    /**
     * 获取云视频Url
     * @param context
     *            当前窗口指针
     * @param mKey
     *            用户登录凭证
     * @param mediumId
     *            文件ID
     * @return String {"Ret":"国内版0成功，失败时小于0.海外版result=0，成功，
     *         失败时小于0","Url":"视频完整路径","Msg"
     *         :"错误描述"}
     */
    public static String getCloudVideoURL(Context context, String mKey, long mediumId)
    {

        String strRet = null;
        try
        {
            // mediumId is the file ID taken from an entry in the getCloudVideoList reply, passed
            // here with the same key.
            HttpResponse response = ApiUrls.getCloudVideoPlayUrl(mKey, mediumId);
            strRet = ResponseParser.parse(response);
            // The returned string carries the video URL on success; null still means an exception
            // rather than a server error code.
            strRet = ResponseParser.parse(strRet);
            LogUtil.info("FSCloud", "getCloudVideoURL = " + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;

    }

    /**
     * @Title: getRecordDate
     * @Description: 获取视频记录的日期
     * @param mKey
     *            用户登录凭证
     * @return String{"Ret": "","Msg": ""","data":["20160229"]}
     */
    public static String getRecordDate(Context context, String mKey)
    {

        String strRet = null;
        try
        {
            // Only the key is sent, so the date list covers whatever the key's account has
            // recorded.
            HttpResponse response = ApiUrls.getRecordDateUrl(mKey);
            strRet = ResponseParser.parse(response);
            strRet = ResponseParser.parse(strRet);
            // The log label reads getRecodeDate, which differs from the method name and must be
            // used when searching the log.
            LogUtil.info("FSCloud", "getRecodeDate = " + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * @Title: GetMsgidOfflineMessage
     * @Description: 获取脱机消息
     * @param mKey
     *            用户登录凭证
     * @param messageId
     *            消息ID
     * @return String
     *          messageTime与messageId字段说明：
         假设messageTime ：nowTime
         messageId ：nowMessageId
         a.若nowMessageId大于原来的messageId则发原来messageTime时刻起的可查到的最新消息；
         b.若nowMessageId小于原来的messageId几，1~5则丢包数
         若丢包数小于30则继续发原来messageTime时刻起的可查到的最新消息；
         c.否则发nowTime之前的半个小时的消息
         d.如果查不出数据，告诉应用层需要拉取心跳和一些基础信息接口
     */
    public static String getMsgidOfflineMessage(Context context, String mKey, long messageId)
    {

        String strRet = null;
        try
        {
            // The message ID and the key are forwarded unchanged; which messages come back is
            // decided by the rules in the Javadoc, not here.
            HttpResponse response = ApiUrls.getMsgMessageUrl(mKey, messageId);
            strRet = ResponseParser.parse(response);
            // The second parse result replaces the first and is logged at info level.
            strRet = ResponseParser.parse(strRet);
            LogUtil.info("FSCloud", "getMsgidOfflineMessage = " + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * @param context
     * @param strMail
     * @return 更新用户标识
     */
    public static String updateHasUserTag(Context context, String strMail, String strNo)
    {
        String strRet = null;

        try
        {
            LogUtil.debug("FSCloud", "updateHasUserTag startTime:" + new Date(System.currentTimeMillis()));
            // Both strings go to the ApiUrls method of the same name in the same order, mail first
            // and the tag value second.
            HttpResponse response = ApiUrls.updateHasUserTag(strMail, strNo);
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "updateHasUserTag endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * @Title: updateDevName
     * @Description: 修改设备名称
     * @param context
     *            当前窗口指针
     * @param strDevName
     *            修改后的名字
     * @param strClientID
     *            设备clientID
     * @return String{"Result": "","Msg": "","CliendID": ""","DevName":""}
     *         result=0：获取成功返回设备列表；result=-1：请求接口异常；result=-2：
     *         userID有误；
     *         result=-3：token有误；result=-4：设置修改设备名称失败；result=-5：
     *         ClientID有误;
     */
    public static String updateDevName(Context context, String strDevName, String strClientID)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "updateDevName startTime:" + new Date(System.currentTimeMillis()));
            // Name comes before client ID in both this method and updateDeviceName; since both are
            // Strings, a swapped pair at a call site still compiles.
            HttpResponse response = ApiUrls.updateDeviceName(strDevName, strClientID);
            // Single parse; the reply echoes the client ID and new name on success.
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "updateDevName endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * 验证重置密码验证码是否有效
     * @param context
     * @param strEmail
     * @param strCode
     * @return
     */
    public static String getResetPwdCodeValid(Context context, String strEmail, String strCode)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getResetpwd_code_valid startTime:" + new Date(System.currentTimeMillis()));
            // Checks the email and code pair without changing the password, so it can run before
            // resetPassword.
            HttpResponse response = ApiUrls.isResetPasswordCodeValidUrl(strEmail, strCode);
            strRet = ResponseParser.parse(response);
            // The validity reply goes through the second parse before it is logged and returned.
            strRet=ResponseParser.parse(strRet);
            LogUtil.debug("FSCloud", "getResetpwd_code_valid endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * @param context
     * @return 意见反馈发送
     */
    public static String getFeedbackSend(Context context, String key, String content,
            String contact)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "get_feedback_send startTime:" + new Date(System.currentTimeMillis()));
            // Key, content and contact are forwarded in that order; none are checked for emptiness
            // here.
            HttpResponse response = ApiUrls.sendFeedback(key, content, contact);
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "get_feedback_send endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }

    /**
     * 获取版本更新信息
     * @param context
     * @return
     */
    public static String getAppVersion(Context context)
    {
        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getAppVersion startTime:" + new Date(System.currentTimeMillis()));
            // The version request takes no arguments; the reply is double parsed like the other
            // queries.
            HttpResponse response = ApiUrls.getAppVersionUrl();
            strRet = ResponseParser.parse(response);
            strRet = ResponseParser.parse(strRet);
            LogUtil.debug("FSCloud", "getAppVersion endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;
    }

    /**
     * 查询更新信息
     * @param context
     * @param clientID
     *            设备ClientID
     * @return
     */
    public static String getLatestFirmWare(Context context, String clientID, int Year, int Month,
            int Day, int convID, int Ver1, int Ver2, int Ver3, String Tag)
    {

        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "getLatestFirmWare startTime:" + new Date(System.currentTimeMillis()));
            // The date parts, convID and the three version numbers are all ints passed by
            // position, so a swap such as Day for Month compiles and is sent unnoticed.
            HttpResponse response = ApiUrls.getFirmwareLatestUrl(clientID, Year, Month, Day, convID,
                    Ver1, Ver2, Ver3, Tag);
            strRet = ResponseParser.parse(response);
            // The second parse output replaces the first and is logged with the end time.
            strRet = ResponseParser.parse(strRet);
            LogUtil.debug("FSCloud", "getLatestFirmWare endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }
        return strRet;

    }

    /**
     * 激活云功能
     * @param context
     * @param strClientId
     * @param strCode
     * @return
     */
    public static String activeCloudPermission(Context context, String strClientId, String strCode)
    {

        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "activeCloudPermission startTime:" + new Date(System.currentTimeMillis()));
            // Only IOException is caught in this method, so a runtime exception from ApiUrls or
            // the parser reaches the caller instead of becoming null.
            HttpResponse response = ApiUrls.activateCloudPermission(strClientId, strCode);
            // Single parse; the reply is logged on the next line and returned.
            strRet = ResponseParser.parse(response);
            LogUtil.debug("FSCloud", "activeCloudPermission endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;

    }

    /**
     * 云端系统消息接口
     * @param context
     * @return
     */
    public static String querySystemMessage(Context context)
    {

        String strRet = null;
        try
        {
            // The request takes no arguments; like getCloudServerInfo, it logs only the parsed
            // reply, with no timing lines.
            HttpResponse response = ApiUrls.getSystemMessageUrl();
            strRet = ResponseParser.parse(response);
            // The second parse result is both logged at info level and returned.
            strRet = ResponseParser.parse(strRet);
            LogUtil.info("FSCloud", "querySystemMessage = " + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;

    }

    /**
     * 获取测试设备Token
     * @return
     */
    public static String getDemoDev()
    {

        // Takes no Context, unlike every other method here, so it can be called where no context
        // exists.
        String strRet = null;
        try
        {
            HttpResponse response = ApiUrls.getDemoDeviceUrl();
            strRet = ResponseParser.parse(response);
            // Double parsed like the other queries; the full reply is logged at info level.
            strRet = ResponseParser.parse(strRet);
            LogUtil.info("FSCloud", "getDemoDev = " + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;

    }

    /**
     * 修改登陆密码接口
     * @param context
     * @param strKey
     * @param strNewPassword
     * @return
     */
    public static String changeCloudPassword(Context context, String strKey, String strNewPassword)
    {

        String strRet = null;
        try
        {
            LogUtil.debug("FSCloud", "change_cloud_password startTime:" + new Date(System.currentTimeMillis()));
            // The key and the new password go in one request; only IOException is caught, so a
            // runtime exception propagates to the caller.
            HttpResponse response = ApiUrls.modifyPassword(strKey, strNewPassword);
            strRet = ResponseParser.parse(response);
            // The end line logs the reply string, not the password that was sent.
            LogUtil.debug("FSCloud", "change_cloud_password endTime:" + new Date(System.currentTimeMillis()) + "; strRet:" + strRet);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            strRet = null;
        }

        return strRet;
    }
}
