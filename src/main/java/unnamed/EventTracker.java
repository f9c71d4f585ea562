/*
 * Builds a tracking event inside one NotificationHelper and returns itself from each setter so
 * calls can be chained. String entries go into the helper's cache. Numbers go into its live
 * DataStore: either wrapped as LongValue or DoubleValue, or boxed and passed to DataStore.put or
 * putCurrent. Key-value extras go into the DataStore's extras. A null key is ignored by every put
 * method.
 */
package unnamed;

import java.util.HashMap;

/**
 * 用于构建跟踪事件的构建者类。
 */
public final class EventTracker
{
    /**
     * Created once in the constructor and never replaced, so getTracker always returns the object
     * these methods filled.
     */
    private NotificationHelper tracker;

    /**
     * Package-private; code outside the package obtains an instance through create().
     */
    EventTracker()
    {
        tracker = new NotificationHelper();
    }

    /**
     * 创建一个新的构建者。
     */
    public static EventTracker create()
    {
        return new EventTracker();
    }

    /**
     * 设置事件的类别。
     */
    public final EventTracker setCategory(String category)
    {
        // setCategory and category write the same "ev_ct" entry.
        return this.putString("ev_ct", category);
    }

    /**
     * 设置事件的类别。
     */
    public final EventTracker category(String category)
    {
        return this.putString("ev_ct", category);
    }

    /**
     * 设置事件的动作.
     */
    public final EventTracker setAction(String action)
    {
        // setAction and action write the same "ev_ac" entry.
        return this.putString("ev_ac", action);
    }

    /**
     * 设置事件的动作.
     */
    public final EventTracker action(String action)
    {
        return this.putString("ev_ac", action);
    }

    /**
     * 计数加一，等价于 putLong(name, 1)
     */
    public final EventTracker incrementCounter(String name)
    {
        // Becomes putLong(name, 1, 1, false): value 1, count 1, no replace.
        return putLong(name, 1);
    }

    /**
     * 返回封装对象的 isEmpty 结果
     */
    public final boolean isEnabled()
    {
        // Returns exactly what the helper's isEmpty reports, with no inversion.
        return this.tracker.isEmpty();
    }

    /**
     * 获取本构建者封装的对象.
     */
    public final NotificationHelper getTracker()
    {
        return this.tracker;
    }

    /**
     * 将一个字符串加入到事件中
     */
    public final EventTracker putString(String key, String val)
    {
        // Only the key is checked; a null value is passed to the cache unchanged.
        if (key != null)
        {
            this.tracker.getCache().put(key, val);
        }
        return this;
    }

    /**
     * 将一个长整型加入到事件中
     * <p/>
     * 等价于 {@code putLong(key, val, 1, false)}.
     */
    public final EventTracker putLong(String key, long val)
    {
        return putLong(key, val, 1, false);
    }

    /**
     * 将一个长整型加入到事件中
     *
     * @return this builder
     */
    public final EventTracker putLong(String key, long val, int count, boolean replaceValue)
    {
        if (key != null)
        {
            DataStore values = this.tracker.getLiveData();
            Long boxed = val;
            // When the helper has no live DataStore, the value is dropped without error.
            if (values != null && key != null && boxed != null)
            {
                // count and replaceValue are passed unchanged to LongValue; DataStore.put decides
                // how they apply.
                DataStore.put(values, key, new LongValue(boxed.longValue(), count, replaceValue));
            }
        }

        return this;
    }

    /**
     * 将一个双精度浮点数加入到事件中
     */
    public final EventTracker putDouble(String key, double val)
    {
        if (key != null)
        {
            DataStore values = this.tracker.getLiveData();
            Double boxed = val;
            if (values != null && key != null && boxed != null)
            {
                // The count is always 1; there is no replace flag for doubles.
                DataStore.put(values, key, new DoubleValue(boxed.doubleValue(), 1));
            }
        }
        return this;
    }

    /**
     * 将一个键值对加入到事件中
     */
    public final EventTracker putExtra(String key, String val)
    {
        if (key != null)
        {
            DataStore values = this.tracker.getLiveData();
            // Unlike putString, a null value is skipped here.
            if (values != null && key != null && val != null)
            {
                values.getExtras().put(key, val);
            }
        }
        return this;
    }

    /**
     * 加入动态统计值
     */
    public final EventTracker putLongValue(String key, long val)
    {
        if (key != null)
        {
            // The value goes in as a plain Long, not a LongValue, and the live DataStore is not
            // checked for null.
            DataStore.put(this.tracker.getLiveData(), key, Long.valueOf(val));
        }
        return this;
    }

    /**
     * 加入当前值
     */
    public final EventTracker putLongValueOnce(String key, long val)
    {
        if (key != null)
        {
            // Same as putLongValue, except it goes through DataStore.putCurrent.
            DataStore.putCurrent(this.tracker.getLiveData(), key, Long.valueOf(val));
        }
        return this;
    }

    /**
     * 将一组键值对加入到事件中
     */
    public final EventTracker putAll(HashMap param2)
    {
        if (param2 != null)
        {
            // A null map is ignored; otherwise every entry is copied into the cache.
            this.tracker.getCache().putAll(param2);
        }
        return (this);
    }

}
