/*
 * Purchase summary for chapters: unpaid count, total amount, package discount, gifted lectures,
 * month-based price and discount configs, extra chapters to buy, and top node info.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class ChapterBuyBean {
    public int unpay_chapter_count;//待接听底部,
    public float total_amount;//待接听底部总金额,
    public float package_discount;//套餐优惠,
    public int give_lecture;//待接听赠送讲义,
    public List<PriceConfig> discount_all;//{整课套餐月份价格配置},
    public List<PriceConfig> discount_part;//{部分课程套餐月份价格配置},
    public List<DiscountConfig> expire_discount_config;//{到期后开通底部配置},
    public List<TopNodeInfo> buy_chapters;//{非核心章节},
    public TopNodeInfo top_node_info;//{顶部加购信息}
}
