/*
 * Turns a downloaded byte payload and context into a result object.
 */
package unnamed;

public interface Decoder
{
	Object decode(byte[] payload, Object ctx);
}
