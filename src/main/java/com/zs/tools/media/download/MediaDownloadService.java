/*
 * Downloads every sound listed in MusicName to its local path whenever the service receives an
 * intent. onHandleIntent hands off to one background thread, which walks the name map and calls
 * httpDown for each name, 300 ms apart. httpDown starts its own thread, so transfers overlap and
 * the pause only spaces out their starts. Each transfer requests URL plus the file name and, on
 * HTTP 200, streams the body into a temporary file before renaming it onto the final path.
 */
package com.zs.tools.media.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.utils.IOCloseUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MediaDownloadService extends IntentService {
    private final static String TAG = "MediaDownloadService";
    private Context mContext;
    public MediaDownloadService() {
        super("MediaDownloadService");
    }

    /**
     * The IntentService worker returns as soon as this thread starts, so the service may stop
     * itself while downloads still run on their own threads. An interrupt during the pause is
     * logged, and the loop moves on to the next name.
     */
    private void asyncDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(String name:MusicName.getInstance().getPaths().keySet()){
                    String path =  MusicName.getInstance().getPath(name);
                    httpDown(path,name);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    private void download(final String path, final String fileName) {
        NetWorkUtils.dowmloadFile(MusicName.URL + fileName, new HashMap<String, String>(), new ResultCallback(){
            @Override
            public void onResponse(InputStream response) {
                super.onResponse(response);
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(response);

                    fos = new FileOutputStream(getStorageDir(path,fileName));
                    bos = new BufferedOutputStream(fos);
                    byte[] data = new byte[1024 * 4];
                    int size = -1;
                    while ((size = response.read(data)) != -1) {
                        bos.write(data, 0, size);
                    }
                    bos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    IOCloseUtils.close(bos);
                    IOCloseUtils.close(fos);
                    IOCloseUtils.close(bis);
                    IOCloseUtils.close(response);
                }
            }
        });
    }

    /**
     * path is the full local target for fileName. A non-200 response, or an exception before the
     * temporary file is created, leaves the file at path untouched. The connection waits at most 5
     * seconds to connect.
     */
    private void httpDown(final String path, final String fileName) {
        final String httpUrl = MusicName.URL+fileName;
        Thread thread = new Thread(){
            public void run() {
                URL url = null;
                byte buf[] = new byte[1024];
                try {
                    url = new URL(httpUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    String urlPath = conn.getURL().getFile();
                    String filename = urlPath.substring(urlPath.lastIndexOf(File.separatorChar) + 1);
                    if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                        // Written beside the sound and moved over it only once complete, so a failed
                        // download keeps the file already there.
                        File saveFile = getStorageDir(path + ".tmp",filename);
                        FileOutputStream fos = new FileOutputStream(saveFile);
                        InputStream is = conn.getInputStream(); //获取输入流
                        // Only logged; it is -1 when the server sends no length.
                        int fileSize = conn.getContentLength();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        int count = 0;
                        while ((count = bis.read(buf)) != -1) {
                            fos.write(buf,0,count); //把数据写入文件输出流
                        }
                        Log.i(TAG,"file size is "+fileSize);
                        fos.close();
                        is.close();
                        bis.close();
                        saveFile.renameTo(new File(path));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Creates the parent folder of path, cut at its last '/', deletes any file already at path,
     * and returns a new empty file there. For example, .../media/b1.mp3.tmp yields the folder
     * .../media and an empty b1.mp3.tmp. path must contain '/', or the substring call throws.
     * mkdirs returns false when the folder already exists, so the log marks only a first creation.
     * A failed createNewFile throws IOException.
     */
    public File getStorageDir(String path,String fileName) throws IOException {
        File folder = new File(path.substring(0,path.lastIndexOf("/")));
        if(folder.mkdirs()){
            Log.e(TAG,"Directory is created");
        }
        File saveFile = new File(path);
        if(saveFile.exists()){
            Log.e(TAG,"File is exists");
            saveFile.delete();
        }
        saveFile.createNewFile();
        return saveFile;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = MediaDownloadService.this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the service's worker thread. Each intent starts a full download pass, so repeated
     * intents fetch every file again on further threads.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        asyncDownload();
    }
}
