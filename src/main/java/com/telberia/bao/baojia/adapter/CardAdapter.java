package com.telberia.bao.baojia.adapter;

import androidx.cardview.widget.CardView;

/**
 * 卡片翻页的适配器：ShadowTransformer 通过它取得每页的卡片和基础阴影高度。
 */
public interface CardAdapter {

    /**
     * 卡片的基础阴影高度
     */
    float getBaseElevation();

    /**
     * 该页的卡片，未创建时为 null
     */
    CardView getCardViewAt(int position);
}
