/*
 * Bridges the game's DalravexSDK calls onto GoGameSDK. onCreate initialises the GoGameSDK instance
 * and registers a handler for its type-2006 event. Login stores the returned user, and Pay and
 * Report build payment and role objects from that user plus JSON sent by the game. Results travel
 * back through DalravexSDK.SendMessage, and the listener Init registers relays messages to a Unity
 * object. The lifecycle and input overrides forward to the same GoGameSDK instance, so onCreate
 * must run before them, and before Login or SwitchAccount, which call _sdk without a null check.
 */
package com.lorleza.game.greatsaint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.Balance;
import cn.welleno.api.role.RoleInfo;

import com.unity3d.player.UnityPlayer;
import com.dalravex.gamesdk.DalravexSDK;
import com.dalravex.gamesdk.base.DalravexListener;
import com.dalravex.gamesdk.base.DalravexPlatform;
import com.dalravex.gamesdk.common.DalravexResultCode;
import com.dalravex.gamesdk.common.DalravexResultType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts DalravexSDK calls to GoGameSDK. All state is static, so every instance shares one SDK, user
 * and role.
 */
public class DalravexZQPlatform extends DalravexPlatform{
    /**
     * appID and appKey are handed to GoGameSDK.initSDK in onCreate and are read nowhere else.
     */
    private static final String appID  = "YOUR_APP_ID";
    private static final String appKey = "YOUR_APP_KEY";

    /**
     * _sdk is assigned once in onCreate. _user is set by a successful login and read by Pay,
     * Report, Logout and SwitchAccount, each of which does nothing without it. _role is built on
     * the first Report and reused. Both are cleared by the delayed step after a successful logout
     * and by the type-2006 callback.
     */
    private static GoGameSDK _sdk = null;
    private static UserInfo _user = null;
    private static RoleInfo _role = null;

    /**
     * _loginStarted marks that a login was started. _loginAnswered marks that its callback arrived,
     * whether it failed or succeeded.
     */
    private static boolean _loginStarted = false;
    /**
     * onStart reads both flags and issues Login again when a login was started but no callback has
     * come; each Login call resets _loginAnswered to false.
     */
    private static boolean _loginAnswered = false;

    public DalravexZQPlatform() {}

    @Override
    public void Init(JSONObject arg) {
        try {
            // getString throws if msgObject is missing; in that case no listener is registered by
            // this call and the exception is swallowed.
            final String msgObject = arg.getString("msgObject");
            DalravexSDK.Inst().RegisterListener(new DalravexListener() {
                @Override
                public void SendMessage(String functionName, String arg) {
                    // UnitySendMessage calls the method functionName on the Unity GameObject named
                    // msgObject, passing arg as its single string argument.
                    UnityPlayer.UnitySendMessage(msgObject, functionName, arg);
                }
            });
        } catch (JSONException ignored){

        }
    }

    @Override
    public void Login() {
        // Because the flags are set before the SDK call, any onStart that runs before a callback
        // arrives issues the login again.
        _loginStarted = true;
        _loginAnswered = false;
        _sdk.login(_context, new ResultListener() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                _loginAnswered = true;
                // 1001 closes the activity. 1000 alerts and retries at once, repeating for as long
                // as 1000 comes back. Any other code tells Unity the login failed.
                switch (errCode) {
                    case 1001:
                        ((Activity)_context).finish();
                        break;
                    case 1000:
                        DalravexSDK.ShowAlert(String.format("Login Error[errcode: %d, %s]", errCode, errMsg));
                        Login();
                        break;
                    default:
                        DalravexSDK.SendMessage(DalravexResultType.Login, DalravexResultCode.SystemError);
                        break;
                }
            }

            @Override
            public void onSuccess(Bundle loginInfo) {
                _user = new UserInfo();
                _user.setUserId(loginInfo.getString("UserId"));
                _user.setAccount(loginInfo.getString("Account"));

                // Set before the message goes out, so an onStart after this point does not repeat
                // the login.
                _loginAnswered = true;
                //登陆成功后的操作
                try {
                    JSONObject json = new JSONObject();
                    json.put("userID", _user.getUserId());
                    json.put("userName", _user.getAccount());
                    // Unity receives an object such as {"userID":"123","userName":"abc"}, built
                    // from the UserId and Account keys of the SDK's result Bundle.
                    DalravexSDK.SendMessage(DalravexResultType.Login, DalravexResultCode.Success, json);
                } catch (JSONException ignored){}
            }
        });
    }

    @Override
    public void Logout() {
        // The Logout message reaches Unity before the SDK logout runs and whether or not that
        // logout later fails. Only a successful SDK logout clears the user and closes the
        // activity.
        if (_user != null && _sdk != null) {
            DalravexSDK.SendMessage(DalravexResultType.Logout, DalravexResultCode.Success);

            _sdk.logout(_context, _user, new ResultListener() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                }

                @Override
                public void onSuccess(Bundle loginInfo) {
                    DalravexSDK.ShowAlert("退出成功，游戏将在2秒后退出");
                    // The Handler binds to the Looper of the thread running this callback. After
                    // 2000 ms it clears _user and _role and finishes the activity, so Pay and
                    // Report keep working until then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _user = null;
                            _role = null;
                            ((Activity)_context).finish();
                        }
                    }, 2000);
                }
            });
        }
    }

    @Override
    public void SwitchAccount() {
        if (_user != null) {
            // Only asks the SDK to switch, and both callbacks are empty; the user and role are
            // cleared instead by the type-2006 handler registered in onCreate.
            _sdk.switchAccount(_context, _user, new ResultListener() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                }

                @Override
                public void onSuccess(Bundle loginInfo) {
                }
            });
        }
    }

    @Override
    public void Pay(JSONObject json) {
        // Without a logged-in user the call returns quietly, and Unity gets no Pay message at all.
        if (_user == null) {
            return;
        }

        try {
            // Every key is read with getInt or getString, so a missing or mistyped key throws
            // JSONException and is reported as ParamError. Only some of the values read are copied
            // into PayInfo below.
            int serverID    = json.getInt("serverID");
            String serverName = json.getString("serverName");
            int playerID        = json.getInt("playerID");
            String productID    = json.getString("productID");
            String productName  = json.getString("productName");
            String productDesc  = json.getString("productDesc");
            String currencyType = json.getString("currencyType");
            String gameURL      = json.getString("gameURL");
            String extraParams  = json.getString("extraParams");
            String playerName   = json.getString("playerName");
            int playerLevel  = json.getInt("playerLevel");
            int vipLevel     = json.getInt("vipLevel");
            int amount       = json.getInt("amount");
            int price        = json.getInt("price");
            int count        = json.getInt("count");
            int time         = json.getInt("time");

            PayInfo info = new PayInfo();
            info.setUserInfo(_user);
            info.setProductId(productID);
            info.setProductName(productName);
            info.setProductMsg(productDesc);
            info.setParamStr(extraParams);
            // price and amount arrive in hundredths of the currency unit: a price of 648 becomes
            // 6.48, and an amount of 1000 becomes 10.0.
            info.setProductPrice(price/100.0);
            info.setAmount(amount/100.0);
            info.setCount(count);

            _sdk.pay(_context, info, new ResultListener() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    // Error code 2003 maps to PayCancel, 2005 to ParamError, and any other code to
                    // PayFail.
                    switch (errCode) {
                        case 2003:
                            DalravexSDK.SendMessage(DalravexResultType.Pay, DalravexResultCode.PayCancel);
                            break;
                        case 2005:
                            DalravexSDK.SendMessage(DalravexResultType.Pay, DalravexResultCode.ParamError);
                            break;
                        default:
                            DalravexSDK.SendMessage(DalravexResultType.Pay, DalravexResultCode.PayFail);
                            break;
                    }
                }

                // On success, Unity gets the UserOrder string from the result Bundle as the
                // payload.
                @Override
                public void onSuccess(Bundle payInfo) {
                    //支付成功后的操作
                    DalravexSDK.SendMessage(DalravexResultType.Pay, DalravexResultCode.Success, payInfo.getString("UserOrder"));
                }
            });
        } catch (JSONException e) {
            DalravexSDK.SendMessage(DalravexResultType.Pay, DalravexResultCode.ParamError);
        }
    }

    @Override
    public void Report(JSONObject json) {
        // As in Pay, nothing is reported and no message is sent while no user is logged in.
        if (_user == null) {
            return;
        }

        try {
            // Every key is read before any setter runs, so a missing or mistyped key leaves _user
            // and _role unchanged, and nothing is submitted.
            int reportType = json.getInt("reportType");
            int zoneID  = json.getInt("serverID");
            String zoneName = json.getString("serverName");
            String roleName = json.getString("playerName");
            int roleId = json.getInt("playerID");
            int gender = json.getInt("playerSex");
            int profession = json.getInt("playerJob");
            int power = json.getInt("fightPower");
            int level = json.getInt("playerLevel");
            int vipLevel = json.getInt("vipLevel");
            int partyid = json.getInt("troopsID");
            String partyname = json.getString("troopsName");
            int money = json.getInt("gameMoney");
            int gold = json.getInt("gameDiamond");
            int createTime = json.getInt("createTime");

            // levelUPTime is required in the input but not passed on
            json.getInt("levelUPTime");

            // The same values go both to the user, which Pay attaches to each order, and to the
            // role that is submitted.
            _user.setNickName(roleName);
            _user.setGame_grade(level);
            _user.setZoneId(zoneID);
            _user.setZoneName(zoneName);
            // The user's balance is taken from gameDiamond, not gameMoney.
            _user.setBalance(gold);
            _user.setPartyName(partyname);
            _user.setVipLevel(vipLevel);
            _user.setRoleCreateTime(createTime);

            // The role is created once and then updated in place, so its fields carry over between
            // reports until it is cleared.
            if (_role == null) {
                _role = new RoleInfo();
            }
            _role.setRoleId(roleId);
            _role.setRoleName(roleName);
            // playerSex 0 maps to the female label, and every other value maps to the male label.
            _role.setGender(gender == 0?"女":"男");
            _role.setZoneId(zoneID);
            _role.setZoneName(zoneName);
            _role.setRolelevel(level);

            _role.setVip(vipLevel);
            _role.setProfessionid(profession);
            _role.setPower(power);
            _role.setPartyid(partyid);
            _role.setPartyname(partyname);
            // Two balance entries go out: id 1 carries gameMoney and id 2 carries gameDiamond.
            List<Balance> balance = new ArrayList<Balance>();
            balance.add(new Balance(1, "游戏币", money));
            balance.add(new Balance(2, "充值货币", gold));
            _role.setBalance(balance);

            // reportType values 100, 200, 300 and 500 become submit types 1, 2, 3 and 4. Any other
            // value still updates the stored user and role but submits nothing.
            switch (reportType) {
                case 100:
                    _sdk.submitRoleInfo(_context, _role, 1);
                    break;
                case 200:
                    _sdk.submitRoleInfo(_context, _role, 2);
                    break;
                case 300:
                    _sdk.submitRoleInfo(_context, _role, 3);
                    break;
                case 500:
                    _sdk.submitRoleInfo(_context, _role, 4);
                    break;
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void attachBaseContext(Context ctx) {
        _sdk.attachBaseContext(ctx);
    }

    @Override
    public void onCreate(Context ctx) {
        super.onCreate(ctx);

        // initSDK runs before getGoGameSDK fetches the instance; every other method here depends
        // on _sdk being assigned at this point.
        GoGameSDK.initSDK(_context, appID, appKey);
        _sdk = GoGameSDK.getGoGameSDK();
        GoGameSDK.setDebugLog(true);

        _sdk.onCreate(_context);
        _sdk.goGameStartPage(_context);

        // Only callback type 2006 is handled. It clears the user and role, which turns Pay and
        // Report into no-ops, and tells Unity that SwitchUser succeeded. Other types are ignored.
        _sdk.setCallBackListener(new SDKCallBackListener() {
            @Override
            public void onCallBack(int type, String result) {
                switch (type) {
                    case 2006:
                        _user = null;
                        _role = null;
                        DalravexSDK.SendMessage(DalravexResultType.SwitchUser, DalravexResultCode.Success);
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Repeats only a login whose callback never arrived. A login that already failed or
        // succeeded is not retried here.
        if (_loginStarted && !_loginAnswered) {
            Login();
        }
        _sdk.onStart(_context);
    }

    @Override
    public void onRestart() {
        _sdk.onRestart(_context);
    }

    @Override
    public void onResume() {
        _sdk.onResume(_context);
    }

    @Override
    public void onPause() {
        _sdk.onPause(_context);
    }

    @Override
    public void onStop() {
        _sdk.onStop(_context);
    }

    @Override
    public void onDestroy() {
        _sdk.onDestroy(_context);

        // After the SDK's own teardown, the whole process is ended.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onNewIntent(Intent intent) {
        _sdk.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        _sdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        _sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        _sdk.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press starts Logout and returns false without reaching the SDK; every other key
        // goes to the SDK's onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logout();
            return false;
        }
        return _sdk.onKeyDown(keyCode, event);
    }

    /**
     * Key-up events are not passed on, and neither are touch events or dispatched key events
     * below; each returns false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return _sdk.onKeyLongPress((Activity)_context, keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
