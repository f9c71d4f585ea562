package unnamed;

public interface ResultCallback
{

    /**
     * Receives the response status. 200 means the business code was not 1000.
     */
    public abstract void onError(int i);

    /**
     * Receives actionExt plus the option value for action type 1.
     */
    public abstract void onMessage(String s);

    /**
     * Called only after status 200 with business code 1000.
     */
    public abstract void onSuccess(MenuItem2 menuitem2, MenuOption menuoption);
}
