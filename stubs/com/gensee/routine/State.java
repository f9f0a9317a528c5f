// Stand-in for Gensee's State (vendor SDK, not served): live-room publish state type; the stand-in room never reports one.
package com.gensee.routine;

public class State {
}
