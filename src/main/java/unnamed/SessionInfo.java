package unnamed;

/**
 * 存储属性信息
 */
public final class SessionInfo
{
    /**
     * Null until setName is called.
     */
    private String name; // session名称
    /**
     * 0 until markActive sets it to 1.
     */
    private int state; // session状态

    /**
     * 获取状态
     *
     * @return the state
     */
    public final int getState()
    {
        return this.state;
    }

    /**
     * 设置名称
     *
     * @param name session名称
     */
    public final void setName(String name)
    {
        this.name = name;
    }

    /**
     * 把状态设为1
     */
    public final void markActive()
    {
        this.state = 1;
    }


    /**
     * 获取session名称
     *
     * @return session名称
     */
    public final String getName()
    {
        return this.name;
    }

}
