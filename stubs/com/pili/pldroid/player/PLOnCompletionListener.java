// Stand-in for the not-served PLDroidPlayer SDK: told when playback reaches the end.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
