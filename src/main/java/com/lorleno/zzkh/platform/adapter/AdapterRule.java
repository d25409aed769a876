/*
 * Offers setData and setItemClickListener on top of OpenMoneyAdapter. The list of rows is shared
 * with the parent.
 */
package com.lorleno.zzkh.platform.adapter;

import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.modules.question.adapter.secode.OpenMoneyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The RuleBean cards of OpenMoneyAdapter, filled later through setData.
 */
public class AdapterRule extends OpenMoneyAdapter {
    private final List<RuleBean> data;

    public AdapterRule() {
        this(new ArrayList<RuleBean>());
    }

    private AdapterRule(List<RuleBean> data) {
        // The same list object goes to the parent and to this.data, so clearing and refilling it
        // in setData changes what the parent shows.
        super(null, data);
        this.data = data;
    }

    public void setData(List<RuleBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        setItemListener(listener);
    }
}
