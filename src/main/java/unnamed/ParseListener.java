/*
 * Declares start, finish and error callbacks for a parse.
 */
package unnamed;

public interface ParseListener {

	void onError();

	void onFinish();

	void onStart();

}
