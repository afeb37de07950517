// Stand-in for the not-served JPush SDK: result of a tag and alias update.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
