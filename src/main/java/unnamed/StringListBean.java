/*
 * A record whose member 1 is a list of StringBean records; getStrings wraps each element and
 * addString merges in one StringBean.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Java 封装，该对象有如下结构
 * strings:list for StringBean
 */
public final class StringListBean extends BaseStruct
{
    public StringListBean()
    {
        this("StringListBean");
    }

    private StringListBean(String stringListBean)
    {
        super(stringListBean, 75);
    }

    public final ArrayList getStrings()
    {
        ArrayList strings = new ArrayList();
        int count = getCount(1);
        for (int i = 0; i < count; i++)
        {
            // Each element must be a LocalVideoRecord, or the cast fails; the wrapper shares that
            // element rather than copying it.
            LocalVideoRecord record = (LocalVideoRecord) getFieldAt(1, i);
            StringBean stringBean = new StringBean(record);
            strings.add(stringBean);
        }
        return strings;
    }

    public final void addString(StringBean stringBean)
    {
        setStruct(1, "strings", stringBean);
    }
}
