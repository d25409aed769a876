/*
 * Fills a fixed three-row explanation list with an icon and a short caption per row. The mode
 * passed to the constructor picks the set: one set for the card pop-up and one for the gold-bean
 * pop-up. No data list is read; the row's position and the mode alone decide its content.
 */
package com.lorleno.zzkh.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.platform.bean.CardBean;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class AdapterPopDes extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterPopBuyCard";
    private Context mContext;
    private POP_DES_TYPE type;

    /**
     * Selects which caption and icon set onBindViewHolder uses.
     */
    public enum POP_DES_TYPE {
        POP_CARD,
        POP_PEAS
    }

    public AdapterPopDes(POP_DES_TYPE type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pop_des,
                parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i(TAG, "position=" + position);
        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            //图片
            int imageId = 0;
            // 描述
            String desText = "";
            //用来区分是开黑卡说明，还是金豆说明
            if (type == POP_DES_TYPE.POP_CARD) {
                // Card mode: row 0 is new match, row 1 is entry ticket and row 2 is match revival.
                // The zero image id and empty caption remain only for a position outside 0 to 2,
                // which getItemCount never produces.
                switch (position) {
                    case 0:
                        imageId = R.mipmap.ic_pop_buycard_1;
                        desText = "新建比赛";
                        break;
                    case 1:
                        imageId = R.mipmap.ic_pop_buycard_2;
                        desText = "参赛门票";
                        break;
                    case 2:
                        desText = "比赛复活";
                        imageId = R.mipmap.ic_pop_buycard_3;
                        break;
                }
            } else if (type == POP_DES_TYPE.POP_PEAS) {
                // Bean mode: row 0 is joining a match, row 1 is match revival and row 2 is prize
                // redemption. Row 1 reuses the icon of card row 2.
                switch (position) {
                    case 0:
                        imageId = R.mipmap.ic_pop_peas_1;
                        desText = "参加比赛";
                        break;
                    case 1:
                        desText = "比赛复活";
                        imageId = R.mipmap.ic_pop_buycard_3;
                        break;
                    case 2:
                        imageId = R.mipmap.ic_pop_peas_3;
                        desText = "兑换奖品";
                        break;
                }
            }
            // The image is loaded from a local resource id, not from a URL.
            DisplayImageTools.loadImageRes(myHolder.desImage, imageId);
            myHolder.desText.setText(desText);

        }
    }

    @Override
    public int getItemCount() {
        // Always three rows, matching the three cases in each switch.
        return 3;
    }

    /**
     * viewHolder
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView desImage;//描述图片
        TextView desText; //描述内容

        public MyHolder(View itemView) {
            super(itemView);
            desImage = itemView.findViewById(R.id.iv_des);
            desText = itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * 添加新数据
     *
     * @param list
     */
    public void setData(List<CardBean> list) {
        // Only asks RecyclerView to rebind the three fixed rows. Their content does not come from
        // a list.
        notifyDataSetChanged();
    }
}
