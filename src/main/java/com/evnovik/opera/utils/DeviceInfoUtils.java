/*
 * Builds the device description that HttpClients sends as request headers. getDeviceInfo creates
 * one DeviceInfo on first use from the application context and returns that same object
 * afterwards. The device id comes from deviceId, the package name and version from PackageManager,
 * the model from Build, and key is the MD5 of the device id followed by the package name.
 */
package com.evnovik.opera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备信息, 作为请求头发给服务器
 */
public class DeviceInfoUtils {

    private static DeviceInfo sInfo;

    /**
     * Synchronized so concurrent first calls still create only one instance; its values stay fixed
     * for the life of the process.
     */
    public static synchronized DeviceInfo getDeviceInfo() {
        if (sInfo == null) {
            sInfo = new DeviceInfo(UIUtils.getContext());
        }
        return sInfo;
    }

    public static class DeviceInfo {
        private final String did;
        private final String pid;
        private String versionid = "";
        private String versioncode = "";
        private final String mod;
        private final String key;

        DeviceInfo(Context context) {
            did = deviceId(context);
            pid = context.getPackageName();
            // If package info cannot be read, versionid and versioncode keep their empty defaults
            // instead of failing construction.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(pid, 0);
                versionid = info.versionName == null ? "" : info.versionName;
                versioncode = String.valueOf(info.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mod = Build.MODEL == null ? "" : Build.MODEL;
            key = md5(did + pid);
        }

        public String getDid() {
            return did;
        }

        public String getPid() {
            return pid;
        }

        public String getVersionid() {
            return versionid;
        }

        public String getVersioncode() {
            return versioncode;
        }

        public String getMod() {
            return mod;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * ANDROID_ID, 取不到时用首次生成并保存的 UUID
     */
    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!Utils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("opera_device", Context.MODE_PRIVATE);
        id = sp.getString("did", null);
        if (id == null) {
            // The fallback id is 32 hex characters and is saved, so later runs return the same id
            // until the app's data is cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("did", id).apply();
        }
        return id;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 keeps the digest non-negative, and %032x pads leading zeros
            // so the hash is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
