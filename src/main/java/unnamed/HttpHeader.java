/*
 * Mutable name and value pair; HttpResponse2 reads both fields directly within the package.
 */
package unnamed;

public final class HttpHeader
{
  String name;
  String value;
  
  public HttpHeader() {}
  
  public HttpHeader(String name, String value)
  {
    this.name = name;
    this.value = value;
  }
}
