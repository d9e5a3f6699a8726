/*
 * Maps JavaBeans to and from the JSON layer by reflection over the declared fields of a class and
 * each of its superclasses, up to Object. decode makes an instance through the no-arg constructor
 * and fills each field whose name passes json.b, decoding json.a(key) with JsonDecoder.fromJson
 * and the field's generic type. encode collects the non-null field values, made plain by
 * JsonEncoder.toPlainObject, into a map. supports accepts every class, and both JsonDecoder and
 * JsonEncoder add this converter last, so it catches the types that no earlier converter takes.
 */
package json.convert;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>Json Object to JavaBean/POJO entities class based implements class.</p>
 * <p>JavaBean class/POJO/code table these all belong to bead</p>
 * <p>This implements the {@link Decoder} and {@link Encoder} interface.</p>
 */
public final class BeanConverter implements Decoder, Encoder {

    @Override
    public final boolean supports(Class<?> type) {
        return true;
    }

    //SuppressWarnings 强制返回转换 忽略检测警告
    @SuppressWarnings("unchecked")
    @Override
    public final Object decode(Object value, Type type) {

        // Returning null makes JsonDecoder.fromJson move on. Because this is the last decoder,
        // fromJson itself then returns null.
        if (!value.getClass().equals(org.json.alipay.b.class)) {
            return null;
        }

        org.json.alipay.b json = (org.json.alipay.b) value;
        Class<?> clazz = (Class<?>) type;
        try {
            //待实例化java对象
            Object object = clazz.newInstance();

            //根据名称获取对于的Field取值，直到父类为Object
            for (; !clazz.equals(Object.class); clazz = (Class<?>) clazz.getSuperclass()) {
                Field[] fields = clazz.getDeclaredFields();
                if (fields == null || fields.length <= 0) {
                    continue;
                }
                for (Field field : fields) {
                    String key = field.getName();
                    Type valueType = field.getGenericType();//泛型类型
                    if (json.b(key)) {  //判断java对象的对应成员变量是否存在于json中
                        field.setAccessible(true);
                        // Each field is decoded recursively with its generic type, so a
                        // List<String> field passes a ParameterizedType on to CollectionConverter.
                        field.set(object, JsonDecoder.fromJson(json.a(key), valueType));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            // Any reflection failure, such as a missing no-arg constructor, is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * 将自定义的JavaBean对象转换成适合JsonObject解析的格式:PlainObject
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Object encode(Object value) {
        // A TreeMap orders keys by name, so fields name and age come out as age, then name.
        Map<String, Object> map = new TreeMap<String, Object>();
        Class<?> type = value.getClass();
        do {
            //获取该类声明的所有字段，包括私有字段
            Field[] fields = type.getDeclaredFields();
            if (type.equals(Object.class)) {
                //如果类型为Object对象则返回改json对象
                return map;
            }

            if (fields == null || fields.length <= 0) {
                //当前类没有声明字段则跳转到迭代下个父类
                continue;
            }
            //往json对象添加java的成员变量
            for (Field field : fields) {
                //name-toPlainObject
                Object itemVal = null;
                // this$0 is the hidden field an inner class holds for its enclosing instance.
                // Skipping it keeps the outer object out of the output.
                if (field != null && !"this$0".equals(field.getName())) {
                    //获取变量声明时设置的访问权限，即使设置的是private修饰符，但通过field.setAccessible(true)获取变量值是可以访问的
                    boolean access = field.isAccessible();
                    field.setAccessible(true);
                    try {
                        //获取这个特定java对象的field(成员变量)的值:object中的成员变量f的值：(此处为当前成员变量类型的拆箱)
                        // 对引用类型则是进行递归解析，对于基本数据类型则是就行类型包装
                        // toPlainObject将taValue类型解析到Json框架能处理的类型
                        Object obj = field.get(value);
                        if (obj != null) {
                            field.setAccessible(access);
                            itemVal = JsonEncoder.toPlainObject(obj);
                        }
                    } catch (IllegalAccessException e) {
                        throw sneakyThrow(e);
                    }
                }
                // Fields whose value is null are left out entirely rather than written as null.
                if (itemVal != null) {
                    //将该字段存在json字符串
                    map.put(field.getName(), itemVal);
                }
            }
        } while (!(type = (Class<?>) type.getSuperclass()).equals(Object.class));//类型不为Object则循环
        return map;  //Object,json对象
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
