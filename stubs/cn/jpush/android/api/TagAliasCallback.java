// Stand-in for JPush's TagAliasCallback (vendor SDK, not served): the alias/tags result callback the app passes.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
