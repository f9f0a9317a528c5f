/*
 * Contributor row: id, nickname, avatar, level, gender and contributed amount.
 */
package com.obvanix.app.account.bean;

public class ContributionUser {
    public int id;
    public String nickname;
    public String avatar_url;
    public int level;
    public int gender;
    public int amount;
}
