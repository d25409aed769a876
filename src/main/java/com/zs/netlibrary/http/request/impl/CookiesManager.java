/*
 * OkHttp calls saveFromResponse with each response's cookies and loadForRequest before each
 * request; both rebuild Cookie objects from the host's stored string set, and both are
 * synchronized so one call's read-merge-write of a host's set cannot interleave with another's.
 */
package com.zs.netlibrary.http.request.impl;

import android.util.Base64;

import com.zs.netlibrary.utils.CookiePreferenceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies across runs in CookiePreferenceUtils, one string set per host, each cookie
 * serialized through SerializableOkHttpCookies and Base64. A new cookie replaces the stored one of
 * the same name; expired cookies are dropped.
 */
public class CookiesManager implements CookieJar {

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Keyed by cookie name only, so stored cookies go in first and the response's cookies then
        // overwrite those of the same name; e.g. stored sid=a plus new sid=b leaves only sid=b,
        // whatever their domain or path.
        Map<String, String> byName = new HashMap<>();
        for (Cookie c : load(url.host())) byName.put(c.name(), encode(c));
        for (Cookie c : cookies) byName.put(c.name(), encode(c));
        HashSet<String> set = new HashSet<>();
        for (String s : byName.values()) {
            // Each encoded string is decoded again to read its expiry; a cookie whose expiresAt is
            // not later than now is left out of the set written back.
            if (decode(s).expiresAt() > System.currentTimeMillis()) set.add(s);
        }
        CookiePreferenceUtils.getInstance().setCookie(url.host(), set);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : load(url.host())) {
            // Cookies stored under one host can still differ in path or secure flag, so
            // matches(url) filters them per request.
            if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) result.add(c);
        }
        return result;
    }

    private List<Cookie> load(String host) {
        List<Cookie> list = new ArrayList<>();
        for (String s : CookiePreferenceUtils.getInstance().getCookieSet(host)) {
            Cookie c = decode(s);
            // decode returns null for an entry it cannot read, and such entries are skipped.
            if (c != null) list.add(c);
        }
        return list;
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableOkHttpCookies(cookie));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String s) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)));
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (Exception e) {
            return null;
        }
    }
}
