/*
 * Turns a JSON array value into a Java Collection of the requested generic type, and a Collection
 * back into a list of plain objects. decode picks a concrete collection for the raw class, then
 * decodes each element with JsonDecoder.fromJson using the first type argument. encode maps every
 * element through JsonEncoder.toPlainObject. supports accepts Collection and any of its subtypes.
 */
package json.convert;

import common.util.types.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * <p>JSON Array to {@link java.util.Collection} based implements class.</p>
 * <p>This implements the {@link Decoder} and {@link Encoder} interface.</p>
 */
public final class CollectionConverter implements Decoder, Encoder {

    @Override
    public final boolean supports(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final Object decode(Object value, Type type) {
        // Only values of class org.json.alipay.a are handled. Anything else returns null so
        // JsonDecoder tries the next decoder.
        if (value.getClass().equals(org.json.alipay.a.class)) {
            Class<?> rawClass = TypeUtils.getRawClass(type);
            Collection<Object> collect;
            // Branch order matters: an interface such as Set matches the first assignable class,
            // so Set becomes a HashSet and List an ArrayList. Collection and AbstractCollection
            // are checked first so that they get an ArrayList, keeping every element in order.
            if (rawClass == AbstractCollection.class || rawClass == Collection.class) {
                collect = new ArrayList<Object>();
            } else if (rawClass.isAssignableFrom(HashSet.class)) {
                collect = new HashSet<Object>();
            } else if (rawClass.isAssignableFrom(LinkedHashSet.class)) {
                collect = new LinkedHashSet<Object>();
            } else if (rawClass.isAssignableFrom(TreeSet.class)) {
                collect = new TreeSet<Object>();
            } else if (rawClass.isAssignableFrom(ArrayList.class)) {
                collect = new ArrayList<Object>();
            } else if (rawClass.isAssignableFrom(EnumSet.class)) {
                Type rawType = type;
                Type valueType = Object.class;
                if (rawType instanceof ParameterizedType) {
                    valueType = ((ParameterizedType) rawType).getActualTypeArguments()[0];
                }
                // The element type comes from the first type argument, so EnumSet<Color> starts as
                // an empty set for Color.
                collect = EnumSet.noneOf((Class<Enum>) valueType);
            } else {
                try {
                    // Any other class needs an accessible no-arg constructor. A failure becomes an
                    // IllegalArgumentException that names the class.
                    collect = (Collection<Object>) rawClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("create instane error, class "
                            + rawClass.getName());
                }
            }

            Type itemType = null;
            // The type must be parameterized. A raw List.class throws here even though a
            // collection was already built, while List<Integer> gives itemType Integer.
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                throw new IllegalArgumentException("Does not support the implement for generics.");
            }

            org.json.alipay.a jsonArray = (org.json.alipay.a) value;
            // Each element is read with jsonArray.a(i) while i stays below jsonArray.a(), and is
            // decoded on its own with itemType.
            for (int i = 0; i < jsonArray.a(); i++) {
                Object item = jsonArray.a(i);
                collect.add(JsonDecoder.fromJson(item, itemType));
            }

            return collect;
        }

        return null;
    }

    @Override
    public final Object encode(Object value) {
        Collection<Object> collect = (Collection<Object>) value;
        // The result is always an ArrayList, so a Set is encoded as a list in its iteration order.
        // A null element stays null, because toPlainObject returns null for it.
        List<Object> list = new ArrayList<Object>();
        for (Object obj : collect) {
            list.add(JsonEncoder.toPlainObject(obj));
        }
        return list;
    }

}
