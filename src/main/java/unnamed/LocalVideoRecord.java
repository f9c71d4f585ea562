package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A record of fields (the struct that every BaseStruct wraps). A field is a plain StructField or a
 * nested LocalVideoRecord; a nested record at an id holds the list of records stored under that id.
 * toBytes/parseFrom write the tree in a self-describing form: tag, label, type, name and value of
 * each field, nested records recursively.
 */
public class LocalVideoRecord extends StructField
{
    protected ArrayList fields = new ArrayList();

    public LocalVideoRecord(int tag, String name, int label)
    {
        this(tag, name, label, 14);
    }

    public LocalVideoRecord(int tag, String name, int label, int type)
    {
        super(tag, name, label, type);
    }

    public final int getTypeId()
    {
        return getType();
    }

    /** True when any field holds a value. */
    @Override
    public boolean hasRaw()
    {
        for (int i = 0; i < fields.size(); i++)
        {
            StructField f = (StructField) fields.get(i);
            if (f != null && f.hasRaw())
            {
                return true;
            }
        }
        return false;
    }

    public final StructField getField(int id)
    {
        for (int i = 0; i < fields.size(); i++)
        {
            StructField f = (StructField) fields.get(i);
            if (f != null && f.getTag() == id)
            {
                return f;
            }
        }
        return null;
    }

    public final StructField getFieldDirect(int id)
    {
        return getField(id);
    }

    public final byte[] getBytesOrDefault(int id, byte[] defaultValue)
    {
        StructField f = getField(id);
        return f != null && f.asBytes() != null ? f.asBytes() : defaultValue;
    }

    /** Adds the values of the records listed under id to list. */
    public final ArrayList getList(int id, ArrayList list)
    {
        StructField f = getField(id);
        if (f instanceof LocalVideoRecord)
        {
            list.addAll(((LocalVideoRecord) f).fields);
        }
        return list;
    }

    /** Sets the value of field id, creating it with this name and type when absent. */
    public final void setField(int id, String name, int type, Object value)
    {
        StructField f = getField(id);
        if (f == null || f instanceof LocalVideoRecord)
        {
            removeField(f);
            addField(new StructField(id, name, 1, type, value));
        }
        else
        {
            f.setType(type);
            f.setRaw(value);
        }
    }

    /** Puts value in place of field id under this name. */
    public final void setField(int id, String name, StructField value)
    {
        removeField(getField(id));
        value.setTag(id);
        value.setValue(name);
        addField(value);
    }

    /** Appends a field, replacing one with the same tag. */
    public void addField(StructField field)
    {
        removeField(getField(field.getTag()));
        fields.add(field);
    }

    public boolean removeField(StructField field)
    {
        return field != null && fields.remove(field);
    }

    /** The stored field identical to field, or null. */
    protected final StructField findField(StructField field)
    {
        int i = indexOf(field);
        return i < 0 ? null : (StructField) fields.get(i);
    }

    /** Appends a nested record. */
    public final void mergeFrom(StructField child)
    {
        fields.add(child);
    }

    public final void addStructAt(LocalVideoRecord child, int index)
    {
        fields.add(Math.max(0, Math.min(index, fields.size())), child);
    }

    public final boolean removeStruct(LocalVideoRecord child)
    {
        int i = indexOf(child);
        if (i >= 0)
        {
            fields.remove(i);
        }
        return i >= 0;
    }

    public final int indexOf(StructField child)
    {
        for (int i = 0; i < fields.size(); i++)
        {
            if (fields.get(i) == child)
            {
                return i;
            }
        }
        return -1;
    }

    public final StructField getFieldAt(int index)
    {
        return index >= 0 && index < fields.size() ? (StructField) fields.get(index) : null;
    }

    public final StructField removeFieldAt(int index)
    {
        return index >= 0 && index < fields.size() ? (StructField) fields.remove(index) : null;
    }

    public final int count()
    {
        return fields.size();
    }

    public final void clear()
    {
        fields.clear();
    }

    /** Puts second in the place of first. */
    public final void setStructPair(int id, LocalVideoRecord first, LocalVideoRecord second)
    {
        StructField f = getField(id);
        if (f instanceof LocalVideoRecord)
        {
            int i = ((LocalVideoRecord) f).indexOf(first);
            if (i >= 0)
            {
                ((LocalVideoRecord) f).fields.set(i, second);
            }
        }
    }

    /** Swaps the places of two listed records. */
    public final void setNestedPair(LocalVideoRecord first, LocalVideoRecord second)
    {
        int i = indexOf(first);
        int j = indexOf(second);
        if (i >= 0 && j >= 0)
        {
            fields.set(i, second);
            fields.set(j, first);
        }
    }

    /** Drops the listed records from index on; returns the first one dropped. */
    public final StructField getNestedField(int index)
    {
        StructField first = getFieldAt(index);
        while (fields.size() > index && index >= 0)
        {
            fields.remove(fields.size() - 1);
        }
        return first;
    }

    public final void setStruct(int id, String name, LocalVideoRecord value)
    {
        setField(id, name, value);
    }

    public final void setStructAt(int id, LocalVideoRecord value)
    {
        setField(id, value.getName(), value);
    }

    public final LocalVideoRecord copyStruct()
    {
        return (LocalVideoRecord) copy();
    }

    @Override
    protected StructField copy()
    {
        LocalVideoRecord copy = new LocalVideoRecord(getTag(), getName(), getState(), getType());
        for (int i = 0; i < fields.size(); i++)
        {
            StructField f = (StructField) fields.get(i);
            copy.fields.add(f == null ? null : f.copy());
        }
        return copy;
    }

    public final byte[] toBytes()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            writeFields(new DataOutputStream(bytes));
        }
        catch (IOException e)
        {
            return null;
        }
        return bytes.toByteArray();
    }

    /** Replaces the fields with those read from data. */
    public final void parseFrom(byte[] data) throws IOException
    {
        readFields(new DataInputStream(new ByteArrayInputStream(data)));
    }

    private void writeFields(DataOutputStream out) throws IOException
    {
        out.writeInt(fields.size());
        for (int i = 0; i < fields.size(); i++)
        {
            StructField f = (StructField) fields.get(i);
            if (f == null)
            {
                out.writeByte(0);
                continue;
            }
            Object value = f instanceof LocalVideoRecord ? f : f.getRawValue();
            if (value instanceof BaseStruct)
            {
                value = ((BaseStruct) value).struct;
            }
            int kind = value instanceof LocalVideoRecord ? 7 : value instanceof Integer ? 2 : value instanceof Long ? 3
                    : value instanceof Boolean ? 4 : value instanceof String ? 5 : value instanceof byte[] ? 6 : 1;
            out.writeByte(kind);
            out.writeInt(f.getTag());
            out.writeByte(f.getState());
            out.writeInt(f.getType());
            out.writeUTF(f.getName() == null ? "" : f.getName());
            switch (kind)
            {
                case 2: out.writeInt(((Integer) value).intValue()); break;
                case 3: out.writeLong(((Long) value).longValue()); break;
                case 4: out.writeBoolean(((Boolean) value).booleanValue()); break;
                case 5: writeBytes(out, ((String) value).getBytes("UTF-8")); break;
                case 6: writeBytes(out, (byte[]) value); break;
                case 7: ((LocalVideoRecord) value).writeFields(out); break;
                default: break;
            }
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException
    {
        out.writeInt(b.length);
        out.write(b);
    }

    private void readFields(DataInputStream in) throws IOException
    {
        fields.clear();
        for (int n = in.readInt(); n > 0; n--)
        {
            int kind = in.readByte();
            if (kind == 0)
            {
                fields.add(null);
                continue;
            }
            int tag = in.readInt();
            int label = in.readByte();
            int type = in.readInt();
            String name = in.readUTF();
            Object value = null;
            switch (kind)
            {
                case 2: value = Integer.valueOf(in.readInt()); break;
                case 3: value = Long.valueOf(in.readLong()); break;
                case 4: value = Boolean.valueOf(in.readBoolean()); break;
                case 5: value = new String(readBytes(in), "UTF-8"); break;
                case 6: value = readBytes(in); break;
                case 7:
                    LocalVideoRecord record = new LocalVideoRecord(tag, name, label, type);
                    record.readFields(in);
                    fields.add(record);
                    continue;
                default: break;
            }
            fields.add(new StructField(tag, name, label, type, value));
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException
    {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }
}
