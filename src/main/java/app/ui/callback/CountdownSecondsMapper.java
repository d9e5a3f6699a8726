/*
 * Maps an RxJava tick count to seconds left from sixty: tick 0 gives 60, tick 18 gives 42.
 */
package app.ui.callback;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import io.reactivex.functions.Function;

public class CountdownSecondsMapper implements Function<Long, Long> {

    public CountdownSecondsMapper(LoginActivity activity) {
    }

    // 已过秒数换算成剩余秒数
    @Override
    public Long apply(Long elapsed) {
        return 60L - elapsed;
    }
}
