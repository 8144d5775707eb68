/*
 * Static helpers for device state: whether a network is connected, where to keep images, reading a
 * raw text resource, the channel string from the raw channel resource split on its underscore, the
 * Wi-Fi MAC address, and a device id that is worked out once and then kept in preferences.
 */
package com.solverex.seller.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * 设备、硬件相关的方法类
 *
 */
public class DeviceUtils {
	
	/**
	 * 判断网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager != null){
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if(info != null && info.isConnected()){
				// Returns true only when an active network exists, is connected and its state is
				// CONNECTED. A missing service or no active network gives false.
				if(info.getState() == NetworkInfo.State.CONNECTED){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if the external storage is mounted.
	 *
	 * @return true if mounted, false otherwise.
	 * @see Environment#MEDIA_MOUNTED
	 * @see Environment#getExternalStorageState()
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
	}

    /**
     * 获取图片缓存文件夹
     *
     * @return
     */
    public static File getImageFolder() {
        return getImageFolder(AngApplication.getContext());
    }

    /**
     * 获取图片缓存文件夹
     *
     * @return
     */
    public static File getImageFolder(Context context) {
        File folder;
        // With external storage mounted, the images go in a named folder under its root. Otherwise
        // the app's internal files directory is used. The folder is created if it does not exist.
        if (isExternalStorageMounted()) {
            folder = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.default_image_folder_name));
        } else {
            folder = context.getFilesDir();
        }

        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }

        return folder;
    }

	/**
	 * 读取一个raw里的文字文件
	 * 
	 * @param resId
	 * @param encoding
	 * @return
	 */
	public static String readRawResourceAsString(int resId, String encoding) {
		
		Context context = AngApplication.getContext();

		InputStream is = null;
		// Stays empty when the resource cannot be opened, so callers get "" rather than null.
		String result = "";

		try {
			is = context.getResources().openRawResource(resId);
		} catch (Exception e) {
		}

		// 读取InputStream到ByteArrayBuffer中
		if (is != null) {
			final ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			int ch;
		      try
		      {
		        // Reads one byte at a time into a buffer that starts at 1024 bytes and grows, then
		        // decodes all the bytes with the given encoding.
		        while ((ch = is.read()) != -1) {
		          baf.append(ch);
		        }
		        result = EncodingUtils.getString(baf.toByteArray(), encoding);
		      } catch (IOException e) {
		        // A read error returns "", and the finally block still closes the stream.
		        return "";
		      } finally {
		        try {
		          is.close();
		        }
		        catch (IOException ignored)
		        {
		        }
		      }
		}
		return result;
	}
	
	/**
	 * 获取渠道
	 * @return
	 */
	public static String getChannel(){
		return readRawResourceAsString(R.raw.channel, "utf-8");
	}
	
	/**
	 * 获取渠道的后缀
	 * @return
	 */
	public static String getChannelSuffix(){
		
		String channel = getChannel();
		// "abc_def" gives "def", "a_b_c" gives "b", and a channel with no underscore gives "".
		String[] channelSplited = channel.split("_");
		
		if(channelSplited.length > 1){
			return channelSplited[1];
		}
		
		return "";
	}
	
	/**
	 * 获取渠道的前缀
	 * @return
	 */
	public static String getChannelPrefix(){
		
		String[] split = getChannel().split("_");
		// For "abc_def" this is "abc"; a channel with no underscore comes back whole.
		return split[0];
	}

	public static String getMacAddress() {
		WifiInfo wifiInfo = ((WifiManager)AngApplication.getContext()
	            .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return wifiInfo.getMacAddress();
	}

	public static String getDeviceId() {
		// A stored id always wins, so every call after the first returns the same value.
		String id = PreferenceUtils.getString(SPKeys.KES_DEVICE_ID, null);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		id = Settings.Secure.getString(AngApplication.getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		// 部分机型返回同一个固定的ANDROID_ID，此时改用设备号
		if ("9774d56d682e549c".equals(id) || TextUtils.isEmpty(id)) {
			id = ((TelephonyManager) AngApplication.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();

			// If neither source yields an id, a random UUID is used. Storing it below keeps that
			// UUID for later calls.
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
			}
		}
		PreferenceUtils.putString(SPKeys.KES_DEVICE_ID, id);
		return id;
	}
	
}
