/*
 * Loads an audio URL into a MediaPlayer off the UI thread and plays it once it is loaded,
 * reporting each stage to an Mp3AsyncTaskListener.
 */
package dictionary.english.spanish.listener;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

/**
 * Plays an audio URL: Start() before loading, Success() once loaded and playing, PlayDone() when
 * playback has ended (at once when the audio could not be loaded).
 */
public class OpenMp3AsyncTask extends AsyncTask<Void, Void, Boolean> {
    private String url;
    private Mp3AsyncTaskListener listener;
    private MediaPlayer mediaPlayer;

    public OpenMp3AsyncTask(Context context, String url, String name, Mp3AsyncTaskListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // The player is created here on the UI thread, before doInBackground, so the background
        // step only sets the source and prepares.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        listener.Start();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            mediaPlayer.setDataSource(url);
            // prepare() blocks until the audio is loaded, which is why it runs in the background.
            // Any failure, such as a bad URL or no network, yields false.
            mediaPlayer.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean prepared) {
        // Success fires in both outcomes, before playback starts or the failure is handled.
        listener.Success();
        if (prepared) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released once playback ends, so it must not be touched after
                    // PlayDone.
                    mp.release();
                    listener.PlayDone();
                }
            });
            mediaPlayer.start();
        } else {
            // When loading failed, the player is released at once and PlayDone follows without any
            // playback.
            mediaPlayer.release();
            listener.PlayDone();
        }
    }

    public interface Mp3AsyncTaskListener {
        void Start();

        void Success();

        void PlayDone();
    }
}
