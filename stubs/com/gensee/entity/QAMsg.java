// Stand-in for Gensee's QAMsg (vendor SDK, not served): an empty entity; the stand-ins never produce one with content.
package com.gensee.entity;

public class QAMsg {
}
