// Stand-in for Gensee's VODPlayer (vendor SDK, not served): the GSOLPlayer stand-in, playing a VOD id or a downloaded path.
package com.gensee.media;

public class VODPlayer extends GSOLPlayer {
}
