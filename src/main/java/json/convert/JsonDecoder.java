package json.convert;

import common.util.types.TypeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>JSON decoder class, transform JSON string(JSON Object/JSON Arrays/JSON normal
 * field) to 1.JavaBean/POJO 2.JSON Array to java array 3.JSON Array to {@link java.util.Collection}
 * based implements class 4.JSON Object to {@link Map} based implements class 5.normal
 * field to primitive class or {@link String}, {@link HashMap} based implements class</p>
 */
public final class JsonDecoder {

    /**
     * 解码器
     */
    public static List<Decoder> converters = new ArrayList<Decoder>();

    static {
        //同一性 拆箱(将对象转成plainObject)
        converters.add(new IdentityConverter());
        //基本型转换
        converters.add(new PrimitiveConverter());
        //枚举转换
        converters.add(new EnumConverter());
        //数字转换
        converters.add(new NumberConverter());
        //数组转换
        converters.add(new ArrayConverter());
        //集合转换
        converters.add(new CollectionConverter());
        //Map转换
        converters.add(new MapConverter());
        //其它类型转换 (PlainObject2JavaBean)
        converters.add(new BeanConverter());
    }

    /**
     * Decode JSON object to Java Object(bead/POJO/basic data type(Integer, Long) array/Collection/Map)
     *
     * @param obj   JSON对象、JSON数组或普通字段
     * @param type:
     *              1.JavaBean(Bead/POJO/code table) class
     *              2.Basic data type(Integer, Long) array
     *              3.Collection based classes
     *              4.Map classes
     * @param <T>   :
     *              1.JavaBean
     *              2.Basic data type(Integer, Long) array
     *              3.Collection based classes
     *              4.Map classes
     *
     * @return java entities,to java Object(bead/POJO/basic data type(Integer, Long) array/Collection/Map)
     *  失败则返回null
     */
    @SuppressWarnings("unchecked")
    public static final <T> T fromJson(Object obj, Type type) {
        // Converters are tried in the order they were added; the first non-null result wins.
        // BeanConverter comes last because it claims to support every type.
        for (Decoder converter : converters) {
            // Matching uses the raw class, so List<String> and List<Integer> reach the same
            // converters.
            if (converter.supports(TypeUtils.getRawClass(type))) {
                //如果存在多个子类convertor支持返回类型，则以被添加进去的次序优先选择，此变量进行这样的逻辑控制
                //Decoder每次转换失败后,尝试下一个转换器,解码失败则返回null继续使用下一个decoder:失败了还有补救方法
                Object result = converter.decode(obj, type);
                if (result != null) {
                    return (T) result;
                }
            }
        }
        // Null means no converter could decode the value, not that the JSON held null.
        return null;
    }

    /**
     * @return java data:java Object(bead/POJO/basic data type(Integer, Long) array/Collection/Map)
     * json为空或解码失败时返回null
     */
    @SuppressWarnings("unchecked")
    public static final Object fromJson(String json, Type type) {
        // Null or empty input gives null with no converter being called.
        if (json == null || "".equals(json)) {
            return null;
        }

        Object data = null;
        json = json.trim();
        // The form is chosen from the first and last characters only after trimming, e.g. "[1,2]"
        // is parsed as an array and "abc" stays a plain string.
        if (json.startsWith("[") && json.endsWith("]")) {
            //json是Json数组
            data = new org.json.alipay.a(json);
        } else if (json.startsWith("{") && json.endsWith("}")) {
             //json是Json对象:JavaBean或Map类
            data = new org.json.alipay.b(json);
        } else {
            //json是 普通字段: 基本数据类型 字符串类 枚举类
            data = json;
        }

        return fromJson(data, type);
    }
}
