/*
 * Passes values unchanged in both directions, for the classes TypeUtils.isSimpleType accepts.
 * JsonDecoder and JsonEncoder register it first, so such values skip every other converter.
 */
package json.convert;

import common.util.types.TypeUtils;

import java.lang.reflect.Type;

public final class IdentityConverter implements Decoder, Encoder {

    @Override
    public final boolean supports(Class<?> type) {
        return TypeUtils.isSimpleType(type);
    }

    @Override
    public final Object decode(Object value, Type type) {
        return value;
    }

    @Override
    public final Object encode(Object value) {
        return value;
    }

}
