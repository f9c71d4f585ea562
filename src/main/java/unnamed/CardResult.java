/*
 * Status codes from animateIn: idle when nothing animates, animating while a fade runs.
 */
package unnamed;

final class CardResult {
    public static final int RESULT_IDLE = 1;					// 0x00000001
	public static final int RESULT_ANIMATING = 2;				// 0x00000002
    private static final int RESULTS_ARRAY[] = new int[] {RESULT_IDLE, RESULT_ANIMATING};
	
    protected CardResult() {}
}
