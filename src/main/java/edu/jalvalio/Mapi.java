/*
 * Launches another installed app's activity for authorization and reads back its JSON reply.
 * authorize checks that the package in PACKAGE_NAME is installed, and shows a dialog and stops if
 * it is not. Otherwise it starts CLASS_NAME with the caller's package, class, app id and mode,
 * using startActivityForResult with REQUEST_CODE. The caller then hands the returned Intent to
 * getAuthorizationResult, which turns its RESPONSE extra into a map.
 */
package edu.jalvalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Mapi {
	
	private String APP_ID = "YOUR_APP_ID";	
	private String CLASS_NAME	= "edu.jalvalio.MainActivity";	
	private String PACKAGE_NAME = "edu.jalvalio";	
	private Intent intent;
	private Context context;
	
	/**
	 * These are just true and false, sent unchanged as the MODE extra.
	 */
	public static boolean ONLINE_MODE = true;
	public static boolean OFFLINE_MODE = false;
	
	/**
	 * The caller's onActivityResult should match this code before passing the result to
	 * getAuthorizationResult.
	 */
	public static Integer REQUEST_CODE = 20140;
 
	private String AUTHORIZE_SUCCESS = "50701000";
	
	public Mapi(Intent intent, Context context) {
		this.intent = intent;
		this.context = context;
	}
	
	/**
	 * Walks the whole installed-application list and stops at the first package name equal to
	 * PACKAGE_NAME.
	 */
	private boolean checkMactInstalled() {
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		for(ApplicationInfo app: apps){
			if(app.packageName.equals(PACKAGE_NAME)){
				isInstalled=true;
				break;
			}
		}		
		return isInstalled; 
	}
	
	/**
	 * 
	 * @param data
	 * @return all fields of the response when its STATUS is the success code, otherwise an empty map
	 */
	public Map<String, String> getAuthorizationResult(Intent data) {		
		String response = data.getExtras().getString("RESPONSE");	
		Log.i("getAuthorizationResult", "RESPONSE received");
		Map<String, String> map = new HashMap<String, String>();
		try {
			// A parse failure, a missing STATUS, or a status other than AUTHORIZE_SUCCESS all lead
			// to an empty map, because the outer catch swallows the exception.
			JSONObject json = new JSONObject(response);
			if (json.getString("STATUS").equals(AUTHORIZE_SUCCESS)) {										
				Iterator<String> iter = json.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					try {
						// A key whose value cannot be read as a string is skipped, and the other
						// keys are still copied.
						map.put(key, json.getString(key));
						Log.i("getAuthorizationResult", key);
					} catch (Exception e) { } 
				}				
			}
		} catch (Exception e) {}				
		return map;
	}
	
	/**
	 * 呼叫authorize, 授權的呼叫方法
	 * @param mode : use Mapi.ONLINE_MODE or Mapi.OFFLINE_MODE
	 */
	public void authorize(boolean mode) {
		// If either one is null the call does nothing, not even show the dialog.
		if (intent != null && context != null) {
			
			boolean isInstalled = checkMactInstalled();				
			if (!isInstalled){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setMessage("MCAU尚未安裝。");
				// 設定確定按鍵  
				alertDialogBuilder.setPositiveButton("確定", new DialogInterface.OnClickListener() {  
				    @Override  
				    public void onClick(DialogInterface dialog, int which) {  
				    }  
				});
				alertDialogBuilder.show();
				return;
			}
				
			String packageName = context.getApplicationContext().getPackageName();
			// This is the runtime class of the context, which is the activity that receives the
			// result.
			String className = context.getClass().getName();			
			Intent confirm = new Intent();
			confirm.setAction(Intent.ACTION_MAIN);
			confirm.setClassName(PACKAGE_NAME, CLASS_NAME);
			confirm.putExtra("MY_PACKAGE_NAME", packageName);
			confirm.putExtra("MY_CLASS_NAME", className);
			confirm.putExtra("MY_APP_ID", APP_ID);		
			confirm.putExtra("MODE", mode); // true:ONLINE_MODE, false:OFFLINE_MODE
			
			Log.e("MY_PACKAGE_NAME", packageName);
			Log.e("MY_CLASS_NAME", className);
			Log.e("MY_APP_ID", APP_ID);
			
			((Activity)context).startActivityForResult(confirm, REQUEST_CODE);
		}
	}	

	
}
