// Stand-in for the yf.jackio ffmpeg library (not served by any registry): the callback type of FFmpeg.execute.
package yf.jackio.ffmpeg;

public interface FFcommandExecuteResponseHandler {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
