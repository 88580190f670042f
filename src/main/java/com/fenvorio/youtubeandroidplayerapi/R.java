package com.fenvorio.youtubeandroidplayerapi;

public final class R {

    private R() {
    }
}
