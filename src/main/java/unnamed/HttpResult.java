package unnamed;

import java.io.IOException;

/**
 * In NetworkResponse, getStatusCode2 returns the response header size, getContentType returns the
 * reason phrase, and isCompressed returns the completion flag. getExpiration and getDate return
 * the start and end times, and removeHeader sets the request method. Values fall back to 0, null
 * or false when no response exists.
 */
public interface HttpResult extends DualStreamChannel {
    
    /**
     * 取得响应正文对应的长度
     * 
     * @return 正文对应的长度
     */
    long getContentLength();
    
    /**
     * 取得响应回来的状态码标头指定的MIME
     * 
     * @return MIME类型
     */
    String getContentType();
    
    /**
     * 取得请求中指定名字（key）的标头内容
     * 
     * @param key 标头名称
     * @return 返回标头内容
     */
    String getRequestHeader(String key);
    
    /**
     * 取得指定索引位置的响应标头字段
     * 
     * @param index 标头字段的索引值，从0开始索引
     * @return 标头字段
     * @throws IOException 没有响应或索引越界
     */
    String getHeaderValue(int index) throws IOException;
    
    /**
     * 取得指定索引位置的响应标头字段
     * 
     * @param index 标头字段的索引值，从0开始索引
     * @return 标头字段
     * @throws IOException 没有响应或索引越界
     */
    String getHeaderName(int index);
    
    /**
     * 从标头字段中取得指定请求响应信息标头字段值
     * 
     * @param key 标头字段的名称
     * @return 字符串，该字符串为对应key值的标头字段值
     * @throws IOException key为空
     */
    String getHeader(String key);
    
    /**
     * 向请求的标头中添加字段关键字和对应的字段值
     * 
     * @param key 标头字段的名称
     * @param value 标头相对应的值
     */
    void setHeader(String key, String value);
    
    /**
     * 对请求按关键字进行处理
     * 
     * @param key 标头字段的名称
     */
    void removeHeader(String key);
    
    /**
     * 标头字段的数量
     * 
     * @return 标头字段的数量
     */
    int getHeaderCount();
    
    /**
     * 获取请求的网络地址
     * 
     * @return 请求的网络地址
     */
    String getUrl();
    
    /**
     * 获取请求的错误码
     * 
     * @return 返回请求出现的错误码，0代表请求成功或者还没尝试请求
     */
    short getErrorCode();
    
    /**
     * 发送请求并返回响应状态码
     * 
     * @return 响应状态码
     */
    int execute();
    
    /**
     * 判断Http请求的响应是否成功
     * 
     * @return 当返回为真代表数据被完整收取，用户可以关闭本次链接。返回为假代表数据未收取完整或被截断，这时还不可以关闭本次链接。
     */
    boolean isCompressed();
    
    /**
     * 请求协议的版本
     * 
     * @return 请求协议的版本
     */
    int getVersion();
    
    /**
     * 响应发送的时间
     * 
     * @return 响应发送的时间
     */
    long getDate();
    
    /**
     * 消息体的有效时间
     * 
     * @return 消息体的有效时间
     */
    long getExpiration();
    
    /**
     * 获取Http响应头的大小
     * 
     * @return 获取Http响应头的大小
     */
    int getStatusCode2();
    
    /**
     * 获取Http请求的大小
     * 
     * @return 获取Http请求的大小
     */
    int getRequestSize();
    
}
