/*
 * Keeps cached response bodies in a LitePal table of Httpcache rows, one per request path. init
 * reconciles the table with a configured list: it drops rows whose path is not listed and flags
 * rows for update when their version changes. saveData stores a body only for a path already
 * present, and getData reads it back. Both normalise the path with getUrl, and duplicate rows for
 * a path are deleted so the first one found stays the single entry.
 */
package com.zs.netlibrary.sql;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.zs.netlibrary.NetApplication;

import java.util.List;

import org.litepal.LitePal;

public class HttpSqlHelper {
    private static final String TAG = "HttpSqlHelper";

    private HttpSqlHelper() {
        // The holder class at the end creates this single instance on the first getIns call, and
        // the LitePal database is opened here before any query.
        LitePal.getDatabase();
    }

    public static HttpSqlHelper getIns() {
        return CreateHttpSqlHelper.instance;
    }

    private String getUrl(String url) {

        // The key is the URL with every occurrence of the root URL plus "zzkhapi" removed; URLs
        // without it are used whole.
        String rootUrl = NetApplication.getInstance().rootUrl + "zzkhapi";
        if (url.contains(rootUrl)) {
            url = url.replace(rootUrl, "");
        }
        return url;
    }

    private void save(Httpcache httpcache) {
        boolean isChanged = true;
        List<Httpcache> checked = LitePal.where("content = ?", httpcache.getContent()).find(Httpcache.class);
        Httpcache oldCache = null;


        if (checked != null && checked.size() != 0) {
            Log.i(TAG, "checked is " + checked.size());
            for (int i = 1; i < checked.size(); i++) {
                checked.get(i).delete();
            }
            oldCache = checked.get(0);
            if (oldCache != null) {
                // A version change invalidates the cached body. For a stored version 2 and a
                // configured 3 the row is flagged for update and its result cleared; with equal
                // versions only the version is written back and the flag keeps its value.
                if (oldCache.getVersion() != httpcache.getVersion()) {
                    oldCache.setUpdate(true);
                    oldCache.setResult("");
                }
                oldCache.setVersion(httpcache.getVersion());
                update(oldCache);
            } else {
                httpcache.setUpdate(true);
                update(httpcache);
            }
            Log.i(TAG, "save " + isChanged);
        } else {
            httpcache.setUpdate(true);
            httpcache.save();
        }
    }


    private void update(Httpcache httpcache) {
        ContentValues values = new ContentValues();
        values.put("result", httpcache.getResult());
        values.put("content", httpcache.getContent());
        values.put("version", httpcache.getVersion());
        values.put("isUpdate", httpcache.isUpdate());
        values.put("type", httpcache.getType());
        // Writes by content rather than by id, so every row with that path receives these values.
        LitePal.updateAll(Httpcache.class, values, "content = ?", httpcache.getContent());
    }

    public void clearData() {
        ContentValues values = new ContentValues();
        values.put("result", "");
        // Blanks every cached body but keeps versions and flags.
        LitePal.updateAll(Httpcache.class, values);
    }

    public String getData(String appendurl) {
        appendurl = getUrl(appendurl);
        List<Httpcache> query = LitePal.where("content = ?", appendurl).find(Httpcache.class);
        if (query != null && query.size() != 0 && query.get(0) != null) {
            Log.i(TAG, "size is " + query.size());
            for (int i = 1; i < query.size(); i++) {
                query.get(i).delete();
            }
            return query.get(0).getResult();
        }
        Log.i(TAG, "is null");
        return null;
    }

    public void init(List<Httpcache> temp) {
        // Deletion runs before the saves, so save only meets rows still listed in temp.
        List<Httpcache> all = LitePal.findAll(Httpcache.class);

        for (int i = 0; i < all.size(); i++) {
            Httpcache httpcache = all.get(i);
            Httpcache configEntry = null;

            for (int j = 0; j < temp.size(); j++) {
                if (TextUtils.equals(httpcache.getContent(), temp.get(j).getContent())) {
                    configEntry = temp.get(j);
                }
            }
            //删除表中有，配置文件中没有的
            if (configEntry == null) {
                LitePal.delete(Httpcache.class, httpcache.getId());
            }
        }

        for (int i = 0; i < temp.size(); i++) {
            save(temp.get(i));
        }
    }

    public void saveData(String url, String result) {
        url = getUrl(url);
        List<Httpcache> query = LitePal.where("content = ?", url).find(Httpcache.class);
        // A path not registered through init gets nothing stored.
        if (query == null) return;
        if (query.size() == 0) return;

        for (int i = 1; i < query.size(); i++) {
            query.get(i).delete();
        }
        Httpcache httpcache = query.get(0);

        if (httpcache != null) {
            httpcache.setUpdate(false);
            httpcache.setResult(result);
        } else {
            httpcache = new Httpcache();
            httpcache.setResult(result);
            httpcache.setContent(url);
            httpcache.setVersion(0);
            httpcache.setUpdate(false);
        }

        update(httpcache);
    }


    private static class CreateHttpSqlHelper {
        static HttpSqlHelper instance = new HttpSqlHelper();
    }
}
