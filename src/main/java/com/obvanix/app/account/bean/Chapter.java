/*
 * Node in a chapter tree. Each Chapter holds its child chapters, links to parent, next and
 * left-brother nodes, per-chapter video and lecture stats, buy and play flags, and an expand
 * state. foldChapter collapses expanded children into a flat list. equals and hashCode use only
 * the int id, so chapters with the same id match in sets and maps.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chapter implements Serializable {

    public int id;
    public String name;
    public List<Chapter> children = new ArrayList<Chapter>();
    public Chapter parentChapter;
    public Chapter nextChapter;
    public Chapter lBrotherChapter;
    public int num;
    public String video_id;
    public int lecture_num_count;
    public int video_watch_count;
    public int video_user_count;
    public int lecture_watch_count;
    public int lecture_user_count;
    public int learn_lecture_total_count;
    public boolean learn_lecture_understand;
    public long learn_video_total_duration;
    public int video_play_btn;
    public int video_buy_btn;
    public int lecture_play_btn;
    public int lecture_buy_btn;

    public float video_size;
    public long video_duration;
    public long video_duration_sum;
    public int downstatus;// 下载状态 显示辅助作用
    public int video_status;
    public int height;
    public int favorited;
    public String course_id;

    public String lecture_url;
    public Chapter(int id) {
        super();
        this.id = id;
    }

    public Chapter() {
    }

    public boolean bHasLBrother;

    public boolean bExpand;

    public int is_guide;
    public int lecture_need_buy;

    public int video_need_buy;

    /**
     * 展开节点 获取可挂载的点
     */
    public List<Chapter> foldChapter(){
        List<Chapter> list = new ArrayList<Chapter>();
        for (int i = 0; i < children.size(); i++) {
            list.add(children.get(i));
            // Only a child marked bExpand adds its own children, one level down, and its flag is
            // reset to false here, so this call changes the tree. For example, children [A
            // (expanded, with a1 and a2), B] yield [A, a1, a2, B], and A is then collapsed.
            if(children.get(i).bExpand) {
                children.get(i).bExpand = false;
                for (int j = 0; j < children.get(i).children.size(); j++) {
                    list.add(children.get(i).children.get(j));
                }
            }
        }
        return list;
    }

    public int level = 1;

    @Override
    public boolean equals(Object o) {
        if (o instanceof Chapter){
            if (id ==((Chapter)o).id){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning id keeps equal chapters hashing alike.
        return id;
    }
}
