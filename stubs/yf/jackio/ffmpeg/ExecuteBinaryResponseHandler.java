// Stand-in for the yf.jackio ffmpeg library (not served by any registry): a handler that does nothing by default.
package yf.jackio.ffmpeg;

public class ExecuteBinaryResponseHandler implements FFcommandExecuteResponseHandler {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onFinish() {
    }
}
