// Stand-in for convenientbanner's OnItemClickListener: told the index of a clicked banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
