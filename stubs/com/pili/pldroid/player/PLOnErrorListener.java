// Stand-in for the not-served PLDroidPlayer SDK: told when playback fails; true when handled.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
