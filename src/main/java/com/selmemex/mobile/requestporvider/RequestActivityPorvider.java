/*
 * Builds and sends the app's form requests to the server and reports each outcome to one
 * HttpActionHandle. Most public methods follow one path: addHeader supplies form headers,
 * formValue URL-encodes each field into a body string, an HttpRequestProvider posts it to
 * AppConfig.mInterface plus an action path, and a DataParse callback turns the reply into a domain
 * object or string for handleActionSuccess, or calls sendActionError. The two image uploads
 * instead run publishDynamic on a new thread to post multipart data and judge the reply through
 * MResult. Shared state lives outside the instance: AppConfig's version and IMEI, filled lazily by
 * initAppInfo, and SystemPreferences keys clientID, user_icon and sfrz, which later requests read
 * back. requestConfig and retrievePassword need the session ID that a successful getMobileCode
 * reply delivers, sent back as a cookie.
 */
package com.selmemex.mobile.requestporvider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.domain.AbleCar;
import com.selmemex.mobile.domain.Car;
import com.selmemex.mobile.domain.CarBrankData;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.domain.Discover;
import com.selmemex.mobile.domain.MResult;
import com.selmemex.mobile.domain.Order;
import com.selmemex.mobile.domain.OrderCar;
import com.selmemex.mobile.domain.Register;
import com.selmemex.mobile.http.HttpActionHandle;
import com.selmemex.mobile.http.HttpRequestProvider;
import com.selmemex.mobile.http.MyGsonBuilder;
import com.selmemex.mobile.simcpux.Util;
import com.selmemex.mobile.util.LogUtils;
import com.selmemex.mobile.util.SystemPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务逻辑类，向服务器发送请求包
 *
 * 类说明:各种业务逻辑的请求包的组装发送处理
 */
public class RequestActivityPorvider {

    /**
     * Receives every success and error callback. Each request below passes this same handle on, so
     * the results of all requests arrive at one place, told apart by actionName.
     */
    private HttpActionHandle actionHandle;
    /**
     * Used by initAppInfo for the package manager and telephony service, and passed to every
     * HttpRequestProvider.
     */
    private Context context;
    /**
     * Log tag. Only retrievePassword uses it; the other methods log under literal tags.
     */
    private String TAG = "selmemexRequest";

    /**
     * 构造函数
     *
     * @param context
     * @param actionHandle
     */
    public RequestActivityPorvider(Context context, HttpActionHandle actionHandle){
        // Both references are kept for the object's life. No network or device access happens
        // until a request method runs.
        this.context=context;
        this.actionHandle=actionHandle;
    }

    /**
     * 给各个需要数据字段赋值
     *
     * @param result
     * @param feild
     * @return String
     */
    public String getSuccessData(String result, String feild){
        JSONObject json;
        String resultData="";
        try {
            // Input that is not a JSON object is not rethrown. It yields "", and an object
            // missing the field also yields "", so callers cannot tell these cases apart.
            json = new JSONObject(result);
            // optString also turns a present non-string value into text. For example, the body
            // {"code":5} with feild "code" gives "5".
            resultData= json.optString(feild, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * URL-encodes one form value as UTF-8 so that characters such as & and = cannot split the
     * body; for example "a b&c" becomes "a+b%26c". String.valueOf turns a null argument into the
     * four letters null rather than throwing, so null fields are sent as that text.
     */
    private static String formValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception. If it ever ran, the value would be sent unencoded.
            return String.valueOf(value);
        }
    }

    /**
     * 添加
     *
     * @return Map<String,String>
     */
    private Map<String, String> addHeader() {
        // The device ID marks whether app info has been loaded: null or empty triggers
        // initAppInfo. That method always leaves IMEI non-null, but it may leave it empty when the
        // ID cannot be read, and in that case the lookup repeats on every request.
        if(AppConfig.IMEI == null || AppConfig.IMEI.equals("")){
            initAppInfo();
        }
        // A new map on each call, so a caller that adds a Cookie entry does not leak it into other
        // requests.
        Map<String, String> postHeader = new HashMap<String, String>();
        // Matches the key=value&key=value bodies that the request methods build with formValue.
        postHeader.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        postHeader.put("charset", "UTF-8");
        return postHeader;
    }

    /**
     * 初始化应用信息
     *
     * @return void
     */
    private void initAppInfo() {
        // Reads the installed versionName into AppConfig.version. If the package record is not
        // found, the version falls back to "1.0".
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            AppConfig.version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AppConfig.version = "1.0";
        }
        // Any failure of the telephony lookup leaves IMEI empty instead of ending the request with
        // an exception. One such failure is a SecurityException when the phone-state permission is
        // not granted.
        try{
            TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
            AppConfig.IMEI = mTelephonyManager.getDeviceId();
        }catch(Exception e){
            AppConfig.IMEI = "";
        }
        // getDeviceId can return null, so null becomes "" and later readers of AppConfig.IMEI
        // always get a string.
        if(AppConfig.IMEI == null){
            AppConfig.IMEI = "";
        }
    }

    /**
     * 网络没有数据返回
     *
     * @param actionName
     */
    protected void sendActionError(String actionName) {
        // Every failure path in this class ends here. Handlers get the same code "100000" and the
        // same fixed message whether the network failed, the reply was null or parsing threw.
        actionHandle.handleActionError(actionName, "100000", "您的网络不给力呀~");
    }

    /**
     * 第一步获得手机验证码
     */

    public void getMobileCode(final String actionName,String mobile,String type) {

        // Left empty. Every form field travels in the body string instead, as in every method
        // below that builds spars.
        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();

        // Millisecond timestamp sent as t. This endpoint names it t, while requestConfig and
        // retrievePassword send it as time.
        long time = System.currentTimeMillis();

        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("mobile="+formValue(mobile));
        strBuilder.append("&yzkeyType="+formValue(type));
        // token is sent with an empty value.
        strBuilder.append("&token=");
        strBuilder.append("&t="+time);

        // A new provider for each call, given the handle and actionName as well as the context.
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        // The method returns void, so the caller learns the outcome only through actionHandle,
        // from onParse below or from the provider itself.
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcUserAndroid!sendRegMess.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) {
                        // A null result leads to the same error report as a body that fails to
                        // parse.
                        if (result != null) {
                            try {
                                // The body's "sessionID" field is what requestConfig and
                                // retrievePassword later send back as the JSESSIONID cookie. This
                                // ties the SMS code to the same server session. A reply without it
                                // is an error.
                                actionHandle.handleActionSuccess(actionName, new JSONObject(result).getString("sessionID"));
                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }


    /**
     * 注册提交
     */

    public void requestConfig(final String actionName, String mobile,
                              String password, String code, String sessionID) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();
        // sessionID should be the success value of getMobileCode. A null sessionID becomes the
        // literal text JSESSIONID=null in the cookie.
        postHeader.put("Cookie","JSESSIONID="+sessionID);

        long time = System.currentTimeMillis();

        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("mobile="+formValue(mobile));
        // Password and code are URL-encoded like every other value, so symbols in the password
        // survive the form body.
        strBuilder.append("&password="+formValue(password));
        strBuilder.append("&yzkey="+formValue(code));
        // Timestamp in milliseconds, sent under time.
        strBuilder.append("&time="+time);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcUserAndroid!clientReg.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) {
                        if (result != null) {
                            try {
                                // The reply is mapped onto Register, and the new user's clieId is
                                // stored under "clientID" as requestRegister stores it. Any parse
                                // failure is reported as a network error.
                                Type listType = new TypeToken<Register>(){}.getType();
                                // A fresh Gson is built for each reply; every parser below follows
                                // the same pattern.
                                Gson gson = new MyGsonBuilder().createGson();
                                Register loginData = gson.fromJson(result, listType);
                                // getString throws when clieId is absent. In that case the reply
                                // is reported as an error even though Gson has already parsed it,
                                // and the handler never receives the Register.
                                SystemPreferences.getinstance().save("clientID", new JSONObject(result).getString("clieId"));

                                actionHandle.handleActionSuccess(actionName, loginData);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 注册 第三步 填写登录密码 提交
     */

    public void requestRegister(final String actionName, String mobile, String password) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("mobile="+formValue(mobile));
        strBuilder.append("&password="+formValue(password));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcUserAndroid!clientReg.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) throws JsonParseException, JsonSyntaxException, JsonIOException {
                        if (result != null) {
                            try {

                                // The reply must hold clieId. Otherwise getString throws, the
                                // catch reports an error, and nothing is saved.
                                JSONObject jsonObject=new JSONObject(result);
                                String clieId=jsonObject.getString("clieId");
                                // Saved under clientID before the success callback, so the handler
                                // can already read the id from SystemPreferences.
                                SystemPreferences.getinstance().save("clientID", clieId);

                                // The handler receives only the id string, not a parsed object.
                                actionHandle.handleActionSuccess(actionName,
                                        clieId);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 忘记密码
     * 重新获得手机验证码 -- 提交新密码
     */

    public void retrievePassword(final String actionName, String mobile, String password, String code, String sessionID) {

        LogUtils.debug(TAG, "手机号:"+mobile);

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();
        // Sends back the session from getMobileCode, as requestConfig does.
        postHeader.put("Cookie","JSESSIONID="+sessionID);

        long time = System.currentTimeMillis();

        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("mobile="+formValue(mobile));
        // A fixed literal appended without formValue, unlike the other fields, so it goes into the
        // body exactly as written.
        strBuilder.append("&clientType=租客");
        // Here the new password travels under ownerPWord, not under password as in login and
        // registration.
        strBuilder.append("&ownerPWord="+formValue(password));
        strBuilder.append("&yzkey="+formValue(code));
        strBuilder.append("&time="+time);

        // Logs a formatted current time only. The value actually sent is the raw millisecond time
        // above.
        LogUtils.debug(TAG, "注册时间："+ Util.getTime(System.currentTimeMillis()+""));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcUserAndroid!backPass.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) {
                        if (result != null) {
                            try {
                                // The reply is mapped onto Register. Unlike requestConfig, nothing
                                // is saved to SystemPreferences.
                                Type listType = new TypeToken<Register>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                Register loginData = gson.fromJson(result, listType);

                                actionHandle.handleActionSuccess(actionName, loginData);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 登录
     */

    public void requestLogin(final String actionName, String mobile, String password) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("mobile="+formValue(mobile));
        strBuilder.append("&password="+formValue(password));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcUserAndroid!clientLog.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) throws JsonParseException, JsonSyntaxException, JsonIOException {
                        if (result != null) {
                            try {

                                // clientID and sfrz are required. A reply missing either one
                                // throws into the catch before anything is saved, and is reported
                                // as an error.
                                JSONObject jsonObject=new JSONObject(result);
                                String clientID=jsonObject.getString("clientID");
                                String sfrz=jsonObject.getString("sfrz");
                                // grtx is optional. When it is absent, "" is stored under
                                // user_icon, which overwrites any icon URL left from an earlier
                                // login.
                                String grtx=jsonObject.has("grtx")?jsonObject.getString("grtx"):"";
                                SystemPreferences.getinstance().save("user_icon", grtx);
                                //保存数据
                                SystemPreferences.getinstance().save("clientID", clientID);
                                // Only sfrz goes to the handler and it is not stored here.
                                // requestIsCertify stores the same field under the key sfrz.
                                actionHandle.handleActionSuccess(actionName,
                                        sfrz);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }
    /**
     * 身份认证
     */

    public void requestIdentify(final String actionName,
                                final String clieId,
                                final String cliesex,
                                final String namez,
                                final String idnum,
                                final String driverFirstDate,
                                final String driverCarType,
                                final String driverRecordNum,
                                final String image_one,
                                final String image_two,
                                final String image_three,
                                final String image_four) {

        // publishDynamic blocks until the upload finishes, so it runs on a new plain thread.
        // Callbacks to actionHandle therefore arrive on that thread, not on the caller's thread.
        Runnable runnable = new Runnable(){
            public void run() {

                // publishDynamic accepts Object values so that it can take lists. Here every field
                // is a String, so each one becomes one text part.
                Map<String,Object> stringMap = new HashMap<String,Object>();
                Map<String,File> fileMap = new HashMap<String,File>();
                stringMap.put("clieId", clieId);
                stringMap.put("cliesex", cliesex);
                stringMap.put("namez", namez);
                stringMap.put("idnum", idnum);
                stringMap.put("driverFirstDate",driverFirstDate);
                stringMap.put("driverCarType",driverCarType);
                stringMap.put("driverRecordNum",driverRecordNum);

                // The paths are wrapped in File objects without checks; below, only the first
                // image's existence is tested.
                File image1 = new File(image_one);
                File image2 = new File(image_two);
                File image3 = new File(image_three);
                File image4 = new File(image_four);

                // All four files are attached only when the first one exists; otherwise only the
                // text fields are sent. A missing second, third or fourth file is dropped later in
                // publishDynamic. For example, if image3 is absent, fps gets three parts and one
                // null slot, which is skipped.
                if (image1.exists()) {
                    fileMap.put("sfzzm", image1);
                    fileMap.put("sfzfm", image2);
                    fileMap.put("jszzm", image3);
                    fileMap.put("jszfm", image4);
                }
                try{
                    String urlImpl = new StringBuilder().append(AppConfig.mInterface).append("lzcUserAndroid!rentMessAuth.action").toString();
                    // Runs on this worker thread and returns the response body, or "" after any
                    // exception.
                    String responseString = publishDynamic(urlImpl, stringMap, fileMap);

                    // The request succeeds only if MResult judges the body successful. The empty
                    // reply of a failed publishDynamic fails this same check.
                    MResult mResult = new MResult(responseString);
                    if (mResult != null && mResult.isSuccess()) {
                        // The success callback carries no data beyond actionName.
                        actionHandle.handleActionSuccess(actionName);
                    } else {
                        sendActionError(actionName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendActionError(actionName);
                }
            }
        };
        // Returns at once. There is no handle to cancel or join the upload thread.
        new Thread(runnable).start();
    }

    /**
     * 多图片和文件上传
     * @param url 请求地址
     * @param stringMap 数据
     * @param fileMap 文件
     * @return String
     */
    @SuppressWarnings("deprecation")
    public String publishDynamic(String url, Map<String, Object> stringMap, Map<String, File> fileMap) {
        LogUtils.debug("zq", "url=" + url);
        // A new HttpClient for each call, so uploads share no connections or client state.
        HttpClient client = new HttpClient();
        //生成一个POST对象
        PostMethod filePost = new PostMethod(url);
        try {
            // index fills sps in iteration order. HashMap order is unspecified, so the parts are
            // not in the order the caller put the fields.
            int index  = 0;
            StringPart[] sps = null;
            // A null or empty map sends no text parts.
            if(null != stringMap && stringMap.size() > 0) {
                sps = new StringPart[stringMap.size()];
                Iterator<Map.Entry<String, Object>> ite = stringMap.entrySet().iterator();
                StringBuilder sb = new StringBuilder();
                while (ite.hasNext()) {
                    Map.Entry<String, Object> next = ite.next();
                    String key = next.getKey();
                    Object value = next.getValue();
                    LogUtils.debug("zq", "{" + key + ":" + value);
                    if (value instanceof String) {
                        // String values become UTF-8 text parts.
                        sps[index++] = new StringPart(next.getKey(), (String)value, "utf-8");
                    } else if ("topicIds".equals(key) || "atUserIds".equals(key)) {
                        @SuppressWarnings("unchecked")
                        List<String> tIds = (List<String>)value;
                        // sb is shared by both list keys, so it is cleared before each join.
                        if (sb.length() > 0) {
                            sb.delete(0, sb.length());
                        }
                        for (int i = 0; i < tIds.size(); i++) {

                            sb.append(tIds.get(i) + "<lejiong>");
                        }
                        // Removes the separator after the last item. An empty list leaves sb
                        // empty, so lastIndexOf gives -1 and delete throws; the outer catch turns
                        // that into an empty reply.
                        sb.delete(sb.lastIndexOf("<lejiong>"), sb.length());
                        sps[index++] = new StringPart(next.getKey(), sb.toString(), "utf-8");
                    }
                }
            }
            FilePart[] fps = null;
            // A null or empty file map sends no file parts.
            if (null != fileMap && fileMap.size() > 0) {
                fps = new FilePart[fileMap.size()];
                Iterator<Map.Entry<String, File>> ite = fileMap.entrySet()
                        .iterator();
                int j = 0;
                while (ite.hasNext()) {
                    Map.Entry<String, File> next = ite.next();
                    File file = next.getValue();
                    // The existence check runs here, at send time, so a file deleted after the
                    // caller queued it is dropped without error.
                    if (file.exists()) {
                        fps[j++] = new FilePart(next.getKey(), file);
                    }
                }
            }
            // Text parts go before file parts in the request.
            ArrayList<Part> ps = new ArrayList<Part>();
            if (null != sps && sps.length > 0) {
                ps.addAll(Arrays.asList(sps));
            }
            if (null != fps && fps.length > 0) {
                // 不存在的文件会在数组末尾留下空位，跳过
                for (FilePart fp : fps) {
                    if (fp != null) {
                        ps.add(fp);
                    }
                }
            }
            // toArray(new Part[0]) sizes the array to exactly the parts collected.
            filePost.setRequestEntity(new MultipartRequestEntity(ps
                    .toArray(new Part[0]), filePost.getParams()));
            // Only the connect timeout is set, to 5000 ms. Reading the response gets no limit
            // here.
            client.getHttpConnectionManager().getParams()
                    .setConnectionTimeout(5000);
            // The HTTP status is logged but not checked. An error page body is returned the same
            // way as a success body, and MResult decides what it means.
            int status = client.executeMethod(filePost);
            String response = filePost.getResponseBodyAsString();
            LogUtils.debug("zq", "{" + status + ":" + status + "---" + response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != filePost) {
                // Releases the connection after getResponseBodyAsString has copied the body, on
                // both the success and the failure path.
                filePost.releaseConnection();
            }

        }
        // Reached only after an exception. Callers treat "" like any failed reply.
        return "";
    }

    /**
     * To convert the InputStream to String we use the
     * BufferedReader.readLine() method. We iterate until the BufferedReader
     * return null which means there's no more data to
     * read. Each line will appended to a StringBuilder
     * and returned as String.
     *
     * @param is
     * @return
     */
    public String convertStreamToString(InputStream is) {
        // No charset is given to InputStreamReader, so bytes are decoded with the platform
        // default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips \r\n or \n, and one \n is added back. The result therefore ends
                // with a newline unless the stream is empty; "a\r\nb" gives "a\nb\n".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // A read error keeps whatever was read before it and returns that.
            e.printStackTrace();
        } finally {
            try {
                // Closes the caller's stream in every case, so the caller cannot reuse it
                // afterwards.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 租客订单
     */

    public void requestOrderList(final String actionName, String renterId, String status) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // The renter id is sent under the field name clieId, the id that login and registration
        // store as clientID.
        strBuilder.append("clieId="+formValue(renterId));
        strBuilder.append("&status="+formValue(status));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findClientData.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) throws JsonParseException, JsonSyntaxException, JsonIOException {
                        if (result != null) {
                            try {

                                // The whole reply maps onto Car.
                                Type listType = new TypeToken<Car>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                Car car = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName,
                                        car);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }


    /**
     * 租客订单
     */

    public void requestSubmitOrder(final String actionName,
                                   String renterId,
                                   String renterName,
                                   String telephone,
                                   String carTypeId,
                                   String carType,
                                   String carId,
                                   String carNumber,
                                   String getCarDate,
                                   String backCarDate,
                                   String useCarDay,
                                   String defaultGetCarAddress,
                                   String oilCostCalculation,
                                   String carRent,
                                   String baseInsurance,
                                   String SDEW,
                                   String carCashPledge,
                                   String overTimePrice,
                                   String orderState) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();
        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // Every field is prefixed with vo. and URL-encoded. A null argument is sent as the text
        // null rather than left out.
        strBuilder.append("vo.renterId="+formValue(renterId));
        strBuilder.append("&vo.renterName="+formValue(renterName));
        strBuilder.append("&vo.telephone="+formValue(telephone));
        strBuilder.append("&vo.carType" + "=" + formValue(carType));
        strBuilder.append("&vo.carId" + "=" + formValue(carId));
        strBuilder.append("&vo.carNumber" + "=" + formValue(carNumber));
        strBuilder.append("&vo.getCarDate" + "=" + formValue(getCarDate));
        strBuilder.append("&vo.backCarDate" + "=" + formValue(backCarDate));
        strBuilder.append("&vo.useCarDay" + "=" + formValue(useCarDay));
        strBuilder.append("&vo.defaultGetCarAddress" + "=" + formValue(defaultGetCarAddress));
        strBuilder.append("&vo.oilCostCalculation" + "=" + formValue(oilCostCalculation));
        strBuilder.append("&vo.carRent" + "=" + formValue(carRent));
        strBuilder.append("&vo.baseInsurance" + "=" + formValue(baseInsurance));
        strBuilder.append("&vo.SDEW" + "=" + formValue(SDEW));
        strBuilder.append("&vo.carCashPledge" + "=" + formValue(carCashPledge));
        strBuilder.append("&vo.overTimePrice" + "=" + formValue(overTimePrice));
        strBuilder.append("&vo.orderState" + "=" + formValue(orderState));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!saveOrder.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) throws JsonParseException, JsonSyntaxException, JsonIOException {
                        if (result != null) {
                            try {
                                // The reply maps onto Order, which is passed to the handler.
                                Type listType = new TypeToken<Order>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                Order order = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName,
                                        order);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 车品牌
     */

    public void getCarBrankInfo(final String actionName) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();

        long time = System.currentTimeMillis();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // Only a timestamp is sent.
        strBuilder.append("&time="+time);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findAllBrand.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) {
                        if (result != null) {
                            try {

                                // This method, getCarModeInfo and getFullCarTypeById all parse
                                // their replies into CarBrankData.
                                Type listType = new TypeToken<CarBrankData>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                CarBrankData carBrankData = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName,
                                        carBrankData);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 车型号
     */

    public void getCarModeInfo(final String actionName,String ppid) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();

        long time = System.currentTimeMillis();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // ppid is the only filter sent besides the timestamp.
        strBuilder.append("ppid="+formValue(ppid));
        strBuilder.append("&time="+time);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findAllCarModelById.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) {
                        if (result != null) {
                            try {

                                Type listType = new TypeToken<CarBrankData>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                CarBrankData carBrankData = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName,
                                        carBrankData);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 获取车型整型
     */

    public void getFullCarTypeById(final String actionName,String ppid,String cxid) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();

        long time = System.currentTimeMillis();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // Sends both ppid and cxid, then the timestamp.
        strBuilder.append("ppid="+formValue(ppid));
        strBuilder.append("&cxid="+formValue(cxid));
        strBuilder.append("&time="+time);

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findFullCarTypeById.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) {
                        if (result != null) {
                            try {

                                Type listType = new TypeToken<CarBrankData>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                CarBrankData carBrankData = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName,
                                        carBrankData);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 获取热门车型
     */

    public void requestDefultCarList(final String actionName) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();


        // The body is empty, so no filter or timestamp is sent.
        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!defultFindAllIsTrueCar.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) {
                        if (result != null) {
                            try {

                                // Parsed into AbleCar, the same type that requestCaseCarList
                                // returns.
                                Type listType = new TypeToken<AbleCar>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                AbleCar ableCar = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName,
                                        ableCar);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 获取所有车型列表
     */

    public void requestCaseCarList(final String actionName, String CarDayPrice, String CarDayPrice2) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // Both prices are sent exactly as the caller gives them, after encoding.
        strBuilder.append("&CarDayPrice="+formValue(CarDayPrice));
        strBuilder.append("&CarDayPrice2="+formValue(CarDayPrice2));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findAllCarByWhere.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result) {
                        if (result != null) {
                            try {

                                // Logs the full raw reply at debug level before parsing.
                                Log.d("AAA","find+"+result);

                                Type listType = new TypeToken<AbleCar>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                AbleCar ableCarInfo = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName,
                                        ableCarInfo);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }



    /**
     * 取消订单
     */

    public void request2Cancle(final String actionName, String ddid) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // The order id is the only field sent.
        strBuilder.append("ddid="+formValue(ddid));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!qxOrder.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result)  {
                        if (result != null) {
                            try {
                                // Any non-null reply counts as success. Its content is not read,
                                // and the handler gets only actionName.
                                actionHandle.handleActionSuccess(actionName);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 拼车合作列表
     */

    public void requestOwnerIndo(final String actionName,
                                 String ownerId,
                                 String status,
                                 String carId ) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("ownerId="+formValue(ownerId));
        strBuilder.append("&status="+formValue(status));
        strBuilder.append("&carId="+formValue(carId));

        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findOwnerOrder.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result)  {
                        LogUtils.debug("LoginActivity", "获取验证码开始解析");
                        if (result != null) {
                            try {
                                // As in request2Cancle, the reply body is not read.
                                actionHandle.handleActionSuccess(actionName);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 车主信息
     */

    public void requestCarIndo(final String actionName,
                               String carId ) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // carId is the only field sent.
        strBuilder.append("carId="+formValue(carId));


        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findOwnerByCarId.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result)  {
                        if (result != null) {
                            try {
                                // The reply maps onto CarInfo.
                                Type listType = new TypeToken<CarInfo>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                CarInfo carInfo = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName, carInfo);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }
    /**
     * 车辆信息
     */

    public void requestCarIndoByOrderId(final String actionName,
                               String ddid ) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // The order id is the only field sent.
        strBuilder.append("ddid="+formValue(ddid));


        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findOrderMess.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result)  {
                        if (result != null) {
                            try {
                                // The reply maps onto OrderCar.
                                Type listType = new TypeToken<OrderCar>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                OrderCar carinfo = gson.fromJson(result, listType);
                                actionHandle.handleActionSuccess(actionName, carinfo);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }


    /**
     * 第1笔缴纳押金
     */

    public void request2PayYajin(final String actionName,
                               String ddid ) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("ddid="+formValue(ddid));


        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!upYaJin.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result)  {
                        if (result != null) {
                            try {

                                // Any non-null reply counts as success and its content is not
                                // read.
                                actionHandle.handleActionSuccess(actionName);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 第2笔缴纳违章押金
     */

    public void request2PayWeizhangjin(final String actionName,
                                 String ddid ) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("ddid="+formValue(ddid));


        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!upYaJin.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result)  {
                        if (result != null) {
                            try {
                                // Any non-null reply counts as success and its content is not
                                // read.
                                actionHandle.handleActionSuccess(actionName);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 上传头像
     *
     */

    public void request2SubmitPic(final String actionName, final String onepic) {

        // Runs on a new thread for the same reason as requestIdentify: publishDynamic blocks, and
        // callbacks arrive on that thread.
        Runnable runnable = new Runnable(){
            public void run() {

                Map<String,Object> stringMap = new HashMap<String,Object>();
                Map<String,File> fileMap = new HashMap<String,File>();
                // clieId comes from the SystemPreferences key clientID, written by requestLogin,
                // requestRegister and requestConfig. One of those must have succeeded first.
                stringMap.put("clieId", SystemPreferences.getinstance().getString("clientID"));



                File image1 = new File(onepic);

                // A missing file is not an error here. Only clieId is posted, and the outcome
                // depends on the server reply.
                if (image1.exists()) {
                    fileMap.put("grtxzk", image1);
                }
                try{
                    String urlImpl = new StringBuilder().append(AppConfig.mInterface).append("lzcUserAndroid!upClientGrtx.action").toString();
                    String responseString = publishDynamic(urlImpl, stringMap, fileMap);

                    MResult mResult = new MResult(responseString);
                    if (mResult != null && mResult.isSuccess()) {
                        // mResult.data must itself be a JSON object holding grtx. Otherwise the
                        // catch reports an error.
                        JSONObject idJson=new JSONObject(mResult.data);
                        String url = idJson.getString("grtx");
                        // Stores the new icon URL under user_icon, the key requestLogin also
                        // fills, before the handler receives it.
                        SystemPreferences.getinstance().save("user_icon", url);
                        Log.d("AAA","请求—+"+url);
                        actionHandle.handleActionSuccess(actionName, url);
                    } else {
                        sendActionError(actionName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendActionError(actionName);
                }
            }
        };
        // Returns at once, and the result arrives later through actionHandle.
        new Thread(runnable).start();
    }

    /**
     * 注册之后是否已经认证
     *
     */

    public void requestIsCertify(final String actionName,
                               String clieId) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("clieId="+formValue(clieId));


        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!rentIsPassAudit.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result)  {
                        if (result != null) {
                            try {
                                // sfrz is required, and a reply without it is reported as an
                                // error.
                                JSONObject jsonObject=new JSONObject(result);
                                String sfrz=jsonObject.getString("sfrz");
                                //保存数据

                                SystemPreferences.getinstance().save("sfrz", sfrz);

                                // The callback carries no data, so handlers read the status from
                                // the sfrz key saved just above.
                                actionHandle.handleActionSuccess(actionName);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }

    /**
     * 消息中心列表，page 从 1 开始
     */

    public void requestDiscover(final String actionName, int page) {

        Map<String, String> spars = new HashMap<String, String>();

        Map<String, String> postHeader = addHeader();


        // 设置POST请求包的数据包体内容
        StringBuilder strBuilder = new StringBuilder();
        // page is an int, so it is appended without encoding.
        strBuilder.append("page="+page);


        HttpRequestProvider client = new HttpRequestProvider(context, actionHandle, actionName);
        client.request(1, spars, strBuilder.toString(),postHeader,
                new StringBuilder().append(AppConfig.mInterface).append("lzcAndroid!findAllMessage.action").toString(),
                new HttpRequestProvider.DataParse() {

                    @Override
                    public void onParse(String result)  {
                        if (result != null) {
                            try {
                                // The page's messages are the "listmsg" array, passed on as a List<Discover>.
                                Type listType = new TypeToken<List<Discover>>(){}.getType();
                                Gson gson = new MyGsonBuilder().createGson();
                                // getJSONArray throws when listmsg is missing or is not an array,
                                // and the catch reports that as an error. An empty array gives an
                                // empty list.
                                List<Discover> list = gson.fromJson(new JSONObject(result).getJSONArray("listmsg").toString(), listType);
                                actionHandle.handleActionSuccess(actionName, list);

                            } catch (Exception e) {
                                sendActionError(actionName);
                                e.printStackTrace();
                            }
                        } else {
                            sendActionError(actionName);
                        }
                    }
                });
    }
}
