/*
 * Connects the chat keyboard to media messages by two paths. For pictures, onPicClick starts the
 * picker from the fragment, whose onActivityResult must be forwarded here; the result is saved to
 * a new cache JPEG and uploaded. For voice, touch start records AMR to a new cache file and touch
 * end stops it, drops clips under a second and uploads the rest; cancel deletes the clip.
 * stopRecord returns -1 once mRecorder is null, so a second stop does nothing. After a successful
 * upload the listener receives the SendMessage.
 */
package com.lorleno.zzkh.modules.chat.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.lorleno.zzkh.modules.chat.view.ChatKeyboard;
import com.zs.imserver.bean.SendMessage;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Turns the keyboard's picture and voice input into messages: the picked image or the recording is
 * uploaded, then sent as type "1" (image) or "2" (voice, duration in seconds) with the file URL as content.
 */
public class DefaultChatInputHelper {
    /**
     * Lets onActivityResult pick out this helper's picker result among the fragment's other
     * requests.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private final Fragment mFragment;
    private final ChatKeyboard mKeyboard;
    private AfterSendMessageListener mListener;
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    private long mStartTime;

    public DefaultChatInputHelper(Fragment fragment, ChatKeyboard keyboard) {
        mFragment = fragment;
        mKeyboard = keyboard;
    }

    public void setAfterSendMessageListener(AfterSendMessageListener listener) {
        mListener = listener;
    }

    /** Function 0 is the picture; there are no others. */
    public void onFunctionClick(int position) {
        if (position == 0) onPicClick();
    }

    public void onPicClick() {
        mKeyboard.hideChatkeyboard();
        mFragment.startActivityForResult(PictureHelper.pickIntent(), REQUEST_PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) return;
        // Each pick gets a fresh UUID name. The file exists only if onPickResult wrote it, so a
        // cancelled pick (null data) also ends in the failure toast.
        File file = new File(DirUtils.getImageCachePath(), UUID.randomUUID() + ".jpg");
        new PictureHelper().onPickResult(mFragment.getContext(), file.getPath(), data);
        if (file.exists()) {
            upload(file, "1", null);
        } else {
            ToastUtil.showToast("读取图片失败");
        }
    }

    public void onVoiceTouchStart() {
        // Releases any recorder left from an earlier touch so only one records at a time.
        stopRecord();
        mVoiceFile = new File(DirUtils.getRecorderCachePath(), System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mVoiceFile.getPath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            ToastUtil.showToast("录音失败，请检查录音权限");
        }
    }

    public void onVoiceTouchEnd() {
        long ms = stopRecord();
        if (ms < 0) return;
        if (ms < 1000) {
            mVoiceFile.delete();
            ToastUtil.showToast("说话时间太短");
            return;
        }
        // Sent in whole seconds, rounded: 2600 ms sends "3" and 1400 ms sends "1".
        upload(mVoiceFile, "2", String.valueOf(Math.round(ms / 1000.0)));
    }

    public void onVoiceTouchCancel() {
        if (stopRecord() >= 0) mVoiceFile.delete();
    }

    /** Recording stops and is sent at 60 s; the later release then finds nothing to stop. */
    public void onVoice60(FrameLayout voiceLayout) {
        voiceLayout.clearAnimation();
        onVoiceTouchEnd();
    }

    /** Returns the recorded length in ms, or -1 when nothing was recording. */
    private long stopRecord() {
        if (mRecorder == null) return -1;
        // elapsedRealtime is monotonic, so clock changes do not distort the length.
        long ms = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            ms = 0; // stopped right after start: no valid data
        }
        mRecorder.release();
        mRecorder = null;
        return ms;
    }

    private void upload(File file, final String type, final String duration) {
        // Images and voice share this upload endpoint with no extra form fields; duration stays
        // null for images.
        NetWorkUtils.postImgFileForm(UrlConstants.AVTAR, file.getName(), file, new HashMap<String, Object>(), new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject result) {
                String url = result == null ? "" : result.optString("fileUrl");
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast("发送失败");
                    return;
                }
                SendMessage message = new SendMessage();
                message.setType(type);
                message.setContent(url);
                message.setDuration(duration);
                // Without a listener the file is uploaded but no message goes out.
                if (mListener != null) mListener.onSendMessage(message);
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                ToastUtil.showToast("发送失败");
            }
        });
    }

    public interface AfterSendMessageListener {
        void onSendMessage(SendMessage sendMessage);
    }
}
