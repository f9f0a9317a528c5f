package com.obvanix.app.account.bean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * list is copy-on-write: iterating reads a snapshot, and changes made during the loop do not
 * throw.
 */
public class FirstDetailNode {
    public ChapterHead top_node;
    public CopyOnWriteArrayList<Chapter> list;
}
