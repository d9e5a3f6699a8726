package app.ui.callback;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoginActivity;

import e.a.s.c_2;

public class CountdownSecondsMapper implements c_2 {

    public CountdownSecondsMapper(LoginActivity activity) {
    }

    // 已过秒数换算成剩余秒数
    @Override
    public Object a(Object o) {
        // Counts down from 60: after 15 seconds have passed this gives 45. Input over 60 gives a
        // negative value.
        return 60L - ((Long) o);
    }
}
