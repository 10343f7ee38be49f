/*
 * Plays short interface sounds through one SoundPool that holds every effect listed in
 * SoundEffect. initialize builds the pool and loads each effect's asset into the array slot given
 * by its position. playSound creates the pool lazily on first use, and release discards it so the
 * next play reloads everything.
 */
package com.cylelix.lom.players.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.cylelix.lom.data.AssetsManager;

public class SoundEffectManager {

    /**
     * Each position indexes soundIDs, whose length is the number of effects, so positions must be
     * unique and run from 0 to that count minus one; a new effect takes the next free position.
     */
    public enum SoundEffect {
        Button("ui/sound/button.mp3", 0),
        RightAnswer("ui/sound/right_answer.mp3", 1),
        Rocket("ui/sound/rocket.mp3", 2),
        WrongAnswer("ui/sound/wrong_answer.mp3", 3),
        ChallengeCompleted("ui/sound/challenge_completed.mp3", 4),
        GameOver("ui/sound/game_over.mp3", 5);

        protected int position = 0;
        protected String path = "";

        SoundEffect(String path, int position) {
            this.path = path;
            this.position = position;
        }

        public String getPath() {
            return path;
        }

        public int getPosition() {
            return position;
        }
    }

    private static SoundEffectManager SHARED_INSTANCE = null;

    public static SoundEffectManager sharedInstance() {
        if (SHARED_INSTANCE == null) {
            SHARED_INSTANCE = new SoundEffectManager();
        }
        return SHARED_INSTANCE;
    }

    private SoundPool soundPool;
    protected int[] soundIDs;

    private SoundEffectManager() {
        super();
    }

    public void initialize() {
        int nbSounds = SoundEffect.values().length;
        // From API 21 the pool is built with SoundPool.Builder and media usage, and older versions
        // use the constructor on the music stream. Either way the stream limit equals the number
        // of effects, here 6, so every effect can sound at once.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes audioAttributes =  new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            builder.setAudioAttributes(audioAttributes);
            builder.setMaxStreams(nbSounds);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(nbSounds, AudioManager.STREAM_MUSIC, 0);
        }
        soundIDs = new int[nbSounds];

        for (SoundEffect sound : SoundEffect.values()) {
            Object dataSource = AssetsManager.Companion.sharedInstance().assetFileDescriptorForFile(sound.getPath());

            if (dataSource instanceof AssetFileDescriptor) {
                // load returns the sound ID that play needs, stored under the effect's position.
                soundIDs[sound.getPosition()] = this.soundPool.load((AssetFileDescriptor)dataSource, 1);
            } else {
                soundIDs[sound.getPosition()] = this.soundPool.load((String)dataSource, 1);
            }
        }
    }

    public void playSound(SoundEffect effect) {
        if (this.soundPool == null) {
            this.initialize();
        }
        // Plays at full left and right volume with priority 1, no loop (0) and normal rate (1).
        this.soundPool.play(soundIDs[effect.getPosition()], 1, 1, 1, 0, 1);
    }

    public void release() {
        if (this.soundPool != null) {
            this.soundPool.release();
            // Clearing the field makes the next playSound rebuild the pool and reload every
            // effect.
            this.soundPool = null;
        }
    }

}
