/*
 * Plays an SDK audio stream as 8000 Hz mono 16-bit PCM through an AudioTrack on its own thread.
 * The caller invokes startTrack before start(), because run exits at once while no track exists.
 * run then pulls frames for streamId from FosSdkJNI.GetAudioData and writes them to the track
 * until running goes false. stopTrack stops and releases the track, nulls it and clears running,
 * which ends the loop.
 */
package com.zendevo.cloudipc.extend;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.FrameData;

public class AudioPlayer extends Thread {
    /**
     * Volatile so that a stopTrack call from another thread is seen by the run loop.
     */
    public volatile boolean running = true;
    private int streamId = 0;
    /**
     * 采样率
     */
    final int sampleRate = 8000;
    /**
     * 要播放的缓冲区大小
     */
    final int bufferSize = 960;
    private FrameData frame = null;
    private android.media.AudioTrack audioTrack;

    public AudioPlayer(int streamId) {
        super();
        this.streamId = streamId;
    }

    public void startTrack() {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Fallback used when the size query fails or returns 0; 960 bytes of 16-bit mono at 8000
        // Hz is 480 samples, or 60 ms.
        if (bufferSize == AudioTrack.ERROR
                || bufferSize == 0)
            bufferSize = 960;
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
        // A track that failed to initialize is released and nulled, so run ends on its first pass.
        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.release();
            audioTrack = null;
        } else {
            audioTrack.play();
        }
    }

    @Override
    public void run() {

        while (running) {
            if (audioTrack == null) {
                break;
            }
            // While the track is paused no frames are fetched, and the loop keeps checking until
            // play resumes or running is cleared.
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                frame = new FrameData();
                FosSdkJNI.GetAudioData(streamId, frame);
                // Re-checked because stopTrack may null the field from another thread while
                // GetAudioData is running.
                if (audioTrack != null && frame.data != null) {
                    audioTrack.write(frame.data, 0, frame.len);
                }
            }
        }

        super.run();
    }

    public void stopTrack() {
        if (audioTrack != null) {
            try {

                // stop is only called on an initialized track that is not already stopped; any
                // exception is swallowed, so the field is still nulled and running cleared.
                if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED
                        && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    audioTrack.stop();
                }

                audioTrack.release();
            } catch (Exception e) {

            }
        }
        audioTrack = null;
        this.running = false;
    }

}
