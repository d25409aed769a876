/*
 * Runs the client screen of a two-team quiz match. It lays out both teams' avatars, shows each
 * question through a VsLayout, and sends the user's pick and revive choice to the room as
 * Gson-encoded IM messages. Server events arrive through GameReceiveHelper into the inner
 * ReadyListener. That listener updates the VsLayout, runs the per-question countdown and swaps the
 * wait, bonus, revive and result dialogs, closing earlier ones first. onCreate builds the players,
 * views and listener before it replays a question or result passed in the launching Intent.
 * onPause and onResume keep isResume and player state in step with visibility, and onDestroy
 * closes dialogs, timers and rooms.
 */
package com.lorleno.zzkh.games;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.DialogShare;
import com.lorleno.zzkh.dialog.PopWindowShare;
import com.lorleno.zzkh.games.adapter.AdapterVsUserBlueNew;
import com.lorleno.zzkh.games.bean.AnswerBean;
import com.lorleno.zzkh.games.bean.Bonus;
import com.lorleno.zzkh.games.bean.GameResult;
import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.bean.QuestionAnswerBean;
import com.lorleno.zzkh.games.bean.QuestionBean;
import com.lorleno.zzkh.games.bean.SaveBean;
import com.lorleno.zzkh.games.bean.send.CheckAnswerBean;
import com.lorleno.zzkh.games.bean.send.SendSaveBean;
import com.lorleno.zzkh.games.dialog.DialogBonus;
import com.lorleno.zzkh.games.dialog.DialogFail;
import com.lorleno.zzkh.games.dialog.DialogGameNotify;
import com.lorleno.zzkh.games.dialog.DialogWait;
import com.lorleno.zzkh.games.dialog.DialogWin;
import com.lorleno.zzkh.games.helper.GameHelper;
import com.lorleno.zzkh.games.helper.GameReadListener;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.games.layout.VsLayout;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.lorleno.zzkh.wx.WxHelper;
import com.lorleno.zzkh.wx.bean.WXPay;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.zs.imserver.IMManager;
import com.zs.imserver.ilive.IliveUtils;
import com.zs.imserver.send.ImCallback;
import com.zs.imserver.tim.ChatUtils;
import com.zs.tools.media.FactoryAudioPlayer;
import com.zs.tools.media.download.MusicName;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;
import com.zs.tools.widget.LooperTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameVsActivity extends GameBaseActivity {
	private static final String                  TAG = "GameVsActivity";
	private        RecyclerView                  rv_blue;
	private        RecyclerView                  rv_green;
	private        AdapterVsUserBlueNew          adapterBlue;
	private        AdapterVsUserBlueNew          adapterGreen;
	private        VsLayout                      vs_layout;
	private        FrameLayout                   fl_head_left;
	private        FrameLayout                   fl_head_right;
	private        LooperTextView                tv_looper;
	private        PlatformHelp                  platformHelp;
	/**
	 * Receives game events and owns the dialogs and question countdown that onDestroy tears down.
	 */
	private        ReadyListener                 listener;
	private        Context                       mContext;
	private        Gson                          mGson;
	private        DialogGameNotify              notifyDialog;
	private        WxHelper                      wxHelper;
	/**
	 * Room number copied in ReadyListener's constructor and passed to the share dialog.
	 */
	private        String                        matchNum = "";
	private        GameReceiveHelper             gameReceiveHelper;
	/**
	 * Assigned in ReadyListener's constructor, so it is non-null whenever listener is; onDestroy
	 * relies on this.
	 */
	private        Handler                       handler;
	/**
	 * True between onResume and onPause; PlayUrlTask reads it to skip playback while the screen is
	 * not in front.
	 */
	boolean       isResume    = false;

	/**
	 * Shortens a nickname for dialog titles: null or empty gives an empty string, and names over
	 * four characters keep the first four plus two dots, e.g. "abcdefg" becomes "abcd..".
	 */
	private String formatNickName(String nickName) {
		if (TextUtils.isEmpty(nickName)) {
			nickName = "";
		} else if (nickName.length() > 4) {
			nickName = nickName.substring(0, 4) + "..";
		}
		return nickName;
	}

	/**
	 * Resolves a sound tag to its local path through the MusicName singleton.
	 */
	private String getPath(String tag) {
		return MusicName.getInstance().getPath(tag);
	}

	/**
	 * Adds one 30dp circular avatar per member to the left and right head frames. Left members are
	 * placed from the left edge, right members from the right, each offset i*28dp, so neighbours
	 * overlap by 2dp; the third avatar (i = 2) sits 56dp in.
	 */
	private void initHeadList() {
		ArrayList<Member> blueList = InOutRoomManager.getInstace().getLeftList();
		ArrayList<Member> greenList = InOutRoomManager.getInstace().getRightList();
		// With fewer than two members on the left side, the voice room is left and the mic toggle
		// hidden.
		if (blueList.size() < 2) {
			IliveUtils.getInstance().quitRoom();
			micLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < blueList.size(); i++) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(OSUtil.dp2px(this, 30), OSUtil.dp2px(this, 30));
			ImageView bmpHeadImg = new ImageView(this);
			bmpHeadImg.setBackgroundResource(R.drawable.stroke_headimg);
			Member account = blueList.get(i);
			// overlapping avatars, each shifted 28dp from the left
			params.leftMargin = OSUtil.dp2px(this, i * 28);
			params.gravity = Gravity.LEFT;
			fl_head_left.addView(bmpHeadImg, params);
			DisplayImageTools.loadCircleImage(this, bmpHeadImg, account.getAvatar());
		}
		for (int i = 0; i < greenList.size(); i++) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(OSUtil.dp2px(this, 30), OSUtil.dp2px(this, 30));
			ImageView bmpHeadImg = new ImageView(this);
			bmpHeadImg.setBackgroundResource(R.drawable.stroke_headimg);
			Member account = greenList.get(i);
			// overlapping avatars, each shifted 28dp from the right
			params.rightMargin = OSUtil.dp2px(this, i * 28);
			params.gravity = Gravity.RIGHT;
			fl_head_right.addView(bmpHeadImg, params);
			DisplayImageTools.loadCircleImage(this, bmpHeadImg, account.getAvatar());
		}
	}


	/**
	 * Binds both team member lists from InOutRoomManager to horizontal RecyclerViews.
	 */
	private void initHeadRecycler() {
		ArrayList<Member> blueList = InOutRoomManager.getInstace().getLeftList();
		ArrayList<Member> greenList = InOutRoomManager.getInstace().getRightList();
		// The user's own side always goes to adapterBlue, swapping the lists when the user is on
		// the right. setColored() is applied to the green adapter only in the left case.
		if (InOutRoomManager.getInstace().isLeft()) {
			adapterBlue = new AdapterVsUserBlueNew(blueList);
			adapterGreen = new AdapterVsUserBlueNew(greenList);
			adapterGreen.setColored();
		} else {
			adapterBlue = new AdapterVsUserBlueNew(greenList);
			adapterGreen = new AdapterVsUserBlueNew(blueList);
		}
		LinearLayoutManager mlayoutManagerBlue = new LinearLayoutManager(this);
		mlayoutManagerBlue.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_blue.setLayoutManager(mlayoutManagerBlue);
		rv_blue.setAdapter(adapterBlue);
		adapterBlue.notifyDataSetChanged();
		rv_green = findViewById(R.id.rv_green);
		LinearLayoutManager mlayoutManagerGreen = new LinearLayoutManager(this);
		mlayoutManagerGreen.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_green.setLayoutManager(mlayoutManagerGreen);
		rv_green.setAdapter(adapterGreen);
		adapterGreen.notifyDataSetChanged();
	}

	/**
	 * Finds the match views, fills the avatar frames, wires answer taps to IM messages and sets up
	 * the mic toggle.
	 */
	private void initView() {
		vs_layout = findViewById(R.id.vs_layout);
		fl_head_left = findViewById(R.id.fl_head_left);
		fl_head_right = findViewById(R.id.fl_head_right);
		tv_looper = findViewById(R.id.tv_looper);
		tv_looper.setLines(3);
		initHeadList();
		vs_layout.setListener(new VsLayout.ItemClickListener() {
			@Override
			public void onItemClick(int position, QuestionAnswerBean bean) {
				// A tap sends a mineSelect message carrying the room, rule, chosen option and
				// question number.
				CheckAnswerBean sendBean = new CheckAnswerBean();
				sendBean.setRoomNum(InOutRoomManager.getInstace().getRoomNum
						());
				sendBean.setMessageType("mineSelect");
				sendBean.setRuleId(InOutRoomManager.getInstace().getRuleBean().getId());
				// VsLayout positions are 0-based while the message uses 1-based indexes, so the
				// first option (position 0) is sent as 1.
				sendBean.setSelectIndex(position + 1);
				sendBean.setCurrentNum(bean.getCurNum());
				IMManager.getInstance().sendMessage(mGson.toJson(sendBean), new ImCallback() {
					@Override
					public void onSuccess(Object msg) {

					}

					@Override
					public void onError(int code, String error) {

					}
				});
				// The notify field is replaced with a 5-second countdown notice; the next event's
				// dismissDialog closes it.
				notifyDialog = new DialogGameNotify
						.Builder(GameVsActivity.this)
						.time("抢答中", 5)
						.build();
			}
		});
		updateMicStatus();
	}

	/**
	 * Shows the label matching the current mic state; each click calls enableMic and then reads
	 * the state back, so the label follows whatever IliveUtils reports.
	 */
	private void updateMicStatus() {
		micText.setText(IliveUtils.getInstance().isEnableMic() ? "关闭麦克风" : "打开麦克风");
		micLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IliveUtils.getInstance().enableMic();
				micText.setText(IliveUtils.getInstance().isEnableMic() ? "关闭麦克风" : "打开麦克风");
			}
		});
	}

	@Override
	protected TYPE_TOP getTopType() {
		return TYPE_TOP.VS;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_game_vs;
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Players are created before initView and before any question can be replayed, because the
		// listener's handlers use them.
		mGson = new Gson();
		effectPlayer = new FactoryAudioPlayer().createSoundPool();
		musicPlayer = new FactoryAudioPlayer().createMediaPlayer();
		onContentReady();
		titleText.setText(InOutRoomManager.getInstace().getRuleBean().getName());
		initView();
		// ReadyListener's constructor creates handler and the share dialog, reading the room
		// number and rule from InOutRoomManager.
		listener = new ReadyListener();
		gameReceiveHelper = GameReceiveHelper.getInstance();
		gameReceiveHelper.setListener(listener);
		// wxHelper is only used when a share, payment or order callback fires, so creating it
		// after the listener is enough.
		wxHelper = new WxHelper(new WXCallback());
		platformHelp = new PlatformHelp();
		platformHelp.setCallback(new PlatformCallback() {
			@Override
			public void onLoop(ArrayList<String> list) {
				if (list != null) {
					tv_looper.setTipList(list);
				}
			}
		});
		// Loads the ticker texts; onLoop ignores a null list.
		platformHelp.getLoop(2);
		// A preparing-question notice is built up front; the first event's dismissDialog closes
		// it.
		notifyDialog = new DialogGameNotify.Builder(this)
				.title("题目准备中")
				.showIcon(true)
				.subHead("题目正在飞奔而来")
				.time(5, "请耐心等待")
				.build();
		// A question or final result handed over by the launching screen is replayed through the
		// same listener path as live events, so this must come after initView and listener setup.
		Intent intent = getIntent();
		if (intent.hasExtra("question")) {
			QuestionBean bean = (QuestionBean) intent.getSerializableExtra("question");
			listener.onGetQuestion(bean);
		}
		if (intent.hasExtra("game_result")) {
			GameResult gameResult = (GameResult) intent.getSerializableExtra("game_result");
			listener.onGameResult(gameResult);
		}
	}

	/**
	 * Open dialogs are closed here so none outlives the activity window, and the pending dialog
	 * task and question countdown are dropped. The IM room and voice room are also left.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "--onDestroy");
		if (listener != null) {
			listener.dismissDialog();
			listener.dismissResultDialog();
			// Needs no null check here because handler is assigned in ReadyListener's constructor;
			// this drops a pending answer-feedback post.
			handler.removeCallbacksAndMessages(null);
			if (listener.cusCountDownTimer != null) {
				listener.cusCountDownTimer.stopTimer();
			}
		}
		if (gameReceiveHelper != null) {
			gameReceiveHelper.onDestroy();
			// Leaves the IM room after the receive helper is torn down.
			IMManager.getInstance().disHttpRoom("");
		}
		if (wxHelper != null) {
			wxHelper.unRegist();
		}
		if (effectPlayer != null) {
			effectPlayer.stop();
		}
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
		IliveUtils.getInstance().quitRoom();
	}

	/**
	 * Sends the user to the launcher home screen; NEW_TASK is set because the given context need
	 * not be an activity.
	 */
	public static void makeAppBackToHome(Context context) {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		main.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is ignored during a match
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles WeChat result codes. Pay codes are all ignored. Share code 0 reports the share
	 * through platformHelp.share(3) with no toast, -2 and -4 toast a cancel or failure message,
	 * and any other code is silent.
	 */
	private class WXCallback extends IWXCallback {
		@Override
		public void onPayCode(int errCode) {
			switch (errCode) {
				default:
					break;
			}
		}

		@Override
		public void onShareCode(int errCode) {
			String message = "";
			switch (errCode) {
				case 0:
					Log.i("wxshare", "微信分享成功.....");
					platformHelp.share(3);
					return;
				case -2:
					Log.i("wxshare", "微信分享取消.....");
					message = "取消分享";

					break;
				case -4:
					Log.i("wxshare", "微信分享被拒绝.....");
					message = "分享失败";

					break;
				default:
					return;
			}
			ToastUtil.showToast(message);
		}
	}

	private void play(String url) {
	}

	/**
	 * Clears isResume before pausing so PlayUrlTask runs are skipped, marks both players inactive
	 * and pauses the voice room.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isResume = false;
		pause();
		IliveUtils.getInstance().pause();
	}

	private void pause() {
		if (effectPlayer != null) {
			effectPlayer.setActive(false);
			effectPlayer.pause();
		}
		if (musicPlayer != null) {
			musicPlayer.setActive(false);
			musicPlayer.pause();
		}
	}

	/**
	 * Sets isResume, reloads recent conversations, reactivates the music player, redraws the
	 * VsLayout and resumes the voice room.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isResume = true;
		ChatUtils.getInstance().getLastConversations();
		if (musicPlayer != null) {
			musicPlayer.setActive(true);
		}
		vs_layout.notifyDataSetChanged();
		IliveUtils.getInstance().resume();
	}

	/**
	 * Handles the game events from GameReceiveHelper. Event handlers that open a dialog call
	 * dismissDialog first, so the older wait, bonus or notify dialog is closed before its field is
	 * overwritten.
	 */
	private class ReadyListener extends GameReadListener {
		/**
		 * Cleared by dismissDialog and set again at the end of onGetAnswer's UI step; the delayed
		 * answer feedback runs only while it is still true.
		 */
		private boolean             isShow = true;
		private DialogWin           dialogWin;
		private DialogFail          dialogFail;
		private DialogWait          dialogWait;
		private DialogBonus         dialogBonus;
		private PopWindowShare      sharePop;
		private CusCountDownTimer   cusCountDownTimer;
		private GameHelper          gameHelper;
		private DialogShare         dialogShare;

		public ReadyListener() {
			handler = new Handler();
			// gameHelper replies: a rematch room finishes this screen, and order info starts a
			// WeChat payment.
			gameHelper = new GameHelper(new GameHelper.HttpListener() {
				@Override
				public void onAgainMatch(String roomNum) {
					Log.e(TAG, "--onAgainMatch" + roomNum);
					finish();
				}

				@Override
				public void onOrderInfo(WXPay order) {
					wxHelper.pay(order);
				}

				@Override
				public void onSaveResult(boolean saveOrAgain) {
				}
			});
			// The share title comes from the rule name; when the name contains the special-session
			// marker, the marker is removed and a contest suffix appended.
			String title = "";
			if (InOutRoomManager.getInstace().getRuleBean() != null) {
				title = InOutRoomManager
						.getInstace()
						.getRuleBean()
						.getName();
			}
			if (!TextUtils.isEmpty(title)) {
				if (title.contains("专场")) {
					title = title.replace("专场", "") + "知识答题比拼";
				}
			}

			matchNum = InOutRoomManager.getInstace().getRoomNum();
			// With no rule, no versus image is passed to the share dialog.
			dialogShare = new DialogShare(mContext, 1, title,
					matchNum, InOutRoomManager
					.getInstace()
					.getRuleBean() == null ? null : InOutRoomManager
					.getInstace()
					.getRuleBean()
					.getVsImg());
			// Both share buttons send the rendered bitmap with a per-user share image address
			// built from the user id; onShareFriends passes true and onShareWx false.
			dialogShare.setClickListener(new DialogShare.ClickListener() {
				@Override
				public void onShareFriends(Bitmap bitmap) {
					String icon = "https://files.share.example/code/user_share_" + UserCacheConfig.getUserId() + ".png";
					wxHelper.shareBitmap(true, bitmap, icon);
				}

				@Override
				public void onShareWx(Bitmap bitmap) {
					String icon = "https://files.share.example/code/user_share_" + UserCacheConfig.getUserId() + ".png";
					wxHelper.shareBitmap(false, bitmap, icon);
				}
			});
		}

		/**
		 * Closes the notify, wait and bonus dialogs and clears isShow, so a pending
		 * answer-feedback post does nothing when it fires.
		 */
		private void dismissDialog() {
			isShow = false;
			if (notifyDialog != null) {
				if (notifyDialog.isShowing()) {
					notifyDialog.dismiss();
				}
			}
			if (dialogWait != null) {
				if (dialogWait.isShowing()) {
					dialogWait.dismiss();
				}
			}
			if (dialogBonus != null) {
				if (dialogBonus.isShowing()) {
					dialogBonus.dismiss();
				}
			}
		}

		/**
		 * Closes the notify dialog and the win or fail dialog; onDestroy calls it together with
		 * dismissDialog.
		 */
		private void dismissResultDialog() {
			if (notifyDialog != null) {
				if (notifyDialog.isShowing()) {
					notifyDialog.dismiss();
				}
			}
			if (dialogFail != null) {
				if (dialogFail.isShowing()) {
					dialogFail.dismiss();
				}
			}
			if (dialogWin != null) {
				if (dialogWin.isShowing()) {
					dialogWin.dismiss();
				}
			}
		}

		/**
		 * Loads the user's share image through Glide and shares it once the bitmap is ready;
		 * isFriends is passed straight to shareBitmap.
		 */
		private void download(final boolean isFriends) {
			final String url = "https://files.share.example/code/user_share_" + UserCacheConfig.getUserId() + ".png";
			DisplayImageTools.loadBitmap(mContext, url, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super
						Bitmap> transition) {
					wxHelper.shareBitmap(isFriends, resource, url);
				}
			});
		}

		/**
		 * Returns false only when both our pick and the opposite pick equal the right option.
		 * Example: right 2, ours 2, theirs 3 returns true, and a revive notice follows.
		 */
		private boolean isSave(AnswerBean bean) {
			if (bean.getRightSelect() == bean.getSelectInfo().getOur()
					.getSelectIndex() && bean.getRightSelect() == bean.getSelectInfo()
					.getOpposite().getSelectIndex()) {
				return false;
			}
			return true;
		}


		/**
		 * Updates the shown card count, then requests an order when a card number to pay is given;
		 * the order comes back through onOrderInfo and is paid via wxHelper.
		 */
		@Override
		protected void onPay(double payCard, String payCardNum, int haveCard) {
			updateCardNum(haveCard);
			if (!TextUtils.isEmpty(payCardNum)) {
				Map<String, String> map = new HashMap<>();
				map.put("payCardNum", "" + payCardNum);
				gameHelper.getOrderInfo(map);
			}
		}

		/**
		 * A reviver whose nickname equals the current user's is shown in the second person; the
		 * message says the match was won only when result is "win", otherwise that it goes on.
		 */
		@Override
		protected void onRsSuccess(int countdown, String nickname, String avatar, String result) {
			dismissDialog();
			play(MusicName.RELIVE_SUCCESS);
			if (TextUtils.equals(nickname, UserCacheConfig.getNickName())) {
				nickname = "您";
			}
			String msg = nickname + "成功帮助我方复活，并赢得比赛";
			if (!TextUtils.equals("win", result)) {
				msg = nickname + "成功帮助我方复活，比赛继续";
			}
			dialogWait = new DialogWait(mContext, DialogWait.TYPE_REVIVE_SUCC_OUR, "成功复活", "", msg, avatar);
			dialogWait.setTimer(countdown);
			dialogWait.show();
		}

		/**
		 * isHelp selects the longer text stating that the opponent revived.
		 */
		@Override
		protected void onRsFail(int countdown, boolean isHelp) {
			dismissDialog();
			play(MusicName.RELIVE_FAIL);
			String msg = "抱歉，您没选择复活";
			if (isHelp) {
				msg = "抱歉，您没选择复活而对方选择了复活。";
			}
			dialogWait = new DialogWait(mContext, DialogWait.TYPE_REVIVE_SELF_FAIL, "复活失败 " + GameContent.name_jiangjin + "送人", msg, "比赛结束，" + GameContent.name_jiangjin + "送人", null);
			dialogWait.setTimer(countdown);
			dialogWait.show();
		}

		/**
		 * A value of "success" opens the win dialog, whose again action opens the share dialog;
		 * any other value opens the fail dialog. Back on either refreshes user info and closes the
		 * screen.
		 */
		@Override
		protected void onGameResult(final GameResult gameResult) {
			dismissDialog();
			if (TextUtils.equals(gameResult.getValue(), "success")) {
				dialogWin = new DialogWin(mContext, gameResult, new DialogWin
						.ClickListener() {
					@Override
					public void onAgain() {
						dialogShare.show();
					}

					@Override
					public void onBack() {
						UpdateUtils.getIns().getUserInfo();
						finish();
					}
				});
				play(MusicName.WIN);
				dialogWin.show();
			} else {
				dialogFail = new DialogFail(mContext, gameResult, new DialogFail.ClickListener() {
					@Override
					public void onAgain() {
					}

					@Override
					public void onBack() {
						UpdateUtils.getIns().getUserInfo();
						finish();
					}
				});
				play(MusicName.FAIL);
				dialogFail.show();
			}
		}

		@Override
		protected void onSave(final SaveBean saveBean) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					int more = saveBean.getBlackCard() - saveBean.getHaveCard();
					if (more < 0) {
						more = 0;
					}
					if (saveBean.getBlackCard() > saveBean.getHaveCard()) {
					}
					play(MusicName.ASK_RELIVE);
					String nickname = saveBean.getNickname();
					if (nickname.length() > 4) {
						nickname = nickname.substring(0, 3) + "..";
					}
					// The revive prompt shows the total bonus, required and held cards, owed
					// amount and mortgage. Its listener sends a save message for this room and
					// rule, and its countdown comes from saveBean.
					dialogWait = new DialogWait(mContext, DialogWait.TYPE_IS_SAVE_OUR, formatNickName(saveBean.getNickname()) + "回答错误 是否复活", saveBean.getTotalBonus(), saveBean.getBlackCard(), saveBean.getHaveCard()
							, saveBean.getOwe(), saveBean.getMortgage());
					dialogWait.setListener(new DialogWait.OnDialogListener() {
						@Override
						public void onClick(Dialog dialog, boolean isConfirm) {
							SendSaveBean sendBean = new SendSaveBean();
							sendBean.setRoomNum(InOutRoomManager.getInstace().getRoomNum());
							sendBean.setMessageType("save");
							sendBean.setRuleId(InOutRoomManager.getInstace().getRuleBean().getId());
							IMManager.getInstance().sendMessage(mGson.toJson(sendBean), new ImCallback() {
								@Override
								public void onSuccess(Object msg) {

								}

								@Override
								public void onError(int code, String error) {

								}
							});
						}
					}).setTimer(saveBean.getCountdown());
					dialogWait.show();
				}
			});
		}

		@Override
		protected void onWaitPay(int countdown) {

		}

		/**
		 * Neither side revived; a wait dialog runs for the given countdown before play continues.
		 */
		@Override
		public void onAllDead(int countdown) {
			dismissDialog();
			play(MusicName.RELIVE_FAIL);
			dialogWait = new DialogWait(mContext, DialogWait.TYPE_ALL_DEAD, "双方都没复活", "双方都没复活，比赛继续", "", null);
			dialogWait.setTimer(countdown);
			dialogWait.show();
		}

		/**
		 * Shows the bonus dialog for the given countdown after closing earlier dialogs.
		 */
		@Override
		public void onBonus(Bonus bonus, int countdown) {
			dismissDialog();
			dialogBonus = new DialogBonus(mContext, bonus);
			dialogBonus.setTimer(countdown);
			play(MusicName.BONUS);
			dialogBonus.show();
		}

		@Override
		public void onBroadcast(String msg) {
		}

		@Override
		public void onGetAnswer(final AnswerBean answer) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					vs_layout.selectedData(answer);
					// Feedback waits 2000 ms so the marked answers stay visible; if any
					// dismissDialog runs meanwhile, isShow is false and the post does nothing.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// skipped when another dialog took over in the meantime
							if (!isShow) {
								return;
							}
							if (answer.getRightSelect() == answer.getSelectInfo().getOur().getSelectIndex()) {
								play(MusicName.ANSWER_RIGHT);
							} else {
								play(MusicName.ANSWER_WRONG);
							}
							// A wrong pick on either side leads to a revive notice, otherwise to a
							// both-right notice.
							if (isSave(answer)) {
								notifyDialog = new DialogGameNotify
										.Builder(GameVsActivity.this)
										.title("准备复活")
										.subHead("有人答错，即将进入复活阶段")
										.showIcon(true)
										.time(5, "请耐心等待")
										.build();
							} else {
								notifyDialog = new DialogGameNotify
										.Builder(GameVsActivity.this)
										.title("等待惊喜")
										.subHead("双方都答对，马上又惊喜")
										.showIcon(true)
										.time(5, "请耐心等待")
										.build();
							}
						}
					}, 2000);
					// Set after posting, so the delayed run sees true unless a later event clears
					// it first.
					isShow = true;
				}
			});
		}

		@Override
		public void onGetQuestion(final QuestionBean question) {
			super.onGetQuestion(question);

			dismissDialog();
			Log.e(TAG, "onGetQuestion");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Type 2 questions carry an audio URL, which starts on the music player.
					if (question.getType() == 2) {
						musicPlayer.playUrl(question.getUrl());
					}
					vs_layout.initData(question);
					// Stopping the previous timer keeps a single countdown driving vs_layout's
					// clock.
					if (cusCountDownTimer != null) {
						cusCountDownTimer.stopTimer();
					}
					cusCountDownTimer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
						@Override
						public void onTick(long millisUntilFinished) {
							vs_layout.setTick(millisUntilFinished);
						}

						@Override
						public void onTickFinish() {
							// On timeout the audio stops, the clock shows 0 and a 3-second judging
							// notice is built before the timer is stopped.
							if (musicPlayer != null) {
								musicPlayer.stop();
							}
							vs_layout.stopAudio();
							vs_layout.setTick(0);
							notifyDialog = new DialogGameNotify
									.Builder(GameVsActivity.this)
									.title("判断对错")
									.subHead("裁判正在判断对错")
									.time(3, "请耐心等待")
									.build();
							if (cusCountDownTimer != null) {
								cusCountDownTimer.stopTimer();
							}
						}
					});
					cusCountDownTimer.startTimer(question.getCountdown());
				}
			});
		}

		/**
		 * Final deciding question: the notice says revive cards cannot be used and that in a tie
		 * the side that chose first wins.
		 */
		@Override
		public void onLastQuestion(int countdown) {
			dismissDialog();
			dialogWait = new DialogWait(mContext, DialogWait.TYPE_LAST_QUESTION, "最后决战一题决胜", "本题答错后不能使用" + GameContent.name_kaiheika + "复活", "双方打平，先选的一方获胜！", null);
			dialogWait.setTimer(countdown);
			dialogWait.show();
		}

		/**
		 * Opponent revived; shows their avatar in a wait dialog for the given countdown.
		 */
		@Override
		public void onOppoRsSuccess(int countdown, String avatar) {
			dismissDialog();
			play(MusicName.OPPONENT_RELIVE_SUCCESS);
			dialogWait = new DialogWait(mContext, DialogWait.TYPE_REVIVE_SUCC_OPPOSITE, "对手复活成功", "对手复活成功,继续战斗吧", "鏖战越久，" + GameContent.name_jiangjin + "池会越大哦！", avatar);
			dialogWait.setTimer(countdown);
			dialogWait.show();
		}

		/**
		 * Marks the opponent's pick without closing any dialog, unlike onSelect.
		 */
		@Override
		public void onOppositeSelect(Member member) {
			vs_layout.selectOppData(member);
		}

		/**
		 * Marks our side's pick on the UI thread after closing open dialogs.
		 */
		@Override
		public void onSelect(final Member member) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					vs_layout.selectData(member);
				}
			});
		}

		@Override
		public void onWaitOppositePay(int countdown) {
			dismissDialog();
			// The countdown appears in the initial text and is also handed to setTimerContent with
			// the same suffix.
			dialogWait = new DialogWait(mContext, DialogWait.TYPE_WAIT_OPPOSITE_BUY, "等待对手购卡", "对方正在购买开黑卡", countdown + "s 请耐心等待", null);
			dialogWait.setTimerContent(countdown, "s 请耐心等待");
			dialogWait.show();
		}

		@Override
		public void onWaitSave(int countdown) {
			dismissDialog();
			play(MusicName.WAIT_OPPONENT_RELIVE);
			// Shown after our side revived, while the opponent decides; the countdown is set the
			// same way as in onWaitOppositePay.
			dialogWait = new DialogWait(mContext, DialogWait.TYPE_WAIT_SAVE_OPPOSITE, "等待对手复活", "我方成功复活，对手正在选择是否复活", countdown + "s 请耐心等待", null);
			dialogWait.setTimerContent(countdown, "s 请耐心等待");
			dialogWait.show();
		}
	}

}
