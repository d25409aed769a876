/*
 * Implements a chat input bar with a text box, a send button and four checkbox-driven panels
 * (record, emoji, two VS rule lists) that share one container below the bar. Checking a box runs
 * showFragment, which hides the soft keyboard, lazily creates and caches that panel's fragment,
 * and swaps it in. It then runs updateCheckBox, which records the new tag and unchecks the
 * previous box. The tag is what stops the unchecked box's listener from closing the container just
 * opened. User actions and panel events are forwarded to a ChatKeyboardListener, which must be set
 * with setListener.
 */
package com.lorleno.zzkh.modules.chat.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.modules.chat.activity.ChatActivity;
import com.lorleno.zzkh.modules.chat.emoji.ChatEmoji;
import com.lorleno.zzkh.modules.chat.emoji.FaceConversionUtil;
import com.lorleno.zzkh.modules.chat.fragment.ChatFunctionFragment;
import com.lorleno.zzkh.modules.chat.fragment.ChatVsFragment;
import com.lorleno.zzkh.modules.chat.fragment.EmojiconFragment;
import com.lorleno.zzkh.modules.chat.fragment.RecordFragment;
import com.zs.tools.log.MLog;
import com.zs.tools.utils.OSUtil;

public class ChatKeyboard extends RelativeLayout implements ChatActivity.OnGetVoicePermissionListener {
    private static final String TAG = "ChatKeyboard";
    private ImageView iv_photo;
    private TextView tv_match;
    private CheckBox iv_pk_1;
    private CheckBox iv_pk_2;
    private TextView mSendBtn;
    private EditText et_input_msg;
    /**
     * Tag of the most recently checked box ("face", "pk1", "pk2" or "voice"); an uncheck listener
     * closes the container only when its own tag still matches.
     */
    private String checkTag = "";
    private CheckBox mFaceCB;
    private CheckBox mVoiceCB;
    /**
     * Box whose panel was last opened; updateCheckBox unchecks it when another box is checked.
     */
    private CheckBox curCheckBox;
    /**
     * Panel cache indexed by position: 0 record, 1 emoji, 2 VS with pkType 1, 3 VS with pkType 2.
     * Each entry is added to the fragment manager only once.
     */
    private Fragment[] mFragments = new Fragment[4];
    private FragmentManager mFragmentManager;
    private View mFaceLayout;
    private FragmentActivity mContext;
    private ChatKeyboardListener mListener;
    /**
     * Index into mFragments of the panel currently shown; -1 until the first showFragment call.
     */
    private int mCurrentShowPosition = -1;
    /**
     * While true, the face and PK listeners return immediately, so setAnotherChecked can clear a
     * box without side effects. The voice listener does not read it.
     */
    private boolean mIsCheckedChangedByMe = false;
    private Handler mHandler;
    private Vibrator mVibrator;
    private ChatVsFragment chatVsFragment;
    private RecordFragment recordFragment;
    boolean isPending = false;
    private boolean isGroup = false;
    private String name = "";

    public ChatKeyboard(Context context) {
        this(context, null);
    }

    public ChatKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates chat_keyboard into this layout and starts the send button in its unchecked style.
     * It throws IllegalStateException unless the context is a FragmentActivity, because panels go
     * through its support fragment manager.
     */
    public ChatKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View ll = inflater.inflate(R.layout.chat_keyboard, this, false);
        addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mFaceCB = ll.findViewById(R.id.toolbox_cb_face);

        iv_photo = ll.findViewById(R.id.iv_photo);
        tv_match = ll.findViewById(R.id.tv_match);
        iv_pk_1 = ll.findViewById(R.id.iv_pk_1);
        iv_pk_2 = ll.findViewById(R.id.iv_pk_2);
        mSendBtn = ll.findViewById(R.id.toolbox_btn_send);
        et_input_msg = ll.findViewById(R.id.et_input_msg);

        mFaceLayout = ll.findViewById(R.id.toolbox_layout_face);
        mVoiceCB = ll.findViewById(R.id.toolbox_cb_sound);

        iv_pk_1.setChecked(false);
        iv_pk_2.setChecked(false);
        mSendBtn.setBackgroundResource(R.drawable.bg_chat_send_uncheck);
        mSendBtn.setTextColor(getResources().getColor(R.color.blue_508CEE));
        if (context instanceof FragmentActivity) {
            mContext = (FragmentActivity) context;
        } else {
            throw new IllegalStateException("I'm sorry, but This is view only support FragmentActivity");
        }
        mHandler = new Handler();
        // Runs last, after mHandler and mContext are set, since the listeners post to the handler
        // and use the activity.
        initListener();
    }

    /**
     * Wires every control. Checking a box opens its panel; unchecking closes the shared container
     * only if that box's tag is still current.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mFaceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set by setAnotherChecked, e.g. when the input box is tapped, so the face panel
                // is not reopened or closed by that uncheck.
                if (mIsCheckedChangedByMe) return;
                if (isChecked) {
                    // Opens the panel before updateCheckBox. updateCheckBox then unchecks the old
                    // box, whose listener sees the new tag and leaves the container visible.
                    showFragment(1);
                    updateCheckBox(mFaceCB, "face");
                } else {
                    // Example: with face open, checking pk1 sets checkTag to "pk1", then unchecks
                    // face. This branch runs, finds "pk1" not equal to "face", and does not hide
                    // the VS panel.
                    if (TextUtils.equals(checkTag, "face"))
                        hideFragment();
                }
            }
        });
        iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onPicClick();
            }
        });
        tv_match.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onMatchClick();
            }
        });
        iv_pk_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (mIsCheckedChangedByMe) return;
                if (isChecked) {
                    showFragment(2);
                    // The PK boxes swap their own background between a selected and a normal icon,
                    // as well as toggling the panel.
                    iv_pk_1.setBackgroundResource(R.mipmap.ic_vs_chat11);
                    updateCheckBox(iv_pk_1, "pk1");

                } else {
                    iv_pk_1.setBackgroundResource(R.mipmap.ic_vs_chat1);
                    if (TextUtils.equals(checkTag, "pk1"))
                        hideFragment();
                }

            }
        });
        iv_pk_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mIsCheckedChangedByMe) return;
                if (isChecked) {
                    showFragment(3);
                    iv_pk_2.setBackgroundResource(R.mipmap.ic_vs_chat22);
                    updateCheckBox(iv_pk_2, "pk2");
                } else {
                    iv_pk_2.setBackgroundResource(R.mipmap.ic_vs_chat2);
                    if (TextUtils.equals(checkTag, "pk2"))
                        hideFragment();
                }
            }
        });
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Trims before the empty check, so whitespace-only input shows the "message
                    // cannot be empty" toast instead of being sent. Nothing happens at all when no
                    // listener is set.
                    String text = et_input_msg.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(getContext(), "消息不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mListener.onSendClick(text);
                    // Clears the input only after a successful hand-off to the listener.
                    et_input_msg.setText("");
                }
            }
        });
        et_input_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Styles the button from the untrimmed text, so spaces alone give the active style
                // even though send will reject them.
                if (TextUtils.isEmpty(s)) {
                    mSendBtn.setBackgroundResource(R.drawable.bg_chat_send_uncheck);
                    mSendBtn.setTextColor(getResources().getColor(R.color.blue_508CEE));

                } else {
                    mSendBtn.setBackgroundResource(R.drawable.bg_chat_send_checked);
                    mSendBtn.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        et_input_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input hides the panel container and quietly unchecks only the face
                // box. Other checked boxes keep their state and tag.
                hideFragment();
                setAnotherChecked(mFaceCB);
            }
        });
        et_input_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The IME Done action goes through the same click handler, so the empty check
                    // and clearing apply to it too.
                    mSendBtn.performClick();
                    return true;
                }
                return false;
            }
        });
        mVoiceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Marks voice as current before the permission check. Unchecking the box in the
                // denied path then matches "voice" and closes the container.
                if (isChecked) {
                    updateCheckBox(mVoiceCB, "voice");

                    // On API 23 and above without RECORD_AUDIO, the box is reset and permission is
                    // requested with request code 1. The mContext is cast to ChatActivity here, so
                    // this path requires that activity.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
                        ((ChatActivity) mContext).setmOnGetVoicePermissionListener(listener);
                        mContext.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        mVoiceCB.setChecked(false);
                        return;
                    }
                    // Permission is already available here; opening the record panel also hides
                    // the soft keyboard through showFragment.
                    setVoiceBtnVisibility(View.VISIBLE);
                    OSUtil.hideKeyboard(mContext);
                } else {
                    if (TextUtils.equals(checkTag, "voice"))
                        hideFragment();
                }
            }
        });
        iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.v(TAG, "onImage click");
                if (mListener != null) {
                    mListener.onPicClick();
                }
            }
        });
    }


    private int nonVisiblity(int visiblity) {
        return visiblity == View.VISIBLE ? View.GONE : View.VISIBLE;
    }

    /**
     * Unchecks a box with the listener guard raised, so the box's check listener does nothing.
     */
    private void setAnotherChecked(CheckBox other) {
        mIsCheckedChangedByMe = true;
        other.setChecked(false);
        mIsCheckedChangedByMe = false;
    }

    /**
     * Callbacks for the host. The VS and record methods are called from panel listeners with no
     * null check, so a listener must be set before those panels are used.
     */
    public interface ChatKeyboardListener extends ChatFunctionFragment.ChatFunctionListener {
        void onMatchClick();

        void onPicClick();

        void onChatVs1(int ruleType, int pkType, RuleBean bean);

        void onChatVs2(int ruleType, int pkType, RuleBean bean);

        void onSendClick(String msg);

        void onVoice60(FrameLayout frameLayout);

        void onVoiceTouchCancel();

        void onVoiceTouchEnd();

        void onVoiceTouchStart();

    }


    /**
     * Always opens the record panel at index 0, whatever the argument.
     */
    private void setVoiceBtnVisibility(int visibility) {
        showFragment(0);
    }

    /**
     * Hides the keyboard and shows the container after a 100 ms delay, even when the requested
     * panel is already current. This lets a panel closed by hideFragment reopen without any
     * fragment transaction.
     */
    private void showFragment(int position) {
        OSUtil.hideKeyboard((Activity) getContext());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFaceLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
        // Same panel already attached and shown inside the container; only the delayed visibility
        // change above is needed.
        if (mCurrentShowPosition == position) {
            return;
        }
        if (mFragmentManager == null) {
            // Falls back to the activity's support manager unless setFragmentManager supplied one
            // first.
            mFragmentManager = mContext.getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment fragment = mFragments[position];
        if (fragment == null) {
            if (position == 0) {
                fragment = new RecordFragment(recordListener);
            } else if (position == 1) {
                fragment = new EmojiconFragment();
                EmojiconFragment emojiconFragment = (EmojiconFragment) fragment;

                emojiconFragment.setOnEmojiconClickListener(new EmojiconFragment.OnEmojiconClickListener() {
                    @Override
                    public void onEmojiconClick(ChatEmoji emoji, boolean delete) {
                        if (delete) {
                            // A down event for KEYCODE_DEL sent to the input deletes like a
                            // backspace key, so an emoji span or character before the cursor is
                            // removed.
                            KeyEvent event = new KeyEvent(0, 0, 0,
                                    KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                                    KeyEvent.KEYCODE_ENDCALL);
                            et_input_msg.dispatchKeyEvent(event);
                        } else {
                            if (emoji == null) {
                                return;
                            }
                            // Converts the emoji's id and character into a span with its image,
                            // then appends it at the end of the text rather than at the cursor.
                            SpannableString spannableString = FaceConversionUtil.getInstace()
                                    .addFace(mContext, emoji.getId(), emoji.getCharacter());
                            et_input_msg.append(spannableString);
                        }
                    }
                });
            } else if (position == 2) {
                fragment = new ChatVsFragment();
                Bundle bundleVs1 = new Bundle();
                // Both VS panels are ChatVsFragment instances, distinguished only by the pkType
                // argument (1 here, 2 at position 3) and by which host callback receives item
                // clicks.
                bundleVs1.putInt("pkType", 1);
                fragment.setArguments(bundleVs1);
                ((ChatVsFragment) fragment).setListener(new ChatVsFragment.OnChatVsItemListener() {
                    @Override
                    public void onItemClick(int ruleType, int pkType, RuleBean bean) {
                        mListener.onChatVs1(ruleType, pkType, bean);
                    }
                });
            } else if (position == 3) {
                fragment = new ChatVsFragment();
                Bundle bundleVs2 = new Bundle();
                bundleVs2.putInt("pkType", 2);
                fragment.setArguments(bundleVs2);
                ((ChatVsFragment) fragment).setListener(new ChatVsFragment.OnChatVsItemListener() {
                    @Override
                    public void onItemClick(int ruleType, int pkType, RuleBean bean) {
                        mListener.onChatVs2(ruleType, pkType, bean);
                    }
                });
            }
            // Cached before commit, so later calls for this position skip creation and the add.
            mFragments[position] = fragment;
            transaction.add(R.id.fl_chat_keyboard_content, fragment);
        }
        // A fragment hidden when another panel was shown must be shown again explicitly.
        if (fragment.isHidden()) {
            transaction.show(fragment);
        }
        // Hides the previous panel in the same transaction, so at most one cached panel is visible
        // in the container.
        if (mCurrentShowPosition >= 0) {
            Fragment shownFragment = mFragments[mCurrentShowPosition];
            if (shownFragment != null && !shownFragment.isHidden()) {
                transaction.hide(mFragments[mCurrentShowPosition]);
            }
        }
        transaction.commit();
        // Updated after commit; the early-return check above compares against this value on the
        // next call.
        mCurrentShowPosition = position;
        requestLayout();
    }

    /**
     * 记录最后一次选中的checkbox的tag，防止下面hideFragment()方法将不该隐藏的fragment的隐藏掉
     */
    private void updateCheckBox(CheckBox checkBox, String tag) {
        // Must be set before the old box is unchecked, because that uncheck synchronously fires
        // the old box's listener, which reads checkTag.
        checkTag = tag;
        if (curCheckBox != null) {
            if (curCheckBox != checkBox) {
                curCheckBox.setChecked(false);
            }
        }
        curCheckBox = checkBox;
    }

    /**
     * Unchecking the current box fires its listener; its tag still matches checkTag, so the
     * container closes. Then the soft keyboard is hidden.
     */
    public void hideChatkeyboard() {
        if (curCheckBox != null)
            curCheckBox.setChecked(false);
        OSUtil.hideKeyboard(mContext);
    }

    public void hideFragment() {
        // Only hides the container; the current fragment stays attached and mCurrentShowPosition
        // is unchanged.
        mFaceLayout.setVisibility(GONE);
    }


    /**
     * Counts INVISIBLE as showing. Right after showFragment it can still report false for up to
     * 100 ms, until the delayed post runs.
     */
    public boolean isFaceLayoutShowing() {
        return mFaceLayout.getVisibility() != GONE;
    }


    /**
     * Handed to ChatActivity when audio permission is requested; it re-checks the voice box and
     * opens the record panel once permission arrives.
     */
    private ChatActivity.OnGetVoicePermissionListener listener = new ChatActivity.OnGetVoicePermissionListener() {
        @Override
        public void onGetPermission() {
            mVoiceCB.setChecked(true);
            setVoiceBtnVisibility(View.VISIBLE);
            OSUtil.hideKeyboard(mContext);
        }
    };

    /**
     * The view's own implementation is empty; the activity is given the listener field instead.
     */
    @Override
    public void onGetPermission() {
    }

    /**
     * Takes effect for panels added afterwards; fragments already cached were added through the
     * earlier manager.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Forwards record gestures and the onVoice60 callback straight to the host listener.
     */
    private RecordFragment.OnRecordListener recordListener = new RecordFragment.OnRecordListener() {

        @Override
        public void onVoiceTouchStart() {
            mListener.onVoiceTouchStart();
        }

        @Override
        public void onVoiceTouchEnd() {
            mListener.onVoiceTouchEnd();
        }

        @Override
        public void onVoiceTouchCancel() {
            mListener.onVoiceTouchCancel();
        }

        @Override
        public void onVoice60(FrameLayout frameLayout) {
            mListener.onVoice60(frameLayout);
        }
    };

    /**
     * Shows the team-up button, labelled with the group name, only for group chats; otherwise the
     * button is removed from the layout.
     */
    public void setIsGroup(boolean isGroup, String groupName) {
        this.isGroup = isGroup;
        this.name = groupName;
        if (isGroup) {
            tv_match.setVisibility(View.VISIBLE);
            tv_match.setText("发起组队(" + groupName + ")");
        } else {
            tv_match.setVisibility(View.GONE);
        }
    }

    public void setListener(ChatKeyboardListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the input text, which also updates the send button style through the text watcher.
     */
    public void setText(String inviteMsg) {
        et_input_msg.setText(inviteMsg);
    }
}
