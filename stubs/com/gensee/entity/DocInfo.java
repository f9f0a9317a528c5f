// Stand-in for Gensee's DocInfo (vendor SDK, not served): an empty entity; the stand-ins never produce one with content.
package com.gensee.entity;

public class DocInfo {
}
