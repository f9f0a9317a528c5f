package com.obvanix.app.account.bean.SendSocketBean;

/**
 * Has no constructor, so is_continuous and counter start at 0 and batch_num starts null.
 */
public class RoomSendGift extends BaseSocketBean {
    public String _m = version + "room.sendGift";

    /*{
	"m": "/v1/room.sendGift",
	"user_info": "广播口令",
	"auth": "广播口令",
	"data": [{
		"gift_id": 4, // 礼物的id   1-4 , ,4=鲜花
		"gift_amount": 5, // 赠送数量
		"is_continuous": 1, // 连送标识 新增参数  1=连送,0=不连送（可选，默认不连送）
		"counter": 1,       // 连送次数
					"batch_num":"uui_uuid"          //一段发送连续礼物这个是固定值
	}]
}
*/
    public int gift_id;     // 礼物的id   1-4 ,,4=鲜花
    /**
     * An int, so counts above Integer.MAX_VALUE cannot be held.
     */
    public int gift_amount;  // 赠送数量
    public int is_continuous; // 连送标识 新增参数  1=连送,0=不连送（可选，默认不连送）
    public int counter;      // 连送次数
    public String batch_num;    //一段发送连续礼物这个是固定值


}
