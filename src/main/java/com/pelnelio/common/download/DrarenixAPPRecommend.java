/*
 * Bridges requests from the native game layer about other apps: it reports which package names are
 * installed and, for a single package, either launches it or starts a background download.
 * checkAppInstall answers asynchronously by posting a "checkAppInstallCallback" message on the GL
 * thread, with one 0/1 flag per requested package in request order. openApp checks install state,
 * storage, a download URL and the network, in that order, before handing the URL to
 * DrarenixDownLoadService. init must be called first, since every method reads the stored
 * activity.
 */
package com.pelnelio.common.download;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.pelnelio.base.AppActivity;
import com.pelnelio.base.tools.DrarenixRes;
import com.easyndk.classes.AndroidNDKHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi" })
public class DrarenixAPPRecommend {
	private AppActivity  mActivity = null;
	
 
	//openApp中id
	private int count=10000;
		
	// Must run before any other method; all package lookups, toasts, service starts and GL-thread
	// posts go through this activity.
	public void init(AppActivity activity)
	{
		mActivity = activity;
	}
	public void checkAppInstall(JSONObject prms)
	{
 
		Log.v("cocos2dx", "checkAppInstall");
		if(prms!=null)
		{
			JSONArray arrayApp = null;
			try {
				// A missing or non-array key is only logged and leaves arrayApp null, so no
				// callback is sent at all.
				arrayApp = prms.getJSONArray("appInstallArray");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(arrayApp!=null)
			{
				final JSONArray arrayRet = new JSONArray();
				try {
					// The output stays index-aligned with the input: two entries, the first
					// installed and the second not, give [1,0]. A malformed entry ends the loop,
					// and the shorter array gathered so far is still sent.
					for(int i = 0;i < arrayApp.length(); i++ )
					{
						JSONObject app = (JSONObject) arrayApp.get(i);
						String packageName = app.getString("package");
						Log.v("cocos2dx",packageName);
						PackageInfo packageInfo = null;
						try {
							// Flags value 0 asks for no extra package details; a
							// NameNotFoundException means the package is absent and leaves
							// packageInfo null, which becomes 0.
							packageInfo = mActivity.getPackageManager().getPackageInfo(packageName,
									0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						if(packageInfo == null)
						{
							arrayRet.put(0);
						}else
						{
							arrayRet.put(1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final JSONObject obj = new JSONObject();
				try {
					obj.put("appInstallArray", arrayRet);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The reply is posted to the GL thread so the native callback runs on the thread
				// that owns the game's state; obj is final so the Runnable can capture it.
				mActivity.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						AndroidNDKHelper.SendMessageWithParameters("checkAppInstallCallback", obj);
					}
				});
			}
		}
	}
	public void openApp(JSONObject prms)
	{
		Log.v("openApp", prms.toString());
		Log.v("cocos2dx", "openApp");
		
		// optString returns an empty string for a missing key, so an absent androidUrl means no
		// URL override later on.
		String app = prms.optString("package");
		String specialUrl = prms.optString("androidUrl");
		String forceDownload = prms.optString("forceDownload");
		boolean bForceToDownLoad = false;
		// Only the exact value "1" sets forced download, which skips the install check so an
		// installed app is downloaded again instead of launched.
		if(forceDownload != null && "1".equals(forceDownload))
		{
			bForceToDownLoad = true;
		}
		if (app != null) {
			PackageInfo packageInfo = null;
			if(!bForceToDownLoad)
			{
				try {
					packageInfo = mActivity.getPackageManager()
							.getPackageInfo(app, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					packageInfo = null;
				} 
			}

			if (packageInfo == null) {
			    // Only a read-write mounted card (state 2) allows a download; read-only (1) and
			    // any other state (0) show a storage toast and stop.
			    int nState = getExternalStorageState();
			    if(nState != 2)
			    {
			    	Toast.makeText(mActivity.getApplicationContext(),	
			    			"存储卡异常，请检查你的存储卡", Toast.LENGTH_SHORT).show();
			    }
			    else
			    {
					String appName = prms.optString("appname");
					String url = prms.optString("download_url");
					// Market builds map four known package names to fixed market links and
					// resource app names; other builds map seven package names to direct APK
					// links. In both branches a non-empty androidUrl replaces the table choice,
					// and an empty or "null" url ends with a toast and no download.
					if(isMarket(prms.optString("sdk")))
					{
						if(app.equals("com.drarenix.brnn.m91"))
						{
							url = "http://apk.91.com/soft/Controller.ashx?Action=Download&id=40255260";
							appName = mActivity.getString(DrarenixRes.getRes("brnn_app"));
						}else if(app.equals("com.drarenix.zhajinghua.m91"))
						{
							url = "http://apk.91.com/soft/Controller.ashx?Action=Download&id=40396918";
							appName = mActivity.getString(DrarenixRes.getRes("zjh_app"));
						}else if(app.equals("com.drarenix.errenmajiang.m91"))
						{
							url = "http://apk.91.com/soft/Controller.ashx?Action=Download&id=40413062";
							appName = mActivity.getString(DrarenixRes.getRes("mj_app"));
						}else if(app.equals("com.drarenix.killbulls.m91"))
						{
							url = "http://apk.91.com/soft/Controller.ashx?Action=Download&id=40218262";
							appName = mActivity.getString(DrarenixRes.getRes("dnn_app"));
						}
						if(specialUrl != null && specialUrl.length() > 0)
					    {
					    	url = specialUrl;
					    }
						
						if(url == null || "".equals(url) || "null".equals(url))
						{
							Toast.makeText(mActivity,
									"该程序上部署，敬请期待...",
									Toast.LENGTH_LONG).show();
							
							return;
						}
					}else
					{ 
							if(app.equals("com.drarenix.brnn"))
							{
								url = "https://downloads.example/brnn.apk";
							}else if(app.equals("com.drarenix.zhajinghua"))
							{
								url = "https://downloads.example/zjh.apk";
							}else if(app.equals("com.drarenix.killbulls"))
							{
								url = "https://downloads.example/dnn.apk";
							}else if(app.equals("com.drarenix.errenmajiang"))
							{
								url = "https://downloads.example/blmj.apk";
							}else if(app.equals("com.drarenix.dzpk"))
							{
								url = "https://downloads.example/dzpk.apk";
							}else if(app.equals("com.drarenix.ddz"))
							{
								url = "https://downloads.example/ddz.apk";
							}else if(app.equals("com.pelnelio.FishHunter"))
							{
								url = "https://downloads.example/bljjby.apk";
							}
				    	 
					    if(specialUrl != null && specialUrl.length() > 0)
					    {
					    	url = specialUrl;
					    }
					    if(url == null || "".equals(url) || "null".equals(url))
						{
							Toast.makeText(mActivity,
									"该程序尚未部署，敬请期待...",
									Toast.LENGTH_LONG).show();
							return;
						}
					}
					
					// The network is checked only after a URL is settled, so the missing-URL toast
					// takes precedence over the network toast.
					boolean netflag = isNetworkAvailable();
					Log.i("TAG", "网络状况netflag：   " + netflag);
					if (!netflag) {
						Toast.makeText(mActivity.getApplicationContext(),	
								"网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
						return;
					} else {
						Toast.makeText(
								mActivity.getApplication(),	
								appName + "后台下载中",
								Toast.LENGTH_SHORT).show();
					}
					// Each started download gets its own id from count: the first call on an
					// instance uses 10000, the next 10001, and so on.
					Intent intent = new Intent(mActivity, DrarenixDownLoadService.class);
					intent.putExtra("id", count);
					intent.putExtra("url", url);
					intent.putExtra("appName", appName);
					count++;
				
					mActivity.startService(intent);
			    }
			} else {
				startAppByPackageName(app);
			}
		}
	}
		
	
	/**
	 * 读取网址名称,以最后一个/为截取点
	 * **/
	public String geturlfilename(String url)
	{
	    // Keeps the part after the last slash, lowercased: "a/b/Game.APK" gives "game.apk"; with
	    // no slash lastIndexOf returns -1, so the whole string comes back lowercased.
	    return url.substring(url.lastIndexOf("/")+1).toLowerCase();
	
	}
	
	/**
	 * 判断网络状态是否正常
	 * **/
	public boolean isNetworkAvailable() { 
		boolean result = false; 
		ConnectivityManager connect = (ConnectivityManager)mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
		if (connect == null)  
	    { 
			result = false; 
		}else 
	    { 
			// The result becomes true as soon as any listed network reports CONNECTED; later
			// entries cannot set it back to false.
			NetworkInfo[] info = connect.getAllNetworkInfo(); 
			if (info != null)  
	        { 
				for(int i= 0; i<info.length; i++)  
	            { 
					if (info[i].getState() == NetworkInfo.State.CONNECTED)  
	                { 
						result = true; 
					} 
				}
			} 
		}
	  return result; 
	}
	
	private void startAppByPackageName(String packageName) {
		PackageInfo pi = null;
		try {
			pi = mActivity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Finds the package's launcher activities, takes the first one and starts it as an
		// explicit component in a new task, so it opens outside the game's own task.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = mActivity.getPackageManager()
				.queryIntentActivities(resolveIntent, 0);
		ResolveInfo ri = apps.iterator().next();
		if (ri != null) {
			String activityPackageName = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cn = new ComponentName(activityPackageName,
					className);
			launchIntent.setComponent(cn);
			mActivity.startActivity(launchIntent);
		}
	}
	
	//是否启用类似91的下载方式
	public boolean isMarket(String market) {
		// Returns true only for the four listed channel codes; any other value, including the
		// empty string openApp passes when "sdk" is missing, selects the direct-link table.
		if ("ydmm".equals(market) || "m91".equals(market)
				|| "baidu".equals(market) || "xiaomi".equals(market)) {
			return true;
		} else {
			return false;

		}

	} 
	
	public int getExternalStorageState()
	{
		int nRet = 0;
		String state = android.os.Environment.getExternalStorageState();
        // Codes read by openApp: 2 for mounted read-write, 1 for read-only, 0 for every other
        // state.
        if(android.os.Environment.MEDIA_MOUNTED.equals(state))
        {
        	nRet = 2;
        }
        else if(android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
        	nRet = 1;
        }
        return nRet;
	}
	
}
