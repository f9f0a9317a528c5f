// Stand-in for Gensee's ChatMsg (vendor SDK, not served): an empty entity; the stand-ins never produce one with content.
package com.gensee.entity;

public class ChatMsg {
}
