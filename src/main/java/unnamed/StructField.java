/*
 * One tagged member of a record, holding a name, a state and a type code along with a raw value.
 * The typed accessors return the value only when it has the matching Java class and otherwise
 * return a fixed fallback. getValue picks the accessor from the type code. The name and string
 * views of byte arrays are decoded lazily and then kept.
 */
package unnamed;

/**
 * 结构中的单个字段.
 */
public class StructField
{
    private int tag;
    /**
     * Can be a String or a byte array; getName decodes bytes once and stores the resulting String
     * here.
     */
    private Object name;
    private int type;
    private int state;
    private Object value;

    /**
     * Holds asString's last result; setRaw resets it, so a new byte value is decoded again.
     */
    private String cachedString;

    public StructField()
    {
    }

    public StructField(int aTag, Object name, int aState, int aType)
    {
        this(aTag, name, aState, aType, null);
    }

    /**
     * 带有raw的构造函数显示初始化
     *
     * @param aTag   字段标签
     * @param name   字段名
     * @param aState 字段状态
     * @param aType  字段类型
     * @param raw    字段的原始值
     */
    public StructField(int aTag, Object name, int aState, int aType, Object raw)
    {
        tag = aTag;
        this.name = name;
        type = aType;
        value = raw;
        state = aState;
    }

    public boolean hasRaw()
    {
        return value != null;
    }

    //按字段类型返回值
    public final Object getValue()
    {
        if (value == null)
        {
            // A null value gives null whatever the type, before the switch is reached.
            return value;
        }
        // Type codes are read through the matching accessor; for example, type 1 holding a Long
        // gives asInt's -1 rather than the Long.
        switch (type)
        {
            case 0:
            default:
                return value;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return asInt();
            case 6:
            case 9:
            case 10:
                return asLong();
            case 11:
                return asBoolean();
            case 12:
                return asString();
            case 13:
                return asBytes();
        }
    }

    /** The stored value as it is, whatever the type. */
    final Object getRawValue()
    {
        return value;
    }

    public final int getTag()
    {
        return tag;
    }

    public final void setTag(int aTag)
    {
        tag = aTag;
    }

    /**
     * 获取整数值..
     *
     * @return int value，错误时为-1
     */
    public final int asInt()
    {
        if (hasRaw() && value instanceof Integer)
        {
            return ((Integer) value).intValue();
        }
        else
        {
            return -1;
        }
    }

    //获取长整数值，错误时为-1
    public final long asLong()
    {
        if (hasRaw() && value instanceof Long)
        {
            return ((Long) value).longValue();
        }
        else
        {
            return -1L;
        }
    }

    /**
     * 获取布尔值
     */
    public final boolean asBoolean()
    {
        if (hasRaw() && value instanceof Boolean)
        {
            return ((Boolean) value).booleanValue();
        }
        else
        {
            return false;
        }
    }

    /**
     * 获取字符串值，字节数组只转换一次并缓存
     */
    public final String asString()
    {
        // A String value also refreshes the cache; any other kind of value returns whatever the
        // cache already holds, which is null unless something was cached earlier.
        if (value instanceof String)
        {
            cachedString = (String) value;
        }
        else if (value instanceof byte[])
        {
            if (cachedString == null)
            {                                             //for cache
                // Bytes are decoded only on the first call after setRaw.
                cachedString = com.google.android.gcm.AppUtils.decodeUtf8((byte[]) value);
            }
        }
        return cachedString;
    }

    /**
     * 获取StructField的原始字节值。
     * <p/>
     * 不是字节数组时返回null
     */
    public final byte[] asBytes()
    {
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /**
     * 返回这个struct字段的类型
     *
     * @return 类型
     */
    public final int getType()
    {
        return type;
    }

    /**
     * 设置字段名
     */
    public final void setValue(String sted)
    {
        // Despite the method's name, this replaces the field name; the value is untouched.
        name = sted;
    }

    /**
     * 设置字段类型
     */
    public final void setType(int aType)
    {

        type = aType;

    }

    /**
     * 设置原始值
     */
    public final void setRaw(Object raw)
    {
        value = raw;
        // Clearing the cache keeps asString from returning text decoded from the previous value.
        cachedString = null;
    }

    /**
     * 获得当前对象的字符串表示
     */
    @Override
    public String toString()
    {
        String show = "NULL";//当前要打印对象内容
        if (value != null)
        {
            show = getValue().toString();
            switch (type)
            {
                case 13:
                    // Type 13 is shown only by its byte length, not its contents.
                    show = "bytes length= " + asBytes().length + " content=";
                    break;
            }
            // The text is cut to at most 100 characters.
            show = show.substring(0, Math.min(100, show.length()));
        }
        return getName() + " : " + show;
    }

    //获取字段名，字节数组形式的字段名会先转换成字符串
    public final String getName()
    {
        if (name instanceof byte[])
        {
            // The decoded String replaces the bytes, so later calls return it without decoding
            // again.
            name = (com.google.android.gcm.AppUtils.decodeUtf8((byte[]) name));
        }
        return (String) name;
    }

    public final boolean rawEquals(Object other)
    {
        // A null value never compares equal, even when other is also null.
        return value != null && value.equals(other);
    }

    public final boolean isResolved()
    {
        return state == 3;
    }

    public final boolean isDefinedType()
    {
        return type != 14;
    }

    public final void markDirty()
    {
        this.state = 1;
    }

    public final int getState()
    {
        return this.state;
    }

    protected StructField copy()
    {
        // The new field gets the same value object, not a copy of it.
        return new StructField(tag, getName(), state, type, value);
    }

    @Override
    protected Object clone()
    {
        return copy();
    }
}
