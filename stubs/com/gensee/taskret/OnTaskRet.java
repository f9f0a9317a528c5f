// Stand-in for Gensee's OnTaskRet (vendor SDK, not served): result callback of an SDK task.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ret, int code, String msg);
}
