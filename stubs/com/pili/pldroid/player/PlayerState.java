// Stand-in for the not-served PLDroidPlayer SDK: the states a player view reports.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, BUFFERING, PAUSED, COMPLETED, ERROR
}
