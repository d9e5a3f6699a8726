/*
 * Subclasses Gson's TypeToken with WeChatPayEntity as its type argument, so that full type can be
 * read at runtime from this class.
 */
package app.ui.callback;

import com.google.gson.reflect.TypeToken;
import com.meldavan.duanshipinqushuiyin.entities.WeChatPayEntity;
import com.meldavan.duanshipinqushuiyin.ui.activities.MemberRenewActivity;

public class MemberRenewPayTypeToken extends TypeToken<WeChatPayEntity> {

    public MemberRenewPayTypeToken(final MemberRenewActivity activity) {
    }
}
