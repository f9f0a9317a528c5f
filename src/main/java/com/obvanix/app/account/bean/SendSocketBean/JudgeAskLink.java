/*
 * Request carrying a decision on another user's link-mic request in a room.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class JudgeAskLink extends BaseSocketBean implements Serializable {

    public String _m = version + "linkMike.judgeAskLink";

    public String ask_user_id;
    public int judge_result;
    public String room_id;
    public String param;

    /**
     * Copies all four values without checks; judge_result is sent as given, with no range enforced
     * here.
     */
    public JudgeAskLink(String ask_user_id, int judge_result, String room_id, String param) {
        this.ask_user_id = ask_user_id;
        this.judge_result = judge_result;
        this.room_id = room_id;
        this.param = param;
    }
}
