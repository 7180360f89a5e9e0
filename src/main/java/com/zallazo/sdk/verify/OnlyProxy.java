/*
 * Sends signed requests to the server to check logins, create orders and report the distinct id,
 * and turns the JSON replies into OToken or OOrder objects. Each request fills a TreeMap of string
 * parameters and passes it to EncryptUtils.genSign. The result is added under "sign", and the map
 * is sent through OnlyHttpUtils. URLs and app, channel and device data come from the OnlySDK
 * singleton. auth and auth2 pass the reply to parseAuthResult, and getOrder passes it to
 * parseOrderResult. Errors come back as a failed OToken, a null order or an error string instead
 * of being thrown. The parser shows toasts and starts activities through the SDK context's
 * runOnUiThread.
 */
package com.zallazo.sdk.verify;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.activitys.XLoginActivity;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.plugin.OnlyRealName;
import com.zallazo.sdk.utils.EncryptUtils;
import com.zallazo.sdk.utils.GUtils;
import com.zallazo.sdk.utils.OnlyHttpUtils;
import com.zallazo.sdk.utils.XGUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlyProxy
{
    /** 
     * 将渠道登录成功后获取的用户相关信息传送给OnlyServer进行校验。
     *
     *     【ts】   以秒为单位的时间戳
     *
     *     【sign】  由其余参数通过 EncryptUtils.genSign 生成的签名
     *
     * @param result 渠道用户信息
     *
     * @return 用户信息
     */
    public static OToken auth(String result)
    {
        try
        {
            // A TreeMap keeps its keys sorted, so genSign always sees the parameters in the same
            // order whatever order they were put in.
            TreeMap<String, String> params = new TreeMap<String, String>(); 
            params.put("subChannelId", OnlySDK.getInstance().getSubChannel() + "");
            params.put("appId", OnlySDK.getInstance().getAppID() + "");
            params.put("channelId", OnlySDK.getInstance().getCurrChannel() + "");
            // The timestamp is in seconds: integer division turns e.g. 1234567 ms into 1234.
            params.put("ts", (System.currentTimeMillis() / 1000) + "");
            params.put("data", result);
            params.put("deviceId", GUtils.getDeviceID(OnlySDK.getInstance().getContext()));
            params.put("version", GUtils.getPackageInfo(OnlySDK.getInstance().getContext()).versionName);
            
            // The signature is made before "sign" is added, so it covers every other parameter but
            // not itself. A parameter put after this line would not be covered.
            String sign = EncryptUtils.genSign(params);
            params.put("sign", sign);
            
            // Login checks are sent as GET with the signed map as parameters.
            String authResult = OnlyHttpUtils.httpGet(OnlySDK.getInstance().getAuthURL(), params);
            
            Log.d("OnlySDK", "The sign is " + sign + " The auth result is " + authResult);
            
            return parseAuthResult(authResult);
        }
        catch (Exception e)
        {
            Log.e("OnlySDK", "onlyserver auth exception.", e);
            e.printStackTrace();
            // Any exception from collecting device data, signing, the HTTP call or parsing that
            // reaches here yields a failed OToken with a null msg.
            return new OToken();
        }
    }

    /**
     * Sends the same request as auth plus loginType "1" and the token of an earlier login. A null
     * otoken sends an empty token, which is still included in the signature.
     */
    public static OToken auth2(String result, OToken otoken)
    {
        try
        {
            TreeMap<String, String> params = new TreeMap<String, String>(); 
            params.put("subChannelId", OnlySDK.getInstance().getSubChannel() + "");
            params.put("appId", OnlySDK.getInstance().getAppID() + "");
            params.put("channelId", OnlySDK.getInstance().getCurrChannel() + "");
            params.put("ts", (System.currentTimeMillis() / 1000) + "");
            params.put("data", result);
            params.put("deviceId", GUtils.getDeviceID(OnlySDK.getInstance().getContext()));
            params.put("version", GUtils.getPackageInfo(OnlySDK.getInstance().getContext()).versionName);
            // This flag and the token are added before signing so that the signature covers them.
            params.put("loginType", "1");
            if (otoken == null) {
                params.put("token", "");
            } else {
                params.put("token", otoken.getToken());
            }
            String sign = EncryptUtils.genSign(params);
            params.put("sign", sign);
            
            String authResult = OnlyHttpUtils.httpGet(OnlySDK.getInstance().getAuthURL(), params);
            
            Log.d("OnlySDK", "The sign is " + sign + " The auth result is " + authResult);
            
            return parseAuthResult(authResult);


        }
        catch (Exception e)
        {
            Log.e("OnlySDK", "onlyserver auth exception.", e);
            e.printStackTrace();
            return new OToken();
        }
    }
    
    /**
     * 通知服务器存放distinctId，参数为 userId、distinctId、appId、ts 及由它们生成的 sign
     */
    public static String reportDistinctId(String userId) {
        try
        {   
            TreeMap<String, String> params = new TreeMap<String, String>(); 
            params.put("userId", userId);
            params.put("distinctId", OnlySDK.getInstance().getDistinctId());
            params.put("appId", OnlySDK.getInstance().getAppID() + "");
            params.put("ts", (System.currentTimeMillis() / 1000) + "");
            
            String sign = EncryptUtils.genSign(params);
            params.put("sign", sign);
            
            String reportResult = OnlyHttpUtils.httpGet(OnlySDK.getInstance().getDistinctURL(), params);
            
            Log.d("OnlySDK", "The sign is " + sign + " The reportDistinctId result is " + reportResult);
            
            // Returns the server's raw reply without parsing it. On any exception the fixed text
            // "report error" is returned instead, so callers must check the string itself to spot
            // a failure.
            return reportResult;
        }
        catch (Exception e)
        {
            Log.e("OnlySDK", "onlyserver reportDistinctId exception.", e);
            e.printStackTrace();
            return "report error";
        }
    }
    
    /** 
     * 请求订单，采用POST方式
     *
     * @param data 支付信息
     * @return 由 OnlyServer 返回的订单
     */
    public static OOrder getOrder(PayParams data)
    {
        try
        {
            // An order needs a stored login: the user id comes from this OToken, and without one
            // no request is sent and null is returned.
            OToken tokenInfo = OnlySDK.getInstance().getUToken();
            if (null == tokenInfo)
            {
                Log.e("OnlySDK", "The user not logined. the token is null");
                return null;
            }
            
            TreeMap<String, String> params = new TreeMap<String, String>(); 
            params.put("subChannelId", OnlySDK.getInstance().getSubChannel() + "");
            params.put("channelId", OnlySDK.getInstance().getCurrChannel() + "");
            params.put("userId", tokenInfo.getUserID() + "");
            params.put("productId", data.getProductId());
            params.put("productName", data.getProductName());
            params.put("productDesc", data.getProductDesc());
            params.put("currency", data.getCurrency());
            params.put("price", data.getPrice() + "");
            params.put("roleId", data.getRoleId() + "");
            params.put("roleName", data.getRoleName());
            params.put("roleLevel", data.getRoleLevel() + "");
            params.put("serverId", data.getServerId());
            params.put("serverName", data.getServerName());
            params.put("extension", data.getExtension());
            params.put("notifyUrl", data.getPayNotifyUrl());
            params.put("cpOrderId", data.getOrderID());
            params.put("ts", (System.currentTimeMillis() / 1000) + "");
            params.put("appId", OnlySDK.getInstance().getAppID() + "");
            // The signature covers every product, role and server field above; all of them must be
            // put before this line.
            String sign = EncryptUtils.genSign(params);
            params.put("sign", sign);
            
            // Unlike the login calls, the order request is sent as POST.
            String orderResult = OnlyHttpUtils.httpPost(OnlySDK.getInstance().getOrderURL(), params);
            android.util.Log.e("OnlySDK", "The order result is " + orderResult);
            Log.d("OnlySDK", "The order result is " + orderResult);
            
            return parseOrderResult(orderResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
     
        // Reached only after an exception; non-success codes and parse errors already return null
        // through parseOrderResult.
        return null;
    }

    private static OToken parseAuthResult(String authResult)
    {
    	// A null or empty reply counts as a failed login without a message.
    	if(null == authResult || TextUtils.isEmpty(authResult))
    		return new OToken();
    	
        try
        {
            JSONObject jsonObj = new JSONObject(authResult);
            int code = jsonObj.getInt("code");
            // Any code other than 1 is a failure. The server's msg is shown as a toast on the UI
            // thread and returned inside a failed OToken.
            if (1 != code)
            {
            	// Code 31 also clears the stored XBAND flag and opens XLoginActivity. The toast
            	// below is still shown for this code.
            	if(code == 31) {
            		OnlySDK.getInstance().getContext().runOnUiThread(new Runnable(){

						@Override
						public void run() {
							XGUtils.putBoolean(OnlySDK.getInstance().getContext(), "XBAND", false);
					        Intent intent = new Intent(OnlySDK.getInstance().getContext(), XLoginActivity.class);		               
					        OnlySDK.getInstance().getContext().startActivity(intent);
						}});
            	}
	                // Declared final so the Runnable below can read it.
	                final String msg = jsonObj.optString("msg");
	 
	                OnlySDK.getInstance().getContext().runOnUiThread(new Runnable()
	                {
	                    public void run()
	                    {
	                        Toast.makeText(OnlySDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
	                    }
	                });
                
                Log.d("OnlySDK", "auth failed. the state is " + code);
                return new OToken(jsonObj.optString("msg"));
            }
            
            JSONObject jsonData = jsonObj.getJSONObject("data");
            
            // Channel ids fall back to the SDK's current channel. Data with channelId 5 and no
            // accountChannelId gives 5 for both; with neither key, both equal getCurrChannel().
            int channelId = OnlySDK.getInstance().getCurrChannel();
            int accountChannelId = channelId;
            
            try
            {
                channelId = jsonData.optInt("channelId", channelId);
                accountChannelId = jsonData.optInt("accountChannelId", channelId);
            }
            catch (Exception e)
            {
                Log.e("OnlySDK", "get channelId/accountChannelId error");
            }
            
            boolean realOpen = false; int age = 0; int forbid = 0; long forbidTime = 0; String forbidMsg = "";
            try {
                // The fields are read one after another, and a failure skips the rest. With no
                // realData, all five keep their defaults. A missing forbidMsg keeps the four
                // values already read and leaves forbidMsg empty.
                realOpen = jsonData.getJSONObject("realData").optBoolean("realOpen", false);
                age = jsonData.getJSONObject("realData").optInt("age", age);
                forbid = jsonData.getJSONObject("realData").optInt("forbid", 0);
                forbidTime = jsonData.getJSONObject("realData").optLong("gameEndTime", 0);
                forbidMsg = jsonData.getJSONObject("realData").getString("forbidMsg");
            } catch (Exception e) {
                Log.e("OnlySDK", "get channelId/accountChannelId error");
            }
            
            // userId, channelUserId, channelUserName, token and extension are required: if one is
            // missing, the JSONException is caught below and a failed OToken without msg is
            // returned. lastLoginTime and newUser are optional.
            return new OToken(jsonData.getLong("userId"),
                                                          jsonData.getString("channelUserId"),
                                                          jsonData.getString("channelUserName"),
                                                          jsonData.getString("token"),
                                                          jsonData.getString("extension"),
                                                          jsonData.optString("lastLoginTime"),
                                                          jsonData.optBoolean("newUser"),
                                                          channelId,
                                                          accountChannelId,
                                                          realOpen, age,
                                                          forbid,
                                                          forbidTime,
                                                          forbidMsg);
        }
        catch (JSONException e)
        {
            Log.e("OnlySDK", "otoken json error");
            e.printStackTrace();
        }
        
        return new OToken();
    }
    
    private static OOrder parseOrderResult(String orderResult)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(orderResult);
            // A missing or non-integer code throws, and the catch below returns null.
            int code = jsonObj.getInt("code");
            if (1 != code)
            {
                Log.d("OnlySDK", "get order failed. the state is " + code);
                // Code 42 and the server's msg are passed to OnlyRealName.forbidDialog; other
                // failure codes are only logged.
                if (code == 42) {
                    String msg = jsonObj.optString("msg");
                    Log.d("OnlySDK", "get order failed. the msg is " + msg);

                    OnlyRealName.getInstance().forbidDialog(code, msg);
                }
                return null;
            }
            
            JSONObject jsonData = jsonObj.getJSONObject("data");
            // Only orderId is required. If absent, extension and product id default to empty,
            // currency to CNY, price to 100, and callbackUrl to an empty string.
            return new OOrder(jsonData.getString("orderId"),
                                                   jsonData.optString("extension", ""),
                                                   jsonData.optString("channelProductId", ""),
                                                   jsonData.optString("currency", "CNY"),
                                                   jsonData.optInt("price", 100),
                                                   jsonData.optString("callbackUrl"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Any exception, including one from a null or malformed reply, ends here with null.
        return null;
    }
}
