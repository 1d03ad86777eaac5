/*
 * Plays the new-order sound through a fresh MediaPlayer on each call and releases it when playback
 * completes. The singleton keeps no state, so calls can overlap.
 */
package com.selmemex.mobile.util;

import android.media.MediaPlayer;

import com.selmemex.mobile.MSystem;
import com.selmemex.mobile.R;

/**
 * 新订单提示音
 */
public class PlayMusic {
    private static PlayMusic playMusic;

    public static synchronized PlayMusic getinstance() {
        if (playMusic == null) {
            playMusic = new PlayMusic();
        }
        return playMusic;
    }

    /**
     * 播放一次提示音，播完释放
     */
    public void play() {
        try {
            // MediaPlayer.create returns null when it cannot prepare the sound; the next call then
            // throws, and the error is only logged.
            MediaPlayer player = MediaPlayer.create(MSystem.getContext(), R.raw.new_order_sound);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            LogUtils.debug("PlayMusic", "提示音播放失败 " + e);
        }
    }
}
