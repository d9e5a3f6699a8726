/*
 * Subclasses Gson's TypeToken with WeChatPayEntity as the type argument, so that type can be
 * recovered at runtime.
 */
package app.ui.callback;

import com.google.gson.reflect.TypeToken;
import com.meldavan.duanshipinqushuiyin.entities.WeChatPayEntity;
import com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity;

public class WeChatPayTypeToken extends TypeToken<WeChatPayEntity> {

    public WeChatPayTypeToken(final MemberCenterActivity activity) {
    }

}
