package app.api;

/**
 * Responsible for handling register connection errors.
 */
public final class RegisterFailureHandler implements b.a.b.q.a_2 {
    public final CostLoadListener callback;

    public RegisterFailureHandler(CostLoadListener callback) {
        this.callback = callback;
    }

    /**
     * Network failures report code "0", the same code as a successful load, so receivers must
     * check the boolean.
     */
    @Override
    public void a(b.a.b.u error) {
        callback.onCostsLoaded(false,
                "Can't connect to server! please check your internet connection.",
                "0",
                null);
    }
}
