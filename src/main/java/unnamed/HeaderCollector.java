/*
 * Header callback that wraps each received name and value in a new HttpHeader and appends it to
 * the response's header list, in arrival order.
 */
package unnamed;

final class HeaderCollector implements HeaderListener {

	private HttpResponse2 response;
	
	HeaderCollector( HttpResponse2 resp ) {
		response = resp;
	}
	
	@Override
	public final void onHeader(String key, String value) {
		HttpHeader hd = new HttpHeader(key, value);
		response.headers.add(hd);
	}
	
}
