package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pulls the first type-4 gift out as the barrage gift, then splits the remaining gifts into pages
 * of PAGE_NUM. getPageList calls getPageNum, which removes that gift from giftAList, so giftAList
 * must be set first, and each call can remove another type-4 gift.
 */
public class GiftPage implements Serializable {
    private ArrayList<Gift> giftAList;
    public int PAGE_NUM = 8;//每页显示的数量
    private Gift barrageGift;
    private int money;

    public int getPageNum() {
        int barrageIndex = -1;
        for (int i = 0; i < giftAList.size(); i++) {
            if (giftAList.get(i).getType() == 4) {
                barrageIndex = i;
                break;
            }
        }
        // If no type-4 gift is found, barrageGift keeps its earlier value.
        if (barrageIndex >= 0) {
            barrageGift = giftAList.remove(barrageIndex);
        }
        // Rounds up: 17 gifts with PAGE_NUM 8 give 3 pages, and an empty list gives 0.
        return (int) Math.ceil((double) giftAList.size() / PAGE_NUM);
    }

    public ArrayList<ArrayList<Gift>> getPageList() {
        ArrayList<ArrayList<Gift>> pPageList = new ArrayList<>();
        int pageNum = getPageNum();
        for (int i = 0; i < pageNum; i++)
            pPageList.add(new ArrayList<Gift>());

        for (int i = 0; i < giftAList.size(); i++) {
            // Gift i lands on page i / PAGE_NUM; for example, gift 9 goes to page 1.
            ArrayList<Gift> gifts = pPageList.get(i / PAGE_NUM);
            gifts.add(giftAList.get(i));
        }
        return pPageList;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public ArrayList<Gift> getGiftAList() {
        return giftAList;
    }

    public void setGiftAList(ArrayList<Gift> giftAList) {
        this.giftAList = giftAList;
    }

    public Gift getBarrageGift() {
        return barrageGift;
    }

    public void setBarrageGift(Gift barrageGift) {
        this.barrageGift = barrageGift;
    }
}
