/*
 * Holds a repeated field as a list of elements whose positions follow their tags. New elements are
 * copies of one template field. Adding by tag pads the list with nulls up to that position.
 * Removing a scalar element only clears its value, so the positions of later elements stay the
 * same. A copy rebuilds the list element by element and keeps the null holes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 重复字段，新元素按模板复制
 */
public final class RepeatedField extends LocalVideoRecord
{
    private StructField template; // 重复元素的模板

    RepeatedField(int title, String name, StructField template)
    {
        super(title, name, 3);
        this.template = template;
    }

    /**
     * 移除指定的字段
     *
     * @param field 要移除的字段
     * @return 如果成功更改返回true，如果集合中没有相应的元素返回false
     */
    @Override
    public final boolean removeField(StructField field)
    {
        boolean b;
        if (field instanceof LocalVideoRecord)
        {
            b = super.removeField(field);
        }
        else
        {
            // A scalar element stays in the list with its value set to null; only record elements
            // are actually removed, through the superclass.
            StructField sf = findField(field);
            if (sf != null)
            {
                // 把原始值置为null
                sf.setRaw(null);
                b = true;
            }
            else
            {
                b = false;
            }
        }
        return b;
    }

    @Override
    protected final StructField copy()
    {
        RepeatedField newStruct = new RepeatedField(getTag(), getName(), template);
        ArrayList list = new ArrayList();
        for (Iterator iter = fields.iterator(); iter.hasNext(); )
        {
            StructField fd = (StructField) iter.next();
            if (fd != null)
            {
                // Each element is copied, so the new list holds no element of the old one; null
                // holes stay null.
                list.add(fd.copy());
            }
            else
            {
                list.add(null);
            }
        }
        newStruct.fields = list;
        return newStruct;
    }

    @Override
    protected final Object clone()
    {
        return copy();
    }

    @Override
    public final void addField(StructField field)
    {
        int tag = field.getTag();
        // For example, with 1 element and tag 3, nulls are added at indexes 1 and 2, then the
        // field at index 3; with a tag no greater than the size, the field is simply appended.
        for (int index = this.fields.size(); index < tag; index++)
        {
            //fill holes with nulls.
            this.fields.add(null);
        }
        this.fields.add(field); // append field
    }

    public final StructField addElement()
    {
        // Each element is a fresh copy of the template, so changing one element never changes the
        // template or the other elements.
        StructField newField = (StructField) this.template.copy();
        addField(newField);
        return newField;
    }

    public final int getTemplateType()
    {
        return this.template.getType();
    }

    public final boolean isTemplateDefined()
    {
        return this.template.isDefinedType();
    }
}
