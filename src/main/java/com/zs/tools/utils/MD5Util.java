/*
 * Computes MD5 digests of strings, salted strings, file contents and repeated string hashes, and
 * returns each one as a 32-character lowercase hex string. Each method returns an empty string
 * instead of throwing when the input is empty or the digest cannot be produced. The repeated-hash
 * method is built on the plain string hash.
 */
package com.zs.tools.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密算法
 **/
public class MD5Util {
    /**
     * 对字符串md5加密
     *
     * @param str
     * @return
     */
    public static String getStringMD5(String str) {
        // Null and empty input both return "" without hashing.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The bytes hashed are the string encoded in the platform default charset.
            digest = md.digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        String hexString = "";
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255. A value below 16 gives one
            // digit: byte 0x0a gives "a", which is padded to "0a" so that each byte becomes two
            // characters.
            String hex = Integer.toHexString(0xff & digest[i]);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            hexString += hex;
        }
        return hexString;
    }

    /**
     * 对字符串md5加密
     *
     * @param str
     * @return
     */
    public static String getMD5ByStringAndSalt(String str, String Salt) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The salt is appended after the string before hashing. A null salt is concatenated as
            // the text "null".
            digest = md.digest((str + Salt).getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        String hexString = "";
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(0xff & digest[i]);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            hexString += hex;
        }
        return hexString;
    }

    /**
     * 获取文件md5值
     *
     * @param file
     * @return
     */
    public static String getFileMD5(File file) {
        // A null path, a missing path or a directory returns "" before any stream is opened.
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        String value = "";
        try {
            byte[] buffer = new byte[8192];
            int length;
            MessageDigest digester = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            // Reads in 8192-byte chunks so the whole file never has to be in memory. read returns
            // -1 at end of file.
            while ((length = fileInputStream.read(buffer)) != -1) {
                digester.update(buffer, 0, length);
            }
            byte[] b = digester.digest();
            for (byte aB : b) {
                String hex = Integer.toHexString(0xff & aB);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                value = value + hex;
            }

        } catch (Exception ex) {
            // A failure while opening or reading leaves value as "", because hex is only appended
            // after the digest completes.
            ex.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }


    /**
     * 将字符串md5多次
     * count的值要一致，不能在生成的时候一个count值，
     * 校验的时候一个值
     *
     * @param key
     * @param count
     * @return
     */
    public static String getStringMD5MultiTimes(String key, int count) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Hashes count + 1 times in total: once before the loop, count - 1 times in it and once on
        // return. For example, count 1 gives MD5(MD5(key)), and any count below 1 still hashes
        // twice. Each round hashes the previous hex text, not raw bytes.
        String temp = getStringMD5(key);
        for (int i = 0; i < count - 1; i++) {
            temp = getStringMD5(temp);
        }
        return getStringMD5(temp);
    }
}
