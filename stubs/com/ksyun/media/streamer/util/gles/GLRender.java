// Stand-in for KSY's GLRender (vendor SDK, not served): the render handle passed to the filter manager; renders nothing.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
