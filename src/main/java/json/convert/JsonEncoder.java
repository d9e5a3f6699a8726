package json.convert;

import common.util.types.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>JSON encoder class.By the Java Object to JSONObject/JSONArray/String.</p>
 */
public final class JsonEncoder {

    /**
     * There is no ArrayConverter here, unlike in the decoder list, so arrays go to BeanConverter.
     */
    public static List<Encoder> encoders = new ArrayList<Encoder>();

    static {
        encoders.add(new IdentityConverter());
        encoders.add(new PrimitiveConverter());
        encoders.add(new EnumConverter());
        encoders.add(new NumberConverter());
        encoders.add(new CollectionConverter());
        encoders.add(new MapConverter());
        encoders.add(new BeanConverter());
    }

    /**
     * Encode Java Object(bead/POJO/basic data type(Integer, Long) array/Collection/Map)
     * to JSON object or JSON arrays or JSON normal words of JSON string,
     * @param obj:
     *            1.JavaBean(Bead/POJO/code table) class
     *            2.Basic data type(Integer, Long) array
     *            3.Collection based classes
     *            4.Map classes
     * @return Json字符串, obj为null时返回null
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }

        //1.将java对象拆分成json能处理的类型
        Object result = toPlainObject(obj);
        String json;
        // A simple value is written as one quoted JSON string, whatever its type.
        if (TypeUtils.isSimpleType(result.getClass())) {
            //Json普通字段，按字符串转换
            json = org.json.alipay.b.c(result.toString());
        } else if (Collection.class.isAssignableFrom(result.getClass())) {
            //为Json数组
            json = new org.json.alipay.a((List<?>)result).toString();
        } else if (Map.class.isAssignableFrom(result.getClass())) {
            //为Json对象
            json = new org.json.alipay.b((Map<?,?>) result).toString();
        } else {
            // Only simple types, collections and maps can come back from toPlainObject.
            throw new IllegalArgumentException("Unsupported Class : " + result.getClass());
        }

        return json;
    }

    /**
     * 将java对象 拆箱成json能处理的类型(PlainObject)
     */
    public static Object toPlainObject(Object obj) {
        if (obj == null) {
            return null;
        }

        // The same first-non-null-wins order as the decoders, ending with BeanConverter.
        for (Encoder converter : encoders) {
            if (converter.supports(obj.getClass())) {
                //如果存在多个子类convertor支持返回类型，则以被添加进去的次序优先选择，此变量进行这样的逻辑控制
                //Decoder每次转换失败后,尝试下一个转换器,解码失败则返回null继续使用下一个decoder:失败了还有补救方法
                Object result = converter.encode(obj);
                if (result != null) {
                    return result;
                }
            }
        }

        // This is reached only when every supporting encoder returned null.
        throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
    }
}
