/*
 * Only hosts the callback that reports which function position was clicked.
 */
package com.lorleno.zzkh.modules.chat.fragment;

import android.support.v4.app.Fragment;

public class ChatFunctionFragment extends Fragment {

    public interface ChatFunctionListener {
        void onFunctionClick(int position);
    }
}
