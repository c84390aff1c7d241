/*
 * Receives token and message callbacks from the push agent and forwards each one to
 * PushEntityService as a start intent, tagged with a type string that the service branches on. The
 * intent is restricted to this app's package and is started through the application context held
 * by NetworkManager.
 */
package com.huawei.phoneservicepublic.server.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.UnsupportedEncodingException;

/**
 * 华为推送服务，接收token和消息
 */
public class PushEntity extends PushReceiver {

    public PushEntity() {
        super();
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String extras) {
        String receiveMsg ="";
		try {
			// If UTF-8 decoding is unsupported, receiveMsg stays empty and the service receives an
			// empty string, which fails to parse there and leads to no action.
			receiveMsg = new String(msg,"utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logError("PushEntity", "encode push msg to utf-8 error");
		}
		Intent intent = new Intent("com.huawei.phoneservicepublic.server.push.PushEntityService").setPackage(context.getPackageName());
		Bundle data = new Bundle();
		data.putString("type", "onPushMsg");
		data.putString("receiveMsg", receiveMsg);
		intent.putExtras(data);
		
		Context applicationContext = NetworkManager.getInstance().getApplication();
		applicationContext.startService(intent);
    }
    
    @Override
    public void onToken(Context context, String token) {
		Intent intent = new Intent("com.huawei.phoneservicepublic.server.push.PushEntityService").setPackage(context.getPackageName());
		Bundle data = new Bundle();
		data.putString("type", "ontoken");
		data.putString("token", token);
		intent.putExtras(data);
		
		Context applicationContext = NetworkManager.getInstance().getApplication();
		applicationContext.startService(intent);
    }
}
