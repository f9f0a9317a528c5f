// Stand-in for Tencent's TXLivePlayer (vendor SDK, not served): only the type of a field nothing sets; plays nothing.
package com.tencent.rtmp;

public class TXLivePlayer {
}
