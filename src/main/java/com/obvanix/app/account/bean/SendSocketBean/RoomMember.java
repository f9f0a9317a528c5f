package com.obvanix.app.account.bean.SendSocketBean;

/**
 * limit	可选	int	返回数量上限 默认为20
 * <p>
 * offset	必选	int	分页偏移量
 */

public class RoomMember extends BaseSocketBean {
    /**
     * Same default as the field: a newly built request has limit 0, not 20, unless it is set.
     */
    public String _m = version + "room.member";

    /*{
	"m": "/v1/room.member",
	"user_info": "广播口令",
	"auth": "广播口令",
	"data": [
		{
			"limit": "15",
			"offset": 0   偏移
		}
	]
}*/

    public int limit;//返回数量上限 默认为20
    /**
     * The sample above starts at 0.
     */
    public int offset; //分页偏移量


    public RoomMember() {
    }

    /**
     * offset comes first, then limit.
     */
    public RoomMember(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
