/*
 * Wraps one LocalVideoRecord and lets subclasses read and write its members by numeric id. Getters
 * look the field up and fall back to a default (-1, false, "" or an empty array) when the id is
 * absent. Setters hand the record a type code that matches StructField.getValue's switch, so a
 * value written through one of them reads back through the matching getter. Nested-record
 * operations find the field at an id, check that it is a LocalVideoRecord, and delegate to it.
 * Serialization, equality, hashing and toString all delegate to the wrapped record.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 传输对象的基类，子类通过字段id读写struct中的成员.
 */
public abstract class BaseStruct
{
    /**
     * Every accessor dereferences this record, so it must be set before any getter or setter runs;
     * only setStruct and indexOfStruct check it for null.
     */
    protected LocalVideoRecord struct; // 被封装的结构对象

    /**
     * 默认类型为14
     */
    protected BaseStruct(int id, String name, int tag)
    {
        // Type 14 is the one value for which StructField.isDefinedType returns false.
        this(id, name, tag, 14);
    }

    /** A new record of this name and record type. */
    protected BaseStruct(String name, int type)
    {
        // The id is always 0 and the tag always 1; only the name and the record type vary.
        this(0, name, 1, type);
    }

    protected BaseStruct(int id, String name, int tag, int defaultType)
    {
        this.struct = new LocalVideoRecord(id, name, tag, defaultType);
    }

    /**
     * 根据已存在的LocalVideoRecord创建传输对象，方便处理
     */
    protected BaseStruct(LocalVideoRecord struct)
    {
        // The record is stored as given, not copied, so writes through this object show up in the
        // caller's record; StringListBean.getStrings depends on this when it wraps list elements.
        this.struct = struct;
    }

    /**
     * 根据ID获取值对象
     * <p/>
     * 如果不存在，返回null
     */
    public final Object getObject(int id)
    {
        StructField field = struct.getField(id);
        // getValue converts by the field's type code, so a field of type 9 comes back as a Long
        // even if it is read through this generic method.
        return field != null ? field.getValue() : null;
    }

    //获取成员变量为String的值
    protected final String getString(int id)
    {
        // An absent id gives ""; a present field whose value is neither a String nor bytes gives
        // asString's cached value, which can be null.
        return getStringOrDefault(id, "");
    }

    //获取成员变量为bytes数组的值
    protected final byte[] getBytes(int key)
    {
        return struct.getBytesOrDefault(key, new byte[0]);
    }

    //获取成员变量为int值的值
    protected int getInt(int id)
    {
        // -1 comes back both for an absent id and for a present field that holds no Integer, so
        // callers cannot tell the two cases apart.
        return getIntOrDefault(id, -1);
    }

    //获取成员变量为long的值
    protected long getLong(int id)
    {
        // As with getInt, -1 covers both an absent id and a value that is not a Long.
        return getLongOrDefault(id, -1L);
    }

    //获取成员变量为布尔型的值
    protected final boolean getBoolean(int id)
    {
        return getBooleanOrDefault(id, false);
    }

    //获取成员变量为bytes数组的值
    protected final byte[] getByteArray(int id)
    {
        return getBytesOrDefault(id, new byte[0]);
    }

    //获取标识id的list--ArrayList数据
    protected final ArrayList getList(int id)
    {
        // A fresh list is passed each call, so results from separate calls never share a list
        // object.
        ArrayList list = new ArrayList();
        return struct.getList(id, list);
    }

    /**
     * 清空id标识的对象
     * 先根据id,判断是否存在，若存在，判断对象的类型，符合就调用响应的清空数据方法
     */
    public final void clearField(int id)
    {
        StructField field = struct.getField(id);//根据id获取对象
        // Only record-valued fields are cleared; a plain scalar field, or a missing id, is left
        // unchanged.
        if (field != null && (field instanceof LocalVideoRecord))//存在
        {
            ((LocalVideoRecord) field).clear();//调用该类的clear方法，清空数据
        }
    }

    /**
     * 根据标识id获取对象
     */
    protected final StructField getField(int id)
    {
        return struct.getFieldDirect(id);
    }

    /**
     * 获取id标识的元素数量
     * 根据id的类型判断，不符合的话返回0
     */
    protected final int getCount(int id)
    {
        // An empty or missing record short-circuits to 0 before any lookup.
        if (!isPresent())
        {
            return 0;
        }
        StructField field = struct.getField(id);
        if (field != null && (field instanceof LocalVideoRecord))
        {
            // A scalar field at this id also yields 0, because only records report an element
            // count.
            return ((LocalVideoRecord) field).count();
        }
        else
        {
            return 0;
        }
    }

    protected final int getIntOrDefault(int id, int defaultValue)
    {
        // The local name shadows the struct field; it holds the looked-up member, not the wrapped
        // record.
        StructField struct = this.struct.getField(id);
        return struct != null ? struct.asInt() : defaultValue;
    }

    protected final long getLongOrDefault(int id, long defaultValue)
    {
        StructField struct = this.struct.getField(id);
        return struct != null ? struct.asLong() : defaultValue;
    }

    protected final String getStringOrDefault(int id, String defaultValue)
    {
        StructField struct = this.struct.getField(id);
        return struct != null ? struct.asString() : defaultValue;
    }

    protected final void setInt(int id, String name, int value)
    {
        // Type 1 and a boxed Integer match the cases that getValue and asInt read back.
        struct.setField(id, name, 1, Integer.valueOf(value));
    }

    protected final void setTypedField(int id, String name, int state, int type)
    {
        // The field starts with no value, so its hasRaw() stays false until something sets one.
        struct.addField(new StructField(id, name, state, type, null));
    }

    protected final void setLong(int id, String name, long value)
    {
        // Type 9 with a boxed Long is read back by asLong.
        struct.setField(id, name, 9, Long.valueOf(value));
    }

    /**
     * 以Java对象方式设置标识的传输对象内容
     *
     * @param id    字段标识
     * @param name  字段名
     * @param value 字段值
     */
    public final void setObject(int id, String name, Object value)
    {
        // Type 15 falls into getValue's default branch, so the object comes back unconverted.
        struct.setField(id, name, 15, value);
    }

    /*
     * 根据标识id设置成员字段的值为String值
     */
    protected final void setString(int id, String name, String value)
    {
        // Type 12 makes getValue return asString().
        struct.setField(id, name, 12, value);
    }

    protected final void setStruct(int id, String name, BaseStruct value)
    {
        // A null value or a missing record makes this a silent no-op.
        if (value == null || this.struct == null)
        {
            return;
        }
        LocalVideoRecord target = this.struct;
        BaseStruct other = value;
        LocalVideoRecord source = other.struct;
        StructField field = target.getField(id);
        // When nothing exists at this id, an empty record is made, merged into this record, and
        // only afterwards filled from value's record.
        if (field == null)
        {
            LocalVideoRecord created = new LocalVideoRecord(id, name, 1);
            target.mergeFrom(created);
            created.mergeFrom(source);
        }
        else if ((field instanceof LocalVideoRecord))
        {
            ((LocalVideoRecord) field).mergeFrom(source);
        }
    }

    /**
     * Unlike setStruct, there is no null check, so a null value throws NullPointerException at
     * value.struct.
     */
    protected final void addStructAt(int id, String name, BaseStruct value, int index)
    {
        LocalVideoRecord target = this.struct;
        BaseStruct other = value;
        LocalVideoRecord source = other.struct;
        StructField field = target.getField(id);
        if (field == null)
        {
            LocalVideoRecord created = new LocalVideoRecord(id, name, 1);
            target.mergeFrom(created);
            created.addStructAt(source, index);
        }
        else if ((field instanceof LocalVideoRecord))
        {
            ((LocalVideoRecord) field).addStructAt(source, index);
        }
    }

    protected final void setBoolean(int id, String name, boolean value)
    {
        // Type 11 with a Boolean is read back by asBoolean.
        struct.setField(id, name, 11, Boolean.valueOf(value));
    }

    protected final void setBytes(int id, String name, byte[] value)
    {
        // Type 13 makes getValue return asBytes().
        struct.setField(id, name, 13, value);//类型是13
    }

    protected final void setStructPair(int key, BaseStruct value1, BaseStruct value2)
    {
        LocalVideoRecord target = this.struct;
        LocalVideoRecord first = value1.struct;
        LocalVideoRecord second = value2.struct;
        // Both values must be non-null, because their records are read before the call.
        target.setStructPair(key, first, second);
    }

    protected final void putField(String key, StructField value)
    {
        // Always writes under id 5; the key becomes the field name.
        struct.setField(5, key, value);
    }

    /**
     * 以id 12、类型12设置二进制内容
     *
     * @param name  字段名
     * @param value 字段值
     */
    protected final void putBytes(String name, byte[] value)
    {
        struct.setField(12, name, 12, value);
    }

    protected final void mergeFrom(BaseStruct other)
    {
        struct.mergeFrom(other.struct);
    }

    protected final void setNestedPair(BaseStruct value1, BaseStruct value2)
    {
        LocalVideoRecord target = this.struct;
        LocalVideoRecord first = value1.struct;
        LocalVideoRecord second = value2.struct;
        // Only field 30 is affected; if it is absent or is not a record, nothing happens.
        StructField field = target.getField(30);
        if (field == null)
        {
            return;
        }
        if (!(field instanceof LocalVideoRecord))
        {
            return;
        }
        ((LocalVideoRecord) field).setNestedPair(first, second);
    }

    protected final boolean removeStruct(int key, BaseStruct value)
    {
        LocalVideoRecord target = this.struct;
        LocalVideoRecord source = value.struct;
        // Returns false when the id is absent or its field is not a record; otherwise the nested
        // record decides.
        StructField field = target.getField(key);
        if (field == null)
            return false;
        if (!(field instanceof LocalVideoRecord))
            return false;
        return ((LocalVideoRecord) field).removeStruct(source);
    }

    //获取id标识的成员变量的布尔值，若不存在就返回defaultValue默认值
    protected final boolean getBooleanOrDefault(int id, boolean defaultValue)
    {
        StructField struct = this.struct.getField(id);
        // A present field that does not hold a Boolean yields false, not defaultValue.
        return struct != null ? struct.asBoolean() : defaultValue;
    }

    //获取id标识的bytes数组，若不存在就返回默认值
    protected final byte[] getBytesOrDefault(int key, byte[] defaultValue)
    {
        return struct.getBytesOrDefault(key, defaultValue);
    }

    protected final LocalVideoRecord getFirstStruct()
    {
        StructField field = struct.getField(1);
        // Null both when field 1 is absent and when it is a scalar.
        return (field instanceof LocalVideoRecord) ? (LocalVideoRecord) field : null;
    }

    protected final StructField getTailField()
    {
        // Empties the list in field 30 (a folder's children).
        StructField field = struct.getField(30);
        // The field is fetched before clearing; if it is a record, clearField clears the record
        // that getField(30) returns.
        clearField(30);
        return field;
    }

    /**
     * 查询成员结构是否有内容
     * <p/>
     * 用于判断调用者是否含有struct成员变量，且struct成员变量是否含内容
     */
    public final boolean isPresent()
    {
        // False for a null record and for one whose own value is unset; getCount relies on this
        // check.
        return struct != null && struct.hasRaw();
    }

    /**
     * 序列化struct成员对象
     *
     * @return 序列化后的字节数据
     */
    public byte[] toBytes()
    {
        return struct.toBytes();
    }

    protected final StructField getNestedField(int id, int index)
    {
        StructField field = struct.getField(id);
        if (field == null)
            return null;
        if (!(field instanceof LocalVideoRecord))
            return null;
        // Null whenever the id is absent or does not hold a record; the index is then never used.
        return ((LocalVideoRecord) field).getNestedField(index);
    }

    /**
     * @param key     属性值
     * @param name    项值
     * @param content 要设置的结构，不能为空
     */
    protected final void setStructNamed(int key, String name, BaseStruct content)
    {
        struct.setStruct(key, name, content.struct);
    }

    /**
     * 按key设置结构内容
     *
     * @param key
     * @param content
     */
    protected final void setStructAt(int key, BaseStruct content)
    {
        struct.setStructAt(key, content.struct);
    }

    /**
     * 向id为1的重复字段追加一个元素，并用value的结构填充
     */
    protected final void mergeStruct(BaseStruct value)
    {
        LocalVideoRecord target = this.struct;
        LocalVideoRecord source = value.struct;
        // Field 1 must exist and be a RepeatedField: a missing field throws the
        // NullPointerException below, and another type fails at one of the casts.
        LocalVideoRecord repeated = (LocalVideoRecord) target.getField(1);
        if (repeated == null)
        {
            throw new NullPointerException("Struct is Null, Struture is error!");
        }
        // The new element is a copy of the repeated field's template and is appended after the
        // existing elements.
        StructField element = ((RepeatedField) repeated).addElement();
        // The source is declared as a LocalVideoRecord, so this branch is skipped only when
        // value's record is null; in that case the element's value is set to null.
        if (source instanceof LocalVideoRecord)
        {
            ((LocalVideoRecord) element).mergeFrom(((LocalVideoRecord) source).copyStruct());
            return;
        }
        element.setRaw(source);
    }

    /** Replaces the fields with those in content; unreadable content leaves the record empty. */
    public void parseFrom(byte[] content)
    {
        try
        {
            // Only IOException is caught; any other exception from parsing propagates to the
            // caller.
            struct.parseFrom(content);
        }
        catch (java.io.IOException e)
        {
            struct.clear();
        }
    }

    public final void readFrom(java.io.InputStream in)
    {
        // The whole stream is read into memory first, so parse failures are handled exactly as in
        // parseFrom.
        parseFrom(com.google.android.gcm.AppUtils.readFully(in));
    }

    /** Where a record declares its fields; the stored form describes itself, so nothing calls it. */
    public void defineFields()
    {
    }

    /** The records listed under id, in order. */
    protected final ArrayList getRecords(int id)
    {
        return getList(id);
    }

    protected final StructField removeFieldAt(int id, int index)
    {
        StructField field = struct.getField(id);
        // Null when the id is absent or holds a scalar; otherwise the nested record's
        // removeFieldAt decides.
        return field instanceof LocalVideoRecord ? ((LocalVideoRecord) field).removeFieldAt(index) : null;
    }

    public final int indexOfStruct(int id, BaseStruct value)
    {
        // -1 covers null inputs, a missing id and a non-record field, as well as a value that is
        // not found.
        if ((this.struct == null) || (value == null))
            return -1;
        LocalVideoRecord target = this.struct;
        LocalVideoRecord source = value.struct;
        StructField field = target.getField(id);
        if (field == null)
            return -1;
        if (!(field instanceof LocalVideoRecord))
            return -1;
        return ((LocalVideoRecord) field).indexOf(source);
    }

    protected final StructField getFieldAt(int id, int index)
    {
        // Null for a missing id; a scalar at this id fails the cast with ClassCastException.
        LocalVideoRecord struct = (LocalVideoRecord) this.struct.getField(id);
        return struct != null ? struct.getFieldAt(index) : null;
    }

    /**
     * 判断两个对象的struct是否相等.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other instanceof BaseStruct)
        {
            BaseStruct that = (BaseStruct) other;
            // Only the records are compared, so two different subclasses wrapping equal records
            // are equal.
            return this.struct.equals(that.struct);
        }
        return false;
    }

    /**
     * 获取struct的hashCode.
     */
    @Override
    public int hashCode()
    {
        // Derived from the record, in step with equals.
        return this.struct.hashCode();
    }

    @Override
    public String toString()
    {
        return this.struct.toString();
    }
}
