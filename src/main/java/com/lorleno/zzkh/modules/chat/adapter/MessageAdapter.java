/*
 * Binds a list of ChatMessage objects into a RecyclerView chat where each row holds both a left
 * and a right bubble layout. Binding shows one of them: the right one when the sender id matches
 * the cached current user id, otherwise the left one. Within that side the message type string
 * picks a text, image, voice, CP request or timed match invite card. Match invites count down
 * against the server time in curTime, which notifyData refreshes through getNetTime on a
 * background thread; its handler message then calls notifyDataSetChanged. At most one countdown
 * per side is kept, and user actions go out through ItemClickListener.
 */
package com.lorleno.zzkh.modules.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.ZApp;
import com.lorleno.zzkh.modules.chat.emoji.FaceConversionUtil;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.MessageUser;
import com.zs.tools.Constants;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.DateFormatUtil;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Single view type adapter. The list is stored as given, so callers change it and then call
 * notifyData or a RecyclerView notify method.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MessageAdapter";

    /**
     * Shared with the caller: getItemCount and binding read it directly, so its size and contents
     * must match what the RecyclerView was last notified of.
     */
    private List<ChatMessage> list;
    /**
     * Null until setItemClickListener is called. Head clicks and the right-side tick end check for
     * null, while the image, voice, CP and match click handlers call it directly.
     */
    private ItemClickListener listener;


    /**
     * Taken from the parent in onCreateViewHolder, so it is set once the first holder exists.
     * Binding uses it for dp conversion, image loading and emoji conversion.
     */
    private Context mContext;
    //为 1 时不显示接受 CP 的按钮
    private int relationship = 0;

    /**
     * The live match-invite countdown for each side. Binding a newer live invite on a side stops
     * that side's previous timer, and notifyData and onDestroy stop both.
     */
    private CusCountDownTimer rightTimer, leftTimer;


    /**
     * Holds both bubble layouts of one row. Each bind of a non-null message hides both and then
     * reveals one side, so a recycled row does not keep its previous side.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView chatTimeText;

        View leftLayout;
        LinearLayout leftContainer;
        View leftPoint;//左侧小点
        TextView leftAudioTime;//左侧语音时长
        ImageView leftHead;
        TextView leftText;//左侧文字
        ImageView leftImage;//左侧图片
        FrameLayout leftVoice;//左侧语音
        ImageView leftVoiceIcon;


        /**
         * Normal area and CP area are alternatives: text and voice keep the normal area, CP
         * request and match invite hide it and show the CP area, and image hides it too.
         */
        FrameLayout leftContent;//普通内容区域
        FrameLayout leftCpContent;//CP申请区域
        /**
         * Shared by CP request and match invite cards: the name line shows a label or the running
         * countdown, while title and content text show fields taken from the message.
         */
        TextView leftCpName, leftCpTitle, leftCpContentText, leftCpButton;
        ImageView leftCpMark;

        View rightLayout;
        RelativeLayout rightContainer;
        View rightPoint;
        TextView rightAudioTime;
        ImageView rightHead;
        TextView rightText;//右侧文字
        ImageView rightImage;//右侧图片
        FrameLayout rightVoice;//右侧语音
        ImageView rightVoiceIcon;

        /**
         * Same split as on the left: the normal area for text and voice, the CP area for CP
         * request and match invite cards.
         */
        FrameLayout rightContent;//普通内容区域
        FrameLayout rightCpContent;//CP申请区域
        TextView rightCpName, rightCpTitle, rightCpContentText, rightCpButton;
        ImageView rightCpMark;


        /**
         * Looks up every view once per inflated row. All ids come from adapter_chat_message, which
         * contains both sides.
         */
        public MyHolder(View view) {
            super(view);

            chatTimeText = view.findViewById(R.id.tv_chat_time);//时间

            leftLayout = view.findViewById(R.id.layout_left);
            leftContainer = view.findViewById(R.id.ll_left);
            leftHead = view.findViewById(R.id.iv_head_left);//左侧头像
            leftPoint = view.findViewById(R.id.v_point_left);//左侧小点
            leftAudioTime = view.findViewById(R.id.tv_audio_time_left);

            leftText = view.findViewById(R.id.text_left);//左侧文字
            leftImage = view.findViewById(R.id.image_left);//左侧图片
            leftVoice = view.findViewById(R.id.fl_voice_left);//左侧语音
            leftVoiceIcon = view.findViewById(R.id.iv_voice_left);

            leftContent = view.findViewById(R.id.fl_content_left);
            leftCpContent = view.findViewById(R.id.fl_content_cp_left);
            leftCpName = view.findViewById(R.id.tv_cp_name_left);
            leftCpTitle = view.findViewById(R.id.tv_cp_title_left);
            leftCpContentText = view.findViewById(R.id.tv_cp_content_left);
            leftCpMark = view.findViewById(R.id.iv_cp_mark_left);
            leftCpButton = view.findViewById(R.id.btn_cp_left);


            rightLayout = view.findViewById(R.id.layout_right);
            rightContainer = view.findViewById(R.id.ll_right);
            rightHead = view.findViewById(R.id.iv_head_right);//右侧头像
            rightPoint = view.findViewById(R.id.point_right);//右侧小点
            rightAudioTime = view.findViewById(R.id.tv_audio_time_right);

            rightText = view.findViewById(R.id.text_right);//右侧文字
            rightImage = view.findViewById(R.id.image_right);//右侧图片
            rightVoice = view.findViewById(R.id.fl_voice_right);//右侧语音
            rightVoiceIcon = view.findViewById(R.id.iv_voice_right);

            rightContent = view.findViewById(R.id.fl_content_right);
            rightCpContent = view.findViewById(R.id.fl_content_cp_right);
            rightCpName = view.findViewById(R.id.tv_cp_name_right);
            rightCpTitle = view.findViewById(R.id.tv_cp_title_right);
            rightCpContentText = view.findViewById(R.id.tv_cp_content_right);
            rightCpMark = view.findViewById(R.id.iv_cp_mark_right);
            rightCpButton = view.findViewById(R.id.btn_cp_right);
        }
    }

    /**
     * Server time in epoch milliseconds from the last getNetTime call, written on its worker
     * thread. While it is 0, no invite gets a positive remaining time, so every match invite
     * renders as expired.
     */
    private long curTime = 0;

    /**
     * Created with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that builds the adapter. Its messages trigger a full rebind, and its posted runnables set
     * bubble text.
     */
    private MyHander hander;


    /**
     * The list is kept by reference. Because the Handler is created here, construct the adapter on
     * a thread that has a Looper, normally the main thread.
     */
    public MessageAdapter(List<ChatMessage> list) {
        this.list = list;
        hander = new MyHander(this);
    }

    /**
     * 根据发送方现在和自己聊天人的id区分来显示那一侧
     */

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns MyHolder, so this test only guards the cast.
        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            // A null entry skips all binding for that row.
            if (list.size() > 0 && list.get(position) != null) {//目前有可能是空
                // 右侧显示
                final ChatMessage msg = list.get(position);
                // Both sides are hidden first; the branch below makes exactly one of them visible
                // again.
                myHolder.leftLayout.setVisibility(View.GONE);
                myHolder.rightLayout.setVisibility(View.GONE);
                MessageUser messageUser = msg.getSender();
                // Own messages go right: the cached user id is turned into a string and compared
                // with the sender id, so 42 becomes "42". A null sender falls through to the left
                // branch.
                if (messageUser != null && TextUtils.equals(messageUser.getUserId(), "" +
                        UserCacheConfig.getUserId())) {
                    // The row at the end of the list gets a 20dp bottom margin on its right
                    // container.
                    if (position == list.size() - 1) {//倒数第一个
                        FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) myHolder.rightContainer.getLayoutParams();
                        marginLayoutParams.bottomMargin = OSUtil.dp2px(mContext, 20);
                        myHolder.rightContainer.setLayoutParams(marginLayoutParams);
                    }
                    // Resets the right bubble: every content view hidden, normal area shown, CP
                    // area hidden. The type switch below then reveals what each type needs.
                    myHolder.rightLayout.setVisibility(View.VISIBLE);
                    myHolder.rightText.setVisibility(View.GONE);
                    myHolder.rightImage.setVisibility(View.GONE);
                    myHolder.rightVoice.setVisibility(View.GONE);
                    myHolder.rightPoint.setVisibility(View.GONE);
                    myHolder.rightAudioTime.setVisibility(View.GONE);
                    myHolder.rightContent.setVisibility(View.VISIBLE);
                    myHolder.rightCpContent.setVisibility(View.GONE);

                    // messageUser is non-null here because the branch condition required it.
                    if (!TextUtils.isEmpty(messageUser.getUserId())) {
                        DisplayImageTools.loadCircleImage(mContext, myHolder.rightHead, messageUser.getAvatar());
                    }

                    // Type codes: "0" text, "1" image, "2" voice, "3" timed match invite, "4" CP
                    // request. Any other code leaves the reset bubble as it is. getType must not
                    // return null, because a switch on a String calls hashCode.
                    switch (msg.getType()) {
                        case "0"://文字
                            myHolder.rightText.setVisibility(View.VISIBLE);
                            // The emoji-converted text is set from a runnable on the adapter's
                            // handler, so it appears on a later pass of that thread's message
                            // loop, not during this bind.
                            hander.post(new Runnable() {
                                @Override
                                public void run() {
                                    myHolder.rightText.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, msg.getContent()));
                                }
                            });
                            break;
                        case "1"://图片
                            myHolder.rightContent.setVisibility(View.GONE);
                            myHolder.rightImage.setVisibility(View.VISIBLE);
                            DisplayImageTools.loadBitmap(mContext, msg.getContent(), new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    ViewGroup.LayoutParams imageParams = myHolder.rightImage.getLayoutParams();
                                    // Keeps the layout width and scales the height by the bitmap's
                                    // aspect ratio: width 600 with a 1200x800 bitmap gives 600 /
                                    // 1200 * 800 = 400. The layout width must be a pixel value
                                    // here; a constant such as MATCH_PARENT is -1 and would yield
                                    // a negative height.
                                    imageParams.height = (int) ((float) imageParams.width / ((float) bitmap.getWidth()) * bitmap.getHeight());
                                    myHolder.rightImage.setLayoutParams(imageParams);
                                    myHolder.rightImage.setImageBitmap(bitmap);
                                }
                            });

                            myHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // position is the adapter position captured at bind time. The
                                    // listener receives the message content as the image source.
                                    listener.onItemImage(position, msg.getContent());
                                }
                            });
                            break;
                        case "2"://语音
                            myHolder.rightVoice.setVisibility(View.VISIBLE);
                            myHolder.rightAudioTime.setVisibility(View.VISIBLE);
                            // The duration is shown with a trailing double quote as the seconds
                            // mark, so a duration of 8 is shown as 8".
                            myHolder.rightAudioTime.setText(msg.getDuration() + "\"");

                            // The icon is tagged "right" and handed to onItemAudioClick, so the
                            // callback can tell which side the click came from.
                            myHolder.rightVoiceIcon.setTag("right");
                            myHolder.rightVoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    listener.onItemAudioClick(position, msg.getContent(), myHolder.rightVoiceIcon);
                                }
                            });
                            break;
                        // CP request sent by the current user: if the content ends with the fixed
                        // invitation phrase, the phrase is stripped to form the title, and the
                        // phrase itself is always written into the content line.
                        case "4"://CP申请
                            myHolder.rightContent.setVisibility(View.GONE);
                            myHolder.rightCpContent.setVisibility(View.VISIBLE);

                            myHolder.rightCpContent.setBackgroundResource(R.drawable.bg_chat_cp);
                            myHolder.rightCpName.setText("CP申请");
                            if (msg.getContent() != null && msg.getContent().endsWith("请与我组成CP")) {
                                myHolder.rightCpTitle.setText(msg.getContent().replace("请与我组成CP", ""));
                            }
                            myHolder.rightCpContentText.setText("请与我组成CP");
                            DisplayImageTools.loadImageRes(myHolder.rightCpMark, R.mipmap.ic_chat_cp_mark);

                            myHolder.rightCpButton.setText("取消");
                            // On one's own request the button text is set but the button stays
                            // invisible, so it keeps its space in the layout.
                            myHolder.rightCpButton.setVisibility(View.INVISIBLE);
                            break;

                        // Match invite sent by the current user. It counts down to a deadline, and
                        // it also shows as expired when its room number differs from ZApp.roomNum.
                        case "3"://匹配邀请, 带倒计时
                            myHolder.rightContent.setVisibility(View.GONE);
                            myHolder.rightCpContent.setVisibility(View.VISIBLE);

                            int duration = 0;
                            myHolder.rightContent.setVisibility(View.GONE);
                            myHolder.rightCpContent.setVisibility(View.VISIBLE);
                            // content 格式: 房间号&名称&时间&图片
                            String[] matchRight = null;
                            String rightCp = msg.getContent();
                            String rightRooNum = "";
                            String rightMatchName = "";
                            String rightMatchTime = "";
                            String rightMatchUrl = "";
                            // Content is room number, name, time and image joined by "&". Only an
                            // exact four-part split is used: "12&Name&20:00&url" fills all four
                            // fields, while "12&Name" leaves all four empty.
                            if (!TextUtils.isEmpty(rightCp) && rightCp.contains("&")) {
                                matchRight = rightCp.split("&");
                                if (matchRight.length == 4) {
                                    rightRooNum = matchRight[0];
                                    rightMatchName = matchRight[1];
                                    rightMatchTime = matchRight[2];
                                    rightMatchUrl = matchRight[3];

                                }
                            }
                            myHolder.rightCpTitle.setText(rightMatchName);
                            myHolder.rightCpContentText.setText(rightMatchTime);
                            DisplayImageTools.loadImage(myHolder.rightCpMark, rightMatchUrl);

                            // Here getDuration holds a deadline in epoch milliseconds, and the
                            // remaining seconds are (deadline - curTime) / 1000. With curTime
                            // 1,000,000,000 and a deadline of 1,000,090,000 that gives 90. A
                            // non-numeric value, or a curTime of 0, leaves it at 0.
                            if (msg.getDuration() != null && OSUtil.isNum(msg.getDuration()) && curTime != 0) {
                                duration = (int) ((Long.parseLong(msg.getDuration()) - curTime) / 1000);
                            }
                            Log.e(TAG, "时间差" + duration);
                            // Zero or negative remaining time, or an invite for a room other than
                            // the current ZApp.roomNum, shows the grey expired card with an
                            // invisible, non-clickable button.
                            if (duration <= 0 || !TextUtils.equals(ZApp.roomNum, rightRooNum)) {
                                myHolder.rightCpContent.setBackgroundResource(R.drawable.bg_chat_cp_gray);
                                myHolder.rightCpName.setText("已失效");
                                myHolder.rightCpButton.setVisibility(View.INVISIBLE);
                                myHolder.rightCpButton.setClickable(false);
                            } else {
                                // Live invite: a countdown started with the remaining seconds
                                // writes each tick into the name line, for example "90s".
                                final CusCountDownTimer timer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
                                    @Override
                                    public void onTick(long l) {
                                        myHolder.rightCpName.setText(l + "s");
                                        // When the tick value reaches 1, the listener is told
                                        // through onTickEnd. Only the right side reports this.
                                        if (l == 1) {
                                            // 私信倒计时结束
                                            if (listener != null) listener.onTickEnd(position, msg);

                                        }
                                    }

                                    @Override
                                    public void onTickFinish() {
                                        myHolder.rightCpContent.setBackgroundResource(R.drawable.bg_chat_cp_gray);
                                        myHolder.rightCpName.setText("已失效");
                                        myHolder.rightCpButton.setVisibility(View.INVISIBLE);
                                        myHolder.rightCpButton.setClickable(false);
                                    }
                                });
                                // The new timer starts before the old one is replaced. The
                                // previous right timer is stopped without calling its
                                // onTickFinish, unlike on the left side.
                                timer.startTimer(duration);
                                if (rightTimer != null) {
                                    rightTimer.stopTimer();
                                }
                                rightTimer = timer;
                                myHolder.rightCpContent.setBackgroundResource(R.drawable.bg_chat_cp);
                                myHolder.rightCpButton.setText("取消");
                                myHolder.rightCpButton.setVisibility(View.VISIBLE);
                                // The button is shown as cancel. A click stops this timer, labels
                                // the card expired, passes the button to onItemMatchRight and then
                                // greys the card.
                                myHolder.rightCpButton.setClickable(false);
                                myHolder.rightCpButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        timer.stopTimer();
                                        myHolder.rightCpName.setText("已失效");
                                        listener.onItemMatchRight(position, msg, myHolder.rightCpButton);
                                        myHolder.rightCpContent.setBackgroundResource(R.drawable.bg_chat_cp_gray);
                                    }
                                });
                            }
                            break;
                    }
                    // 左侧显示
                } else {
                    // Only received messages get a head click handler. The listener is
                    // null-checked here because it may not be set yet.
                    myHolder.leftHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null)
                                listener.onItemHeadClick(position, msg);
                        }
                    });
                    // The row at the end of the list gets a 20dp bottom margin on its left
                    // container.
                    if (position == list.size() - 1) {
                        FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) myHolder.leftContainer.getLayoutParams();
                        marginLayoutParams.bottomMargin = OSUtil.dp2px(mContext, 20);
                        myHolder.leftContainer.setLayoutParams(marginLayoutParams);
                    }
                    myHolder.leftLayout.setVisibility(View.VISIBLE);
                    myHolder.leftText.setVisibility(View.GONE);
                    myHolder.leftImage.setVisibility(View.GONE);
                    myHolder.leftVoice.setVisibility(View.GONE);
                    myHolder.leftPoint.setVisibility(View.GONE);
                    myHolder.leftAudioTime.setVisibility(View.GONE);
                    myHolder.leftContent.setVisibility(View.VISIBLE);
                    myHolder.leftCpContent.setVisibility(View.GONE);

                    // Unlike the right branch, the sender may be null here, so it is checked
                    // before the avatar is loaded.
                    if (messageUser != null && !TextUtils.isEmpty(messageUser.getUserId())) {
                        DisplayImageTools.loadCircleImage(mContext, myHolder.leftHead, messageUser.getAvatar());
                    }

                    switch (msg.getType()) {
                        case "0"://文字
                            myHolder.leftText.setVisibility(View.VISIBLE);
                            hander.post(new Runnable() {
                                @Override
                                public void run() {
                                    myHolder.leftText.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, msg.getContent()));
                                }
                            });
                            break;
                        case "1"://图片
                            myHolder.leftContent.setVisibility(View.GONE);
                            myHolder.leftImage.setVisibility(View.VISIBLE);
                            DisplayImageTools.loadBitmap(mContext, msg.getContent(), new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    ViewGroup.LayoutParams imageParams = myHolder.leftImage.getLayoutParams();
                                    imageParams.height = (int) ((float) imageParams.width / ((float) bitmap.getWidth()) * bitmap.getHeight());
                                    myHolder.leftImage.setLayoutParams(imageParams);
                                    myHolder.leftImage.setImageBitmap(bitmap);
                                }
                            });
                            myHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    listener.onItemImage(position, msg.getContent());
                                }
                            });
                            break;
                        case "2"://语音
                            myHolder.leftVoice.setVisibility(View.VISIBLE);
                            myHolder.leftAudioTime.setVisibility(View.VISIBLE);
                            myHolder.leftAudioTime.setText(msg.getDuration() + "\"");

                            myHolder.leftVoiceIcon.setTag("left");
                            myHolder.leftVoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    listener.onItemAudioClick(position, msg.getContent(), myHolder.leftVoiceIcon);
                                }
                            });
                            break;

                        case "4"://CP申请
                            myHolder.leftContent.setVisibility(View.GONE);
                            myHolder.leftCpContent.setVisibility(View.VISIBLE);

                            myHolder.leftCpContent.setBackgroundResource(R.drawable.bg_chat_cp);
                            myHolder.leftCpName.setText("CP申请");
                            if (msg.getContent() != null && msg.getContent().endsWith("请与我组成CP")) {
                                myHolder.leftCpTitle.setText(msg.getContent().replace("请与我组成CP", ""));
                            }
                            myHolder.leftCpContentText.setText("请与我组成CP");
                            DisplayImageTools.loadImageRes(myHolder.leftCpMark, R.mipmap.ic_chat_cp_mark);

                            // relationship 1 hides the accept button. Any other value shows it and
                            // sends clicks to onItemCpLeft, together with the button so the caller
                            // can update it.
                            if (relationship == 1) {
                                myHolder.leftCpButton.setVisibility(View.INVISIBLE);
                            } else {
                                myHolder.leftCpButton.setText("接受");
                                myHolder.leftCpButton.setVisibility(View.VISIBLE);
                                myHolder.leftCpButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listener.onItemCpLeft(position, msg, myHolder.leftCpButton);
                                    }
                                });
                            }
                            break;


                        // Match invite from the other party. Unlike the right side, it has no
                        // room-number check, so only the remaining time decides whether it is
                        // live.
                        case "3"://匹配邀请, 带倒计时
                            int duration = 0;
                            myHolder.leftContent.setVisibility(View.GONE);
                            myHolder.leftCpContent.setVisibility(View.VISIBLE);
                            // content 格式: 房间号&名称&时间&图片
                            String[] match = null;
                            String cp = msg.getContent();
                            String rooNum = "";
                            String matchName = "";
                            String matchTime = "";
                            String matchUrl = "";
                            if (!TextUtils.isEmpty(cp) && cp.contains("&")) {
                                match = cp.split("&");
                                if (match.length == 4) {
                                    rooNum = match[0];
                                    matchName = match[1];
                                    matchTime = match[2];
                                    matchUrl = match[3];
                                }
                            }
                            myHolder.leftCpTitle.setText(matchName);
                            myHolder.leftCpContentText.setText(matchTime);
                            DisplayImageTools.loadImage(myHolder.leftCpMark, matchUrl);

                            if (msg.getDuration() != null && OSUtil.isNum(msg.getDuration()) && curTime != 0) {
                                duration = (int) ((Long.parseLong(msg.getDuration()) - curTime) / 1000);
                            }
                            Log.e(TAG, "时间差_left" + duration);
                            // Logs the deadline and curTime as readable dates when the duration is
                            // numeric, otherwise the raw duration.
                            Log.e(TAG, "msg.duration = "+ (OSUtil.isNum(msg.getDuration()) ? DateFormatUtil.formatTime(Long.parseLong(msg.getDuration()), "yyyy年MM月dd日 HH:mm:ss") : msg.getDuration())
                            +"  curTime = "+ DateFormatUtil.formatTime(curTime, "yyyy年MM月dd日 HH:mm:ss"));
                            if (duration <= 0) {
                                myHolder.leftCpName.setText("已失效");
                                myHolder.leftCpContent.setBackgroundResource(R.drawable.bg_chat_cp_gray);
                                myHolder.leftCpButton.setVisibility(View.INVISIBLE);
                                myHolder.leftCpButton.setClickable(false);
                            } else {
                                // The left countdown only updates the label; it does not call
                                // onTickEnd.
                                final CusCountDownTimer timer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
                                    @Override
                                    public void onTick(long l) {
                                        myHolder.leftCpName.setText(l + "s");
                                    }

                                    @Override
                                    public void onTickFinish() {
                                        myHolder.leftCpContent.setBackgroundResource(R.drawable.bg_chat_cp_gray);
                                        myHolder.leftCpName.setText("已失效");
                                        myHolder.leftCpButton.setVisibility(View.INVISIBLE);
                                        myHolder.leftCpButton.setClickable(false);
                                    }
                                });
                                timer.startTimer(duration);
                                // Before the previous left timer is replaced, its onTickFinish is
                                // run by hand, which greys that older card, and then the timer is
                                // stopped. This leaves only the newest live received invite with
                                // an accept button.
                                if (leftTimer != null) {
                                    if (leftTimer.getmListener() != null)
                                        leftTimer.getmListener().onTickFinish();
                                    leftTimer.stopTimer();
                                }
                                leftTimer = timer;
                                myHolder.leftCpContent.setBackgroundResource(R.drawable.bg_chat_cp);
                                myHolder.leftCpButton.setText("接受");
                                myHolder.leftCpButton.setVisibility(View.VISIBLE);
                                // Accept: a click passes the button to onItemMatchLeft, then greys
                                // the card, stops the timer and labels it expired.
                                myHolder.leftCpButton.setClickable(true);
                                myHolder.leftCpButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listener.onItemMatchLeft(position, msg, myHolder.leftCpButton);
                                        myHolder.leftCpContent.setBackgroundResource(R.drawable.bg_chat_cp_gray);
                                        timer.stopTimer();
                                        myHolder.leftCpName.setText("已失效");
                                    }
                                });
                            }
                            break;
                    }
                }
                // Shows the message timestamp, passed to formatTimestamp as a string, in the
                // year-month-day hour:minute:second pattern, for rows on both sides.
                myHolder.chatTimeText.setText(DateFormatUtil.formatTimestamp(msg.getTimestamp() + "", "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is cached for binding. Every holder inflates the same layout, which contains
        // both sides.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_message, parent, false);
        return new MyHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too; binding leaves their rows alone.
        return list.size();
    }

    /**
     * Refreshes the list once server time is fetched. Both countdowns are stopped first, and
     * the rebind comes from the handler message sent by getNetTime. If the fetch fails, the list is
     * redrawn with the last known time.
     */
    public void notifyData() {
        if (rightTimer != null) rightTimer.stopTimer();
        if (leftTimer != null) leftTimer.stopTimer();
        getNetTime();
    }

    /**
     * Call this when the screen goes away: it drops pending rebind messages and stops both
     * countdowns.
     */
    public void onDestroy() {
        if (hander != null) hander.removeMessages(1);
        if (rightTimer != null) rightTimer.stopTimer();
        if (leftTimer != null) leftTimer.stopTimer();
    }

    /**
     * Being a static nested class, it holds no implicit reference to the adapter; the adapter is
     * held in a field instead. Every message, whatever its what value, rebinds the whole list.
     */
    private static class MyHander extends Handler {
        private MessageAdapter adapter;

        public MyHander(MessageAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Click handlers read the listener field when they fire, so a listener set after binding still
     * takes effect.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Callbacks receive the position captured at bind time. Those that take a TextView or
     * ImageView get that row's actual button or voice icon, so the caller can change it.
     */
    public interface ItemClickListener {
        void onItemHeadClick(int position, ChatMessage msg);

        void onItemImage(int position, String image);

        void onItemAudioClick(final int position, String audio, ImageView voiceIcon);

        void onItemCpLeft(final int position, ChatMessage msg, TextView leftCpButton);

        void onItemCpright(final int position, ChatMessage msg, TextView rightCpButton);

        void onItemMatchLeft(final int position, ChatMessage msg, TextView leftCpButton);

        void onItemMatchRight(final int position, ChatMessage msg, TextView rightCpButton);

        /**
         * Called from the right-side countdown when the tick value reaches 1.
         */
        void onTickEnd(final int position, ChatMessage msg);
    }

    /**
     * Gets server time by connecting to Constants.Root_Url and reading the response Date header in
     * milliseconds. URLConnection.getDate returns 0 when that header is absent, which makes every
     * match invite render as expired. Each call starts a new thread.
     */
    private void getNetTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(Constants.Root_Url);
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();
                    curTime = urlConnection.getDate();
                    // Sent only after curTime is set, so the rebind uses the fresh time. On any
                    // exception it is sent too, and the rebind keeps the last known time.
                    hander.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    hander.sendEmptyMessage(1);
                }
            }
        }).start();
    }


    /**
     * Read only while binding, so visible rows change only after a rebind such as notifyData or
     * notifyDataSetChanged.
     */
    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

}
